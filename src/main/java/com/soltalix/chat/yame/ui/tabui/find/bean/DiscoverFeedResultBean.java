/*
 * Wraps a list of discover-feed entries; the list stays null until setFeeds runs, and getFeeds
 * returns that same list object.
 */
package com.soltalix.chat.yame.ui.tabui.find.bean;

import java.util.List;

public class DiscoverFeedResultBean {
    private List<DiscoverFeedBean> feeds;

    public List<DiscoverFeedBean> getFeeds() {
        return feeds;
    }

    public void setFeeds(List<DiscoverFeedBean> feeds) {
        this.feeds = feeds;
    }
}
