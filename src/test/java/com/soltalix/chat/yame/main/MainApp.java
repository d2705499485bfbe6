package com.soltalix.chat.yame.main;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.Service;
import android.content.Intent;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import com.soltalix.chat.yame.Jobs;
import com.soltalix.chat.yame.MainActivity;
import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.SplashActivity;
import com.soltalix.chat.yame.common.utils.GsonHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.MainRoutes;
import backend.State;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;
import io.agora.rtm.SendMessageOptions;
import io.rong.imlib.model.ImHub;
import io.rong.message.TextMessage;

/** The main group's tests' way in: the launcher intent to SplashActivity, which goes on to MainActivity. */
final class MainApp {
    static State.Account me;

    static State.Account user(String nick) {
        State.Account u = Jobs.backend().state.createAccount(nick, 0);
        u.role = 1;
        return u;
    }

    static MainRoutes.Settings settings() {
        return MainRoutes.settings(Jobs.backend().state);
    }

    static MainActivity start(String nick) {
        me = Jobs.signedIn(nick);
        return start();
    }

    /**
     * From the launcher to MainActivity. Main screens left by earlier starts stop listening first, as if gone (really
     * destroying one ends the process), so app-wide events reach only the new one.
     */
    static MainActivity start() {
        for (Object a : MyApplication.activityList.toArray()) {
            if (a instanceof MainActivity) {
                ((LifecycleRegistry) ((MainActivity) a).getLifecycle()).setCurrentState(Lifecycle.State.DESTROYED);
            }
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        Intent[] main = new Intent[1];
        Jobs.await(() -> {
            for (Intent i; main[0] == null && (i = Jobs.nextStarted()) != null; ) {
                main[0] = i.getComponent() != null && MainActivity.class.getName().equals(i.getComponent().getClassName()) ? i : null;
            }
            return main[0] != null;
        });
        return Robolectric.buildActivity(MainActivity.class, main[0]).setup().get();
    }

    /** Like Jobs.await, with a longer wait and a faster clock (for posts with a long delay, as downloads make). */
    static void await(java.util.function.BooleanSupplier condition) {
        Jobs.await(condition, 20000, 100);
    }

    static boolean showing(Class<? extends Dialog> cls) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (cls.isInstance(d) && d.isShowing()) {
                return true;
            }
        }
        return false;
    }

    static String im(State.Account a) {
        return "global-yame" + a.uid;
    }

    /** The official account (100001) sends the anchor a command, as the server does over IM. */
    static void official(int type, String content) {
        ImHub.deliver("global-yame100001", im(me), TextMessage.obtain(
                GsonHelper.getInstance().toJson(java.util.Map.of("type", type, "content", content))));
    }

    /** Another RTM user (the server or a caller), logged in. */
    static RtmClient rtm(String uid) {
        RtmClient other = RtmClient.createInstance(RuntimeEnvironment.getApplication(), "stand-in", new RtmClientListener() {
            @Override
            public void onConnectionStateChanged(int state, int reason) {
            }

            @Override
            public void onMessageReceived(RtmMessage message, String peerId) {
            }

            @Override
            public void onTokenExpired() {
            }

            @Override
            public void onPeersOnlineStatusChanged(java.util.Map<String, Integer> status) {
            }

            @Override
            public void onTokenPrivilegeWillExpire() {
            }
        });
        other.login("token", uid, null);
        return other;
    }

    /** The server sends the anchor an RTM peer message. */
    static void rtmPeer(String text) {
        RtmClient server = rtm("100001");
        RtmMessage message = server.createMessage();
        message.setText(text);
        server.sendMessageToPeer(String.valueOf(me.uid), message, new SendMessageOptions(), null);
    }

    static final java.util.List<Intent> services = new java.util.ArrayList<>();

    /** Runs the service of the class the app asked to start, as the system would. */
    static <T extends Service> T runService(Class<T> cls) {
        Intent[] found = new Intent[1];
        Jobs.await(() -> {
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                services.add(i);
            }
            for (Intent i : services) {
                if (i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        services.removeIf(i -> i.getComponent().getClassName().equals(cls.getName()));
        T service = Robolectric.buildService(cls, found[0]).create().get();
        service.onStartCommand(found[0], 0, 1);
        return service;
    }
}
