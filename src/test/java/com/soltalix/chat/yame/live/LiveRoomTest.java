/*
 * Runs the host side of a live room from the live tab: starting and ending with a summary,
 * choosing a watermark, refusing the camera, bans and warnings, chat with translation and
 * moderation, likes, and timed snapshots. Most tests sign in a host, go live through LiveApp, then
 * drive other room members as Member clients that send coded channel messages and record what they
 * hear. The backend's LiveRoutes store is written directly to seed a room's figures and read to
 * check what the app's requests changed. The tests that change shared state, the watermark list
 * and the RxJava computation scheduler, restore it in a finally block.
 */
package com.soltalix.chat.yame.live;

import static com.soltalix.chat.yame.live.LiveApp.await;
import static com.soltalix.chat.yame.Jobs.dialog;
import static com.soltalix.chat.yame.live.LiveApp.tap;
import static com.soltalix.chat.yame.live.LiveApp.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.soltalix.chat.yame.Jobs;
import com.permissionx.guolindev.dialog.DefaultDialog;
import com.soltalix.chat.yame.MainActivity;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.common.utils.UserSession;
import com.soltalix.chat.yame.ui.live.ActLiveCreate;
import com.soltalix.chat.yame.ui.live.ActLiveEnd;
import com.soltalix.chat.yame.ui.live.WylActLiveOwner;
import com.soltalix.chat.yame.ui.live.view.gift.WylGiftView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.dialog.TipsDialog;
import app.gift.LiveAudienceManager;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import app.live.dialog.UserCardDialog;
import app.live.dialog2.LiveBanDialog;
import app.live.dialog2.LiveWarningDialog;
import app.live.dialog2.PersonalControlDialog;
import app.live.dialog2.StartLiveTipsDialog;
import backend.MainRoutes;
import backend.LiveRoutes;
import backend.State;

