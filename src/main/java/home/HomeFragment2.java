/*
 * Builds a three-page ViewPager with matching tabs on each onCreateView: the home list, the
 * user-show list and the daily tasks, in that order. tabFragments is the pager's source, and
 * onTabDoubleTap reads it too to find the page shown. Tab titles come from a string array by
 * position.
 */
package home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.soltalix.chat.yame.R;

import java.util.ArrayList;
import java.util.List;

import app.feed.fragment.FragmentTabAdapter;

/**
 * 首页: hosts the recommended users, the following list and the daily tasks as pager tabs, the
 * way the live tab hosts its two lists.
 */
public class HomeFragment2 extends Fragment {
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public final List<Fragment> tabFragments = new ArrayList<>();

    public static HomeFragment2 newInstance() {
        return new HomeFragment2();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_home_tab, container, false);
        viewPager = view.findViewById(R.id.view_pager_home);
        tabLayout = view.findViewById(R.id.tab_layout_home);
        // Cleared first so a recreated view starts with three fresh pages, not six.
        tabFragments.clear();
        tabFragments.add(HomeFragment.newInstance());
        tabFragments.add(UserShowFragment.newInstance());
        tabFragments.add(DailyTaskFragment.newInstance());
        // The pager's own state is left out of its parent's save and restore.
        viewPager.setSaveFromParentEnabled(false);
        viewPager.setAdapter(new FragmentTabAdapter(getChildFragmentManager(), tabFragments));
        // Every page stays alive while another is shown.
        viewPager.setOffscreenPageLimit(tabFragments.size());
        tabLayout.setupWithViewPager(viewPager);
        // The array needs at least as many titles as there are tabs, in tab order: titles[i] names
        // tab i.
        String[] titles = getResources().getStringArray(R.array.str_tab_home_title);
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setText(titles[i]);
        }
        return view;
    }

    /**
     * A double tap on the home bar item reloads the page shown.
     */
    public void onTabDoubleTap() {
        if (viewPager == null) {
            return;
        }
        Fragment page = tabFragments.get(viewPager.getCurrentItem());
        // Each page type reloads through its own method; any page that is not one of the first two
        // types is taken to be the daily-task page.
        if (page instanceof HomeFragment) {
            ((HomeFragment) page).onRefresh();
        } else if (page instanceof UserShowFragment) {
            ((UserShowFragment) page).refresh();
        } else {
            ((DailyTaskFragment) page).loadDailyTasks();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }
}
