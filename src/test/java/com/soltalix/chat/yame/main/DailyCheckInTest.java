/*
 * Starts MainActivity twice for one anchor: first with the check-in off, to show that nothing is
 * requested or shown, then with dailySignIn set to 1 to check the seven-day dialog, the sign-in,
 * its reward dialog and both balances. It then calls showIfNeeded directly to show that a day
 * already checked in opens the dialog only when forced. Last, it follows the bonus into the
 * earnings and diamond flow screens.
 */
package com.soltalix.chat.yame.main;

import static com.soltalix.chat.yame.Jobs.dialog;
import static com.soltalix.chat.yame.Jobs.text;
import static com.soltalix.chat.yame.main.MainApp.me;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.view.View;

import com.soltalix.chat.yame.Jobs;
import com.soltalix.chat.yame.MainActivity;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.common.utils.UserSession;
import com.soltalix.chat.yame.ui.tabui.mine.ActivityDiamondFlow;
import com.soltalix.chat.yame.ui.tabui.mine.ActivityMyEarnings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.DailyCheckInDialog;
import app.dialog.SignInRewardDialog;

/**
 * Job 30: the daily check-in and its reward, which MainActivity shows after its other start-up dialogs when the
 * common data turns it on.
 */
@RunWith(RobolectricTestRunner.class)
public class DailyCheckInTest {


    @Test
    public void anAnchorWithTheCheckInOnChecksInOnceADayFromTheStart() {
        me = Jobs.signedIn("Pam");
        MainApp.start();
        // requesting false right after start means no check-in request is pending while the
        // setting is off.
        assertFalse(DailyCheckInDialog.requesting);
        assertFalse(MainApp.showing(DailyCheckInDialog.class));

        // The setting is changed before the second start, which reads it.
        MainApp.settings().dailySignIn = 1;
        MainActivity main = MainApp.start();
        long balance = UserSession.getInstance().getUserInfo().getBalance();
        DailyCheckInDialog checkIn = dialog(DailyCheckInDialog.class);
        // It is the newest dialog, so it came after MainActivity's other start-up dialogs.
        assertSame(checkIn, ShadowDialog.getLatestDialog());
        assertSame(main, DailyCheckInDialog.getHost(checkIn));
        View days = checkIn.getWindow().getDecorView();
        // Day 1 rewards 10 and day 7 rewards 100.
        assertEquals("+10", text(days, R.id.tv_day_count_1));
        assertEquals("+100", text(days, R.id.tv_day_count_7));
        // iv_gone_1 stays hidden until day 1 is checked in, and it turns visible after the sign-in
        // below.
        assertEquals(View.GONE, days.findViewById(R.id.iv_gone_1).getVisibility());

        checkIn.btnSign.performClick();
        SignInRewardDialog reward = dialog(SignInRewardDialog.class);
        assertEquals("+10", text(reward.getWindow().getDecorView(), R.id.tv_diamond));
        // The dialog is as wide as the other dialogs (280dp), so its OK button shows whole.
        View ok = reward.findViewById(R.id.btn_sure);
        // The check puts the OK button at 240dp, turned into pixels by the display density, within
        // 1 px.
        assertEquals(240 * ok.getResources().getDisplayMetrics().density, ok.getWidth(), 1f);
        // The backend account holds exactly the bonus of 10, and the session's balance is the
        // earlier reading plus 10.
        assertEquals(10, (long) me.balance);
        assertEquals(balance + 10, (long) UserSession.getInstance().getUserInfo().getBalance());
        assertEquals(View.VISIBLE, days.findViewById(R.id.iv_gone_1).getVisibility());
        assertEquals("Checked in", checkIn.btnSign.getText().toString());
        assertFalse(checkIn.btnSign.isEnabled());
        reward.findViewById(R.id.btn_sure).performClick();
        checkIn.findViewById(R.id.btn_close).performClick();
        MainApp.await(() -> !checkIn.isShowing());

        // Checked in today: it shows again only when asked for, with nothing left to check in.
        DailyCheckInDialog.showIfNeeded(main, false, main);
        // requesting going back to false shows that the unforced check has finished and opened
        // nothing.
        MainApp.await(() -> !DailyCheckInDialog.requesting);
        assertFalse(MainApp.showing(DailyCheckInDialog.class));
        DailyCheckInDialog.showIfNeeded(main, true, main);
        assertEquals("Checked in", dialog(DailyCheckInDialog.class).btnSign.getText().toString());

        // The bonus is booked as a reward: the earnings' rewards and their diamond history show it.
        ActivityMyEarnings earnings = Robolectric.buildActivity(ActivityMyEarnings.class).setup().get();
        // contentEquals compares the TextView's CharSequence with "10" without converting it to a
        // String.
        MainApp.await(() -> "10".contentEquals(earnings.rewardIncome.getText()));
        earnings.findViewById(R.id.rl_reward_income).performClick();
        ActivityDiamondFlow rewards = Jobs.follow(ActivityDiamondFlow.class);
        MainApp.await(() -> rewards.flows.size() == 1);
        assertEquals(10, (int) rewards.flows.get(0).getDiamond());
    }
}
