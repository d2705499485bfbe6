package app.message;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.soltalix.chat.yame.R;

import java.util.ArrayList;
import java.util.List;

import app.feed.fragment.FragmentTabAdapter;
import base.BaseFragment;

/**
 * The message tab: all conversations, the replied ones, the strangers' ones and the top fans, one
 * page each under the titles of str_tab_message_title.
 */
public class MessageTabFragment extends BaseFragment {
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public final List<Fragment> pages = new ArrayList<>();

    public static MessageTabFragment newInstance() {
        return new MessageTabFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.frg_message_tab;
    }

    @Override
    public void initView(View rootView) {
        viewPager = rootView.findViewById(R.id.view_pager);
        tabLayout = rootView.findViewById(R.id.tab_layout);
        pages.clear();
        pages.add(ConversationListFragment.newInstance(null));
        pages.add(ConversationListFragment.newInstance("replied"));
        pages.add(ConversationListFragment.newInstance("stranger"));
        pages.add(new TopFansFragment());
        viewPager.setAdapter(new FragmentTabAdapter(getChildFragmentManager(), pages));
        viewPager.setOffscreenPageLimit(pages.size());
        tabLayout.setupWithViewPager(viewPager);
        String[] titles = getResources().getStringArray(R.array.str_tab_message_title);
        for (int i = 0; i < titles.length; i++) {
            tabLayout.getTabAt(i).setText(titles[i]);
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void release() {
    }

    /** Double tap on the tab: back to the first page, reloaded. */
    public void onTabsReset() {
        scrollToFirstTab();
        if (!pages.isEmpty() && pages.get(0).getView() != null) {
            ((ConversationListFragment) pages.get(0)).refresh();
        }
    }

    /** Shows the first page; before the view exists the pager starts there anyway. */
    public void scrollToFirstTab() {
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
    }
}
