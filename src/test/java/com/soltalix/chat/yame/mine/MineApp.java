/*
 * Shared helpers that drive the mine tab tests through the real app under Robolectric. A test
 * first calls signIn, which stores the account Jobs.signedIn returns in the static field me. Then
 * start launches SplashActivity with a launcher intent and follows to MainActivity, and showTab
 * selects the personal item of the bottom navigation and waits for the fragment's view. tab chains
 * these three steps, and open taps a view and follows the activity it starts. The remaining
 * helpers work on that state: income adds a row for me to a backend area, picture writes a PNG to
 * the cache directory, pick answers a pending picker request, and save and tips reach the title
 * bar and the latest dialog.
 */
package com.soltalix.chat.yame.mine;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.soltalix.chat.yame.Jobs;
import com.soltalix.chat.yame.MainActivity;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.SplashActivity;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.dialog.TipsDialog;
import backend.State;

/** The mine tab tests' way in: a signed-in anchor starts the app, and the mine tab opens in MainActivity. */
final class MineApp {
    /**
     * Shared with the test classes through a static import and read by income and by their
     * assertions, so signIn has to run before either.
     */
    static State.Account me;

    static State.Account signIn(String nick) {
        // The assignment's value is returned, so a caller can set a field on the new account in
        // one expression, as in signIn("Priya").level = 5.
        return me = Jobs.signedIn(nick);
    }

    /** From the launcher to MainActivity. */
    static MainActivity start() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        Robolectric.buildActivity(SplashActivity.class, launcher).setup();
        return Jobs.follow(MainActivity.class);
    }

    static View showTab(MainActivity main) {
        ((BottomNavigationView) main.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_tab_personal);
        // The fragment and its view exist only after the tab switch is handled, so both are
        // checked for null before the view is returned.
        Jobs.await(() -> main.personalFragment != null && main.personalFragment.getView() != null);
        return main.personalFragment.getView();
    }

    static View tab(String nick) {
        signIn(nick);
        return showTab(start());
    }

    /** Taps the entry and follows the screen it opens. */
    static <T extends Activity> T open(View tab, int id, Class<T> cls) {
        tab.findViewById(id).performClick();
        return Jobs.follow(cls);
    }

    static void save(Activity a) {
        ((CommonTitleBar) a.findViewById(R.id.title_bar)).getRightTextView().performClick();
    }

    static TipsDialog tips() {
        return (TipsDialog) ShadowDialog.getLatestDialog();
    }

    /** Diamonds the signed-in anchor earned now (giftId null: call minutes). */
    static void income(long diamonds) {
        // The area is made as a CopyOnWriteArrayList on first use; each row is uid, diamonds, two
        // nulls and the current time in milliseconds.
        Jobs.backend().state.<List<Object[]>>area("income", CopyOnWriteArrayList::new)
                .add(new Object[]{me.uid, diamonds, null, null, System.currentTimeMillis()});
    }

    /** A picture file of the given size, as the picker hands over. */
    static File picture(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // 720 by 960 pixels; PNG is lossless, so the quality argument of 100 does not change
            // the output.
            Bitmap.createBitmap(720, 960, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    /** Answers the picker the screen started with the given result. */
    static void pick(Activity a, Intent result) {
        ShadowActivity.IntentForResult request;
        // Entries with a negative request code were started without asking for a result, so they
        // are skipped until the first one that expects a result; a request like that must already
        // be queued.
        do {
            request = shadowOf(a).getNextStartedActivityForResult();
        } while (request.requestCode < 0);
        shadowOf(a).receiveResult(request.intent, Activity.RESULT_OK, result);
    }

    static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // The interrupt is rethrown unchecked, so callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }
}
