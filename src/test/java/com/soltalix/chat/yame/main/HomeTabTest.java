/*
 * Exercises the three home tabs of MainActivity: recommended users, the following list and daily
 * tasks. Each test seeds backend state (countries, balances, heartbeats, banners, follows or task
 * progress) before MainApp.start, then waits on the fragments' items or views and checks which
 * activity a tap starts. names keeps only UserShow entries, so header items such as banners are
 * skipped. row forces a fixed 480 by 4000 px layout so that a holder exists for the position asked
 * for. startedClass waits for the next started intent that names a component.
 */
package com.soltalix.chat.yame.main;

import static com.soltalix.chat.yame.Jobs.dialog;
import static com.soltalix.chat.yame.main.MainApp.me;
import static com.soltalix.chat.yame.main.MainApp.settings;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.Jobs;
import com.soltalix.chat.yame.MainActivity;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.common.utils.AgoraRtmManager;
import com.soltalix.chat.yame.ui.tabui.home.bean.BannerResource;
import com.soltalix.chat.yame.ui.tabui.home.bean.UserShow;
import com.soltalix.chat.yame.ui.tabui.mine.ActivitySettingUserInfo;
import com.soltalix.chat.yame.ui.tabui.msg.ActivityMessageChat;
import com.soltalix.chat.yame.ui.widget.ActivityUserDetail;
import com.soltalix.chat.yame.ui.match.ActMatchCreate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import backend.MainRoutes;
import backend.State;
import home.DailyTaskFragment;
import home.HomeFragment;
import home.UserShowFragment;

/** Jobs 26 to 28: the home tab's recommended users, following list and daily tasks. */
@RunWith(RobolectricTestRunner.class)
public class HomeTabTest {

    /**
     * Returns nicknames in list order; items of other types take no slot, so an index here is not
     * an adapter position.
     */
    static List<String> names(List<?> items) {
        List<String> names = new ArrayList<>();
        for (Object o : items) {
            if (o instanceof UserShow) {
                names.add(((UserShow) o).getNickName());
            }
        }
        return names;
    }

    /** The row of the list at the position, laid out. */
    static View row(RecyclerView list, int position) {
        // A fixed 480 by 4000 px measure and layout binds the rows on screen.
        // findViewHolderForAdapterPosition returns null for a position not laid out, and then
        // .itemView throws.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String startedClass() {
        String[] cls = new String[1];
        // Each poll takes the next started intent; intents without a component are consumed and
        // skipped.
        Jobs.await(() -> {
            Intent i = Jobs.nextStarted();
            cls[0] = i == null || i.getComponent() == null ? null : i.getComponent().getClassName();
            return cls[0] != null;
        });
        return cls[0];
    }

    @Test
    public void recommendedUsersByChoiceWithBannersAndMatch() {
        me = Jobs.signedIn("Pia");
        // Nia shares Pia's country PHL, while Oli does not, so the first list holds only Nia.
        me.country = "PHL";
        State.Account near = MainApp.user("Nia");
        near.country = "PHL";
        State.Account rich = MainApp.user("Oli");
        rich.balance = 500;
        // A heartbeat entry for Oli puts him first in the global list, as the online-first check
        // below expects.
        MainRoutes.heartbeats(Jobs.backend().state).put(rich.uid, 0);
        settings().banners.add(Map.of("id", 1, "title", "Meet Nia", "resUrl", MainRoutes.file(Jobs.backend(), "b1.png"),
                "pageUrl", "nt://app?target=user-detail&viewedId=" + near.uid + "&nickName=Nia", "type", 1, "fromType", 0));
        MainActivity main = MainApp.start();
        // The banners are cleared once the activity has started, so later tests see none.
        settings().banners.clear();
        HomeFragment home = (HomeFragment) main.homeFragment.tabFragments.get(0);
        Jobs.await(() -> names(home.items).equals(List.of("Nia")));
        assertEquals("Meet Nia", ((BannerResource) home.items.get(0)).getBanners().get(0).getTitle());

        // Row 1 holds the filter buttons, global and high potential.
        row(home.recyclerView, 1).findViewById(R.id.btn_global).performClick();
        Jobs.await(() -> names(home.items).size() > 1);
        assertEquals("Oli", names(home.items).get(0)); // online first
        row(home.recyclerView, 1).findViewById(R.id.btn_high_potential).performClick();
        Jobs.await(() -> !names(home.items).contains("Nia"));
        assertTrue(names(home.items).contains("Oli"));

        // Oli's adapter position is his index among users plus 3, the number of rows before the
        // first user in this list.
        row(home.recyclerView, 3 + names(home.items).indexOf("Oli")).findViewById(R.id.layout_main).performClick();
        assertEquals(ActivityUserDetail.class.getName(), startedClass());
        // Waits until the RTM call manager is ready before the match button is pressed.
        Jobs.await(() -> AgoraRtmManager.getInstance().isCallReady());
        home.startMatchButton.performClick();
        assertEquals(ActMatchCreate.class.getName(), startedClass());
    }

