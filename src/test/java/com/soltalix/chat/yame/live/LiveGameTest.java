/*
 * Robolectric tests of the turntable game in a live room. The host goes live, opens the game
 * dialog with btn_game and spins; the backend's random source and me's balance are set beforehand,
 * so the outcome is known.
 */
package com.soltalix.chat.yame.live;

import static com.soltalix.chat.yame.live.LiveApp.await;
import static com.soltalix.chat.yame.Jobs.dialog;
import static com.soltalix.chat.yame.live.LiveApp.tap;
import static com.soltalix.chat.yame.live.LiveApp.view;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import com.soltalix.chat.yame.Jobs;
import com.soltalix.chat.yame.MainActivity;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.common.utils.UserSession;
import com.soltalix.chat.yame.ui.live.WylActLiveOwner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Random;

import app.dialog.TipsDialog;
import app.live.dialog2.TurntableDialog;
import app.live.dialog2.TurntableResultDialog;
import backend.LiveRoutes;
import backend.State;
import history.WinningHistoryDialog;

/** Job 39: the turntable lottery from the live room. */
@RunWith(RobolectricTestRunner.class)
public class LiveGameTest {

    @After
    public void close() {
        LiveApp.close();
    }

    @Test
    public void aSpinPaysTheAwardAndListsIt() {
        State.Account me = Jobs.signedIn("Host39");
        me.balance = 25;
        // The backend's Random is replaced so that every draw returns 30 and the spin always lands
        // on the same award.
        LiveRoutes.store(Jobs.backend().state).random = new Random() {
            @Override
            public int nextInt(int bound) {
                return 30; // past the 30 of "thanks", into the 5-diamond award
            }
        };
        WylActLiveOwner owner = LiveApp.goLive(LiveApp.liveTab(new MainActivity[1]));
        await(owner.getWindow().getDecorView(), "Host39");
        owner.findViewById(R.id.btn_game).performClick();
        View wheel = view(dialog(TurntableDialog.class));
        tap(wheel, "Spin");
        // The balance reaches 20 as 25 − 10 for the spin + 5 won.
        Jobs.await(() -> me.balance == 20);
        // The main looper is advanced 5 s so that delayed work can run before the result dialog is
        // looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        await(view(dialog(TurntableResultDialog.class)), "You won 5 diamonds");
        // The session's user info must carry the new balance too, not only the backend.
        assertEquals(20L, (long) UserSession.getInstance().getUserInfo().getBalance());
        dialog(TurntableResultDialog.class).dismiss();
        tap(wheel, "My winnings");
        await(view(dialog(WinningHistoryDialog.class)), "+5");
    }

    @Test
    public void noSpinWithoutTenDiamonds() {
        State.Account me = Jobs.signedIn("Host39b");
        // 5 diamonds are fewer than the 10 a spin takes, so spinning shows a TipsDialog and the
        // balance stays at 5.
        me.balance = 5;
        WylActLiveOwner owner = LiveApp.goLive(LiveApp.liveTab(new MainActivity[1]));
        await(owner.getWindow().getDecorView(), "Host39b");
        owner.findViewById(R.id.btn_game).performClick();
        tap(view(dialog(TurntableDialog.class)), "Spin");
        await(view(dialog(TipsDialog.class)), "Not enough diamonds");
        assertEquals(5, me.balance);
    }
}
