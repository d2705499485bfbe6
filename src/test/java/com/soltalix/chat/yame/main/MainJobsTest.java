/*
 * Drives MainActivity's background jobs end to end. Each test signs a user in through
 * MainApp.start and seeds the backend state or the device caches. It then triggers a job with a
 * settings change, a LiveEventBus post, an RTM call or a service run, and polls with Jobs.await or
 * MainApp.await until the backend state, UserSession or files under the cache directory show the
 * result. started and MainApp.runService consume the queues of started activities and services, so
 * an intent taken by one call is gone for later ones.
 */
package com.soltalix.chat.yame.main;

import static com.soltalix.chat.yame.Jobs.dialog;
import static com.soltalix.chat.yame.main.MainApp.me;
import static com.soltalix.chat.yame.main.MainApp.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.soltalix.chat.yame.Jobs;
import com.soltalix.chat.yame.MainActivity;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.common.utils.UserSession;
import com.soltalix.chat.yame.bean.coupon.CouponInfo;
import com.soltalix.chat.yame.bean.enums.common.EnumPreference;
import com.soltalix.chat.yame.common.utils.AgoraRtmManager;
import com.soltalix.chat.yame.common.utils.BoxCacheUtil;
import com.soltalix.chat.yame.common.utils.HeartbeatManager;
import com.soltalix.chat.yame.common.utils.SpUtil;
import com.soltalix.chat.yame.service.AnimationDownloadService;
import com.soltalix.chat.yame.service.HeartService;
import com.soltalix.chat.yame.service.WatermarkDownloadService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.dialog.ApkUpdateDialog;
import app.dialog.ConfirmDialog;
import backend.MainRoutes;
import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RtmClient;
import io.rong.imlib.model.ImHub;