    @Test
    public void followingListPagesAndOpensChatAndProfile() {
        me = Jobs.signedIn("Quin");
        Map<Long, Set<Long>> follows = Jobs.backend().state.area("follows", ConcurrentHashMap::new);
        Set<Long> mine = ConcurrentHashMap.newKeySet();
        // Twelve follows, Fan0 to Fan11; the first page shows 10 of them and loadMore brings the
        // other 2.
        for (int i = 0; i < 12; i++) {
            mine.add(MainApp.user("Fan" + i).uid);
        }
        follows.put(me.uid, mine);
        MainActivity main = MainApp.start();
        main.homeFragment.viewPager.setCurrentItem(1);
        UserShowFragment following = (UserShowFragment) main.homeFragment.tabFragments.get(1);
        Jobs.await(() -> names(following.items).size() == 10);
        following.loadMore();
        Jobs.await(() -> names(following.items).size() == 12);
        assertEquals("Fan11", names(following.items).get(11));

        // Position 1 holds Fan0, so one row comes before the users in this list.
        View first = row(following.recyclerView, 1);
        assertEquals("Fan0", ((TextView) first.findViewById(R.id.tv_nickname)).getText().toString());
        // On a followed user's row, iv_call opens the chat screen and layout_main opens the
        // profile.
        first.findViewById(R.id.iv_call).performClick();
        assertEquals(ActivityMessageChat.class.getName(), startedClass());
        first.findViewById(R.id.layout_main).performClick();
        assertEquals(ActivityUserDetail.class.getName(), startedClass());
    }

    @Test
    public void dailyTasksShowProgressAndLeadOn() {
        me = Jobs.signedIn("Ria");
        // Progress 1 on gift_0 is awaited as the Done status with the title Receive 1 gifts; the
        // avatar task has no progress and shows Go.
        MainRoutes.progress(Jobs.backend().state, me.uid).put("gift_0", 1);
        MainActivity main = MainApp.start();
        main.homeFragment.viewPager.setCurrentItem(2);
        DailyTaskFragment tasks = (DailyTaskFragment) main.homeFragment.tabFragments.get(2);
        Jobs.await(() -> tasks.rootView != null && tasks.rootView.findViewById(R.id.task_gift_0).getVisibility() == View.VISIBLE);
        View gift = tasks.rootView.findViewById(R.id.task_gift_0);
        assertEquals("Done", ((TextView) gift.findViewById(R.id.status)).getText().toString());
        assertEquals("Receive 1 gifts", ((TextView) gift.findViewById(R.id.title)).getText().toString());
        assertEquals("Go", ((TextView) tasks.rootView.findViewById(R.id.task_avatar).findViewById(R.id.status)).getText().toString());

        tasks.rootView.findViewById(R.id.task_avatar).findViewById(R.id.item_view).performClick();
        assertEquals(ActivitySettingUserInfo.class.getName(), startedClass());
        // A done gift task switches the bottom navigation to the message tab instead of starting
        // an activity.
        gift.findViewById(R.id.item_view).performClick();
        MainApp.await(() -> main.bottomNavigation.getSelectedItemId() == R.id.action_tab_message);
        assertTrue(main.messageFragment != null);
    }
}
