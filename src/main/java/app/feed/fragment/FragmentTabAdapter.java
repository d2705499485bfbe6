/*
 * Serves a caller-supplied list of fragments as ViewPager pages, one page per entry in list order,
 * keeping the list by reference.
 */
package app.feed.fragment;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class FragmentTabAdapter extends FragmentPagerAdapter {
    public List<Fragment> fragments;
    public FragmentTabAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    /**
     * Returning POSITION_NONE for every page makes ViewPager treat each one as gone on
     * notifyDataSetChanged and rebuild, so list edits show up.
     */
    @Override
    public int getItemPosition(@NonNull Object object) {
        return PagerAdapter.POSITION_NONE;
    }
}
