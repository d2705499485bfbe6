/*
 * Robolectric tests that drive the app's one-to-one call screens against the in-process backend
 * state, with a second user simulated over RTM. main() grants camera and microphone, signs an
 * anchor in, runs the splash and follows into MainActivity, keeping the account in the static me
 * that official() and the tests address. A Peer logs into RTM under its own uid. It either places
 * a call through CallRoutes and rings the anchor with an invitation, or, once accept is set,
 * answers the anchor's invitation on the backend and over RTM. Each test follows the launched
 * screens with Jobs.follow, polls with Jobs.await, and checks backend call records, balances and
 * screen text.
 */
package com.soltalix.chat.yame.call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.soltalix.chat.yame.Jobs;
import com.soltalix.chat.yame.MainActivity;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.SplashActivity;
import com.soltalix.chat.yame.ui.widget.bean.CallInvitationBean;
import com.soltalix.chat.yame.common.utils.GsonHelper;
import com.soltalix.chat.yame.common.utils.UserSession;
import com.soltalix.chat.yame.ui.tabui.home.bean.UserShow;
import com.soltalix.chat.yame.ui.widget.call.ActivityVideoChatCallee;
import com.soltalix.chat.yame.ui.widget.call.ActivityVideoChatCaller;
import com.soltalix.chat.yame.ui.widget.call.ActivityVideoChatFinish;
import com.soltalix.chat.yame.ui.widget.call.ActivityVideoChatView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import app.dialog.TipsDialog;
import com.permissionx.guolindev.dialog.DefaultDialog;
import backend.CallRoutes;
import backend.ProfileRoutes;
import backend.State;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RemoteInvitation;
import io.agora.rtm.RtmCallEventListener;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;
import io.rong.imlib.model.ImHub;
import io.rong.message.TextMessage;
import me.drakeet.multitype.MultiTypeAdapter;
import violation.ViolationTipsDialog;

/** Jobs 48 to 51: placing, receiving, holding and summing up a one-to-one video call. */
@RunWith(RobolectricTestRunner.class)
public class CallJobsTest {

    /** A user on another phone: signed in to RTM, answering or refusing invitations. */
    static final class Peer implements RtmCallEventListener, RtmClientListener {
        final State.Account account;
        final RtmClient rtm;
        /**
         * The last invitation this peer rang with; kept so it stays reachable after
         * sendLocalInvitation.
         */
        LocalInvitation sent;
        /**
         * Read only when an invitation arrives: false leaves the anchor's call ringing unanswered,
         * true answers it.
         */
        boolean accept;
        /**
         * Set from the RTM callback thread; tests poll it with Jobs.await rather than reading it
         * once.
         */
        boolean refused;

        Peer(String nick, long balance) {
            // The account is created in the shared backend state and then given role 1 and the
            // starting balance, which the paid-call test reads back after the charge.
            account = Jobs.backend().state.createAccount(nick, 0);
            account.role = 1;
            account.balance = balance;
            rtm = RtmClient.createInstance(RuntimeEnvironment.getApplication(), "app", this);
            // Logs in with the uid as a string, the same form call() uses to address the anchor's
            // invitation.
            rtm.login("t", String.valueOf(account.uid), null);
            // Without this listener none of the invitation callbacks below would reach the peer.
            rtm.getRtmCallManager().setEventListener(this);
        }

        /** The user's app places a call to the anchor and rings it. */
        long call(State.Account anchor) {
            // The backend creates the call record; its map carries the channel id as a Long and
            // the token handed to the callee.
            Map<String, Object> ch = CallRoutes.place(Jobs.backend().state, account, anchor.uid);
            long channel = (Long) ch.get("channelId");
            CallInvitationBean bean = new CallInvitationBean();
            bean.setNickName(account.nickName);
            bean.setCalleeToken((String) ch.get("calleeToken"));
            sent = rtm.getRtmCallManager().createLocalInvitation(String.valueOf(anchor.uid));
            // The "gl" prefix is two characters, which onRemoteInvitationReceived strips with
            // substring(2) to get the number back: "gl42" gives channel 42.
            sent.setChannelId("gl" + channel);
            // The callee's screen gets the caller's nickname and the callee token as the JSON
            // content of the invitation.
            sent.setContent(GsonHelper.getInstance().toJson(bean));
            rtm.getRtmCallManager().sendLocalInvitation(sent, null);
            return channel;
        }

