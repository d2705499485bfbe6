package com.soltalix.chat.yame.match;

import static com.soltalix.chat.yame.match.MatchApp.dialog;
import static com.soltalix.chat.yame.match.MatchApp.me;
import static com.soltalix.chat.yame.match.MatchApp.state;
import static com.soltalix.chat.yame.match.MatchApp.tick;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.soltalix.chat.yame.Jobs;
import com.soltalix.chat.yame.MainActivity;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.ui.match.ActMatchChat;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.dialog.MatchCompleteDialog;
import app.dialog.TipsDialog;
import backend.MatchRoutes;

/** Jobs 44 to 47: preparing a match, the match session, an outside call during it, the server's invitation. */
@RunWith(RobolectricTestRunner.class)
public class MatchJobsTest {

    @After
    public void tearDown() {
        MatchApp.stop();
    }

    @Test
    public void anchorMatchesAVisitorAndContinues() {
        MainActivity main = MatchApp.start("Mia");
        ActMatchChat chat = MatchApp.matching(main);
        MatchApp.Visitor vic = new MatchApp.Visitor("Vic", 1000);
        vic.visit();
        vic.join();
        Jobs.await(() -> chat.matched);
        tick(31);
        assertTrue(chat.hangupButton.isEnabled());
        MatchRoutes.room(state(), me.uid).match.put("startMs", System.currentTimeMillis() - 40_000);
        chat.hangupButton.performClick();
        ((TipsDialog) dialog()).negativeView.performClick();
        Jobs.await(() -> dialog() instanceof MatchCompleteDialog);
        assertEquals("60", MatchApp.text(dialog().getWindow().getDecorView(), R.id.tv_cost_video));
        assertEquals(940, vic.a.balance);
        dialog().findViewById(R.id.btn_continue).performClick();
        Jobs.await(() -> MatchRoutes.room(state(), me.uid).waiting);
        assertEquals(View.VISIBLE, chat.findViewById(R.id.cv_loading).getVisibility());
    }
}
