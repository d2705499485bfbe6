package com.soltalix.chat.yame.live;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.soltalix.chat.yame.Jobs;
import com.soltalix.chat.yame.MainActivity;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.SplashActivity;
import com.soltalix.chat.yame.common.utils.RtcEngineManager;
import com.soltalix.chat.yame.ui.live.ActLiveCreate;
import com.soltalix.chat.yame.ui.live.WylActLiveOwner;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;

import app.live.dialog2.StartLiveTipsDialog;
import backend.State;
import io.agora.rtc.RtcEngine;

import java.util.ArrayList;
import java.util.List;

/** The live tests' way in: a signed-in host starts the app and opens the live tab in MainActivity. */
final class LiveApp {

    static State.Account account(String nick) {
        return Jobs.backend().state.createAccount(nick, 0);
    }

    /** From the launcher to the live tab; returns the tab's view. */
    static View liveTab(MainActivity[] main) {
        // A fresh start: the engine is in no channel an earlier test left it in.
        RtcEngine engine = RtcEngineManager.getInstance().getEngine();
        if (engine != null) engine.leaveChannel();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        MainActivity m = main[0] = Jobs.follow(MainActivity.class);
        ((BottomNavigationView) m.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_tab_live);
        Jobs.await(() -> m.liveFragment != null && m.liveFragment.getView() != null);
        return m.liveFragment.getView();
    }

    /** From the live tab through the start screen to agreeing to the rules. */
    static void agreeToStart(View tab) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        tap(tab, "Go live");
        ActLiveCreate create = Jobs.follow(ActLiveCreate.class);
        tap(create.getWindow().getDecorView(), "Go live");
        tap(view(Jobs.dialog(StartLiveTipsDialog.class)), "Agree and go live");
    }

    static final List<ActivityController<?>> rooms = new ArrayList<>();

    static WylActLiveOwner goLive(View tab) {
        agreeToStart(tab);
        Intent[] found = new Intent[1];
        Jobs.await(() -> (found[0] = Jobs.nextStarted()) != null && found[0].getComponent() != null
                && found[0].getComponent().getClassName().equals(WylActLiveOwner.class.getName()));
        ActivityController<WylActLiveOwner> room = Robolectric.buildActivity(WylActLiveOwner.class, found[0]).setup();
        rooms.add(room);
        return room.get();
    }

    /** Destroys the live rooms of a test, so their event observers leave with them. */
    static void close() {
        for (ActivityController<?> room : rooms) room.pause().stop().destroy();
        rooms.clear();
    }

    static View view(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    /** The first shown view under root whose text holds the given one, or null. */
    static View text(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text) && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits for the text under root, then clicks it or the nearest ancestor that takes clicks. */
    static void tap(View root, String text) {
        View v = await(root, text);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }

    /** Waits until a view with this text shows under root, then returns it. */
    static View await(View root, String text) {
        try { Jobs.await(() -> text(root, text) != null); } catch (AssertionError e) { dump(root, ""); throw e; }
        return text(root, text);
    }
    static void dump(View v, String ind) {
        System.out.println(ind + v.getClass().getSimpleName() + " " + (v instanceof TextView ? ((TextView) v).getText() : "") + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }
}
