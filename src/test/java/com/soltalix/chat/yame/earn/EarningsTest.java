/*
 * Tests the anchor's earnings overview and the screens it opens, using backend records planted
 * through EarnApp and the backend routes. The first test records call and gift income, one
 * answered and one missed call, and two heartbeats a minute apart. It then checks the totals, the
 * diamond flow row and its colour, the answer rate and the daily history. The second test plants
 * more gift rows than one page holds and checks that scrolling to the end loads the rest.
 */
package com.soltalix.chat.yame.earn;

import static com.soltalix.chat.yame.Jobs.text;
import static com.soltalix.chat.yame.earn.EarnApp.me;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.Jobs;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.common.utils.SpUtil;
import com.soltalix.chat.yame.ui.tabui.mine.ActivityConnectRate;
import com.soltalix.chat.yame.ui.tabui.mine.ActivityDiamondFlow;
import com.soltalix.chat.yame.ui.tabui.mine.ActivityHistoryQuery;
import com.soltalix.chat.yame.ui.tabui.mine.ActivityMyEarnings;
import com.soltalix.chat.yame.ui.tabui.mine.bean.DiamondFlowBean;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.EarnRoutes;
import backend.MainRoutes;
import backend.MineRoutes;

/** Job 78: the earnings overview from the mine tab, with the diamond flow, answer rate and income history. */
@RunWith(RobolectricTestRunner.class)
public class EarningsTest {


    @Test
    public void overviewShowsTheIncomeAndOpensItsDetails() throws Exception {
        View tab = EarnApp.tab("Erna");
        // Call income of 300 and a gift of 50 give the 350 total checked below.
        EarnApp.income(me, 300, null);
        EarnApp.income(me, 50, "g1");
        // The last two numbers are 65 and 60, and the duration expected below is 00:01:05, 65
        // seconds.
        MineRoutes.recordCall(Jobs.backend().state, Jobs.backend().state.createAccount("Caller", 0).uid, me.uid,
                System.currentTimeMillis(), 65, 60);
        // One answered and one missed call give the 50% answer rate.
        EarnRoutes.recordMissedCall(Jobs.backend().state, me);
        String token = SpUtil.getAuthToken().getAccessToken();
        EarnApp.post("/global/yame/anchor/heartbeat", "application/json", "{\"online\":0}", token);
        // Moves the first heartbeat's time a minute back, so the second heartbeat adds about a
        // minute of online time.
        MainRoutes.onlineTime(Jobs.backend().state).get(me.uid)[0] -= 60_000; // the next heartbeat a minute later
        EarnApp.post("/global/yame/anchor/heartbeat", "application/json", "{\"online\":0}", token);
        ActivityMyEarnings earnings = EarnApp.open(tab, R.id.btn_diamond, ActivityMyEarnings.class);
        Jobs.await(() -> "350".contentEquals(earnings.totalEarnings.getText()));
        assertEquals("300", earnings.videoReturns.getText().toString());
        assertEquals("50", earnings.giftIncome.getText().toString());
        assertEquals("00:01:05", earnings.callDuration.getText().toString());
        assertEquals("50%", earnings.connectRate.getText().toString());
        // Only the minute is fixed; the seconds depend on how long the test took.
        assertTrue(earnings.onlineTime.getText().toString().startsWith("00:01:"));

        ActivityDiamondFlow calls = EarnApp.open(earnings.getWindow().getDecorView(), R.id.rl_video_income, ActivityDiamondFlow.class);
        Jobs.await(() -> calls.flows.size() == 1);
        assertEquals(300, (int) calls.flows.get(0).getDiamond());
        // The amount reads dark pink on the white row.
        RecyclerView flowList = calls.findViewById(R.id.rv_flow);
        // The list shows the single flow row plus a footer.
        Jobs.await(() -> flowList.getChildCount() == 2); // the row and the footer
        assertEquals(0xFFC2185B, ((TextView) flowList.getChildAt(0).findViewById(R.id.tv_diamond)).getCurrentTextColor());

        ActivityConnectRate rates = EarnApp.open(earnings.getWindow().getDecorView(), R.id.rl_connect_rate, ActivityConnectRate.class);
        RecyclerView rateList = rates.findViewById(R.id.rv_flow);
        Jobs.await(() -> rateList.getChildCount() == 1);
        // The rate list prints the rate with a space before the percent sign, unlike the overview.
        assertEquals("50 %", text(rateList.getChildAt(0), R.id.tv_answer_rate));

        ((CommonTitleBar) earnings.findViewById(R.id.title_bar)).getRightTextView().performClick();
        ActivityHistoryQuery history = Jobs.follow(ActivityHistoryQuery.class);
        RecyclerView days = history.findViewById(R.id.rv_flow);
        Jobs.await(() -> days.getChildCount() == 1);
        // Both incomes fall on the same day, so the history has one row with 350.
        assertEquals("350", text(days.getChildAt(0), R.id.tv_diamond));
    }

    @Test
    public void diamondFlowPagesOnByTheLastRow() {
        View tab = EarnApp.tab("Paga");
        // Plants incomes of 1 to PAGE_SIZE+5 diamonds, five more than one page.
        for (int i = 0; i < ActivityDiamondFlow.PAGE_SIZE + 5; i++) {
            EarnApp.income(me, i + 1, "g1");
        }
        ActivityMyEarnings earnings = EarnApp.open(tab, R.id.btn_diamond, ActivityMyEarnings.class);
        ActivityDiamondFlow gifts = EarnApp.open(earnings.getWindow().getDecorView(), R.id.rl_gift_income, ActivityDiamondFlow.class);
        // Only the first page is loaded before scrolling.
        Jobs.await(() -> gifts.flows.size() == ActivityDiamondFlow.PAGE_SIZE);
        RecyclerView list = gifts.findViewById(R.id.rv_flow);



        // Scrolls far past the end so the last row shows, which loads the next page.
        list.scrollBy(0, 100000);

        Jobs.await(() -> gifts.flows.size() == ActivityDiamondFlow.PAGE_SIZE + 5);
        DiamondFlowBean last = gifts.flows.get(gifts.flows.size() - 1);
        // The last row holds the first income recorded, amount 1.
        assertEquals(1, (int) last.getDiamond());
        // Counts distinct page ids rather than rows, so a page loaded twice would lower the count.
        assertEquals(25, gifts.flows.stream().map(DiamondFlowBean::getPageId).distinct().count());
    }
}
