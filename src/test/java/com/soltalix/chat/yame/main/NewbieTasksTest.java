/*
 * Drives an anchor's newbie task list in work mode under Robolectric. A signed-in user with work
 * mode 1 starts MainActivity, and the anchor tips dialog's go button opens the task dialog. The
 * helpers chain together: loaded waits until the task dialog's content is filled, watch taps the
 * first row and brings the started video screen up to playback, and status reads that row's state.
 * Progress is checked directly on the backend state through MainRoutes.progress, keyed by the
 * user's uid. Repeated taps on the main screen's task entry need clickGap between them.
 */
package com.soltalix.chat.yame.main;

import static com.soltalix.chat.yame.Jobs.dialog;
import static com.soltalix.chat.yame.main.MainApp.me;
import static com.soltalix.chat.yame.main.MainApp.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.SurfaceTexture;
import android.view.View;
import android.widget.TextView;

import com.soltalix.chat.yame.Jobs;
import com.soltalix.chat.yame.MainActivity;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.common.utils.AgoraRtmManager;
import com.soltalix.chat.yame.ui.match.ActMatchCreate;
import com.soltalix.chat.yame.video.ActivityWatchVideos;
import com.soltalix.chat.yame.video.JzVideoStdAssert;
import com.soltalix.chat.yame.video.WatchVideoGiveUpDialog;

import cn.jzvd.Jzvd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import app.dialog.NewAnchorTipsDialog;
import app.dialog.NewbieTaskDialog;
import backend.MainRoutes;

/** Job 29: the newbie tasks of an anchor in work mode, with the guide video watched to its end. */
@RunWith(RobolectricTestRunner.class)
public class NewbieTasksTest {

    /** The device's media player knows the guide video as 15 s long. */
    @Before
    public void mediaPlayer() {
        // Every source reports a duration of 15000 ms, so the player's timer has a fixed end for
        // the replay and countdown checks.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(15000, 0));
    }

