package com.soltalix.chat.yame.match;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.soltalix.chat.yame.Jobs;
import com.soltalix.chat.yame.MainActivity;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.SplashActivity;
import com.soltalix.chat.yame.common.utils.AgoraRtmManager;
import com.soltalix.chat.yame.common.utils.RtcEngineManager;
import com.soltalix.chat.yame.service.HeartService;
import com.soltalix.chat.yame.ui.match.ActMatchChat;
import com.soltalix.chat.yame.ui.match.ActMatchCreate;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import app.message2.RongMessageManager;
import backend.Backend;
import backend.State;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RemoteInvitation;
import io.agora.rtm.RtmCallEventListener;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;
import io.rong.imlib.model.ImHub;

/** The match tests' way in: a signed-in anchor in MainActivity, a clock for the app's timers, and the visitors. */
final class MatchApp {
    static State.Account me;
    static TestScheduler clock;
    /** The screens this test opened after MainActivity (whose end exits the process), closed at its end as the
     * system would: their observers go with them. */
    static final List<ActivityController<?>> opened = new ArrayList<>();

    static State state() {
        return Jobs.backend().state;
    }

    /** From the launcher to MainActivity with RTM and IM connected; then the app's timers run on the test's clock. */
    static MainActivity start(String nick) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.RECORD_AUDIO");
        RongMessageManager.logoutRongCloud();
        me = Jobs.signedIn(nick);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        MainActivity main = follow(MainActivity.class);
        Jobs.await(() -> AgoraRtmManager.getInstance().isCallReady() && ("global-yame" + me.uid).equals(ImHub.user()));
        clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        return main;
    }

    /** Waits for the app to start an activity of the given class, then creates and shows it. */
    static <T extends Activity> T follow(Class<T> cls) {
        Intent[] found = new Intent[1];
        Jobs.await(() -> {
            Intent i = Jobs.nextStarted();
            while (i != null && !cls.getName().equals(i.getComponent().getClassName())) {
                i = Jobs.nextStarted();
            }
            found[0] = i;
            return i != null;
        });
        ActivityController<T> c = Robolectric.buildActivity(cls, found[0]).setup();
        if (cls != MainActivity.class) {
            opened.add(c);
        }
        return c.get();
    }

    /** Ends the test: its screens closed and the RTC engines with them (as the process would end), the app's timers
     * on their own clock again, no anchor waiting. */
    static void stop() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already destroyed
            }
        }
        opened.clear();
        RtcEngineManager.getInstance().destroyEngine();
        RxJavaPlugins.setComputationSchedulerHandler(null);
        backend.MatchRoutes.rooms(state()).values().forEach(r -> r.waiting = false);
        backend.MatchRoutes.queue(state()).clear();
    }

    /** Lets seconds pass on the app's timers and its main looper. */
    static void tick(long seconds) {
        for (long i = 0; i < seconds; i++) {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        Jobs.await(() -> true);
    }

    /** The preparation screen after the heartbeat and status answers, its camera preview set up. */
    static ActMatchCreate ready(ActMatchCreate create) {
        Jobs.await(() -> create.findViewById(R.id.start_match_live).isEnabled() && !(dialog() instanceof app.dialog.LoadingDialog
                && dialog().isShowing()));
        return create;
    }

    /** The home tab's start-match button, the preparation screen, its start button: the match screen. */
    static ActMatchChat matching(MainActivity main) {
        Jobs.await(() -> main.findViewById(R.id.start_match) != null);
        main.findViewById(R.id.start_match).performClick();
        ready(follow(ActMatchCreate.class)).findViewById(R.id.start_match_live).performClick();
        return follow(ActMatchChat.class);
    }

    /** A visitor asks for a match and answers the anchor's invitation: the two talk. */
    static Visitor talk(ActMatchChat chat, String nick, long diamonds) {
        Visitor v = new Visitor(nick, diamonds);
        v.visit();
        // The app's requests are answered while the visitor joins, as a network answers within the call's first
        // seconds: a late answer to its match poll would start the match again after it ended.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        v.join();
        Jobs.await(() -> chat.matched);
        RxJavaPlugins.setIoSchedulerHandler(null);
        return v;
    }

    /** After a short match the screen asks for the next one by itself, 2 s after the server's summary. */
    static void waitingAgain() {
        Jobs.await(() -> {
            tick(1);
            return backend.MatchRoutes.room(state(), me.uid).waiting;
        });
    }

    /** The heartbeat service MainActivity started reports the anchor online. */
    static void online() {
        Jobs.runService(HeartService.class);
        Jobs.await(() -> backend.MainRoutes.heartbeats(state()).getOrDefault(me.uid, 2) == 0);
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }


    /** A user of the other app with its own RTM client (messages, invitations) and RTC engine. */
    static final class Visitor implements RtmClientListener, RtmCallEventListener {
        final State.Account a;
        final RtmClient rtm = RtmClient.createInstance(null, "", this);
        final RtcEngine rtc = RtcEngine.create(null, "", new IRtcEngineEventHandler() {
        });
        final List<Map<?, ?>> messages = new CopyOnWriteArrayList<>();
        final List<String> calls = new CopyOnWriteArrayList<>();
        /** The last call invitation sent. */
        LocalInvitation sent;

        Visitor(String nick, long diamonds) {
            a = state().createAccount(nick, 0);
            a.role = 1;
            a.balance = diamonds;
            rtm.getRtmCallManager().setEventListener(this);
            rtm.login("rtm", String.valueOf(a.uid), null);
        }

        /** Asks the server for a match; the match when paired. */
        Map<String, Object> visit() {
            return backend.MatchRoutes.visit(state(), a.uid);
        }

        /** Answers the anchor's invitation (RTM 4101): joins the room and tells the anchor (RTM 4102). */
        Map<?, ?> join() {
            Map<?, ?> invite = last(4101);
            rtc.setChannelProfile(0);
            rtc.enableVideo();
            rtc.joinChannel((String) invite.get("visRoomToken"), "gl" + ((Number) invite.get("roomId")).longValue(), "",
                    (int) a.uid);
            send(((Number) invite.get("ownerUid")).longValue(), 4102, Map.of("matchId", invite.get("matchId"),
                    "visitorUid", a.uid, "visitorNickName", a.nickName, "visitorAvatar", "", "visitorUserLevel", 1));
            return invite;
        }

        /** Calls the anchor: the call the server places, then the RTM invitation with the user's card. */
        Map<String, Object> call(long anchorUid) {
            Map<String, Object> c = backend.CallRoutes.place(state(), a, anchorUid);
            if (!Integer.valueOf(0).equals(c.get("errorCode"))) {
                return c;
            }
            sent = rtm.getRtmCallManager().createLocalInvitation(String.valueOf(anchorUid));
            sent.setChannelId("gl" + c.get("channelId"));
            sent.setContent(Backend.GSON.toJson(Map.of("nickName", a.nickName, "avatar", "", "age", 30,
                    "calleeToken", String.valueOf(c.get("calleeToken")))));
            rtm.getRtmCallManager().sendLocalInvitation(sent, null);
            return c;
        }

        void send(long to, int type, Object content) {
            RtmMessage m = rtm.createMessage();
            m.setText(Backend.GSON.toJson(Map.of("type", type, "content", Backend.GSON.toJson(content))));
            rtm.sendMessageToPeer(String.valueOf(to), m, null, null);
        }

        /** The content of the last RTM message of this type. */
        Map<?, ?> last(int type) {
            Jobs.await(() -> messages.stream().anyMatch(m -> ((Number) m.get("type")).intValue() == type));
            Map<?, ?> found = null;
            for (Map<?, ?> m : messages) {
                if (((Number) m.get("type")).intValue() == type) {
                    found = Backend.GSON.fromJson((String) m.get("content"), Map.class);
                }
            }
            return found;
        }

        void leave() {
            rtc.leaveChannel();
            rtm.logout(null);
        }

        @Override
        public void onMessageReceived(RtmMessage message, String peerId) {
            messages.add(Backend.GSON.fromJson(message.getText(), Map.class));
        }

        @Override
        public void onLocalInvitationAccepted(LocalInvitation i, String response) {
            calls.add("accepted");
        }

        @Override
        public void onLocalInvitationRefused(LocalInvitation i, String response) {
            calls.add("refused");
        }

        public void onConnectionStateChanged(int state, int reason) {
        }

        public void onTokenExpired() {
        }

        public void onPeersOnlineStatusChanged(Map<String, Integer> status) {
        }

        public void onTokenPrivilegeWillExpire() {
        }

        public void onRemoteInvitationReceived(RemoteInvitation i) {
        }

        public void onRemoteInvitationCanceled(RemoteInvitation i) {
        }

        public void onLocalInvitationReceivedByPeer(LocalInvitation i) {
        }

        public void onLocalInvitationCanceled(LocalInvitation i) {
        }

        public void onLocalInvitationFailure(LocalInvitation i, int errorCode) {
        }

        public void onRemoteInvitationAccepted(RemoteInvitation i) {
        }

        public void onRemoteInvitationRefused(RemoteInvitation i) {
        }

        public void onRemoteInvitationFailure(RemoteInvitation i, int errorCode) {
        }
    }
}
