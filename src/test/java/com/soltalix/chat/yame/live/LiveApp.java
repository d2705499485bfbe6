package com.soltalix.chat.yame.live;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.soltalix.chat.yame.Jobs;
import com.soltalix.chat.yame.MainActivity;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.SplashActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import backend.State;

/** The live tests' way in: a signed-in host starts the app and opens the live tab in MainActivity. */
final class LiveApp {

    static State.Account account(String nick) {
        return Jobs.backend().state.createAccount(nick, 0);
    }

    /** From the launcher to the live tab; returns the tab's view. */
    static View liveTab(MainActivity[] main) {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        MainActivity m = main[0] = Jobs.follow(MainActivity.class);
        ((BottomNavigationView) m.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_tab_live);
        Jobs.await(() -> m.liveFragment != null && m.liveFragment.getView() != null);
        return m.liveFragment.getView();
    }

    /** The first shown view under root whose text is the given one, or null. */
    static View text(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = text(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Waits until a view with this text shows under root, then returns it. */
    static View await(View root, String text) {
        Jobs.await(() -> text(root, text) != null);
        return text(root, text);
    }
}
