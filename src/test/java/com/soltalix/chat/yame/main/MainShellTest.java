/*
 * Checks what MainActivity sets up on launch and how it reacts to pushes from the servers: IM, RTM
 * and RTC connections, the unread badge, lazily made bottom-tab fragments, the camera and
 * microphone permission loop, the chain of startup dialogs, server lists copied into UserSession
 * and BoxCacheUtil, and commands sent over IM and RTM. Each test seeds backend state through
 * MainRoutes and then calls MainApp.start; a test may call it again to relaunch with the same
 * account. Results are read from dialogs found with Jobs.dialog, from singletons and from the
 * activity's own fields. Choices made on one start, such as the agreed policy, are seen by later
 * starts in the same test.
 */
package com.soltalix.chat.yame.main;

import static com.soltalix.chat.yame.Jobs.dialog;
import static com.soltalix.chat.yame.main.MainApp.me;
import static com.soltalix.chat.yame.main.MainApp.settings;
import static com.soltalix.chat.yame.main.MainApp.showing;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.Jobs;
import com.soltalix.chat.yame.MainActivity;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.enums.common.EnumErrorCode;
import com.soltalix.chat.yame.common.utils.AgoraRtmManager;
import com.soltalix.chat.yame.common.utils.BoxCacheUtil;
import com.soltalix.chat.yame.common.utils.RtcEngineManager;
import com.soltalix.chat.yame.common.utils.SoundPlayer;
import com.permissionx.guolindev.dialog.DefaultDialog;
import com.soltalix.chat.yame.common.utils.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPackageManager;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;

import app.dialog.BanAnchorDialog;
import app.dialog.MessageAssistantDialog;
import app.dialog.NewbieTaskSuccessDialog;
import app.dialog.NoticeDialog;
import app.dialog.PolicyDialog;
import app.dialog.WarningDialog;
import auth.AuthManager;
import backend.MainRoutes;
import io.rong.imlib.model.ImHub;
import io.rong.message.TextMessage;

