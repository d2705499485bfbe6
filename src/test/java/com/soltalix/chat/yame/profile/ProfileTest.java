/*
 * Robolectric tests that drive the app's discover tab, user profile, user search and blacklist
 * screens against shared backend state. Each test seeds accounts and moments through ProfileApp
 * and the backend route helpers, then starts the main activity as a named user. It clicks through
 * real views and polls with Jobs.await until the screen shows the expected result. It then checks
 * both the views and the backend maps reached through `state()` and the signed-in account `me`.
 * The discover test swaps RxJava's IO scheduler through RxJavaPlugins to fix when each feed
 * request is answered.
 */
package com.soltalix.chat.yame.profile;

import static com.soltalix.chat.yame.profile.ProfileApp.me;
import static com.soltalix.chat.yame.profile.ProfileApp.state;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.soltalix.chat.yame.Jobs;
import com.soltalix.chat.yame.MainActivity;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.ui.tabui.find.ActivityDiscover;
import com.soltalix.chat.yame.ui.tabui.find.bean.DiscoverFeedBean;
import com.soltalix.chat.yame.ui.tabui.mine.ActivitySettingOthers;
import com.soltalix.chat.yame.ui.tabui.mine.black.BlackListAct;
import com.soltalix.chat.yame.ui.widget.ActivityPhotoAlbum;
import com.soltalix.chat.yame.ui.widget.ActivityPhotoView;
import com.soltalix.chat.yame.ui.widget.ActivityUserDetail;
import com.soltalix.chat.yame.ui.widget.call.ActivityVideoChatCaller;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.dialog.BlackListDialog;
import app.dialog.BlackUserDialog;
import backend.MainRoutes;
import backend.ProfileRoutes;
import backend.State;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.schedulers.TestScheduler;

