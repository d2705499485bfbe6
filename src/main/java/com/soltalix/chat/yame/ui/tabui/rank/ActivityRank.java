/*
 * Shows ranking pages in a ViewPager under a TabLayout, with tabs built from the string array
 * str_tab_rank_title. onCreate runs initViews, initTabData and setupViewPager in that order. Tab
 * data needs tabLayout from initViews, and the pager setup needs the fragment and title lists from
 * initTabData. The selected tab's title is drawn in fake bold and all other titles plain.
 */
package com.soltalix.chat.yame.ui.tabui.rank;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import app.feed.fragment.FragmentTabAdapter;

import base.BaseFragment;

import rankpage.RankDayFragment;
import rankpage.RankWeekFragment;

import com.google.android.material.tabs.TabLayout;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityRank extends BaseActivity {

    public ViewPager viewPager;
    public TabLayout tabLayout;

    public List<Fragment> tabFragments;
    public List<String> tabTitles;

    /**
     * Starts from the application context, so NEW_TASK is needed.
     */
    public static void start() {
        MyApplication.appContext.startActivity(new Intent(MyApplication.appContext, ActivityRank.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Each array entry has the form 'id#title'. For example, '10009#X' gives id 10009, which
     * creates a RankDayFragment, and the title 'X'. Id 10008 gives a RankWeekFragment, and any
     * other id adds a null fragment. Fragments and titles stay index-aligned with the tabs.
     */
    private void initTabData() {
        String[] stringArray = MyApplication.appContext.getResources().getStringArray(R.array.str_tab_rank_title);
        tabFragments = new ArrayList<>();
        tabTitles = new ArrayList<>();
        for (String str : stringArray) {
            String[] tabInfo = str.split("#");
            // Each entry must start with a numeric id and contain a '#'. Otherwise parsing here or
            // reading tabInfo[1] throws and aborts onCreate.
            int id = Integer.parseInt(tabInfo[0]);
            BaseFragment fragment = null;
            switch (id) {
                case 10008:
                    fragment = RankWeekFragment.newInstance();
                    break;
                case 10009:
                    fragment = RankDayFragment.newInstance();
                    break;
                default:
                    break;
            }
            tabLayout.addTab(tabLayout.newTab());
            tabFragments.add(fragment);
            tabTitles.add(tabInfo[1]);
        }
    }

    private void initViews() {
        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        titleBar.setListener(this::onTitleBarClick);
        viewPager = (ViewPager) findViewById(R.id.view_pager_home);
        tabLayout = (TabLayout) findViewById(R.id.tab_layout_home);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.bg_shape_rank_tab_indicator_radiu);
        tabLayout.setSelectedTabIndicator(drawable);
    }

    /**
     * Only click type 2 acts as back; other types are ignored.
     */
    private void onTitleBarClick(View view, int type, String s) {
        if (type == 2) {
            onBackPressed();
        }
    }

    /**
     * Inflates the custom tab view with the title at this position. Tab 0 starts bold because the
     * pager opens on page 0.
     */
    public View createTabView(int position) {
        View view = LayoutInflater.from(this).inflate(R.layout.itm_frg_rank_tab, null);
        TextView tab_item_title = (TextView) view.findViewById(R.id.tabtext);
        tab_item_title.setText(tabTitles.get(position));
        tab_item_title.getPaint().setFakeBoldText(position == 0);
        return view;
    }

    public final void setupViewPager() {
        // Stops the parent hierarchy from saving and restoring this pager's state.
        viewPager.setSaveFromParentEnabled(false);
        viewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), tabFragments));
        // Linking rebuilds the tabs from the adapter's pages, replacing those added in
        // initTabData. The loop below therefore runs once per fragment, so tabTitles must be at
        // least as long as tabFragments.
        tabLayout.setupWithViewPager(viewPager);
        // A limit equal to the page count keeps every ranking fragment alive once created, so
        // switching tabs does not recreate them.
        viewPager.setOffscreenPageLimit(tabFragments.size());
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            tabLayout.getTabAt(i).setCustomView(createTabView(i));
        }
        // Keeps bold on the selected tab only, by toggling the paint of each custom view's
        // tabtext.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab == null || tab.getCustomView() == null) {
                    return;
                }
                TextView tabView = (TextView) tab.getCustomView().findViewById(R.id.tabtext);
                if (tabView == null || tab.getCustomView() == null) {
                    return;
                }
                tabView.getPaint().setFakeBoldText(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab == null || tab.getCustomView() == null) {
                    return;
                }
                TextView tabView = (TextView) tab.getCustomView().findViewById(R.id.tabtext);
                if (tabView == null) {
                    return;
                }
                tabView.getPaint().setFakeBoldText(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_rank_tab);
        initViews();
        initTabData();
        setupViewPager();
    }
}
