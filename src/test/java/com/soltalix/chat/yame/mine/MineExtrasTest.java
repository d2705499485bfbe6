/*
 * Three tests that reach screens through their own static start or launch methods rather than a
 * tab entry, each after signIn and MineApp.start so that MainActivity is already running. The
 * first sets a call price within the signed-in account's level. The second records, uploads and
 * then deletes an intro video, checked against the backend's anchorMedia area. The third checks
 * that the English level screen needs a choice before it saves. Each test checks both the screen
 * and the account or backend state it changed.
 */
package com.soltalix.chat.yame.mine;

import static com.soltalix.chat.yame.mine.MineApp.me;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.Jobs;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.account.VideoRecordingActivity;
import com.soltalix.chat.yame.task.ActivityMyVideos;
import com.soltalix.chat.yame.ui.price.MyCallPriceSetting;
import com.soltalix.chat.yame.ui.tabui.mine.ActivityEngSkillTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import app.dialog.ConfirmDialog;

/** Jobs 75 to 77, which nothing in the tree opens: started as their code expects, after the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MineExtrasTest {

    @Test
    public void callPriceIsSetWithinTheLevel() {
        // Level 5 is set on the account before start, so the app loads it with that level.
        MineApp.signIn("Priya").level = 5;
        MineApp.start();
        MyCallPriceSetting.start();
        MyCallPriceSetting price = Jobs.follow(MyCallPriceSetting.class);
        assertEquals(8, ((RecyclerView) price.findViewById(R.id.price_recyclerview)).getAdapter().getItemCount());
        price.findViewById(R.id.btn_change).performClick();
        RadioGroup steps = ShadowDialog.getLatestDialog().findViewById(R.id.rg_charge);
        // The price steps are the children of the radio group: at level 5, index 1 is enabled and
        // index 2 is locked.
        assertTrue(steps.getChildAt(1).isEnabled() && !steps.getChildAt(2).isEnabled());
        ((RadioButton) steps.getChildAt(1)).setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // The price text changes only after the server answers, so the test waits for it before it
        // checks that step 1 stored 35 on the account.
        Jobs.await(() -> "35".contentEquals(price.callPriceView.getText()));
        assertEquals(35, me.chargePerMin);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void introVideoIsRecordedUploadedAndDeleted() {
        MineApp.signIn("Vera");
        MineApp.start();
        // Recording needs camera and microphone permissions, so both are granted before the
        // recording screen opens.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        ActivityMyVideos.launch();
        ActivityMyVideos videos = Jobs.follow(ActivityMyVideos.class);
        RecyclerView grid = videos.findViewById(R.id.rv_resource);
        // Before any upload the grid shows a single child, the entry that starts recording.
        Jobs.await(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        VideoRecordingActivity rec = Jobs.follow(VideoRecordingActivity.class);
        rec.findViewById(R.id.progress_bar).performClick();
        Jobs.await(() -> rec.findViewById(R.id.audio_tips).isShown());
        // Idling the main looper for 28 seconds moves the recording's clock forward, and the real
        // 600 ms pause gives background work time to run before completing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(28));
        MineApp.pause(600);
        rec.findViewById(R.id.btn_complete).performClick();
        Jobs.await(rec::isFinishing);
        // The backend keeps a list of media maps per uid in the anchorMedia area; the new clip's
        // duration is stored as 25.
        List<Map<String, Object>> media = ((Map<Long, List<Map<String, Object>>>) Jobs.backend().state.areas.get("anchorMedia")).get(me.uid);
        assertEquals(25, media.get(0).get("duration"));

        videos.loadMedia();
        // After loadMedia, one media item yields three grid children, and the delete button tapped
        // next sits on child 1.
        Jobs.await(() -> videos.mediaList.size() == 1 && grid.getChildCount() == 3);
        grid.getChildAt(1).findViewById(R.id.btn_delete).performClick();
        MineApp.tips().positiveView.performClick();
        Jobs.await(() -> videos.mediaList.isEmpty());
        // The list read from the backend is the same object as before, so its being empty shows
        // the server removed the entry.
        assertTrue(media.isEmpty());
    }

    @Test
    public void englishLevelNeedsAChoiceThenIsSaved() {
        MineApp.signIn("Enid");
        MineApp.start();
        ActivityEngSkillTest.start();
        ActivityEngSkillTest test = Jobs.follow(ActivityEngSkillTest.class);
        test.findViewById(R.id.btn_submit).performClick();
        // Submitting with no level chosen only shows this toast and saves nothing.
        assertEquals(test.getString(R.string.string_please_choose_level), ShadowToast.getTextOfLatestToast());
        MineApp.pause(600);
        test.findViewById(R.id.btn_choose_level_2).performClick();
        MineApp.pause(600);
        test.findViewById(R.id.btn_submit).performClick();
        // The choice is saved as the string "2" in the account's preferences, and the screen's
        // static savedLevel holds it as the int 2.
        Jobs.await(() -> "2".equals(me.preferences.get("english_test")));
        Jobs.await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        assertEquals(2, ActivityEngSkillTest.savedLevel);
    }
}
