package com.soltalix.chat.yame.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.soltalix.chat.yame.Jobs;
import com.soltalix.chat.yame.MainActivity;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.SplashActivity;
import com.soltalix.chat.yame.ui.widget.call.ActivityVideoChatCaller;
import com.soltalix.chat.yame.ui.widget.call.ActivityVideoChatFinish;
import com.soltalix.chat.yame.ui.widget.call.ActivityVideoChatView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.CallRoutes;
import backend.State;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtm.ErrorInfo;
import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RemoteInvitation;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmCallEventListener;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;

/** Jobs 48 to 51: placing, receiving, holding and summing up a one-to-one video call. */
@RunWith(RobolectricTestRunner.class)
public class CallJobsTest {

    /** A user on another phone: signed in to RTM, answering invitations as told. */
    static final class Peer implements RtmCallEventListener, RtmClientListener {
        final State.Account account;
        final RtmClient rtm;
        RemoteInvitation invitation;
        boolean accept;

        Peer(String nick, long balance) {
            account = Jobs.backend().state.createAccount(nick, 0);
            account.role = 1;
            account.balance = balance;
            rtm = RtmClient.createInstance(org.robolectric.RuntimeEnvironment.getApplication(), "app", this);
            rtm.login("t", String.valueOf(account.uid), null);
            rtm.getRtmCallManager().setEventListener(this);
        }

        @Override public void onRemoteInvitationReceived(RemoteInvitation i) {
            invitation = i;
            if (accept) {
                CallRoutes.answer(Jobs.backend().state, Long.parseLong(i.getChannelId().replaceAll("\\D", "")));
                rtm.getRtmCallManager().acceptRemoteInvitation(i, null);
            }
        }
        @Override public void onLocalInvitationReceivedByPeer(LocalInvitation i) { }
        @Override public void onLocalInvitationAccepted(LocalInvitation i, String r) { }
        @Override public void onLocalInvitationRefused(LocalInvitation i, String r) { }
        @Override public void onLocalInvitationCanceled(LocalInvitation i) { }
        @Override public void onLocalInvitationFailure(LocalInvitation i, int e) { }
        @Override public void onRemoteInvitationAccepted(RemoteInvitation i) { }
        @Override public void onRemoteInvitationRefused(RemoteInvitation i) { }
        @Override public void onRemoteInvitationCanceled(RemoteInvitation i) { }
        @Override public void onRemoteInvitationFailure(RemoteInvitation i, int e) { }
        @Override public void onConnectionStateChanged(int state, int reason) { }
        @Override public void onMessageReceived(RtmMessage m, String peerId) { }
        @Override public void onTokenExpired() { }
        @Override public void onPeersOnlineStatusChanged(java.util.Map<String, Integer> map) { }
        @Override public void onTokenPrivilegeWillExpire() { }
    }

    static MainActivity main(String nick) {
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication())
                .grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO");
        Jobs.signedIn(nick);
        Robolectric.buildActivity(SplashActivity.class).setup();
        return Jobs.follow(MainActivity.class);
    }

    @Test
    public void anchorCallsAUserWhoAnswers() {
        MainActivity main = main("Ivy");
        Peer peer = new Peer("Paul", 1000);
        peer.accept = true;
        Jobs.await(() -> ActivityVideoChatCaller.launch(main, 0, peer.account.uid, "", "Paul", 30, "", 1, null));
        ActivityVideoChatCaller caller = Jobs.follow(ActivityVideoChatCaller.class);
        ActivityVideoChatView call = Jobs.follow(ActivityVideoChatView.class);
        call.findViewById(R.id.iv_hangup).performClick();
        ((app.dialog.TipsDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).negativeView.performClick();
        ActivityVideoChatFinish finish = Jobs.follow(ActivityVideoChatFinish.class);
        assertNotNull(finish);
        assertTrue(peer.account.balance <= 1000);
    }
}