/** Jobs 13 to 15, 18, 19 and 25, and the tabs: what MainActivity sets up at the start and what the servers push to it. */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    @Test
    public void connectsImRtmThenRtcAndTheBadgeFollowsMessages() throws Exception {
        MainActivity main = MainApp.start("Ava");
        Jobs.await(() -> AgoraRtmManager.getInstance().isCallReady() && (MainApp.im(me)).equals(ImHub.user()));
        // engine is private, so reflection reads it; a non-null value shows RtcEngineManager was
        // set up after IM and RTM reported ready.
        Field engine = RtcEngineManager.class.getDeclaredField("engine");
        engine.setAccessible(true);
        assertNotNull(engine.get(RtcEngineManager.getInstance()));
        assertTrue(AuthManager.getInstance().isLoggedIn(main));
        assertFalse(main.messageBadge.isVisible());

        // Two messages from two different senders take the badge from hidden to a count of 2.
        ImHub.deliver(MainApp.im(MainApp.user("Ben")), MainApp.im(me), TextMessage.obtain("hello"));
        ImHub.deliver(MainApp.im(MainApp.user("Cid")), MainApp.im(me), TextMessage.obtain("hi"));
        Jobs.await(() -> main.messageBadge.isVisible() && main.messageBadge.getNumber() == 2);
    }

    @Test
    public void fiveTabsAreMadeOnFirstVisitAndKept() {
        MainActivity main = MainApp.start("Hana");
        assertTrue(main.homeFragment.isVisible());
        // At launch only the home tab exists; the discover fragment stays null until its tab is
        // first chosen.
        assertNull(main.discoverFragment);
        int[] items = {R.id.action_tab_discover, R.id.action_tab_message, R.id.action_tab_live, R.id.action_tab_personal};
        for (int item : items) {
            main.bottomNavigation.setSelectedItemId(item);
            // Idling runs the fragment transaction before the next tab is chosen.
            shadowOf(Looper.getMainLooper()).idle();
        }
        Fragment[] tabs = {main.homeFragment, main.discoverFragment, main.messageFragment, main.liveFragment, main.personalFragment};
        for (int i = 0; i < tabs.length; i++) {
            // After the four tabs are visited, only the last one chosen (personal, index 4) is
            // visible.
            assertEquals(i == 4, tabs[i].isVisible());
        }
        main.bottomNavigation.setSelectedItemId(R.id.action_tab_discover);
        shadowOf(Looper.getMainLooper()).idle();
        // Choosing discover again shows the same instance, and the container still holds exactly
        // five fragments, so no tab is made twice.
        assertSame(tabs[1], main.discoverFragment);
        assertTrue(tabs[1].isVisible() && !tabs[4].isVisible());
        assertEquals(5, main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f.getId() == R.id.container).count());
    }

    @Test
    public void asksCameraAndMicrophoneUntilBothAreAllowedAndLoadsTheRingtone() {
        // The sound pool starts out released; the last step needs the main screen's timer to make
        // it again.
        SoundPlayer.getInstance().release(); // as an earlier main screen leaves it
        // Returns the package manager shadow used below to switch the camera rationale on and off.
        ShadowPackageManager phone = Jobs.cameraAndMicrophoneGroups();
        MainActivity main = MainApp.start("Ivy");

        // Refused once: the reason shows; declining it asks again.
        phone.setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        Jobs.answerCameraAndMicrophone(main, PackageManager.PERMISSION_DENIED);
        DefaultDialog reason = dialog(DefaultDialog.class);
        assertEquals(main.getString(R.string.str_ungranted_record_camera_permission),
                ((TextView) reason.findViewById(com.permissionx.guolindev.R.id.messageText)).getText().toString());
        reason.getNegativeButton().performClick();

        // Refused for good: the way to the app's settings shows instead; allowed there, the asking ends.
        phone.setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, false);
        Jobs.answerCameraAndMicrophone(main, PackageManager.PERMISSION_DENIED);
        Jobs.await(() -> dialog(DefaultDialog.class) != reason);
        dialog(DefaultDialog.class).getPositiveButton().performClick();
        ShadowActivity.IntentForResult[] settings = new ShadowActivity.IntentForResult[1];
        Jobs.await(() -> (settings[0] = shadowOf(main).getNextStartedActivityForResult()) != null);
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings[0].intent.getAction());
        // Permissions are granted before the result is delivered. Even with RESULT_CANCELED the
        // activity finds both allowed, so it starts no new settings request and shows no dialog.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        shadowOf(main).receiveResult(settings[0].intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(main).getNextStartedActivityForResult());
        assertFalse(showing(DefaultDialog.class));

        // The ring for incoming calls is loaded once the timer has made the released sound pool again.
        MainApp.await(() -> main.disposable.isDisposed());
        SoundPlayer.getInstance().playSound(main);
        assertTrue(shadowOf(SoundPlayer.getInstance().soundPool).wasResourcePlayed(R.raw.sound_call_ring));
    }

    @Test
    public void startUpNoticesShowUntilAgreed() {
        // The second notice is the longer one, and it is expected at position 0.
        settings().notices.add(Map.of("content", "Server maintenance tonight"));
        settings().notices.add(Map.of("content", "Longest notice: new call prices from Monday"));
        MainApp.start("Bea");
        // The startup dialogs come one after another: warning, notices, policy, then the message
        // assistant, which is declined here.
        dialog(WarningDialog.class).findViewById(R.id.btn_positive).performClick();
        NoticeDialog notices = dialog(NoticeDialog.class);
        RecyclerView pages = notices.findViewById(R.id.recycler_view);
        // The RecyclerView is measured and laid out by hand so the layout manager creates the view
        // at position 0.
        pages.measure(0, 0);
        pages.layout(0, 0, 320, 480);
        TextView first = (TextView) pages.getLayoutManager().findViewByPosition(0);
        assertEquals("Longest notice: new call prices from Monday", first.getText().toString());
        dialog(PolicyDialog.class).findViewById(R.id.tv_btn).performClick();
        dialog(MessageAssistantDialog.class).findViewById(R.id.btn_disagree).performClick();
        settings().notices.clear();

        // Agreed policy stays agreed; the assistant asks again until agreed.
        MainApp.start();
        dialog(MessageAssistantDialog.class).findViewById(R.id.btn_agree).performClick();
        assertFalse(showing(PolicyDialog.class));
        MainApp.start();
        Jobs.await(() -> showing(WarningDialog.class));
        assertFalse(showing(MessageAssistantDialog.class));
    }

    @Test
    public void syncsServerListsAndRefetchesProfilesOnCommand() {
        MainRoutes.Words words = MainRoutes.words(Jobs.backend().state);
        words.dateTime = 200;
        words.words.add("scam");
        MainRoutes.watermarks(Jobs.backend().state, "primary").add(Map.of("watermarkId", "w1", "resUrl",
                MainRoutes.file(Jobs.backend(), "w1.png"), "width", 90, "height", 30, "updatedTime", 1));
        MainRoutes.watermarks(Jobs.backend().state, "secondary").add(Map.of("watermarkId", "w2", "resUrl",
                MainRoutes.file(Jobs.backend(), "w2.png"), "width", 90, "height", 30, "updatedTime", 1));
        // The account is made before the quick replies and profiles are added, because both lists
        // are keyed by its uid.
        me = Jobs.signedIn("Cleo");
        MainRoutes.quickReplies(Jobs.backend().state, me.uid).add(Map.of("itemId", "1", "content", "Call me!"));
        List<Map<String, Object>> profiles = MainRoutes.multiProfiles(Jobs.backend().state, me.uid);
        profiles.add(Map.of("platform", 2, "nickName", "Cleo two", "avatar", ""));
        MainApp.start();
        // The start is complete for this check once the sensitive words at dateTime 200, the
        // secondary watermarks and a non-empty quick-reply cache are all present.
        Jobs.await(() -> UserSession.getInstance().getSensitiveWords() != null
                && UserSession.getInstance().getSensitiveWords().getDateTime() == 200
                && UserSession.getInstance().getSecondaryWatermarks() != null
                && !BoxCacheUtil.getQuickReplies().isEmpty());
        assertEquals("scam", UserSession.getInstance().getSensitiveWords().getSensitiveWords().get(0));
        assertEquals("w1", UserSession.getInstance().getLiveWatermarks().get(0).getWatermarkId());
        assertEquals("Call me!", BoxCacheUtil.getQuickReplies().get(0).getContent());
        assertEquals("Cleo two", UserSession.getInstance().getAnchorMultiProfiles().get(0).getNickName());

        // The server copies change: renamed profile, older word list at dateTime 100.
        profiles.set(0, Map.of("platform", 2, "nickName", "Cleo renamed", "avatar", ""));
        words.dateTime = 100;
        words.words.set(0, "older");
        // The official IM command makes the app fetch the profiles again, and the new name shows
        // in UserSession.
        MainApp.official(EnumErrorCode.UPDATE_MULTI_PROFILE.getCode(), "");
        Jobs.await(() -> "Cleo renamed".equals(UserSession.getInstance().getAnchorMultiProfiles().get(0).getNickName()));
        // An older word list never replaces a newer one.
        MainApp.start();
        // The warning dialog marks a finished restart. The cached word is still scam, because
        // dateTime 100 is older than the 200 already held.
        Jobs.await(() -> showing(WarningDialog.class));
        assertEquals("scam", UserSession.getInstance().getSensitiveWords().getSensitiveWords().get(0));
    }

    @Test
    public void banNoticeAndNewbieTaskDoneComeFromTheServers() {
        me = Jobs.signedIn("Dina");
        // The backend holds work mode 1 for this anchor before the start.
        settings().workModes.put(me.uid, 1);
        MainApp.start();
        Jobs.await(() -> AgoraRtmManager.getInstance().isCallReady() && MainApp.im(me).equals(ImHub.user()));
        // The ban command's JSON content supplies the reason shown at the end of the
        // BanAnchorDialog text.
        MainApp.official(EnumErrorCode.BOTH_HOST_ACCOUNT_DEVICE_BLOCKED.getCode(),
                "{\"reason\":\"Nudity in a call\",\"duration\":\"7 days\"}");
        TextView reason = dialog(BanAnchorDialog.class).findViewById(R.id.tv_reason);
        assertTrue(reason.getText().toString().endsWith("Nudity in a call"));

        // A result for another anchor is not shown.
        MainApp.rtmPeer("{\"type\":2512,\"content\":\"{\\\"uid\\\":\\\"1\\\",\\\"bonus\\\":\\\"100\\\"}\"}");
        MainApp.rtmPeer("{\"type\":2512,\"content\":\"{\\\"uid\\\":\\\"" + me.uid + "\\\",\\\"bonus\\\":\\\"100\\\"}\"}");
        TextView diamonds = dialog(NewbieTaskSuccessDialog.class).findViewById(R.id.tv_diamond);
        assertEquals("+100", diamonds.getText().toString());
        assertEquals(0, (int) UserSession.getInstance().getBasicData().getWorkMode());
    }
}