/** Jobs 59 to 61 and 64: the discover tab, a user's profile, searching a user and the blacklist. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void setUp() {
        // JUnit runs this before every test, so the exact feed counts below, such as 11, 13 and
        // 14, only hold if it leaves no moments behind from earlier tests.
        ProfileApp.noMoments();
    }

    @Test
    public void discoverTabPagesAndRefreshes() {
        State.Account ola = ProfileApp.user("Ola", 0);
        // Eleven moments, m0 to m10. With a first page of 10 (see the 10 passed to discover and
        // the size asserted later), one moment is left for the second page.
        for (int i = 0; i < 11; i++) {
            ProfileApp.moment(ola, "m" + i);
        }
        MainActivity main = ProfileApp.start("Dana");
        RecyclerView list = ProfileApp.discover(main, 10);
        // Feeds are newest first, so the last one added, m10, heads the list.
        assertEquals("m10", main.discoverFragment.feeds.get(0).getContent());
        // A scroll far past the end reaches the list's bottom and asks for the next page; the
        // await then needs the one remaining moment, making 11.
        list.scrollBy(0, 100000);
        Jobs.await(() -> main.discoverFragment.feeds.size() == 11);
        // Twelve moments now exist, so a refresh can show only the newest 10 of them.
        ProfileApp.moment(ola, "new");
        // Three quick taps send two first-page requests; answered in turn, each moment shows once.
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        main.onTabDoubleClick(1);
        main.onTabDoubleClick(1);
        main.onTabDoubleClick(1);
        // Resetting the handler to null sends later requests back to RxJava's default IO
        // scheduler; otherwise every later request would also run inline on this thread.
        RxJavaPlugins.setIoSchedulerHandler(null);
        Jobs.await(() -> !main.discoverFragment.feeds.isEmpty());
        // Only the first page is shown after the refresh: 10 of the 12 moments, with "new" at the
        // top.
        assertEquals(10, main.discoverFragment.feeds.size());
        assertEquals("new", main.discoverFragment.feeds.get(0).getContent());
        // A refresh while the next page is on its way: that late page is dropped, and paging goes on from the refresh.
        ProfileApp.moment(ola, "newer");
        // A TestScheduler runs nothing until triggerActions is called. The next-page request
        // started by the scroll at 87 is held there, and it is the only one, because the handler
        // is reset before the taps.
        TestScheduler late = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> late);
        list.scrollBy(0, 100000);
        RxJavaPlugins.setIoSchedulerHandler(null);
        main.onTabDoubleClick(1);
        main.onTabDoubleClick(1);
        Jobs.await(() -> "newer".equals(main.discoverFragment.feeds.get(0).getContent()));
        // The held page is released only after the refresh has already put "newer" on top, so it
        // answers for a list that has been replaced.
        late.triggerActions();
        Jobs.await(() -> main.discoverFragment.hasMore);
        // Still 10 with hasMore set shows that the late page was not appended to the refreshed
        // list.
        assertEquals(10, main.discoverFragment.feeds.size());
        list.scrollBy(0, 100000);
        // Thirteen moments exist (m0 to m10, new, newer), so the next page after the refreshed
        // first page adds the remaining 3.
        Jobs.await(() -> main.discoverFragment.feeds.size() == 13);
        // The reverse: a scroll to the old list's end while a refresh is on its way; each moment shows once.
        main.onTabDoubleClick(1);
        main.onTabDoubleClick(1);
        // Waits for the refresh to settle on a first page of 10 with more to load, before the next
        // race is set up.
        Jobs.await(() -> main.discoverFragment.hasMore && main.discoverFragment.feeds.size() == 10);
        ProfileApp.moment(ola, "newest");
        // Here both the refresh taps and the scroll's page request are queued on this scheduler.
        // triggerActions at 108 then runs them in the order they were scheduled.
        TestScheduler held = new TestScheduler();
        RxJavaPlugins.setIoSchedulerHandler(s -> held);
        main.onTabDoubleClick(1);
        main.onTabDoubleClick(1);
        list.scrollBy(0, 100000);
        RxJavaPlugins.setIoSchedulerHandler(null);
        held.triggerActions();
        Jobs.await(() -> main.discoverFragment.hasMore);
        list.scrollBy(0, 100000);
        // Scrolls again until every page is loaded, which hasMore turning false marks.
        Jobs.await(() -> main.discoverFragment.feeds.size() >= 14 && !main.discoverFragment.hasMore);
        // Fourteen distinct contents is every moment made in this test: m0 to m10, new, newer and
        // newest.
        assertEquals(14, main.discoverFragment.feeds.stream().map(DiscoverFeedBean::getContent).distinct().count());
    }

    @Test
    public void profileIsFollowedAndShowsAlbumAndMoments() {
        State.Account ola = ProfileApp.user("Ola", 0);
        ProfileApp.moment(ola, "beach");
        // One photo row keyed by Ola's uid. It is wrapped in a new ArrayList because List.of gives
        // an immutable list that the backend could not add to.
        state().<Map<Long, List<Map<String, Object>>>>area("albums", ConcurrentHashMap::new).put(ola.uid, new java.util.ArrayList<>(
                List.of(Map.of("id", 1L, "type", 0, "resUrl", "p1.png", "locked", 0, "diamonds", 0))));
        ActivityUserDetail detail = ProfileApp.profileFromDiscover(ProfileApp.start("Pia"), 1);
        assertEquals("Ola", ((TextView) detail.findViewById(R.id.tv_nickname)).getText().toString());
        assertEquals("beach", ((TextView) detail.findViewById(R.id.tv_moment_content)).getText().toString());
        // The age label is drawn in white.
        assertEquals(Color.WHITE, ((TextView) detail.findViewById(R.id.tv_user_age)).getCurrentTextColor());
        // The back and more buttons show their icons from the opening on.
        CommonTitleBar bar = detail.findViewById(R.id.title_bar);
        assertNotNull(bar.getLeftImageButton().getDrawable());
        assertNotNull(bar.getRightImageButton().getDrawable());
        detail.followIcon.performClick();
        // The fans count reaching "1" shows that the follow request finished. The next line checks
        // that the backend's follow set agrees.
        Jobs.await(() -> "1".contentEquals(((TextView) detail.findViewById(R.id.tv_fans_info)).getText()));
        assertTrue(ProfileRoutes.follows(state(), me.uid).contains(ola.uid));

        // Unfollowing goes through the title bar's more sheet and a confirmation.
        ((CommonTitleBar) detail.findViewById(R.id.title_bar)).getRightImageButton().performClick();
        ((BottomSheetDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tv_unsubscribe).performClick();
        // The tips dialog's negative view is the button that confirms the unfollow here, as the
        // fans count returning to "0" shows.
        ProfileApp.tips().negativeView.performClick();
        Jobs.await(() -> "0".contentEquals(((TextView) detail.findViewById(R.id.tv_fans_info)).getText()));
        assertFalse(ProfileRoutes.follows(state(), me.uid).contains(ola.uid));

        // An anchor cannot say hi to an anchor.
        detail.findViewById(R.id.lv_chat_message).performClick();
        // Ola is created with 0 as her second argument. Max in the next test gets 1, and there the
        // same chat button works instead of showing this toast.
        assertEquals(detail.getString(R.string.str_not_support_chat_between_anchors), ShadowToast.getTextOfLatestToast());

        ActivityPhotoAlbum album = ProfileApp.open(detail, R.id.tv_my_album_more, ActivityPhotoAlbum.class);
        Jobs.await(() -> album.medias.size() == 1);
        RecyclerView grid = album.findViewById(R.id.rv_resource);
        // The grid holds two children for one media item; only the first child's image is tapped.
        Jobs.await(() -> grid.getChildCount() == 2);
        grid.getChildAt(0).findViewById(R.id.iv_main).performClick();
        ActivityPhotoView photo = Jobs.follow(ActivityPhotoView.class);
        // The photo viewer shows position 1 of 1, matching the single album entry.
        assertEquals("1/1", ((TextView) photo.findViewById(R.id.tv_photo_index)).getText().toString());

        ActivityDiscover moments = ProfileApp.open(detail, R.id.tv_my_moment_more, ActivityDiscover.class);
        Jobs.await(() -> moments.feeds.size() == 1);
        // The moments screen is opened for the viewed user, not for the signed-in one.
        assertEquals(ola.uid, moments.targetUid);
    }

    @Test
    public void userIsGreetedAndCalled() {
        State.Account max = ProfileApp.user("Max", 1);
        ProfileApp.moment(max, "gym");
        // Gives Max a heartbeat entry before his profile opens. The video button at 165 then
        // starts the caller screen.
        MainRoutes.heartbeats(state()).put(max.uid, 0);
        ActivityUserDetail detail = ProfileApp.profileFromDiscover(ProfileApp.start("Sia"), 1);
        detail.findViewById(R.id.lv_chat_message).performClick();
        // After the tap, the chat button's label reads the str_chat string.
        assertEquals(detail.getString(R.string.str_chat), detail.chatMessageText.getText().toString());
        detail.findViewById(R.id.lv_chat_video).performClick();
        Intent call = Jobs.nextStarted();
        assertEquals(ActivityVideoChatCaller.class.getName(), call.getComponent().getClassName());
        // The intent carries Max's uid as calleeId. The default of 0 would only appear if the
        // extra were missing.
        assertEquals(max.uid, call.getLongExtra("calleeId", 0));
    }

    @Test
    public void userIsSearchedById() {
        State.Account ola = ProfileApp.user("Ola", 0);
        MainActivity main = ProfileApp.start("Sue");
        ActivitySettingOthers settings = ProfileApp.open(ProfileApp.tab(main, R.id.action_tab_personal),
                R.id.layout_setting, ActivitySettingOthers.class);
        settings.findViewById(R.id.layout_search_user).performClick();
        BottomSheetDialog sheet = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        EditText id = sheet.findViewById(R.id.et_user_id);
        id.setText("123");
        sheet.findViewById(R.id.btn_search).performClick();
        // A three-digit id is refused on the field itself, through the EditText's error.
        assertTrue(id.getError() != null);
        id.setText("9999999");
        sheet.findViewById(R.id.btn_search).performClick();
        Jobs.await(() -> "User does not exist".equals(ShadowToast.getTextOfLatestToast()));
        // An id that matches no account gives a toast and leaves the sheet open for another try.
        assertTrue(sheet.isShowing());
        id.setText(String.valueOf(ola.uid));
        sheet.findViewById(R.id.btn_search).performClick();
        ActivityUserDetail detail = Jobs.follow(ActivityUserDetail.class);
        assertEquals(ola.uid, (long) detail.viewedId);
        // A matching id opens that user's profile and closes the sheet.
        assertFalse(sheet.isShowing());
    }

    @Test
    public void reportedUserIsBlockedThenUnblocked() {
        State.Account ola = ProfileApp.user("Ola", 0);
        ProfileApp.moment(ola, "park");
        MainActivity main = ProfileApp.start("Bea");
        ActivityUserDetail detail = ProfileApp.profileFromDiscover(main, 1);
        ((CommonTitleBar) detail.findViewById(R.id.title_bar)).getRightImageButton().performClick();
        ((BottomSheetDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tv_report).performClick();
        BottomSheetDialog block = (BottomSheetDialog) ShadowDialog.getLatestDialog();
        block.findViewById(R.id.tv_black).performClick();
        Jobs.await(() -> ShadowDialog.getLatestDialog() instanceof BlackListDialog);
        // The block shows both in BlackUserDialog's lookup and in the backend's blacklist map for
        // the signed-in user.
        assertTrue(BlackUserDialog.isBlacklisted(ola.uid));
        assertTrue(ProfileRoutes.blacklists(state()).get(me.uid).containsKey(ola.uid));
        ((CommonTitleBar) detail.findViewById(R.id.title_bar)).getRightImageButton().performClick();
        ((BottomSheetDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tv_report).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_black).performClick();
        // Trying to block the same user again only shows the str_black_list_gone toast.
        assertEquals(detail.getString(R.string.str_black_list_gone), ShadowToast.getTextOfLatestToast());

        ActivitySettingOthers settings = ProfileApp.open(ProfileApp.tab(main, R.id.action_tab_personal),
                R.id.layout_setting, ActivitySettingOthers.class);
        BlackListAct list = ProfileApp.open(settings, R.id.layout_black_list, BlackListAct.class);
        RecyclerView rows = list.findViewById(R.id.rv_flow);
        // The list shows three rows, with Ola's at index 1. After the unblock, a single row
        // holding the empty view is left.
        Jobs.await(() -> rows.getChildCount() == 3);
        assertEquals("Ola", ((TextView) rows.getChildAt(1).findViewById(R.id.tv_nickname)).getText().toString());
        rows.getChildAt(1).findViewById(R.id.tv_unblock).performClick();
        Jobs.await(() -> rows.getChildCount() == 1 && rows.getChildAt(0).findViewById(R.id.iv_empty) != null);
        assertFalse(BlackUserDialog.isBlacklisted(ola.uid));
        // The backend map for the signed-in user stays present but empty after the unblock.
        assertTrue(ProfileRoutes.blacklists(state()).get(me.uid).isEmpty());
    }
}
