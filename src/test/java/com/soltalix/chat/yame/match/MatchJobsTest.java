/*
 * Runs an anchor's match flows against the in-process backend. Each test starts through
 * MatchApp.start, which signs in, reaches MainActivity with RTM and IM connected, and puts the
 * app's computation timers on a TestScheduler that tick advances together with the main looper.
 * Visitors are MatchApp.Visitor objects with their own RTM client and RTC engine; they ask the
 * backend for a match, join the room by channel "gl" plus the room id, and leave. Screens are
 * followed from their start intents, and assertions read this anchor's MatchRoutes room through
 * room(). tearDown closes the screens, clears waiting rooms and the queue, and resets
 * MatchRoutes.capacity, which several tests set to 0 to get the server's wait answer.
 */
package com.soltalix.chat.yame.match;

import static com.soltalix.chat.yame.Jobs.text;
import static com.soltalix.chat.yame.match.MatchApp.dialog;
import static com.soltalix.chat.yame.match.MatchApp.me;
import static com.soltalix.chat.yame.match.MatchApp.state;
import static com.soltalix.chat.yame.match.MatchApp.talk;
import static com.soltalix.chat.yame.match.MatchApp.tick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.soltalix.chat.yame.Jobs;
import com.soltalix.chat.yame.MainActivity;
import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.common.utils.RtcEngineManager;
import com.soltalix.chat.yame.common.utils.UserSession;
import com.soltalix.chat.yame.service.WatermarkDownloadService;
import com.soltalix.chat.yame.ui.match.ActMatchChat;
import com.soltalix.chat.yame.ui.match.ActMatchCreate;
import com.soltalix.chat.yame.ui.match.MatchStartErrorDialog;
import com.soltalix.chat.yame.ui.match.MatchStartErrorDurationDialog;
import com.soltalix.chat.yame.ui.tabui.msg.bean.GiftMessage;
import com.soltalix.chat.yame.ui.widget.call.ActivityVideoChatFinishFromMatch;
import com.soltalix.chat.yame.ui.widget.call.ActivityVideoChatView;
import com.soltalix.chat.yame.view.WatermarkSelectorLayoutMatch;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import app.dialog.MatchCompleteDialog;
import app.dialog.MatchCompleteDialog2;
import app.dialog.QuickReplyDialog;
import app.dialog.TipsDialog;
import backend.CallRoutes;
import backend.MainRoutes;
import backend.MatchRoutes;
import io.agora.rtc.RtcEngine;
import io.rong.imlib.model.ImHub;
import io.rong.message.TextMessage;
import rallevik.RalleVikDialog;

/** Jobs 44 to 47: preparing a match, the match session, an outside call during it, the server's invitation. */
@RunWith(RobolectricTestRunner.class)
public class MatchJobsTest {

    @After
    public void tearDown() {
        // Closes the screens the test opened, returns the timers to their own scheduler and leaves
        // no room waiting and no visitor queued for the next test.
        MatchApp.stop();
        // Capacity goes back to 50 after the tests that set it to 0 to force the wait answer on a
        // start.
        MatchRoutes.capacity = 50;
    }

    private static MatchRoutes.Room room() {
        // Looks the room up on every call, so each read follows the backend's current state for
        // this anchor.
        return MatchRoutes.room(state(), me.uid);
    }

    @Test
    public void preparingGoesOfflineAndWaitsWhenManyMatch() {
        MainActivity main = MatchApp.start("Ada");
        Jobs.await(() -> main.findViewById(R.id.start_match) != null);
        main.findViewById(R.id.start_match).performClick();
        ActMatchCreate create = MatchApp.ready(MatchApp.follow(ActMatchCreate.class));
        // Opening the preparation screen stores heartbeat state 2 for this uid and turns
        // do-not-disturb to opened; closing the screen is expected to turn it back.
        assertEquals(2, (int) MainRoutes.heartbeats(state()).get(me.uid));
        assertEquals("opened", UserSession.getInstance().getBasicData().getDontDisturbMode());
        // Capacity 0 together with a single recorded wait of 42 s makes the start request fail,
        // and the dialog quotes that average, 42 s.
        MatchRoutes.capacity = 0;
        List<Long> waits = state().area("matchWaits", CopyOnWriteArrayList::new);
        waits.clear();
        waits.add(42L);
        create.findViewById(R.id.start_match_live).performClick();
        Jobs.await(() -> dialog() instanceof MatchStartErrorDurationDialog);
        assertTrue(text(dialog().getWindow().getDecorView(), R.id.tv_content).contains("average wait is 42 s"));
        dialog().findViewById(R.id.btn_got_it).performClick();
        assertFalse(dialog().isShowing());
        // The refused start opened no session, so sessionStart stays 0.
        assertEquals(0, room().sessionStart);
        create.findViewById(R.id.btn_close).performClick();
        // Do-not-disturb returns to closed asynchronously after the close, hence the wait rather
        // than an assert.
        Jobs.await(() -> "closed".equals(UserSession.getInstance().getBasicData().getDontDisturbMode()));
    }

