/*
 * Hosts the live section's pager: it inflates a layout holding a ViewPager and a TabLayout, builds
 * one child fragment per entry of a string-array resource, and gives every tab a custom title view
 * whose weight and size follow the selection. onCreateView binds the views first and then sets up
 * the pager. Within that setup, loadTabs must fill tabTitles and tabFragments before createTabView
 * reads the titles. A header button opens ActivityPrileTecHistory, separate from the tabs.
 */
package app.live;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.ui.tabui.mine.ActivityPrileTecHistory;

import java.util.ArrayList;
import java.util.List;

import app.feed.fragment.FragmentTabAdapter;

import base.BaseFragment;

/**
 * 首页-直播
 */
public class LiveHomeFragment extends Fragment {
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public List<String> tabTitles;
    public List<Fragment> tabFragments;

    public static LiveHomeFragment newInstance() {
        return new LiveHomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frg_live_tab, container, false);
        // bindViews must run first, because setupViewPager and loadTabs use viewPager and
        // tabLayout, which it assigns.
        bindViews(view);
        setupViewPager();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Order matters here. The adapter is built from the list loadTabs fills, and
     * setupWithViewPager rebuilds the TabLayout's tabs from that adapter, so the custom views are
     * attached only after it has run.
     */
    private void setupViewPager() {
        loadTabs();
        viewPager.setSaveFromParentEnabled(false);
        viewPager.setAdapter(new FragmentTabAdapter(getChildFragmentManager(), tabFragments));
        tabLayout.setupWithViewPager(viewPager);
        // A limit equal to the page count keeps every tab's fragment alive while the user switches
        // between them; with two tabs, both stay attached.
        viewPager.setOffscreenPageLimit(tabFragments.size());
        // 设置tab自定义view
        for (int i = 0; i < tabLayout.getTabCount(); ++i) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View view = createTabView(i);
            tab.setCustomView(view);
        }
        // Selected tabs get bold 18sp text and unselected ones plain 16sp text; only the tab at
        // position 0 also swaps its icon resource.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab == null)
                    return;
                if (tab.getCustomView() == null)
                    return;
                TextView textView = tab.getCustomView().findViewById(R.id.tabtext);
                if (textView == null || tab.getCustomView() == null)
                    return;
                textView.getPaint().setFakeBoldText(true);
                // 选中的tab更换图标
                if (tab.getPosition() == 0) {
                    View view = tab.getCustomView();
                    ImageView imageView = view.findViewById(R.id.tabicon);
                    imageView.setImageResource(R.mipmap.icon_homepage_hot);
                }
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab == null)
                    return;
                if (tab.getCustomView() == null)
                    return;
                TextView textView = tab.getCustomView().findViewById(R.id.tabtext);
                if (textView == null)
                    return;
                textView.getPaint().setFakeBoldText(false);
                // 取消选中的tab更换图标
                if (tab.getPosition() == 0) {
                    View view = tab.getCustomView();
                    ImageView imageView = view.findViewById(R.id.tabicon);
                    imageView.setImageResource(R.mipmap.icon_homepage_hot_p);
                }
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

        });
    }

    /**
     * Each array entry is split on '#' into a numeric type code and a title, so every entry needs
     * a '#' with an integer before it, or parseInt or the index access throws. For example,
     * "10003#Title" yields a LiveListFragment tab and "10001#Title" a LiveRecordFragment tab. Any
     * other code leaves fragment null, which is still added, keeping tabFragments and tabTitles
     * the same length and index-aligned.
     */
    private void loadTabs() {
        String liveTabTitles[] = MyApplication.appContext.getResources().getStringArray(R.array.str_tab_live_title);
        tabFragments = new ArrayList<>();
        tabTitles = new ArrayList<>();
        for (String liveTabTitle : liveTabTitles) {
            BaseFragment fragment = null;
            String result[] = liveTabTitle.split("#");
            int tabType = Integer.parseInt(result[0]);
            String title = result[1];
            switch (tabType) {
                case 10003:
                    fragment = LiveListFragment.newInstance();
                    break;
                case 10001:
                    fragment = LiveRecordFragment.newInstance();
                    break;
            }
            // One tab is added per entry here, but setupWithViewPager later replaces the tabs with
            // those built from the adapter.
            tabLayout.addTab(tabLayout.newTab());
            tabFragments.add(fragment);
            tabTitles.add(title);
        }
    }

    /**
     * Builds the view for tab Index from tabTitles, so it must run after loadTabs; the icon is
     * always hidden. Index 0 starts bold at 18sp because the selection listener is added only
     * after these views exist, so the first tab's selected look has to be set here. Other tabs
     * keep the layout's text size until they are selected.
     */
    public View createTabView(int Index) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.itm_frg_home_tab, null);
        ImageView imageView = (ImageView) view.findViewById(R.id.tabicon);
        TextView textView = (TextView) view.findViewById(R.id.tabtext);
        imageView.setVisibility(View.GONE);
        textView.setText(tabTitles.get(Index));
        textView.getPaint().setFakeBoldText(Index == 0);
        if (Index == 0)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18f);
        return view;
    }

    public void refreshTabs() {
    }

    private void bindViews(View view) {
        viewPager = (ViewPager) view.findViewById(R.id.view_pager_home);
        tabLayout = (TabLayout) view.findViewById(R.id.tab_layout_home);
        // The click handler is a static method reference, so it holds no reference to this
        // fragment.
        view.findViewById(R.id.pk_history).setOnClickListener(LiveHomeFragment::openPkHistory);
    }

    private static void openPkHistory(View view) {
        ActivityPrileTecHistory.launch();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }
}