    /** Taps closer than half a second apart count as one. */
    static void clickGap() {
        // Sleeps 600 ms, just past the half-second window, so the next tap is not dropped as a
        // repeat; an interrupt becomes an unchecked exception so callers need no throws clause.
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    static String status(NewbieTaskDialog tasks) {
        // Reads the first task row's status text, which the test expects to go from "Go" to
        // "Finished" once the video is reported.
        return ((TextView) tasks.findViewById(R.id.task_status_1)).getText().toString();
    }

    static NewbieTaskDialog loaded() {
        // The dialog can show before its content arrives; a non-empty prize text means the rows
        // were filled from the backend, so later reads see real values.
        NewbieTaskDialog tasks = dialog(NewbieTaskDialog.class);
        Jobs.await(() -> ((TextView) tasks.findViewById(R.id.tv_prize_tips)).getText().length() > 0);
        return tasks;
    }

    /** Opens the guide video from the task list until it plays; the window's surface comes up as the screen is drawn. */
    static ActivityWatchVideos watch(NewbieTaskDialog tasks) {
        // The click only records a started intent, so the loop polls Jobs.nextStarted for it and
        // the activity is then built by hand from that intent.
        tasks.findViewById(R.id.task_control_1).performClick();
        Intent[] started = new Intent[1];
        // A one-element array lets the lambda hand the found intent out, since a local captured by
        // a lambda must be effectively final.
        Jobs.await(() -> (started[0] = Jobs.nextStarted()) != null);
        assertEquals(ActivityWatchVideos.class.getName(), started[0].getComponent().getClassName());
        ActivityWatchVideos video = Robolectric.buildActivity(ActivityWatchVideos.class, started[0]).setup().get();
        JzVideoStdAssert player = video.findViewById(R.id.videoPlay);
        Jobs.await(() -> player.textureView != null);
        // The listener is called by hand with a new SurfaceTexture sized 720 by 1280; the wait for
        // STATE_PLAYING that follows depends on the player getting this surface.
        player.textureView.getSurfaceTextureListener().onSurfaceTextureAvailable(new SurfaceTexture(0), 720, 1280);
        Jobs.await(() -> player.state >= Jzvd.STATE_PLAYING);
        return video;
    }

    @Test
    public void guideVideoWatchedToItsEndIsReported() {
        me = Jobs.signedIn("Nora");
        // Work mode is stored before MainApp.start so the app reads it as it starts.
        settings().workModes.put(me.uid, 1);
        MainActivity main = MainApp.start();
        dialog(NewAnchorTipsDialog.class).findViewById(R.id.btn_go).performClick();
        NewbieTaskDialog tasks = loaded();
        assertEquals("Finish all tasks to get 100 diamonds", ((TextView) tasks.findViewById(R.id.tv_prize_tips)).getText().toString());
        assertEquals("Go", status(tasks));

        // Leaving before the end asks first; giving up closes the video unreported.
        ActivityWatchVideos video = watch(tasks);
        // The task list closes while the video plays.
        assertFalse(tasks.isShowing());
        video.onBackPressed();
        dialog(WatchVideoGiveUpDialog.class).findViewById(R.id.btn_exit).performClick();
        assertTrue(video.isFinishing());
        // Giving up reports nothing, so newbie_video reads 0; a missing key counts as 0 through
        // getOrDefault.
        assertEquals(0, (int) MainRoutes.progress(Jobs.backend().state, me.uid).getOrDefault("newbie_video", 0));

        clickGap();
        // Reopens the task list from the main screen's entry; the gap before it keeps this tap
        // from being swallowed.
        main.newbieTaskView.performClick();
        video = watch(loaded());
        View replay = video.findViewById(R.id.btn_opt);
        // The replay button appearing marks the end of playback.
        MainApp.await(() -> replay.getVisibility() == View.VISIBLE);
        // A progress tick of the player's timer read just before the end runs after it: the video stays watched.
        JzVideoStdAssert player = video.findViewById(R.id.videoPlay);
        player.onProgress(0, 0, player.getDuration());
        // The countdown must still read 0s after the late tick rather than be set back.
        assertEquals("0s", ((TextView) video.findViewById(R.id.tv_timer)).getText().toString());
        // The report reaches the backend asynchronously, so the count of 1 is awaited rather than
        // asserted at once.
        Jobs.await(() -> MainRoutes.progress(Jobs.backend().state, me.uid).getOrDefault("newbie_video", 0) == 1);
        video.onBackPressed();
        assertTrue(video.isFinishing());

        clickGap();
        main.newbieTaskView.performClick();
        // After the report, the reopened list shows the first row as Finished.
        assertEquals("Finished", status(loaded()));
    }

    @Test
    public void taskRowsLeadToTheMessageTabAndToMatching() {
        me = Jobs.signedIn("Olga");
        settings().workModes.put(me.uid, 1);
        // Four replies are stored before start, so the second group's reply row reads 4 of 10.
        MainRoutes.progress(Jobs.backend().state, me.uid).put("newbie_replies", 4);
        MainActivity main = MainApp.start();
        dialog(NewAnchorTipsDialog.class).findViewById(R.id.btn_go).performClick();
        NewbieTaskDialog tasks = loaded();
        assertEquals("Reply to messages (4/10)", ((TextView) tasks.findViewById(R.id.task_content_2_2)).getText().toString());
        tasks.findViewById(R.id.task_control_2_2).performClick();
        // The reply row switches the bottom navigation to the message tab.
        MainApp.await(() -> main.bottomNavigation.getSelectedItemId() == R.id.action_tab_message);

        clickGap();
        main.newbieTaskView.performClick();
        // The match row is tapped only once RTM is ready for calls, and the app then starts
        // ActMatchCreate.
        Jobs.await(() -> AgoraRtmManager.getInstance().isCallReady());
        loaded().findViewById(R.id.task_control_2_1).performClick();
        assertEquals(ActMatchCreate.class.getName(), HomeTabTest.startedClass());
    }
}
