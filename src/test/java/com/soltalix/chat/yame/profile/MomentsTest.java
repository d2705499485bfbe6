/*
 * Tests moments through the real screens: liking, following, reporting and deleting them, and
 * publishing one. Moments are planted straight into the backend's "feeds" area through ProfileApp,
 * and each test opens ActivityDiscover from a profile or the mine tab. Every action is checked
 * both in the activity's lists and in the backend's stored maps. The setUp step clears the feeds
 * first, so row positions and counts start from a known state.
 */
package com.soltalix.chat.yame.profile;

import static com.soltalix.chat.yame.profile.ProfileApp.me;
import static com.soltalix.chat.yame.profile.ProfileApp.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.soltalix.chat.yame.Jobs;
import com.soltalix.chat.yame.MainActivity;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.ui.tabui.find.ActivityDiscover;
import com.soltalix.chat.yame.ui.tabui.find.ActivityPublishFeed;
import com.soltalix.chat.yame.ui.widget.ActivityUserDetail;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

import backend.ProfileRoutes;
import backend.State;

/** Jobs 62, 63 and 87: a user's moments (like, follow, the local report, delete) and publishing one. */
@RunWith(RobolectricTestRunner.class)
public class MomentsTest {

    @Before
    public void setUp() {
        ProfileApp.noMoments();
    }

    /**
     * Returns the backend's "feeds" list, creating an empty CopyOnWriteArrayList if the area is
     * missing, so it is safe to read after noMoments.
     */
    static List<Map<String, Object>> feeds() {
        return state().area("feeds", java.util.concurrent.CopyOnWriteArrayList::new);
    }

    /** My own moments, from the mine tab. */
    static ActivityDiscover myMoments(MainActivity main) {
        // Opens the mine tab, clicks its moments button and waits until at least one moment is
        // listed.
        ActivityDiscover moments = ProfileApp.open(ProfileApp.tab(main, R.id.action_tab_personal), R.id.btn_moment,
                ActivityDiscover.class);
        Jobs.await(() -> moments.items.size() > 0);
        return moments;
    }