/** Jobs 34, 35 and 38: going live, hosting with another member in the room, and the end summary. */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    @After
    public void close() {
        LiveApp.close();
    }

    /**
     * me is not read here; the room belongs to whoever Jobs.signedIn signed in last, so callers
     * sign in first.
     */
    static WylActLiveOwner live(State.Account me) {
        return LiveApp.goLive(LiveApp.liveTab(new MainActivity[1]));
    }

    @Test
    public void goLiveThenEndWithTheSummary() {
        State.Account me = Jobs.signedIn("Host34");
        WylActLiveOwner owner = live(me);
        View room = owner.getWindow().getDecorView();
        await(room, "Host34");
        // The backend room's gift diamonds are set to 34 after going live, and the end summary is
        // later awaited for that figure.
        LiveRoutes.open(Jobs.backend().state, me, 0).giftDiamonds = 34;
        owner.findViewById(R.id.btn_exit).performClick();
        tap(view(dialog(TipsDialog.class)), "OK");
        ActLiveEnd end = Jobs.follow(ActLiveEnd.class);
        // The ID label uses a full-width colon, as the end screen renders it.
        await(end.getWindow().getDecorView(), "ID：" + me.uid);
        await(end.getWindow().getDecorView(), "34");
        // The OK button lies whole on the screen.
        assertTrue(Jobs.box(end.findViewById(R.id.btn_finished)).bottom <= end.getWindow().getDecorView().getHeight());
    }

    @Test
    public void theChosenWatermarkGoesLive() throws IOException {
        State.Account me = Jobs.signedIn("Host34w");
        // The entry is added to the backend's own list of primary watermarks; the finally block
        // removes that same map so later tests do not see w34.
        List<Map<String, Object>> marks = MainRoutes.watermarks(Jobs.backend().state, "primary");
        Map<String, Object> mark = Map.of("watermarkId", "w34", "resUrl", MainRoutes.file(Jobs.backend(), "w34.png"),
                "width", 90, "height", 30, "updatedTime", 1);
        marks.add(mark);
        try {
            // Downloaded on an earlier start.
            File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "watermark");
            dir.mkdirs();
            Files.write(new File(dir, "w34_1").toPath(), new byte[]{1});
            View tab = LiveApp.liveTab(new MainActivity[1]);
            // Waits until the session has loaded the backend's list with w34, so the selector on
            // the create screen can offer it.
            Jobs.await(() -> UserSession.getInstance().getLiveWatermarks().stream().anyMatch(w -> "w34".equals(w.getWatermarkId())));
            // Camera and microphone are granted before going live, so no permission request
            // interrupts the flow.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
            tap(tab, "Go live");
            ActLiveCreate create = Jobs.follow(ActLiveCreate.class);
            create.findViewById(R.id.btn_watermark).performClick();
            List<View> items = new ArrayList<>();
            // The list is rebuilt on each poll so stale views don't count; more than one item is
            // needed because the second is clicked next.
            Jobs.await(() -> { items.clear(); find(create.watermarkSelector, R.id.itembgLayout, items); return items.size() > 1; });
            items.get(1).performClick();
            Jobs.await(() -> create.watermarkPreview.getVisibility() == View.VISIBLE);
            tap(create.getWindow().getDecorView(), "Go live");
            tap(view(dialog(StartLiveTipsDialog.class)), "Agree and go live");
            Intent[] found = new Intent[1];
            // Polls the started intents until the live owner's intent appears, consuming any
            // others; found keeps the last one read.
            Jobs.await(() -> (found[0] = Jobs.nextStarted()) != null && found[0].getComponent() != null
                    && found[0].getComponent().getClassName().equals(WylActLiveOwner.class.getName()));
            assertTrue(found[0].getStringExtra("watermarkData").contains(new File(dir, "w34_1").getPath()));
        } finally {
            marks.remove(mark);
        }
    }

    @Test
    public void refusingTheCameraLeavesTheStartScreen() {
        Jobs.signedIn("Host34p");
        View tab = LiveApp.liveTab(new MainActivity[1]);
        ShadowPackageManager phone = Jobs.cameraAndMicrophoneGroups();
        // Setting the camera rationale flag makes a denial lead to the DefaultDialog whose
        // negative button is pressed below.
        phone.setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);
        tap(tab, "Go live");
        ActLiveCreate create = Jobs.follow(ActLiveCreate.class);
        Jobs.answerCameraAndMicrophone(create, PackageManager.PERMISSION_DENIED);
        // Declining the reason closes the screen rather than asking again.
        dialog(DefaultDialog.class).getNegativeButton().performClick();
        // Runs pending main-thread work so the negative button's effect has settled before
        // isFinishing is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(create.isFinishing());
    }

    /**
     * Depth-first walk of the view tree that collects every view with the id, the root included,
     * in tree order.
     */
    static void find(View v, int id, List<View> out) {
        if (v.getId() == id) out.add(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) find(((ViewGroup) v).getChildAt(i), id, out);
    }

    @Test
    public void aBannedHostSeesTheBan() {
        State.Account me = Jobs.signedIn("Host34b");
        // A ban ending 30 minutes from now, which the dialog shows as 0.5 hours; the reason id
        // 1003 is stored as a string, and the dialog is expected to read Violence.
        LiveRoutes.store(Jobs.backend().state).bannedUntil.put(me.uid, System.currentTimeMillis() + 30 * 60000L);
        LiveRoutes.store(Jobs.backend().state).banReasons.put(me.uid, "1003");
        LiveApp.agreeToStart(LiveApp.liveTab(new MainActivity[1]));
        View ban = view(dialog(LiveBanDialog.class));
        await(ban, "0.5 hours");
        await(ban, "Violence");
    }

    @Test
    public void chatTranslateAndMute() {
        State.Account me = Jobs.signedIn("Host35");
        WylActLiveOwner owner = live(me);
        View room = owner.getWindow().getDecorView();
        await(room, "Host35");
        Member viewer = new Member(LiveApp.account("Viewer35")).join(me.uid);
        viewer.say(200, Map.of("content", "Hello host here"));
        // The level badge is drawn at text size: the line stays one line beside it.
        TextView line = (TextView) await(room, "Hello host here");
        assertEquals(1, line.getLineCount());
        // Four fans' gift banners at once stay below the rich list and the timer, drawn over the chat.
        for (int i = 0; i < 4; i++) {
            Member fan = new Member(LiveApp.account("Fan35" + i)).join(me.uid);
            // Each fan sends a 10-diamond gift with count 1, using LivePkTest's payload.
            fan.say(1101, LivePkTest.gift(fan.account, 10, 1));
        }
        WylGiftView banners = owner.findViewById(R.id.giftView);
        // Waits until the top banner holds a gift and layout has settled before positions are
        // compared.
        Jobs.await(() -> banners.topView.currentGift != null && !banners.isLayoutRequested());
        assertTrue(banners.getTop() >= owner.findViewById(R.id.btn_users).getBottom());
        ViewGroup screen = (ViewGroup) banners.getParent();
        // Within one parent, a higher child index is drawn later, so the banners are drawn above
        // rv_chat.
        assertTrue(screen.indexOfChild(banners) > screen.indexOfChild(owner.findViewById(R.id.rv_chat)));
        owner.findViewById(R.id.btnTranslate).performClick();
        await(room, "[en] Hello host here");
        ((EditText) owner.findViewById(R.id.tv_edit)).setText("hi all");
        owner.findViewById(R.id.btn_send).performClick();
        // The host's line reaches the viewer over the room channel and is recorded in its
        // channelTexts.
        Jobs.await(() -> viewer.channelTexts.stream().anyMatch(t -> t.contains("hi all")));
        tap(room, "Viewer35");
        tap(view(dialog(UserCardDialog.class)), "Manage");
        tap(view(dialog(PersonalControlDialog.class)), "Mute in chat");
        // The mute reaches the viewer as a code 2211 message, and the backend's chat entry for
        // that uid becomes 0.
        Jobs.await(() -> viewer.heard(2211));
        assertEquals(0, (int) LiveRoutes.store(Jobs.backend().state).open.get(me.uid).chat.get(viewer.account.uid));
    }

    @Test
    public void aViewerFromTheAudienceListIsKickedOut() {
        State.Account me = Jobs.signedIn("Host35e");
        WylActLiveOwner owner = live(me);
        await(owner.getWindow().getDecorView(), "Host35e");
        Member viewer = new Member(LiveApp.account("Viewer35e")).join(me.uid);
        viewer.say(1301, Map.of());
        // In the room, as the viewer app's room request leaves it.
        LiveRoutes.open(Jobs.backend().state, me, 0).chat.put(viewer.account.uid, 1);
        // Waits until the audience manager lists the viewer before the list button is tapped.
        Jobs.await(() -> LiveAudienceManager.getInstance().getAudiences().stream().anyMatch(u -> u.getUid() == viewer.account.uid));
        owner.findViewById(R.id.user_list_btn).performClick();
        // The audience list opens as a popup window; Robolectric's latest popup gives its content
        // view to tap in.
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "Viewer35e");
        tap(view(dialog(UserCardDialog.class)), "Manage");
        tap(view(dialog(PersonalControlDialog.class)), "Kick out of the room");
        // The kick reaches the viewer as code 2102, and the backend removes the uid from the
        // room's chat map.
        Jobs.await(() -> viewer.heard(2102));
        assertFalse(LiveRoutes.store(Jobs.backend().state).open.get(me.uid).chat.containsKey(viewer.account.uid));
    }

    @Test
    public void supportTapsAreSentAndReportedInEights() {
        State.Account me = Jobs.signedIn("Host35b");
        WylActLiveOwner owner = live(me);
        await(owner.getWindow().getDecorView(), "Host35b");
        Member viewer = new Member(LiveApp.account("Viewer35b")).join(me.uid);
        for (int i = 0; i < 8; i++) owner.findViewById(R.id.btn_support).performClick();
        // A 1501 message at the viewer and a backend like count of exactly 8 are awaited together,
        // then the 8 is looked for on screen.
        Jobs.await(() -> viewer.heard(1501) && LiveRoutes.store(Jobs.backend().state).open.get(me.uid).likes == 8);
        await(owner.getWindow().getDecorView(), "8");
    }

    @Test
    public void aWarningThenABanEndTheLive() {
        State.Account me = Jobs.signedIn("Host35c");
        WylActLiveOwner owner = live(me);
        await(owner.getWindow().getDecorView(), "Host35c");
        Member server = new Member(LiveApp.account("Checker35c")).join(me.uid);
        // The checker posts two 7105 messages. The first, with violationType 7103 and 90 ban
        // minutes, shows a warning of 1.5 hours; the second, with 7104, ends the live on
        // ActLiveEnd and shows the ban dialog for reason 1003.
        server.say(7105, Map.of("violationType", 7103, "banMinutes", 90));
        await(view(dialog(LiveWarningDialog.class)), "1.5 hours");
        server.say(7105, Map.of("violationType", 7104, "banMinutes", 30, "lockReasonIds", "1003"));
        Jobs.follow(ActLiveEnd.class);
        await(view(dialog(LiveBanDialog.class)), "Violence");
    }

    @Test
    public void aSnapshotGoesToTheAlbumEveryTenMinutes() {
        State.Account me = Jobs.signedIn("Host35d");
        View tab = LiveApp.liveTab(new MainActivity[1]);
        TestScheduler clock = new TestScheduler();
        // Every computation-scheduler lookup now returns the test clock, so interval timers fire
        // only when it is advanced; it is set after the tab opens and before going live, and reset
        // in finally for later tests.
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
        try {
            WylActLiveOwner owner = LiveApp.goLive(tab);
            await(owner.getWindow().getDecorView(), "Host35d");
            // 600 seconds is ten minutes of virtual time.
            clock.advanceTimeBy(600, TimeUnit.SECONDS);
            // The albums area maps a uid to its list, and an absent uid reads as an empty list.
            Jobs.await(() -> !Jobs.backend().state.<Map<Long, List<?>>>area("albums", HashMap::new)
                    .getOrDefault(me.uid, List.of()).isEmpty());
        } finally {
            RxJavaPlugins.reset();
        }
    }
}
