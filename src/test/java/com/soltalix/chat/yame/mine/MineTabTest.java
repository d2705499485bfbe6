/*
 * Tests of the mine tab and each screen it opens, all started through MineApp so they run from the
 * launcher onward with a signed-in account in me. Most tests follow a tap to a new activity, act
 * on it, and then wait until both the backend account and the screen show the change. Some tests
 * seed backend state before start: income rows feed the level that frames and prices depend on,
 * and MineRoutes records calls and matches. area reads the per-uid list from a named backend area,
 * so assertions can compare what the screen shows with what the server stored.
 */
package com.soltalix.chat.yame.mine;

import static com.soltalix.chat.yame.mine.MineApp.me;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.soltalix.chat.yame.Jobs;
import com.soltalix.chat.yame.MainActivity;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.ui.live.WylActLevelDetail;
import com.soltalix.chat.yame.ui.tabui.mine.ActivityAssWeb;
import com.soltalix.chat.yame.ui.tabui.mine.ActivityCallRecord;
import com.soltalix.chat.yame.ui.tabui.mine.ActivityChangeAgencyWeb;
import com.soltalix.chat.yame.ui.tabui.mine.ActivityMatchHistory;
import com.soltalix.chat.yame.ui.tabui.mine.ActivityMyPhotoAlbum;
import com.soltalix.chat.yame.ui.tabui.mine.ActivityMyRating;
import com.soltalix.chat.yame.ui.tabui.mine.ActivityPersonalityDressed;
import com.soltalix.chat.yame.ui.tabui.mine.ActivitySettingInterest;
import com.soltalix.chat.yame.ui.tabui.mine.ActivitySettingIntroduction;
import com.soltalix.chat.yame.ui.tabui.mine.ActivitySettingNickname;
import com.soltalix.chat.yame.ui.tabui.mine.ActivitySettingOthers;
import com.soltalix.chat.yame.ui.tabui.mine.ActivitySettingUserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Scanner;

import app.live.dialog2.LevelPrivilegeDialog;
import backend.MainRoutes;
import backend.MineRoutes;
import charge.ChargeSettingDialog;