    @Test
    public void othersMomentIsLikedFollowedAndReported() {
        State.Account ola = ProfileApp.user("Ola", 0);
        ProfileApp.moment(ola, "lake");
        // Ola's moment is the only one in discover, hence one row, and opening its author leads to
        // Ola's profile.
        ActivityUserDetail detail = ProfileApp.profileFromDiscover(ProfileApp.start("Mia"), 1);
        ActivityDiscover moments = ProfileApp.open(detail, R.id.tv_my_moment_more, ActivityDiscover.class);
        RecyclerView list = moments.findViewById(R.id.rv_record);
        // With one moment the list has 3 child views, and the moment itself sits at index 1; later
        // lookups use that index.
        Jobs.await(() -> list.getChildCount() == 3);
        View row = list.getChildAt(1);
        // Another user's moment keeps its delete button invisible.
        assertEquals(View.INVISIBLE, row.findViewById(R.id.iv_delete).getVisibility());
        // The report button shows its picture, and the age reads white on its badge.
        assertEquals(R.mipmap.ic_feed_report, shadowOf(((ImageView) row.findViewById(R.id.iv_report_violation)).getDrawable()).getCreatedFromResId());
        assertEquals(Color.WHITE, ((TextView) row.findViewById(R.id.tv_user_age)).getCurrentTextColor());

        row.findViewById(R.id.layout_feed_liked).performClick();
        Jobs.await(() -> moments.feeds.get(0).getLikedTimes() == 1);
        // The backend records the like as a set of likers, and one like must give exactly one
        // entry.
        assertEquals(1, ((java.util.Set<?>) feeds().get(0).get("likers")).size());
        // The row is looked up again after the list redraws. A second like is refused on the
        // device with the already-liked toast.
        list.getChildAt(1).findViewById(R.id.layout_feed_liked).performClick();
        assertEquals(moments.getString(R.string.str_user_has_submit_like), ShadowToast.getTextOfLatestToast());

        list.getChildAt(1).findViewById(R.id.iv_follow).performClick();
        // The follow must reach the backend's follow list and also flip the moment's followed flag
        // to 1 in the activity.
        Jobs.await(() -> ProfileRoutes.follows(state(), me.uid).contains(ola.uid));
        Jobs.await(() -> moments.feeds.get(0).getFollowed() == 1);

        // The report stays on the device: a second report of the same kind is refused there.
        list.getChildAt(1).findViewById(R.id.iv_report_violation).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_fraud).performClick();
        assertEquals(moments.getString(R.string.str_user_report_violation_completed),
                ProfileApp.tips().contentView.getText().toString());
        ProfileApp.tips().negativeView.performClick();
        // Reporting the same kind again shows the already-reported toast instead of the completed
        // tips.
        list.getChildAt(1).findViewById(R.id.iv_report_violation).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_fraud).performClick();
        assertEquals(moments.getString(R.string.str_user_has_report_violation), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void ownMomentIsDeleted() {
        MainActivity main = ProfileApp.start("Dora");
        ProfileApp.moment(me, "old");
        ActivityDiscover moments = myMoments(main);
        RecyclerView list = moments.findViewById(R.id.rv_record);
        Jobs.await(() -> list.getChildCount() == 3);
        assertEquals(R.mipmap.ic_feed_delete, shadowOf(((ImageView) list.getChildAt(1).findViewById(R.id.iv_delete)).getDrawable()).getCreatedFromResId());
        list.getChildAt(1).findViewById(R.id.iv_delete).performClick();
        ((BottomSheetDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tv_feed_delete).performClick();
        ProfileApp.tips().negativeView.performClick();
        // The moment must be gone from the backend and from the activity's list before the empty
        // row is checked.
        Jobs.await(() -> feeds().isEmpty() && moments.feeds.isEmpty());
        Jobs.await(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.iv_empty) != null);
        // The empty row says in words that it is empty and what a tap does.
        assertEquals("Nothing to show yet. Tap the picture to reload", Jobs.text(list.getChildAt(0), R.id.tv_empty));
    }

    /**
     * Writes a blank 600 by 800 PNG into the app's cache dir under the given name and returns the
     * file.
     */
    static File picture(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name + ".png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(600, 800, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    @Test
    public void momentIsPublishedWithPictures() throws Exception {
        MainActivity main = ProfileApp.start("Pam");
        ActivityDiscover moments = myMoments(main);
        ((CommonTitleBar) moments.findViewById(R.id.title_bar)).getRightImageButton().performClick();
        ActivityPublishFeed publish = Jobs.follow(ActivityPublishFeed.class);
        TextView send = ((CommonTitleBar) publish.findViewById(R.id.title_bar)).getRightTextView();

        // Without a picture, or with more than 150 characters, nothing is sent.
        publish.contentEdit.setText("Sunny day");
        // The text alone is refused with the must-contain-images tips.
        send.performClick();
        assertEquals(publish.getString(R.string.str_feed_must_contain_images),
                ProfileApp.tips().contentView.getText().toString());

        RecyclerView grid = publish.findViewById(R.id.recycler_view);
        // The empty grid shows one tile, which opens the picture bottom sheet.
        Jobs.await(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        ((BottomSheetDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tv_picture_dialog_album).performClick();
        Intent picked = new Intent();
        // The pick comes back as ClipData with one raw Uri, the form used for a multi-picture
        // result.
        picked.setClipData(ClipData.newRawUri("", Uri.fromFile(picture("sun"))));
        shadowOf(publish).receiveResult(shadowOf(publish).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        // One selected path gives two grid tiles: the picture plus the add tile.
        Jobs.await(() -> publish.selectedPaths.size() == 1 && grid.getChildCount() == 2);

        // 151 characters is one over the limit, so the input-hint tips appear and the backend gets
        // no feed.
        publish.contentEdit.setText("x".repeat(151));
        send.performClick();
        assertEquals(publish.getString(R.string.str_feed_input_hint2),
                ProfileApp.tips().contentView.getText().toString());
        assertTrue(feeds().isEmpty());

        publish.contentEdit.setText("Sunny day");
        send.performClick();
        // A valid send closes the screen and stores a feed with this user's uid, the text, and a
        // picture URL under /oss/.
        Jobs.await(() -> publish.isFinishing());
        Map<String, Object> feed = feeds().get(0);
        assertEquals(me.uid, feed.get("uid"));
        assertEquals("Sunny day", feed.get("content"));
        assertTrue(((String) feed.get("resUrl")).contains("/oss/"));
    }
}
