/*
 * Shows the invite detail screen as a ViewPager of fragments under a TabLayout whose tabs use a
 * custom view with a title and an underline. onCreate finds the views and calls loadTabs to fill
 * fragments and titles from a string array. It then builds the pager adapter from fragments and
 * replaces each tab's view with createTabView, so loadTabs must run before both. The selection
 * listener makes the selected tab's title bold and shows its underline, and reverses both on the
 * tab being left. createTabView marks position 0 as the first selection.
 */
package com.soltalix.chat.yame.ui.tabui.mine.invite;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import app.feed.fragment.FragmentTabAdapter;
import base.BaseFragment;
import mine.InviteListFragmentFactory;
import mine.InvitePrizeFragmentFactory;

public class ActivityInviteDetail extends BaseActivity {

    public ViewPager viewPager;
    public TabLayout tabLayout;

    public List<Fragment> fragments;
    public List<String> titles;

    /**
     * Only the title bar's left button is handled, and it acts as a back press.
     */
    private void onTitleBarAction(View view, int action, String extra) {
        if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
            onBackPressed();
        }
    }

    /**
     * Started from the application context, which is not an activity, so FLAG_ACTIVITY_NEW_TASK is
     * needed for startActivity.
     */
    public static void start() {
        Intent intent = new Intent(MyApplication.appContext, ActivityInviteDetail.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.appContext.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends_detail);

        CommonTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.getCenterTextView().getPaint().setFakeBoldText(true);
        titleBar.setListener(this::onTitleBarAction);

        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tab_layout);

        loadTabs();

        // Keeps the pager's state out of the save and restore of its parent's view hierarchy.
        viewPager.setSaveFromParentEnabled(false);
        viewPager.setAdapter(new FragmentTabAdapter(getSupportFragmentManager(), fragments));
        tabLayout.setupWithViewPager(viewPager);
        //设置缓存页面，当前页面左右两边的页面都会缓存
        viewPager.setOffscreenPageLimit(fragments.size());

        // Runs after setupWithViewPager, so it decorates the tabs the TabLayout holds at that
        // point. Tab i gets the title at index i of titles.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(createTabView(i));
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab == null || tab.getCustomView() == null) {
                    return;
                }

                // The title view is looked up by id inside the custom view, so a tab view without
                // R.id.tabtext is left untouched.
                TextView tvTitle = tab.getCustomView().findViewById(R.id.tabtext);

                if (tvTitle != null && tab.getCustomView() != null) {
                    tvTitle.getPaint().setFakeBoldText(true);
                    tab.getCustomView().findViewById(R.id.line).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab == null || tab.getCustomView() == null) {
                    return;
                }
                TextView tvTitle = tab.getCustomView().findViewById(R.id.tabtext);
                if (tvTitle == null) {
                    return;
                }
                tvTitle.getPaint().setFakeBoldText(false);
                // INVISIBLE rather than GONE keeps the underline's space, so tab heights do not
                // change when the selection moves.
                tab.getCustomView().findViewById(R.id.line).setVisibility(View.INVISIBLE);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

    }

    /**
     * Inflates one tab view without a parent. Position 0 starts bold with its underline visible,
     * matching the pager's first page. Every other position starts plain with its underline
     * hidden.
     */
    public View createTabView(int position) {
        View v = LayoutInflater.from(this).inflate(R.layout.itm_frg_invite_tab, null);
        View line = v.findViewById(R.id.line);
        TextView textTitle = (TextView) v.findViewById(R.id.tabtext);
        textTitle.setText(titles.get(position));
        textTitle.getPaint().setFakeBoldText(position == 0);
        line.setVisibility(position == 0 ? View.VISIBLE : View.INVISIBLE);
        return v;
    }

    /**
     * Reads string-array entries of the form "code#title". Each entry needs a '#' with a numeric
     * code before it, or split and parseInt throw. Code 10000 takes the invite-list factory and
     * 10002 the prize factory; any other code leaves null in that fragment slot.
     */
    public final void loadTabs(){
        String[] tabs = MyApplication.appContext.getResources().getStringArray(R.array.str_tab_invite_title);
        fragments = new ArrayList<>();
        titles = new ArrayList<>();

        for(String tabStr : tabs){
            String[] spl = tabStr.split("#");
            int type = Integer.parseInt(spl[0]);
            String title = spl[1];

            BaseFragment fragment = null;
            if(type == 10000){
                fragment = InviteListFragmentFactory.create();
            }else if(type == 10002){
                fragment = InvitePrizeFragmentFactory.create();
            }

            // tabLayout must already be assigned when loadTabs runs, since one tab is added per
            // entry here. fragments and titles grow in step, so index i in both lists describes
            // the same page.
            tabLayout.addTab(tabLayout.newTab());

            fragments.add(fragment);
            titles.add(title);
        }
    }
}