        @Override public void onRemoteInvitationReceived(RemoteInvitation i) {
            // With accept false the invitation is ignored, so the caller's screen keeps ringing
            // until it is cancelled.
            if (accept) {
                // Marks the call answered in the backend state before accepting over RTM, so the
                // record already shows the answer when the caller hears of it.
                CallRoutes.answer(Jobs.backend().state, Long.parseLong(i.getChannelId().substring(2)));
                rtm.getRtmCallManager().acceptRemoteInvitation(i, null);
            }
        }
        @Override public void onLocalInvitationRefused(LocalInvitation i, String r) { refused = true; }
        @Override public void onLocalInvitationReceivedByPeer(LocalInvitation i) { }
        @Override public void onLocalInvitationAccepted(LocalInvitation i, String r) { }
        @Override public void onLocalInvitationCanceled(LocalInvitation i) { }
        @Override public void onLocalInvitationFailure(LocalInvitation i, int e) { }
        @Override public void onRemoteInvitationAccepted(RemoteInvitation i) { }
        @Override public void onRemoteInvitationRefused(RemoteInvitation i) { }
        @Override public void onRemoteInvitationCanceled(RemoteInvitation i) { }
        @Override public void onRemoteInvitationFailure(RemoteInvitation i, int e) { }
        @Override public void onConnectionStateChanged(int state, int reason) { }
        @Override public void onMessageReceived(RtmMessage m, String peerId) { }
        @Override public void onTokenExpired() { }
        @Override public void onPeersOnlineStatusChanged(Map<String, Integer> map) { }
        @Override public void onTokenPrivilegeWillExpire() { }
    }

    /**
     * Overwritten by every main() call; official() and the peer calls in the tests target
     * whichever anchor signed in last.
     */
    static State.Account me;

    static MainActivity main(String nick) {
        // Grants both permissions up front so the call screens start without a prompt; the decline
        // test denies them again afterwards.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.RECORD_AUDIO");
        me = Jobs.signedIn(nick);
        Robolectric.buildActivity(SplashActivity.class).setup();
        return Jobs.follow(MainActivity.class);
    }

    static ActivityVideoChatView callAnsweredBy(MainActivity main, Peer peer) {
        // Set before the launch so the peer answers the invitation as soon as it arrives.
        peer.accept = true;
        // launch returns false when it refuses to start, so await retries it until it returns
        // true.
        Jobs.await(() -> ActivityVideoChatCaller.launch(main, 0, peer.account.uid, "", peer.account.nickName, 30, "",
                1, null));
        // The caller screen comes first; the call view follows only once the peer has accepted.
        Jobs.follow(ActivityVideoChatCaller.class);
        return Jobs.follow(ActivityVideoChatView.class);
    }

    static void hangUp(ActivityVideoChatView call) {
        // The hang-up button asks for confirmation in a TipsDialog.
        call.findViewById(R.id.iv_hangup).performClick();
        ((TipsDialog) ShadowDialog.getLatestDialog()).negativeView.performClick();
    }

    /** The official account sends the anchor a command over IM, as the server does. */
    static void official(int type, String content) {
        // The command is sent as the official account's text message to the anchor. Its content is
        // JSON-escaped with Gson, so type 6107 with {"vid":5,...} arrives as
        // {"type":6107,"content":"{\"vid\":5,...}"}.
        ImHub.deliver("global-yame100001", "global-yame" + me.uid, TextMessage.obtain(
                "{\"type\":" + type + ",\"content\":" + GsonHelper.getInstance().toJson(content) + "}"));
    }

