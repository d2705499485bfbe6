/*
 * Drives the app from its launcher entry through up to six screens and writes a picture of each.
 * main runs this JUnit class through JUnitCore and turns its success into the process exit code.
 * start boots SplashActivity, then lets the main looper run until the app starts another activity.
 * It saves the current screen and builds the next one from the started intent. The loop ends after
 * six screens, when no activity starts within about five real seconds, or when the started intent
 * has no component.
 */
package com.soltalix.chat.yame;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: runs the backend stand-in, boots the app under Robolectric with the launcher intent to SplashActivity,
 * follows each activity the app starts (a bounded number of steps), prints each screen and saves it as a PNG under
 * target/start. With -Dstart.uid=<nickname> a registered anchor signs in first, so the stored token takes the app
 * to MainActivity.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    public static void main(String[] args) {
        System.exit(JUnitCore.runClasses(StartApp.class).wasSuccessful() ? 0 : 1);
    }

    @Test
    public void start() throws Exception {
        Jobs.backend();
        // Without the property no account is signed in, so the splash starts with no stored token.
        String nickName = System.getProperty("start.uid", "");
        if (!nickName.isEmpty()) {
            System.out.println("signed in as anchor " + Jobs.signedIn(nickName).uid);
        }
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName(RuntimeEnvironment.getApplication(), SplashActivity.class.getName());
        Activity activity = Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
        File dir = new File("target/start");
        dir.mkdirs();
        for (int step = 1; step <= 6 && activity != null; step++) {
            Intent next = null;
            long end = System.currentTimeMillis() + 5000;
            while (next == null && System.currentTimeMillis() < end) {
                // Each pass moves the looper's clock 500 ms while real time advances only by the
                // pass's own duration, so posted delays such as a splash timer expire quickly. The
                // 20 ms sleep leaves background threads time to post their answers.
                shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                Thread.sleep(20);
            }
            File png = new File(dir, step + "-" + activity.getClass().getSimpleName() + ".png");
            save(activity, png);
            System.out.println("screen " + step + ": " + activity.getClass().getName() + " -> " + png);
            // The screen is saved before this check, so the last screen is still written when
            // nothing follows it.
            if (next == null || next.getComponent() == null) {
                break;
            }
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            activity = Robolectric.buildActivity(cls, next).setup().get();
        }
    }

    private static void save(Activity activity, File file) throws Exception {
        View v = activity.getWindow().getDecorView();
        // A view not yet laid out has zero size, and createBitmap rejects zero dimensions, so each
        // side is kept at one pixel or more.
        Bitmap b = Bitmap.createBitmap(Math.max(v.getWidth(), 1), Math.max(v.getHeight(), 1), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
