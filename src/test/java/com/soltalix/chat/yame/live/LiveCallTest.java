/*
 * Robolectric tests of calls made and taken while the signed-in host is live. Each test signs in a
 * host, goes live through LiveApp, and drives the room's viewer list or incoming-call panel
 * against the test backend. hangUpAndGoBack holds the shared ending of the two answered-call tests
 * and checks the room's call diamonds and status in the backend. The @After hook closes the rooms
 * LiveApp kept, so that no test's room outlives it.
 */
package com.soltalix.chat.yame.live;

import static com.soltalix.chat.yame.live.LiveApp.await;
import static com.soltalix.chat.yame.live.LiveApp.tap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;

import com.soltalix.chat.yame.Jobs;
import com.soltalix.chat.yame.MainActivity;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.ui.live.WylActLiveOwner;
import com.soltalix.chat.yame.ui.widget.call.ActivityVideoChatFinishFromLive;
import com.soltalix.chat.yame.ui.widget.call.ActivityVideoChatView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.TipsDialog;
import app.live.dialog2.CallerBusyDialog;
import backend.CallRoutes;
import backend.LiveRoutes;
import backend.State;

/** Job 37: calling a viewer and answering a viewer during a live, then going back to it. */
@RunWith(RobolectricTestRunner.class)
public class LiveCallTest {

    @After
    public void close() {
        LiveApp.close();
    }

    /**
     * Makes a backend account with role 1 and a balance of 99999, and wraps it in a Member, which
     * can place a call.
     */
    static Member user(String nick) {
        State.Account a = LiveApp.account(nick);
        a.role = 1;
        a.balance = 99999;
        return new Member(a);
    }

    /** Hangs up a minute-and-a-bit call, then goes back to the live from the summary. */
    static void hangUpAndGoBack(State.Account me) {
        ActivityVideoChatView call = Jobs.follow(ActivityVideoChatView.class);
        // The call's answer time is moved back 61 s, so the call has lasted one minute and one
        // second when it is hung up.
        CallRoutes.calls(Jobs.backend().state).get(call.channelId).answeredMs -= 61_000;
        call.findViewById(R.id.iv_hangup).performClick();
        ((TipsDialog) ShadowDialog.getLatestDialog()).negativeView.performClick();
        ActivityVideoChatFinishFromLive summary = Jobs.follow(ActivityVideoChatFinishFromLive.class);
        summary.findViewById(R.id.btn_finished).performClick();
        LiveRoutes.Room room = LiveRoutes.store(Jobs.backend().state).open.get(me.uid);
        // 61 s is charged as two minutes, so the room's call diamonds must reach 2 × chargePerMin,
        // and the room must still show status 0.
        Jobs.await(() -> room.callDiamonds == 2 * me.chargePerMin);
        assertEquals(0, room.status);
    }

    @Test
    public void callARichViewerThenGoBackToTheLive() {
        State.Account me = Jobs.signedIn("Host37");
        // The viewer account exists before the host goes live, so it can be found in the popup
        // that btn_users opens.
        Member viewer = user("Rich37");
        WylActLiveOwner owner = LiveApp.goLive(LiveApp.liveTab(new MainActivity[1]));
        await(owner.getWindow().getDecorView(), "Host37");
        owner.findViewById(R.id.btn_users).performClick();
        PopupWindow rich = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tap(rich.getContentView(), "Rich37");
        hangUpAndGoBack(me);
    }

    @Test
    public void answerAViewerThenGoBackToTheLive() {
        State.Account me = Jobs.signedIn("Host37b");
        WylActLiveOwner owner = LiveApp.goLive(LiveApp.liveTab(new MainActivity[1]));
        await(owner.getWindow().getDecorView(), "Host37b");
        // The caller rings the host from the backend side; the incoming-call panel shows, and
        // answering it starts the call.
        user("Caller37").call(me);
        Jobs.await(() -> owner.findViewById(R.id.callee_view).getVisibility() == View.VISIBLE);
        owner.findViewById(R.id.iv_answer).performClick();
        hangUpAndGoBack(me);
    }

    @Test
    public void aRefusedViewerLeavesTheLiveOn() {
        State.Account me = Jobs.signedIn("Host37c");
        WylActLiveOwner owner = LiveApp.goLive(LiveApp.liveTab(new MainActivity[1]));
        await(owner.getWindow().getDecorView(), "Host37c");
        // call returns the channel, which is used below to check in the backend that the call was
        // marked refused.
        long channel = user("Caller37c").call(me);
        View callee = owner.findViewById(R.id.callee_view);
        Jobs.await(() -> callee.getVisibility() == View.VISIBLE);
        // The panel is opaque: the live's bottom bar does not show through its words.
        assertEquals(255, ((android.graphics.drawable.ColorDrawable) ((android.view.ViewGroup) callee).getChildAt(0)
                .getBackground()).getAlpha());
        // Rejecting marks the call refused in the backend and hides the panel, and the room's
        // status stays 0.
        owner.findViewById(R.id.iv_reject).performClick();
        Jobs.await(() -> CallRoutes.calls(Jobs.backend().state).get(channel).refused && callee.getVisibility() == View.GONE);
        assertEquals(0, LiveRoutes.store(Jobs.backend().state).open.get(me.uid).status);
    }

    @Test
    public void aViewerBusyInAnotherCallGetsTheBusyNotice() {
        State.Account me = Jobs.signedIn("Host37d");
        State.Account busy = LiveApp.account("Busy37");
        busy.role = 1;
        busy.balance = 1_000_000_000;
        // Busy37 is already in a call placed to Other37 before the host goes live, so calling
        // Busy37 from the user list must bring up the CallerBusyDialog.
        CallRoutes.place(Jobs.backend().state, busy, LiveApp.account("Other37").uid);
        WylActLiveOwner owner = LiveApp.goLive(LiveApp.liveTab(new MainActivity[1]));
        await(owner.getWindow().getDecorView(), "Host37d");
        owner.findViewById(R.id.btn_users).performClick();
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "Busy37");
        Jobs.dialog(CallerBusyDialog.class);
    }
}