    @Test
    public void anchorCallsAUserWhoAnswersAndPays() {
        MainActivity main = main("Ivy");
        Peer peer = new Peer("Paul", 1000);
        // Both accounts share a country, so the finish screen's recommendations include the
        // caller.
        me.country = "ISL";
        peer.account.country = "ISL";
        ActivityVideoChatView call = callAnsweredBy(main, peer);
        // Moves the answer time 61 seconds back, just over one minute, for which the test expects
        // 120 diamonds charged to the caller.
        CallRoutes.calls(Jobs.backend().state).get(call.channelId).answeredMs -= 61_000;
        // The user sends a Ring and a Rose during the call: the summary counts them.
        ProfileRoutes.recordIncome(Jobs.backend().state, me.uid, 99, "30006", "");
        ProfileRoutes.recordIncome(Jobs.backend().state, me.uid, 10, "30001", "");
        hangUp(call);
        ActivityVideoChatFinish finish = Jobs.follow(ActivityVideoChatFinish.class);
        // The caller started with 1000, so 880 is left after the 120 call charge.
        assertEquals(1000 - 120, peer.account.balance);
        assertEquals("120", ((TextView) finish.findViewById(R.id.tv_cost_video)).getText().toString());
        assertEquals("109", ((TextView) finish.findViewById(R.id.tv_cost_gift)).getText().toString());
        // The backend recommends the users of the anchor's country.
        Jobs.await(() -> finish.v.getVisibility() == View.VISIBLE);
        List<?> shown = ((MultiTypeAdapter) finish.w.getAdapter()).getItems();
        assertEquals(1, shown.size());
        assertEquals("Paul", ((UserShow) shown.get(0)).getNickName());
        // The list has room for its row: the row shows whole.
        Jobs.await(() -> finish.w.getChildCount() == 1 && finish.w.getChildAt(0).getHeight() > 0);
        // The row's bottom must lie inside the list, or the recommendation would be cut off.
        assertTrue(finish.w.getChildAt(0).getBottom() <= finish.w.getHeight());
        // The follow state is loaded first (it sets the icon), so its answer can't undo the follow.
        Jobs.await(() -> finish.findViewById(R.id.iv_followed).getBackground() != null);
        // Clicking before the icon appears would let the follow-state answer overwrite the new
        // follow.
        finish.findViewById(R.id.iv_followed).performClick();
        // The button disables itself once the follow has gone through.
        Jobs.await(() -> !finish.findViewById(R.id.iv_followed).isEnabled());
    }

    @Test
    public void callsTheServerOrTheCodeRefuse() {
        MainActivity main = main("Jade");
        Peer poor = new Peer("Poor", 10);
        // A peer with a balance of only 10 makes the launch end in the balance-not-enough dialog,
        // not a call.
        Jobs.await(() -> ActivityVideoChatCaller.launch(main, 0, poor.account.uid, "", "Poor", 30, "", 1, null));
        ActivityVideoChatCaller caller = Jobs.follow(ActivityVideoChatCaller.class);
        Jobs.await(() -> ShadowDialog.getLatestDialog() instanceof TipsDialog && caller.getString(
                R.string.str_account_balance_not_enough).equals(((TipsDialog) ShadowDialog.getLatestDialog())
                .contentView.getText().toString()));

        // Calling one's own uid is refused at once, with a toast, so no await is needed.
        assertFalse(ActivityVideoChatCaller.launch(main, 0, me.uid, "", "Me", 30, "", 1, null));
        assertEquals(main.getString(R.string.str_call_cannot_invitation_self), ShadowToast.getTextOfLatestToast());
        // Passing 2 instead of 0 as the second argument makes launch refuse with the user-offline
        // toast.
        assertFalse(ActivityVideoChatCaller.launch(main, 2, poor.account.uid, "", "Poor", 30, "", 1, null));
        assertEquals(main.getString(R.string.str_call_user_offline), ShadowToast.getTextOfLatestToast());
        // With do-not-disturb "opened" the launch is refused again; no toast is checked here.
        UserSession.getInstance().getBasicData().setDontDisturbMode("opened");
        assertFalse(ActivityVideoChatCaller.launch(main, 0, poor.account.uid, "", "Poor", 30, "", 1, null));
    }

    @Test
    public void anchorCancelsAnUnansweredCall() {
        MainActivity main = main("Kim");
        // This peer never sets accept, so the call stays unanswered.
        Peer peer = new Peer("Quiet", 1000);
        Jobs.await(() -> ActivityVideoChatCaller.launch(main, 0, peer.account.uid, "", "Quiet", 30, "", 1, null));
        ActivityVideoChatCaller caller = Jobs.follow(ActivityVideoChatCaller.class);
        // The cancel button is only usable once the call is placed, so the click waits for it.
        Jobs.await(() -> caller.findViewById(R.id.iv_cancel).isEnabled());
        caller.findViewById(R.id.iv_cancel).performClick();
        Jobs.await(caller::isFinishing);
        CallRoutes.Call call = CallRoutes.calls(Jobs.backend().state).get(caller.channelId);
        // An ended call that was never answered must charge no diamonds.
        assertTrue(call.endedMs > 0 && call.callDiamond == 0);
    }