/** Jobs 16, 17 and 20 to 24: the main screen's background jobs against the backend, IM and RTM stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

    /**
     * The Robolectric application, whose cache directory, package manager and service queues the
     * tests read.
     */
    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Drains every activity intent started since the last drain and keeps the last one with this
     * action; the others are consumed and lost. It uses MainApp.await's longer wait because some
     * intents only follow a download. The result is never null, since the wait ends only once one
     * is found.
     */
    static Intent started(String action) {
        Intent[] found = new Intent[1];
        MainApp.await(() -> {
            for (Intent i; (i = Jobs.nextStarted()) != null; ) {
                if (action.equals(i.getAction())) {
                    found[0] = i;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * One test covers the APK update, gift animations and watermarks, because the comment below
     * says the download manager serves only one test of a run.
     */
    @Test
    public void updateGiftAnimationsAndWatermarksAreDownloaded() {
        // Prepares the download manager that serves the APK here and the animation and watermark
        // files further down.
        Jobs.downloadService();
        // The watermark is added before start so the main screen's sync puts it in the secondary
        // list that WatermarkDownloadService later reads.
        MainRoutes.watermarks(Jobs.backend().state, "secondary").add(Map.of("watermarkId", "w9", "resUrl",
                MainRoutes.file(Jobs.backend(), "w9.png"), "width", 90, "height", 30, "updatedTime", 7));
        // The newer server version is in place during the first start, which is what brings up the
        // update ConfirmDialog confirmed below.
        settings().versionName = "2.0";
        MainActivity main = MainApp.start("Eve");
        settings().versionName = "1.0";
        dialog(ConfirmDialog.class).findViewById(R.id.btn_positive).performClick();
        // Installing from the app needs the user's leave first.
        Intent leave = started("android.settings.MANAGE_UNKNOWN_APP_SOURCES");
        // Install permission is granted before the settings result arrives, so the activity finds
        // it allowed and goes on to the download and install.
        shadowOf(app().getPackageManager()).setCanRequestPackageInstalls(true);
        shadowOf(main).receiveResult(leave, Activity.RESULT_OK, null);
        ApkUpdateDialog update = dialog(ApkUpdateDialog.class);
        Intent install = started(Intent.ACTION_VIEW);
        assertEquals("application/vnd.android.package-archive", install.getType());
        // 100% in the progress text, and a saved file the same length as the served anchor.apk,
        // show that the whole APK was written to update.apkPath.
        assertEquals("100%", ((TextView) update.findViewById(R.id.tv_bfb)).getText().toString());
        Map<String, byte[]> files = MainRoutes.files(Jobs.backend().state);
        assertEquals(files.get("anchor.apk").length, new File(update.apkPath).length());

        // Job 24, with the same download manager (it can serve one test of a run only).
        MainApp.runService(AnimationDownloadService.class);
        // Animations land in cache/download under the gift's name; Rose is checked by size against
        // gift1.svga, and Yacht only for existence.
        File animations = new File(app().getCacheDir(), "download");
        MainApp.await(() -> new File(animations, "Rose").length() == files.get("gift1.svga").length
                && new File(animations, "Yacht").exists());
        MainApp.runService(WatermarkDownloadService.class);
        File watermarks = new File(app().getCacheDir(), "watermark");
        // The file name is the watermark id, an underscore and its updatedTime, so w9 at time 7 is
        // saved as w9_7.
        MainApp.await(() -> new File(watermarks, "w9_7").length() == files.get("w9.png").length);
        // An updated watermark replaces the file of its older version.
        MainRoutes.watermarks(Jobs.backend().state, "secondary").set(0, Map.of("watermarkId", "w9", "resUrl",
                MainRoutes.file(Jobs.backend(), "w9.png"), "width", 90, "height", 30, "updatedTime", 8));
        // The restart makes the main screen fetch the list again. The wait until UserSession holds
        // updatedTime 8 comes before the service runs, so the service sees the new version rather
        // than 7.
        MainApp.start();
        Jobs.await(() -> UserSession.getInstance().getSecondaryWatermarks().get(0).getUpdatedTime() == 8);
        MainApp.runService(WatermarkDownloadService.class);
        // After the run, w9_8 exists and w9_7 is gone.
        MainApp.await(() -> new File(watermarks, "w9_8").exists() && !new File(watermarks, "w9_7").exists());
        // Empties the secondary list this test filled.
        MainRoutes.watermarks(Jobs.backend().state, "secondary").clear();
    }

    @Test
    public void rootedDeviceIsReportedOnce() {
        // This property makes the device count as rooted; the finally block removes it so later
        // tests don't see it.
        System.setProperty("lsposed.enabled", "true");
        try {
            MainApp.start("Fay");
            // The first start reports the root flag in the account's preferences; clearing them
            // lets the second start show whether it reports again.
            Jobs.await(() -> "1".equals(me.preferences.get(EnumPreference.DEVICE_ROOT.getName())));
            me.preferences.clear();
            MainApp.start();
            // Waiting for RTM call readiness and then one more second of the main looper gives the
            // second start time to send a report; the preference staying null shows none was sent.
            Jobs.await(() -> AgoraRtmManager.getInstance().isCallReady());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertNull(me.preferences.get(EnumPreference.DEVICE_ROOT.getName()));
        } finally {
            System.clearProperty("lsposed.enabled");
        }
    }

    /**
     * HeartService sends heartbeats with value 0 while the anchor is online; after four unanswered
     * calls the value becomes 2 and the service is stopped.
     */
    @Test
    public void heartbeatsOnlineAndReportsOfflineAfterUnansweredCalls() {
        MainApp.start("Gia");
        MainApp.runService(HeartService.class);
        Jobs.await(() -> MainRoutes.heartbeats(Jobs.backend().state).get(me.uid) != null);
        assertEquals(0, (int) MainRoutes.heartbeats(Jobs.backend().state).get(me.uid));

        // Four calls ring out unanswered (20 s each); the fourth makes the anchor offline.
        RtmClient caller = MainApp.rtm(String.valueOf(MainApp.user("Hal").uid));
        for (int call = 1; call <= 4; call++) {
            LocalInvitation invitation = caller.getRtmCallManager().createLocalInvitation(String.valueOf(me.uid));
            // Each call gets its own channel (gl1 to gl4), so the wait below matches this call's
            // invitation and not the one left from the previous call.
            String channel = "gl" + call;
            invitation.setChannelId(channel);
            invitation.setContent("{\"nickName\":\"Hal\",\"avatar\":\"\",\"age\":30}");
            caller.getRtmCallManager().sendLocalInvitation(invitation, null);
            Jobs.await(() -> AgoraRtmManager.getInstance().remoteInvitation != null
                    && AgoraRtmManager.getInstance().remoteInvitation.getChannelId().equals(channel));
            // Moving the last active time 20 s back makes the cancelled invitation count as having
            // rung out unanswered.
            HeartbeatManager.getInstance().setLastActiveTime(System.currentTimeMillis() - 20000);
            caller.getRtmCallManager().cancelLocalInvitation(invitation, null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            // Calls 1 to 3 leave the heartbeat at 0; only the fourth changes it.
            if (call < 4) {
                assertEquals(0, (int) MainRoutes.heartbeats(Jobs.backend().state).get(me.uid));
            }
        }
        Jobs.await(() -> MainRoutes.heartbeats(Jobs.backend().state).get(me.uid) == 2);
        Jobs.await(() -> {
            // Stopped services are consumed one at a time until HeartService's stop is found.
            Intent stopped = shadowOf(app()).getNextStoppedService();
            return stopped != null && stopped.getComponent().getClassName().equals(HeartService.class.getName());
        });
    }

    @Test
    public void cachedViolationMessagesAreUploadedInBatches() {
        MainApp.start("Ida");
        long user = MainApp.user("Jon").uid;
        // Saves 52 violation messages from Jon to this anchor, each with its loop index as the
        // last argument.
        for (int i = 0; i < 52; i++) {
            BoxCacheUtil.saveViolationMessage("scam " + i, String.valueOf(user), String.valueOf(me.uid), 1, i);
        }
        LiveEventBus.get("upload_violation_message_list").post("upload");
        // The local cache empties before every message has reached the server. The test therefore
        // idles the main looper for 2 s and then waits separately for all 52 reports.
        Jobs.await(() -> BoxCacheUtil.getViolationMessages().isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // area creates the list on first use; the wait reads the same live list.
        List<?> reported = Jobs.backend().state.area("violationMessages", CopyOnWriteArrayList::new);
        Jobs.await(() -> reported.size() == 52);
    }

    @Test
    public void recordedCallVideoGoesToStorageAndServer() throws Exception {
        MainApp.start("Kim");
        File video = new File(app().getCacheDir(), "call-1.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[2048]);
        }
        // The stored value is the video path, a "#" and a number; 15300 here shows up as duration
        // 15 in the server record.
        SpUtil.putString(app(), "key_start_recording_video", video.getPath() + "#15300");
        LiveEventBus.get("upload_recording_video").post("upload");
        Map<Long, List<com.google.gson.JsonObject>> videos = Jobs.backend().state.area("callVideos",
                java.util.concurrent.ConcurrentHashMap::new);
        // Both must hold: the server has a record for this anchor, and the pending recording key
        // has been removed.
        Jobs.await(() -> videos.containsKey(me.uid) && SpUtil.getString2(app(), "key_start_recording_video") == null);
        assertEquals(15, videos.get(me.uid).get(0).get("duration").getAsInt());
        assertTrue(videos.get(me.uid).get(0).get("videoUrl").getAsString().endsWith("call-1.mp4"));
    }

    @Test
    public void couponFollowsTheCallerAfterTheCall() {
        MainApp.start("Lia");
        // The coupon goes out over IM, so the test first waits until IM is connected as this
        // anchor.
        Jobs.await(() -> MainApp.im(me).equals(ImHub.user()));
        String caller = String.valueOf(MainApp.user("Max").uid);
        CouponInfo coupon = new CouponInfo();
        coupon.setCid("c1");
        coupon.setAmount(50);
        coupon.setBonus(10);
        coupon.setExpiredMillis(System.currentTimeMillis() + 86400000L);
        coupon.setToUid(caller);
        LiveEventBus.get("send_a_coupon_msg_after_video_call").post(coupon);
        // The coupon message turns up in the IM conversation between the caller and this anchor,
        // and carries cid c1.
        Jobs.await(() -> !ImHub.messages("global-yame" + caller, MainApp.im(me)).isEmpty());
        assertEquals("c1", ((com.soltalix.chat.yame.ui.tabui.msg.bean.CouponsSendMsg)
                ImHub.messages("global-yame" + caller, MainApp.im(me)).get(0).getContent()).getCid());
    }

}
