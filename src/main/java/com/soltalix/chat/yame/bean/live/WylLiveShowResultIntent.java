/*
 * Holds paging state for a list of UserShow entries: the current page number, whether more pages
 * can load, the region, and the index of the selected entry.
 */
package com.soltalix.chat.yame.bean.live;

import com.soltalix.chat.yame.ui.tabui.home.bean.UserShow;

import java.util.List;

public class WylLiveShowResultIntent {

    private boolean canLoadMore;
    private int momentIndex;
    private int pageNo;


    private String region;
    private List<UserShow> userShows;

    /**
     * Pre-increments, then returns the new value: starting from the default 0, the first call
     * returns 1 and leaves pageNo at 1.
     */
    public int addPageNo() {
        return ++pageNo;
    }

    /**
     * Requires userShows to be set and momentIndex to lie in 0 to size() - 1. Otherwise List.get
     * throws, or a null list gives NullPointerException.
     */
    public UserShow getCurrentUserShow() {
        return userShows.get(momentIndex);
    }

    public int getMomentIndex() {
        return momentIndex;
    }

    public int getPageNo() {
        return pageNo;
    }

    public String getRegion() {
        return region;
    }

    public List<UserShow> getUserShows() {
        return userShows;
    }

    public boolean isCanLoadMore() {
        return canLoadMore;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public void setMomentIndex(int momentIndex) {
        this.momentIndex = momentIndex;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setUserShows(List<UserShow> userShows) {
        this.userShows = userShows;
    }
}
