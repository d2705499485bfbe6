/*
 * Robolectric tests for the call-violation screen and the anchor ranking, run against backend
 * state seeded through ProfileRoutes. The violation test records two violations, opens the screen
 * from the personal tab and appeals the newer one. It checks the row texts and colours and the
 * status in both the screen's model and the backend map. The ranking test records incomes for four
 * anchors and reads the day and week tabs. It then empties the income data to reach the state with
 * no podium.
 */
package com.soltalix.chat.yame.profile;

import static com.soltalix.chat.yame.Jobs.text;
import static com.soltalix.chat.yame.profile.ProfileApp.me;
import static com.soltalix.chat.yame.profile.ProfileApp.state;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.soltalix.chat.yame.Jobs;
import com.soltalix.chat.yame.MainActivity;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.ui.tabui.mine.ActivityViolation;
import com.soltalix.chat.yame.ui.tabui.rank.ActivityRank;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import backend.ProfileRoutes;
import backend.State;
import rankpage.RankDayFragment;

/** Jobs 86 and 89: the call-violation records with their appeal, and the anchor ranking by day and week. */
@RunWith(RobolectricTestRunner.class)
public class ViolationRankTest {


    @Test
    public void violationIsAppealedOnce() {
        MainActivity main = ProfileApp.start("Vera");
        State.Account peer = ProfileApp.user("Caller", 1);
        // recordViolation returns the stored map, so setting status 6 on it changes the record the
        // screen will load. That record then shows as a refused appeal.
        ProfileRoutes.recordViolation(state(), me.uid, peer.uid, "6105", "cap1.png", "00:01:10").put("status", 6);
        // The second record is kept as a live map, so the appeal's status change can be read from
        // it at 283.
        Map<String, Object> warning = ProfileRoutes.recordViolation(state(), me.uid, peer.uid, "6104", "cap2.png", "00:02:30");
        ActivityViolation screen = ProfileApp.open(ProfileApp.tab(main, R.id.action_tab_personal), R.id.layout_violation,
                ActivityViolation.class);
        RecyclerView list = screen.findViewById(R.id.rv_record);
        // Three children for two records; only the first two are read.
        Jobs.await(() -> list.getChildCount() == 3);
        // The newer record comes first, so index 0 is the 6104 warning and index 1 the record with
        // status 6.
        View newest = list.getChildAt(0), refused = list.getChildAt(1);
        assertEquals(screen.getString(R.string.str_dialog_warning), text(newest, R.id.violation_type));
        assertEquals("Caller", text(newest, R.id.tv_nickname));
        assertEquals(screen.getString(R.string.str_appeal_fail), text(refused, R.id.control_btn));
        // A refused appeal's button reads str_appeal_fail and cannot be clicked.
        assertFalse(refused.findViewById(R.id.control_btn).isClickable());
        // Each appeal state reads dark on a light ground of its own hue: refused red, in progress blue.
        assertArrayEquals(new int[]{0xFFB71C1C, 0xFFFFEBEE}, look(refused));

        newest.findViewById(R.id.open_view).performClick();
        // Tapping open_view shows the row's status panel.
        assertEquals(View.VISIBLE, newest.findViewById(R.id.status_view).getVisibility());
        newest.findViewById(R.id.control_btn).performClick();
        Jobs.await(() -> screen.violations.get(0).getStatus() == 4);
        // The screen's model and the backend map both reach status 4 after the appeal.
        assertEquals(4, warning.get("status"));
        // Waits for the row to be bound again with the in-progress label. The view holder may be
        // missing while the list rebinds, hence the null check.
        Jobs.await(() -> list.findViewHolderForAdapterPosition(0) != null && screen.getString(R.string.str_appeal_ing)
                .equals(text(list.findViewHolderForAdapterPosition(0).itemView, R.id.control_btn)));
        assertFalse(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.control_btn).isClickable());
        assertArrayEquals(new int[]{0xFF0D47A1, 0xFFE3F2FD}, look(list.findViewHolderForAdapterPosition(0).itemView));
    }

    /** The appeal button's text and ground colours. */
    static int[] look(View row) {
        TextView button = row.findViewById(R.id.control_btn);
        return new int[]{button.getCurrentTextColor(), Jobs.ground(button)};
    }

    @Test
    public void rankingByDayCountsIncomeAndByWeekGifts() {
        ProfileApp.start("Rhea");
        // Removing the income area first means only the incomes recorded below count.
        state().areas.remove("income");
        String[] names = {"Ann", "Bo", "Cy", "Di"};
        State.Account[] a = new State.Account[4];
        for (int i = 0; i < 4; i++) {
            a[i] = ProfileApp.user(names[i], 0);
        }
        for (int i = 0; i < 3; i++) {
            // Ann: three gifts of 100, for 300 in all.
            ProfileRoutes.recordIncome(state(), a[0].uid, 100, "g1", "g1.png");
        }
        // Bo's 200 carries no gift id. It counts in the day ranking, where Bo is second, but not
        // in the weekly gift ranking.
        ProfileRoutes.recordIncome(state(), a[1].uid, 200, null, null);
        ProfileRoutes.recordIncome(state(), a[2].uid, 150, "g2", "g2.png");
        ProfileRoutes.recordIncome(state(), a[3].uid, 50, "g1", "g1.png");

        ActivityRank.start();
        ActivityRank rank = Jobs.follow(ActivityRank.class);
        RankDayFragment day = (RankDayFragment) rank.tabFragments.get(0);
        // Day order: Ann 300, Bo 200, Cy 150, Di 50. The header row holds the top three (Ann
        // centre, Bo left), and the second row is fourth place, Di.
        Jobs.await(() -> day.items.size() == 2 && day.recyclerView.getChildCount() == 2);
        View header = day.recyclerView.getChildAt(0), fourth = day.recyclerView.getChildAt(1);
        assertEquals("Ann", text(header, R.id.tv_nickname_center));
        assertEquals("Bo", text(header, R.id.tv_nickname_left));
        assertEquals("300", text(header, R.id.tv_diamond_num_center));
        assertEquals("4", text(fourth, R.id.tv_text_num));
        assertEquals("Di", text(fourth, R.id.tv_nickname));

        // This week's gifts: the call minutes don't count, and each place shows its gift wall.
        ((ViewPager) rank.findViewById(R.id.view_pager_home)).setCurrentItem(1);
        RankDayFragment week = (RankDayFragment) rank.tabFragments.get(1);
        // Without Bo, three gift earners remain in the week: Ann 300, Cy 150, Di 50. They fill the
        // podium top, centre and bottom in that order.
        Jobs.await(() -> week.items.size() == 1 && week.recyclerView.getChildCount() == 1);
        View podium = week.recyclerView.getChildAt(0);
        assertEquals("Ann", text(podium, R.id.tv_nickname_top));
        assertEquals("Cy", text(podium, R.id.tv_nickname_center));
        assertEquals("Di", text(podium, R.id.tv_nickname_bottom));
        RecyclerView wall = podium.findViewById(R.id.recyclerview_top);
        Jobs.await(() -> wall.getChildCount() == 1);
        // Ann's wall shows one g1 gift, counted x3 for her three gifts.
        assertEquals("x3", text(wall.getChildAt(0), R.id.tv_text_num));

        // With fewer than three places there is no podium: the empty view shows instead.
        state().areas.remove("income");
        ProfileRoutes.recordIncome(state(), a[0].uid, 100, "g1", "g1.png");
        week.refresh();
        // With a single earner there are fewer than three places, so the only item is the empty
        // view.
        Jobs.await(() -> week.items.size() == 1 && week.items.get(0) == week.emptyView);
    }
}
