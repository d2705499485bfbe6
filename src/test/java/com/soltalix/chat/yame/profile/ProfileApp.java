/*
 * Shared setup for the profile tests, built on Jobs and the test backend's State. A test calls
 * start to sign in and reach MainActivity, which also sets the static me. From there, tab,
 * discover and profileFromDiscover walk the UI and wait with Jobs.await at each step. Moments and
 * users are created straight on the backend with user and moment, and open and tips wrap the usual
 * click-then-follow and dialog casts.
 */
package com.soltalix.chat.yame.profile;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.soltalix.chat.yame.Jobs;
import com.soltalix.chat.yame.MainActivity;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.SplashActivity;
import com.soltalix.chat.yame.ui.widget.ActivityUserDetail;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;

import app.dialog.TipsDialog;
import backend.ProfileRoutes;
import backend.State;

/** The profile tests' way in: a signed-in anchor starts the app and opens a tab of MainActivity. */
final class ProfileApp {
    /**
     * The account signed in by the last start call; it is null until start runs, and MomentsTest
     * reads it statically.
     */
    static State.Account me;

    static State state() {
        return Jobs.backend().state;
    }

    /** The discover tab lists everyone's moments: each test starts without the earlier tests' ones. */
    static void noMoments() {
        state().areas.remove("feeds");
    }

    static State.Account user(String nick, int gender) {
        // Creates the account with 0 and then sets the given gender on it.
        State.Account a = state().createAccount(nick, 0);
        a.gender = gender;
        return a;
    }

    static Map<String, Object> moment(State.Account a, String text) {
        // Publishes directly on the backend with a picture URL under its /oss/image-bucket path
        // named after the text, e.g. "lake" gives lake.png.
        return ProfileRoutes.publish(state(), a.uid, text, Jobs.backend().baseUrl + "/oss/image-bucket/" + text + ".png");
    }

    /** From the launcher to MainActivity, signed in as nick. */
    static MainActivity start(String nick) {
        me = Jobs.signedIn(nick);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        // The launcher intent starts SplashActivity as a real launch would, and the app must route
        // on its own to MainActivity.
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        return Jobs.follow(MainActivity.class);
    }

    static View tab(MainActivity main, int item) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(item);
        // Only the discover item maps to discoverFragment; every other item waits for
        // personalFragment's view. The wait covers fragments created after the tab is selected.
        Jobs.await(() -> {
            androidx.fragment.app.Fragment f = item == R.id.action_tab_discover ? main.discoverFragment : main.personalFragment;
            return f != null && f.getView() != null;
        });
        return item == R.id.action_tab_discover ? main.discoverFragment.getView() : main.personalFragment.getView();
    }

    /** The discover tab once it lists rows. */
    static RecyclerView discover(MainActivity main, int rows) {
        RecyclerView list = tab(main, R.id.action_tab_discover).findViewById(R.id.recycler_view);
        // Waits for the fragment's moments to equal rows and for the list to hold more than one
        // child, so the row at index 1 exists.
        Jobs.await(() -> main.discoverFragment.feeds.size() == rows && list.getChildCount() > 1);
        return list;
    }

    /** Opens the profile of the author of the first moment in the discover tab. */
    static ActivityUserDetail profileFromDiscover(MainActivity main, int rows) {
        // The row at index 1 is the first moment; its user area opens the author's profile, which
        // is returned once userDetail has loaded.
        discover(main, rows).getChildAt(1).findViewById(R.id.layout_userinfo).performClick();
        ActivityUserDetail detail = Jobs.follow(ActivityUserDetail.class);
        Jobs.await(() -> detail.userDetail != null);
        return detail;
    }

    /**
     * Clicks the view with the id and follows to the activity of the given class.
     */
    static <T extends Activity> T open(View view, int id, Class<T> cls) {
        view.findViewById(id).performClick();
        return Jobs.follow(cls);
    }

    /**
     * Searches the activity's whole decor view, so ids inside the window are found too.
     */
    static <T extends Activity> T open(Activity a, int id, Class<T> cls) {
        return open(a.getWindow().getDecorView(), id, cls);
    }

    /**
     * Casts the latest dialog; callers must have just caused a TipsDialog, or the cast fails.
     */
    static TipsDialog tips() {
        return (TipsDialog) ShadowDialog.getLatestDialog();
    }
}
