/*
 * Wraps the list of top-fan entries; it stays null until setTopFans runs, and the getter returns
 * the stored list itself.
 */
package com.soltalix.chat.yame.ui.tabui.home.bean;

import java.util.List;

public class TopFansResultBean {
    private List<AnchorTopFans> topFans;

    public List<AnchorTopFans> getTopFans() {
        return topFans;
    }

    public void setTopFans(List<AnchorTopFans> topFans) {
        this.topFans = topFans;
    }
}