/** Jobs 65 to 74: the mine tab and the screens it opens, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> area(String name) {
        // Areas map each uid to a list of row maps; the named area must already exist, since the
        // lookup goes through it before reaching me's uid.
        return ((Map<Long, List<Map<String, Object>>>) Jobs.backend().state.areas.get(name)).get(me.uid);
    }

    @Test
    public void headerRefreshesAndDoNotDisturbIsSaved() {
        MineApp.signIn("Hedda");
        MainActivity main = MineApp.start();
        // The nickname changes on the account after start but before the tab is shown, so the
        // header must pick it up when the tab loads, not only at launch.
        me.nickName = "Hedda B";
        View tab = MineApp.showTab(main);
        Jobs.await(() -> "Hedda B".contentEquals(((TextView) tab.findViewById(R.id.tv_nickname)).getText()));
        Switch dnd = tab.findViewById(R.id.btn_dont_disturb);
        // Turning do-not-disturb on asks first, and the tips dialog's negative button is the one
        // that accepts; the second tap turns it off with no dialog answered.
        tab.findViewById(R.id.click_disturb).performClick();
        MineApp.tips().negativeView.performClick();
        assertTrue(dnd.isChecked());
        // The server stores the setting in the account's preferences as "opened" or "closed".
        Jobs.await(() -> "opened".equals(me.preferences.get("dont_disturb")));
        tab.findViewById(R.id.click_disturb).performClick();
        Jobs.await(() -> "closed".equals(me.preferences.get("dont_disturb")));
        assertFalse(dnd.isChecked());
    }

    @Test
    public void profileIsEdited() throws Exception {
        View tab = MineApp.tab("Edith");
        ActivitySettingUserInfo info = MineApp.open(tab, R.id.layout_userinfo, ActivitySettingUserInfo.class);
        // The test waits for dataLoaded so the item texts are filled before any edit starts.
        Jobs.await(() -> info.dataLoaded);

        info.findViewById(R.id.tv_item_nickname).performClick();
        ActivitySettingNickname nick = Jobs.follow(ActivitySettingNickname.class);
        // A name of two spaces counts as empty, so it is refused with a toast and the account
        // keeps its name.
        nick.nickInput.setText("  ");
        MineApp.save(nick);
        assertEquals(nick.getString(R.string.str_setting_nickname_cannot_empty), ShadowToast.getTextOfLatestToast());
        nick.nickInput.setText("Edda");
        MineApp.save(nick);
        Jobs.await(() -> "Edda".equals(me.nickName));

        info.findViewById(R.id.tv_item_introduction).performClick();
        ActivitySettingIntroduction intro = Jobs.follow(ActivitySettingIntroduction.class);
        intro.introInput.setText("I sing.");
        MineApp.save(intro);
        // Saving returns to the info screen, so both its text and the account are checked.
        Jobs.await(() -> "I sing.".contentEquals(info.introView.getText()));
        assertEquals("I sing.", me.introduction);

        info.findViewById(R.id.tv_item_interest).performClick();
        ActivitySettingInterest topics = Jobs.follow(ActivitySettingInterest.class);
        RecyclerView list = topics.findViewById(R.id.recyclerView);
        // Save shows disabled at 40 % of the enabled grey until a topic is chosen.
        assertEquals(0x40333333, topics.tvSave.getCurrentTextColor());
        // Child 1 of the topic list is the Movies topic, as the saved interests show.
        list.getChildAt(1).findViewById(R.id.tv_content).performClick();
        assertEquals(topics.getColor(R.color.colorTv333333), topics.tvSave.getCurrentTextColor());
        MineApp.save(topics);
        Jobs.await(() -> List.of("Movies").equals(me.interests));
        Jobs.await(() -> "Movies".contentEquals(info.interestView.getText()));

        info.findViewById(R.id.tv_item_birthdate).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 4 is the fifth month.
        date.updateDate(1995, 4, 20);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Jobs.await(() -> !me.birthday.isEmpty());
        // The age is derived from the saved birthday, so the test only bounds it from below.
        assertTrue(me.age >= 30);

        info.findViewById(R.id.tv_item_portrait).performClick();
        ((BottomSheetDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tv_picture_dialog_album).performClick();
        // The chosen file comes back as a file URI in the result's data, as a single-picture pick.
        MineApp.pick(info, new Intent().setData(Uri.fromFile(MineApp.picture("face"))));
        // Once the upload finishes, the avatar address points into the backend's media bucket
        // under user_avatar.
        Jobs.await(() -> me.avatar.contains("/oss/media-bucket/user_avatar/"));
    }

    @Test
    public void albumPicturesAreUploadedAndDeleted() throws Exception {
        View tab = MineApp.tab("Alba");
        ActivityMyPhotoAlbum album = MineApp.open(tab, R.id.btn_album, ActivityMyPhotoAlbum.class);
        RecyclerView grid = album.findViewById(R.id.rv_resource);
        // An empty album shows one child, the add entry.
        Jobs.await(() -> grid.getChildCount() == 1);
        grid.getChildAt(0).performClick();
        ((BottomSheetDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.tv_picture_dialog_album).performClick();
        // Both files go in one ClipData, as a multiple selection does, so two uploads follow and
        // two rows appear.
        ClipData clip = ClipData.newRawUri("", Uri.fromFile(MineApp.picture("a")));
        clip.addItem(new ClipData.Item(Uri.fromFile(MineApp.picture("b"))));
        Intent picked = new Intent();
        picked.setClipData(clip);
        MineApp.pick(album, picked);
        Jobs.await(() -> album.mediaList.size() == 2);
        assertEquals(2, area("albums").size());

        // Two pictures give four grid children, and the delete button tapped sits on child 2.
        Jobs.await(() -> grid.getChildCount() == 4);
        grid.getChildAt(2).findViewById(R.id.btn_delete).performClick();
        // Here too the negative button of the tips dialog accepts the delete.
        MineApp.tips().negativeView.performClick();
        Jobs.await(() -> album.mediaList.size() == 1);
        // The picture left on screen and the row left on the server have the same id.
        assertEquals(album.mediaList.get(0).getId(), area("albums").get(0).get("id"));
    }

    @Test
    public void reachedFrameIsWornAndOthersRefused() {
        MineApp.signIn("Frieda");
        // 60 diamonds of income put the account where child 3 of the frame list can be worn but
        // child 4 is refused.
        MineApp.income(60);
        ActivityPersonalityDressed dress = MineApp.open(MineApp.showTab(MineApp.start()),
                R.id.layout_personality_dressed, ActivityPersonalityDressed.class);
        RecyclerView list = dress.findViewById(R.id.recyCle_dressed);
        // More than four children must be laid out so that index 4 exists.
        Jobs.await(() -> list.getChildCount() > 4);
        list.getChildAt(4).performClick();
        assertEquals(dress.getString(R.string.hoda_str_level_not_reached), ShadowToast.getTextOfLatestToast());
        list.getChildAt(3).performClick();
        Jobs.await(() -> "avatar_frame_03".equals(me.avatarFrameId));
        // The account and the adapter's selection both change, so the list marks the frame that is
        // worn.
        Jobs.await(() -> "avatar_frame_03".equals(dress.frameAdapter.selectedFrameId));
    }

    @Test
    public void levelDetailShowsPrivileges() {
        WylActLevelDetail level = MineApp.open(MineApp.tab("Lev"), R.id.layout_level, WylActLevelDetail.class);
        // The bar's scale is the factory's: tenths of a percent, so 500 draws half a bar.
        assertEquals(1000, ((android.widget.SeekBar) level.findViewById(R.id.seekBar)).getMax());
        assertTrue(((com.wuhenzhizao.titlebar.widget.CommonTitleBar) level.findViewById(R.id.title_bar))
                .getLeftImageButton().getDrawable() != null);
        RecyclerView privileges = level.findViewById(R.id.privilege_recyclerview);
        // The first privilege row's item view opens the privilege dialog.
        privileges.getChildAt(0).findViewById(R.id.item).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LevelPrivilegeDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void ratingShownAndCallPriceChanged() {
        // Level 7 with 6000 diamonds of income shows rating B, and the price dialog keeps step 3
        // locked.
        MineApp.signIn("Rita").level = 7;
        MineApp.income(6000);
        ActivityMyRating rating = MineApp.open(MineApp.showTab(MineApp.start()), R.id.btn_rating, ActivityMyRating.class);
        Jobs.await(() -> rating.rating != null);
        assertEquals(rating.getString(R.string.str_my_rating_current, "B"),
                ((TextView) rating.findViewById(R.id.tv_my_rating)).getText().toString());
        // The edit icon opens the price dialog, whose steps are the children of rg_charge.
        rating.findViewById(R.id.iv_edit).performClick();
        RadioGroup steps = ShadowDialog.getLatestDialog().findViewById(R.id.rg_charge);
        assertFalse(steps.getChildAt(3).isEnabled());
        // A locked step forced on is refused by the server.
        ((RadioButton) steps.getChildAt(3)).setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        Jobs.await(() -> "Reach level 8 to set this price".equals(ShadowToast.getTextOfLatestToast()));
        // After the refusal the account's price stays at 60.
        assertEquals(60, me.chargePerMin);
        ((RadioButton) steps.getChildAt(2)).setChecked(true);
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // Step 2 is allowed and sets 40; the screen's rating object is reloaded too, so both are
        // awaited.
        Jobs.await(() -> me.chargePerMin == 40);
        Jobs.await(() -> rating.rating.getChargePerMin() == 40);
        assertTrue(((TextView) rating.findViewById(R.id.tv_cur_call_price)).getText().toString().contains("40"));
    }

    @Test
    public void callRecordsArePaged() {
        MineApp.signIn("Cora");
        long peer = 0;
        // Twelve peers each record one call with me as the anchor; the list shows them newest
        // first, so Peer11, created last, heads it.
        for (int i = 0; i < 12; i++) {
            peer = Jobs.backend().state.createAccount("Peer" + i, 0).uid;
            MineRoutes.recordCall(Jobs.backend().state, peer, me.uid, System.currentTimeMillis() - 60000, 90, 60);
        }
        // Only the last peer gets a heartbeat entry, so the first record reads online 0 and the
        // next reads 2.
        MainRoutes.heartbeats(Jobs.backend().state).put(peer, 0);
        ActivityCallRecord calls = MineApp.open(MineApp.showTab(MineApp.start()), R.id.layout_call_records,
                ActivityCallRecord.class);
        // The first page holds ten of the twelve records, and hasMore marks that another page
        // exists.
        Jobs.await(() -> calls.records.size() == 10);
        assertEquals("Peer11", calls.records.get(0).getNickName());
        assertEquals(0, (int) calls.records.get(0).getOnline());
        assertEquals(2, (int) calls.records.get(1).getOnline());
        assertTrue(calls.hasMore);
        RecyclerView list = calls.findViewById(R.id.rv_record);
        // Scrolling far past the end loads the next page, which brings the last two records and
        // clears hasMore.
        list.scrollBy(0, 10000);
        Jobs.await(() -> calls.records.size() == 12);
        assertFalse(calls.hasMore);
    }

    @Test
    public void matchHistoryListsToday() {
        MineApp.signIn("Mara");
        long now = System.currentTimeMillis();
        // One match two days ago (2 × 86 400 000 ms) and one a minute ago; only today's is listed,
        // with its match count of 5.
        MineRoutes.recordMatch(Jobs.backend().state, me.uid, now - 2 * 86400000L, now - 2 * 86400000L + 60000, 3, 0, 10, 0);
        MineRoutes.recordMatch(Jobs.backend().state, me.uid, now - 60000, now, 5, 1, 40, 20);
        ActivityMatchHistory history = MineApp.open(MineApp.showTab(MineApp.start()), R.id.layout_match_history,
                ActivityMatchHistory.class);
        Jobs.await(() -> history.matchRecords.size() == 1);
        assertEquals(5, (int) history.matchRecords.get(0).getMatchCount());
    }

    @Test
    public void customerServiceOpensInApp() {
        MineApp.tab("Cass").findViewById(R.id.layout_assistant).performClick();
        ActivityAssWeb web = Jobs.follow(ActivityAssWeb.class);
        // The customer service page loads in the screen's own WebView, with me's uid in the query.
        assertTrue(shadowOf(web.webView).getLastLoadedUrl().contains("/web/aihelp.net/chat?uid=" + me.uid));
    }

    @Test
    public void agencyPageOpensFromSettings() throws Exception {
        ActivitySettingOthers settings = MineApp.open(MineApp.tab("Agnes"), R.id.layout_setting, ActivitySettingOthers.class);
        // The agency page is reached from the settings screen, not from the tab.
        settings.findViewById(R.id.layout_change_agency).performClick();
        ActivityChangeAgencyWeb web = Jobs.follow(ActivityChangeAgencyWeb.class);
        String url = shadowOf(web.webView).getLastLoadedUrl();
        assertTrue(url.endsWith("/global/ucenter/anchor-info/transfer-guild-page"));
        // The page is fetched over the network; the \A delimiter makes next return the whole
        // stream as one token.
        try (Scanner page = new Scanner(new URL(url).openStream()).useDelimiter("\\A")) {
            assertTrue(page.next().contains("Change agency"));
        }
    }
}