    @Test
    public void userCallsTheAnchorWhoRejectsOrAnswers() {
        main("Lea");
        Peer other = new Peer("Sam", 1000);
        long refused = other.call(me);
        // The peer's invitation opens the callee screen on the anchor's side.
        Jobs.follow(ActivityVideoChatCallee.class).findViewById(R.id.iv_reject).performClick();
        // The refusal reaches the caller through RTM's refused callback.
        Jobs.await(() -> other.refused);
        // The backend record of the first call is marked refused as well.
        assertTrue(CallRoutes.calls(Jobs.backend().state).get(refused).refused);

        Peer peer = new Peer("Rob", 1000);
        long channel = peer.call(me);
        ActivityVideoChatCallee callee = Jobs.follow(ActivityVideoChatCallee.class);
        callee.findViewById(R.id.iv_answer).performClick();
        assertNotNull(Jobs.follow(ActivityVideoChatView.class));
        // Answering from the callee screen stamps the answer time in the backend record.
        assertTrue(CallRoutes.calls(Jobs.backend().state).get(channel).answeredMs > 0);
    }

    @Test
    public void anchorWhoDeclinesCameraAndMicrophoneIsNotAskedAgainAndCanReject() {
        main("Lina");
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        // The returned shadow package manager is used to make the camera permission ask for a
        // rationale.
        ShadowPackageManager phone = Jobs.cameraAndMicrophoneGroups();
        phone.setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        Peer other = new Peer("Sid", 1000);
        other.call(me);
        ActivityVideoChatCallee callee = Jobs.follow(ActivityVideoChatCallee.class);
        // The callee screen's camera and microphone request is answered with a denial.
        Jobs.answerCameraAndMicrophone(callee, PackageManager.PERMISSION_DENIED);
        // Declining the permission dialog's explanation.
        Jobs.dialog(DefaultDialog.class).getNegativeButton().performClick();
        // Runs the posted main-thread work, so the check below sees the request if the screen made
        // one.
        shadowOf(Looper.getMainLooper()).idle();
        // No new permission request means the anchor is not asked again after declining.
        assertNull(Jobs.permissionRequest(callee));
        // Rejecting must still work without camera and microphone.
        callee.findViewById(R.id.iv_reject).performClick();
        Jobs.await(() -> other.refused);
    }

    @Test
    public void theCallShowsTheRemoteVideoAndHandlesServerCommands() {
        MainActivity main = main("Mia");
        Peer peer = new Peer("Tom", 1000);
        ActivityVideoChatView call = callAnsweredBy(main, peer);
        // A second engine stands in for the peer's side so a remote video stream joins the
        // channel.
        RtcEngine remote = RtcEngine.create(main, "app", new IRtcEngineEventHandler() { });
        remote.setChannelProfile(0);
        remote.enableVideo();
        // Joins with the peer's uid on the same "gl" channel name the call uses.
        remote.joinChannel("", "gl" + call.channelId, "x", (int) peer.account.uid);
        FrameLayout small = call.findViewById(R.id.container_small_video);
        FrameLayout big = call.findViewById(R.id.container_big_video);
        // Local and remote video together give at least two views across the small and big
        // containers.
        Jobs.await(() -> small.getChildCount() + big.getChildCount() >= 2);

        // Command 6107 carries a violation warning; its ban minutes of 10 must show in the dialog
        // text.
        official(6107, "{\"vid\":5,\"violationType\":6104,\"banMinutes\":10,\"channelId\":" + call.channelId + "}");
        Jobs.await(() -> ShadowDialog.getLatestDialog() instanceof ViolationTipsDialog);
        Dialog warning = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) warning.findViewById(R.id.tv_content)).getText().toString().contains("10"));

        // Command 6101 with this anchor and channel ends the call and opens the finish screen.
        official(6101, "{\"anchorId\":" + me.uid + ",\"channelId\":" + call.channelId + "}");
        Jobs.follow(ActivityVideoChatFinish.class);
        remote.leaveChannel();
        // Releases the engine created for the remote side after it leaves the channel.
        RtcEngine.destroy();
    }
}