    @Test
    public void chosenWatermarkGoesIntoTheMatch() {
        Jobs.downloadService();
        // Adds watermark w9 with updatedTime 7; the download service stores it as the id, an
        // underscore and the time, w9_7, which the wait below checks.
        List<Map<String, Object>> marks = MainRoutes.watermarks(state(), "secondary");
        marks.add(Map.of("watermarkId", "w9", "resUrl", MainRoutes.file(Jobs.backend(), "w9.png"), "width", 90,
                "height", 30, "updatedTime", 7));
        MainActivity main = MatchApp.start("Wen");
        Jobs.runService(WatermarkDownloadService.class);
        Jobs.await(() -> new File(WatermarkDownloadService.getWatermarkDir(main), "w9_7").exists()
                && main.findViewById(R.id.start_match) != null);
        main.findViewById(R.id.start_match).performClick();
        ActMatchCreate create = MatchApp.ready(MatchApp.follow(ActMatchCreate.class));
        create.findViewById(R.id.btn_watermark).performClick();
        WatermarkSelectorLayoutMatch selector = create.findViewById(R.id.watermarkSelectorLayout);
        // The item at position 1 of the first adapter is built with a throwaway GridView parent,
        // and its background layout is clicked to select it, which shows the preview.
        selector.adapters[0].getView(1, null, new GridView(create)).findViewById(R.id.itembgLayout).performClick();
        assertEquals(View.VISIBLE, create.findViewById(R.id.watermarkPreView).getVisibility());
        create.findViewById(R.id.start_match_live).performClick();
        ActMatchChat chat = MatchApp.follow(ActMatchChat.class);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.iv_watermark).getVisibility());
        // Empties the shared list so the added mark does not carry into other tests.
        marks.clear();
    }

    @Test
    public void anchorMatchesAVisitorAndContinues() {
        MainActivity main = MatchApp.start("Mia");
        ActMatchChat chat = MatchApp.matching(main);
        // The anchor's engine reports one face, which the tips below expect to earn the +1 at 15
        // s.
        RtcEngineManager.getInstance().getEngine().setFaceCount(1);
        MatchApp.Visitor vic = talk(chat, "Vic", 1000);
        // Under the timed tips (their icon at text size) the job tip shows whole, and its close button can be tapped,
        // clear of the outside-call button, from the start and once the face earns the +1 at 15 s.
        Jobs.await(() -> chat.jobTips.getHeight() > 0 && chat.calleeControlButton.getVisibility() == View.VISIBLE);
        // The checks run at once (tick of 0) and again 16 s later, past the 15 s mark.
        for (int seconds : new int[]{0, 16}) {
            tick(seconds);
            View tip = ((ViewGroup) chat.jobTips).getChildAt(0), close = chat.findViewById(R.id.btn_close_tips);
            assertTrue(chat.jobTips.getBottom() <= ((View) chat.jobTips.getParent()).getHeight());
            // The tip's height must equal its text layout plus vertical padding, so no line is cut
            // off.
            assertEquals(((TextView) tip).getLayout().getHeight() + tip.getPaddingTop() + tip.getPaddingBottom(), tip.getHeight());
            assertEquals(close.getLayoutParams().height, close.getHeight());
            // Jobs.box gives each view's on-screen rectangle; the tips block and the outside-call
            // button must not overlap.
            assertFalse(Rect.intersects(Jobs.box(chat.jobTips), Jobs.box(chat.calleeControlButton)));
        }
        assertTrue(chat.tipsSecondEvery10.isShown() && "+1".contentEquals(chat.tipsSecondEvery10.getText()));
        // The follow state is loaded first (it sets the icon), so its answer can't undo the follow.
        Jobs.await(() -> chat.followButton.getBackground() != null);
        // Tapping the header follows the visitor; the header turns disabled once the follow is
        // accepted.
        chat.headerLayout.performClick();
        Jobs.await(() -> !chat.headerLayout.isEnabled());
        GiftMessage gift = new GiftMessage();
        gift.setGiftId("g1");
        gift.setDiamond(10);
        long balance = UserSession.getInstance().getUserInfo().getBalance();
        // A 10-diamond gift from the visitor over IM must raise the anchor's balance by exactly
        // 10, for example from 500 to 510.
        ImHub.deliver("global-yame" + vic.a.uid, "global-yame" + me.uid, gift);
        Jobs.await(() -> UserSession.getInstance().getUserInfo().getBalance() == balance + 10);
        // With the earlier 16 s this makes 61 s on the timers, matching the server's startMs that
        // is set to 61 s ago before hanging up.
        tick(45);
        assertTrue(chat.hangupButton.isEnabled());
        // The faded tips keep their space above the toolbar: the hang-up button shows whole on the screen.
        assertTrue(Jobs.box(chat.hangupButton).bottom <= chat.getWindow().getDecorView().getHeight());
        room().match.put("startMs", System.currentTimeMillis() - 61_000);
        chat.hangupButton.performClick();
        ((TipsDialog) dialog()).negativeView.performClick();
        Jobs.await(() -> dialog() instanceof MatchCompleteDialog);
        // The summary shows a cost of 120, and the visitor's 1000 diamonds drop to 880, the same
        // 120.
        assertEquals("120", text(dialog().getWindow().getDecorView(), R.id.tv_cost_video));
        assertEquals(880, vic.a.balance);
        Map<Long, List<Map<String, Object>>> videos = state().area("callVideos", java.util.HashMap::new);
        // The backend files a call video under the anchor's uid; the summary's buttons are used
        // only after that.
        Jobs.await(() -> videos.containsKey(me.uid));
        MatchCompleteDialog complete = (MatchCompleteDialog) dialog();
        // The message button opens a quick reply dialog over the summary; its text must reach the
        // visitor as an IM TextMessage.
        complete.findViewById(R.id.msg_chat).performClick();
        assertTrue(dialog() instanceof QuickReplyDialog);
        ((EditText) dialog().findViewById(R.id.et_info)).setText("Nice to meet you");
        dialog().findViewById(R.id.btn_send).performClick();
        Jobs.await(() -> ImHub.messages("global-yame" + vic.a.uid, "global-yame" + me.uid).stream().anyMatch(m ->
                m.getContent() instanceof TextMessage && "Nice to meet you".equals(((TextMessage) m.getContent()).getContent())));
        // Continue puts the room back into waiting and shows the loading view on the match screen.
        complete.findViewById(R.id.btn_continue).performClick();
        Jobs.await(() -> room().waiting);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.cv_loading).getVisibility());
        chat.findViewById(R.id.btn_close).performClick();
        Jobs.await(chat::isFinishing);
        // Closing from waiting ends the session, so sessionStart is back to 0.
        assertEquals(0, room().sessionStart);
    }

    @Test
    public void queuedVisitorIsFoundByPollingAndRunsOutOfDiamonds() {
        MainActivity main = MatchApp.start("Nia");
        MatchApp.Visitor zed = new MatchApp.Visitor("Zed", 60);
        // No anchor is matching yet, so visit returns null and Zed stays queued.
        assertNull(zed.visit());
        ActMatchChat chat = MatchApp.matching(main);
        // Once the anchor starts matching, polling pairs Zed, and RTM message 1108 carries the
        // room id; Zed joins channel "gl" plus that id, for example gl15 for room 15.
        Map<?, ?> match = zed.last(1108);
        zed.rtc.joinChannel("t", "gl" + ((Number) match.get("roomId")).longValue(), "", (int) zed.a.uid);
        Jobs.await(() -> chat.matched);
        chat.matchStartTime -= 20_000; // the app's wall clock, as the 20 s on its timers pass
        // Over these 20 s with 60 diamonds the match ends on its own, and the balance tip names
        // the reason.
        tick(20);
        Jobs.await(() -> !chat.matched);
        assertTrue(text(chat.getWindow().getDecorView(), R.id.tips_balance_not_enough).contains("ran out of diamonds"));
        // The screen then asks for the next match without a tap.
        MatchApp.waitingAgain();
    }

    /** Three matches with visitors who leave after the given seconds, waiting again between them. */
    static void shortMatches(ActMatchChat chat, String name, int seconds) {
        // Each visitor is a new account named after the prefix and index, for example Face0, Face1
        // and Face2.
        for (int i = 0; i < 3; i++) {
            MatchApp.Visitor v = talk(chat, name + i, 1000);
            tick(seconds);
            // The heartbeat sent at 10 s reaches the backend before the visitor leaves, as it does over a network.
            int heartbeats = seconds >= 10 ? i + 1 : 0;
            // noFaceStreak grows by one for each match of 10 s or more and stays 0 otherwise: 12 s
            // matches read 1, 2 and 3, while 5 s matches stay at 0.
            Jobs.await(() -> room().noFaceStreak == heartbeats);
            v.rtc.leaveChannel();
            // There is no wait after the third match; each caller checks what the screen does
            // then.
            if (i < 2) {
                MatchApp.waitingAgain();
            }
        }
    }

    @Test
    public void shortMatchesWithoutTheFaceEndAndPauseMatching() {
        MainActivity main = MatchApp.start("Oda");
        ActMatchChat chat = MatchApp.matching(main);
        // Three 12 s matches without a face finish the match screen and set limitedUntil in the
        // future.
        shortMatches(chat, "Face", 12);
        Jobs.await(chat::isFinishing);
        assertTrue(room().limitedUntil > System.currentTimeMillis());
        main.findViewById(R.id.start_match).performClick();
        MatchApp.ready(MatchApp.follow(ActMatchCreate.class)).findViewById(R.id.start_match_live).performClick();
        Jobs.await(() -> dialog() instanceof MatchStartErrorDialog);
        tick(1);
        // One second into the limit, the timer reads 00:29: followed by the seconds.
        assertTrue(text(dialog().getWindow().getDecorView(), R.id.tv_timer).startsWith("00:29:"));
    }

    @Test
    public void aSpeakingAnchorWithAFaceKeepsAShortMatchOutOfBothStreaks() {
        MainActivity main = MatchApp.start("Eve");
        ActMatchChat chat = MatchApp.matching(main);
        RtcEngine camera = RtcEngineManager.getInstance().getEngine();
        camera.setFaceCount(1);
        // Volume 120 is counted as speech; with a face as well, the 12 s match adds neither to the
        // short-call streak nor to noFace.
        camera.setVoiceVolume(120);
        MatchApp.Visitor v = talk(chat, "Tia", 1000);
        tick(12);
        // the 20th face report asks for the heartbeat, which turns face detection and so the reports off
        assertTrue(chat.speakCount >= 5);
        assertEquals(20, chat.successCount);
        v.rtc.leaveChannel();
        MatchApp.waitingAgain();
        assertEquals(0, chat.shortCallStreak);
        assertEquals(0, room().noFace);
    }

    @Test
    public void continuingWhileManyWaitShowsTheWaitThenRetries() {
        MainActivity main = MatchApp.start("Uma");
        ActMatchChat chat = MatchApp.matching(main);
        MatchApp.Visitor v = talk(chat, "Ulf", 1000);
        // Capacity 0 during the match makes the automatic next request, sent after the visitor
        // leaves, get the wait answer.
        MatchRoutes.capacity = 0;
        tick(12);
        v.rtc.leaveChannel();
        // Ticks one second per poll until the wait dialog shows; the room must not be waiting
        // meanwhile.
        Jobs.await(() -> {
            tick(1);
            return dialog() instanceof MatchStartErrorDurationDialog && dialog().isShowing();
        });
        assertFalse(room().waiting);
        // Capacity is restored before the got-it tap, so the retry it triggers can put the room
        // back into waiting.
        MatchRoutes.capacity = 50;
        dialog().findViewById(R.id.btn_got_it).performClick();
        MatchApp.waitingAgain();
    }

    @Test
    public void closingAsAPartnerIsPairedIsRefused() {
        MainActivity main = MatchApp.start("Sia");
        ActMatchChat chat = MatchApp.matching(main);
        // Sam is paired with the matching anchor on the server, so the app's close request is
        // refused with the error-data text and the session stays open.
        new MatchApp.Visitor("Sam", 1000).visit();
        chat.findViewById(R.id.btn_close).performClick();
        Jobs.await(() -> dialog() instanceof TipsDialog && dialog().isShowing());
        assertEquals(chat.getString(R.string.str_fail_reason_error_data), ((TipsDialog) dialog()).contentView.getText().toString());
        assertFalse(chat.isFinishing());
        assertTrue(room().sessionStart != 0);
    }

    @Test
    public void quietShortMatchesOfferToExit() {
        MainActivity main = MatchApp.start("Pia");
        ActMatchChat chat = MatchApp.matching(main);
        // Three 5 s matches, each ending before the 10 s heartbeat, lead to the exit offer and set
        // no limit.
        shortMatches(chat, "Quiet", 5);
        Jobs.await(() -> dialog() instanceof MatchCompleteDialog2);
        dialog().findViewById(R.id.btn_exit).performClick();
        Jobs.await(chat::isFinishing);
        assertEquals(0, room().limitedUntil);
    }

    @Test
    public void outsideCallDuringMatchReturnsToIt() throws InterruptedException {
        MainActivity main = MatchApp.start("Ola");
        ActMatchChat chat = MatchApp.matching(main);
        Jobs.await(() -> chat.calleeControlButton.getVisibility() == View.VISIBLE);
        chat.calleeControlButton.performClick();
        dialog().findViewById(R.id.btn_control).performClick();
        // With outside calls switched off, room().outsideCall turns false and the server answers a
        // call with errorCode 5104.
        Jobs.await(() -> !room().outsideCall);
        MatchApp.Visitor cal = new MatchApp.Visitor("Cal", 1000);
        assertEquals(5104, cal.call(me.uid).get("errorCode"));
        // Waits past the click window so the second toggle is not ignored as a repeat.
        Thread.sleep(600);
        chat.calleeControlButton.performClick();
        dialog().findViewById(R.id.btn_control).performClick();
        Jobs.await(() -> room().outsideCall);
        cal.call(me.uid);
        Jobs.await(() -> chat.calleeWindow.isShowing());
        // Rejecting sends a refusal over RTM, which the caller's listener records as refused.
        chat.calleeWindow.rejectButton.performClick();
        Jobs.await(() -> cal.calls.contains("refused"));
        // a call the caller gives up ends on the server and closes the window
        long channel = ((Number) cal.call(me.uid).get("channelId")).longValue();
        Jobs.await(() -> chat.calleeWindow.isShowing());
        cal.rtm.getRtmCallManager().cancelLocalInvitation(cal.sent, null);
        Jobs.await(() -> !chat.calleeWindow.isShowing() && CallRoutes.calls(state()).get(channel).endedMs != 0);
        cal.call(me.uid);
        // The answer button is enabled only once the window is ready; answering opens the video
        // call screen.
        Jobs.await(() -> chat.calleeWindow.answerButton.isEnabled() && chat.calleeWindow.isShowing());
        chat.calleeWindow.answerButton.performClick();
        ActivityVideoChatView call = MatchApp.follow(ActivityVideoChatView.class);
        call.findViewById(R.id.iv_hangup).performClick();
        ((TipsDialog) dialog()).negativeView.performClick();
        ActivityVideoChatFinishFromMatch finish = MatchApp.follow(ActivityVideoChatFinishFromMatch.class);
        // Finishing must re-queue the anchor with a later waitSince and clear the callee window's
        // tag.
        long since = room().waitSince;
        finish.findViewById(R.id.btn_finished).performClick();
        Jobs.await(() -> room().waitSince > since && "".equals(chat.calleeWindow.getTag()));
    }

    @Test
    public void serverInvitationOpensMatching() {
        MainActivity main = MatchApp.start("Ria");
        // Reports the anchor online through the heartbeat service before the visitors queue.
        MatchApp.online();
        MatchApp.Visitor first = new MatchApp.Visitor("First", 1000);
        first.visit();
        new MatchApp.Visitor("Second", 1000).visit();
        new MatchApp.Visitor("Third", 1000).visit();
        Jobs.await(() -> MatchRoutes.queue(state()).size() == 3);
        // Three queued visitors and one tick bring no invitation yet.
        tick(1);
        assertFalse(dialog() instanceof RalleVikDialog);
        // With the app's start moved 30 s earlier, the fourth visitor's arrival brings the
        // invitation dialog, which the first three did not.
        MyApplication.startTimeMillis -= 30_000;
        new MatchApp.Visitor("Fourth", 1000).visit();
        Jobs.await(() -> dialog() instanceof RalleVikDialog);
        assertEquals("Finish 10 matches to win 20 diamonds", text(dialog().getWindow().getDecorView(), R.id.tv_match_prize));
        dialog().findViewById(R.id.btn_start_match).performClick();
        ActMatchCreate create = MatchApp.follow(ActMatchCreate.class);
        // The start button is disabled at first; after 5 s the screen moves to matching without a
        // tap.
        assertFalse(create.findViewById(R.id.start_match_live).isEnabled());
        tick(5);
        ActMatchChat chat = MatchApp.follow(ActMatchChat.class);
        // The first visitor receives match message 1108 and joins its room, after which the match
        // screen reports matched.
        Map<?, ?> match = first.last(1108);
        first.rtc.joinChannel("t", "gl" + ((Number) match.get("roomId")).longValue(), "", (int) first.a.uid);
        Jobs.await(() -> chat.matched);
    }
}
