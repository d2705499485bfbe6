package com.soltalix.chat.yame.earn;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.soltalix.chat.yame.Jobs;
import com.soltalix.chat.yame.MainActivity;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.SplashActivity;
import com.soltalix.chat.yame.common.utils.SpUtil;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import backend.State;

/** The earnings and invite tests' way in: a signed-in anchor starts the app and opens the mine tab. */
final class EarnApp {
    static State.Account me;

    static void splash() {
        Robolectric.buildActivity(SplashActivity.class, new Intent(Intent.ACTION_MAIN)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName())).setup();
    }

    static View tab(String nick) {
        me = Jobs.signedIn(nick);
        splash();
        MainActivity main = Jobs.follow(MainActivity.class);
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_tab_personal);
        Jobs.await(() -> main.personalFragment != null && main.personalFragment.getView() != null);
        return main.personalFragment.getView();
    }

    /** Like Jobs.follow, keeping the controller to move the screen through its lifecycle. */
    static <T extends Activity> ActivityController<T> control(Class<T> cls) {
        Intent[] found = new Intent[1];
        Jobs.await(() -> {
            for (Intent i = Jobs.nextStarted(); i != null; i = Jobs.nextStarted()) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return Robolectric.buildActivity(cls, found[0]).setup();
    }

    static <T extends Activity> T open(View from, int id, Class<T> cls) {
        from.findViewById(id).performClick();
        return Jobs.follow(cls);
    }

    /** Call minutes (giftId null) or a gift the anchor earned now, as the call and gift routes record it. */
    static void income(State.Account a, long diamonds, String giftId) {
        Jobs.backend().state.<List<Object[]>>area("income", CopyOnWriteArrayList::new)
                .add(new Object[]{a.uid, diamonds, giftId, null, System.currentTimeMillis()});
        a.balance += diamonds;
    }

    /** Sends a request as a web page or another device would; answers the body. */
    static String post(String path, String type, String body, String token) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(Jobs.backend().baseUrl + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", type);
        if (token != null) {
            c.setRequestProperty("X-Access-Token", token);
        }
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** A request of the signed-in anchor, as the app sends it. */
    static String get(String path) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(Jobs.backend().baseUrl + path).openConnection();
            c.setRequestProperty("X-Access-Token", SpUtil.getAuthToken().getAccessToken());
            return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /** The invite code of an account, as the invite page shows it. */
    static String code(State.Account a) {
        return Long.toString(a.uid, 36).toUpperCase(java.util.Locale.US);
    }

    /** Another anchor registers on her own device with the inviter's code; answers the submit's result. */
    static String friend(String nick, State.Account inviter) throws Exception {
        State.Account f = Jobs.backend().state.createAccount("", 1);
        return post("/global/yame/auth/submit", "application/json", "{\"nickName\":\"" + nick
                + "\",\"invitationCode\":\"" + code(inviter) + "\",\"birthday\":800000000000}",
                Jobs.backend().state.issueToken(f));
    }

    /** Binds a payout account, as the add-account web page's form does. */
    static void bind(String channelId, String accountId) throws Exception {
        post("/global/ucenter/anchor-info/withdrawal-account/bind", "application/x-www-form-urlencoded",
                "token=" + SpUtil.getAuthToken().getAccessToken() + "&channelId=" + channelId + "&accountId=" + accountId,
                null);
    }
}
