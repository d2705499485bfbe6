/*
 * Wraps a list of BlackListInfo entries. The setter stores the given list itself, not a copy.
 */
package com.soltalix.chat.yame.bean.common;

import java.util.List;

public class BlackListResult {
    private List<BlackListInfo> blacklists;

    public List<BlackListInfo> getBlacklists() {
        return blacklists;
    }

    public void setBlacklists(List<BlackListInfo> blacklists) {
        this.blacklists = blacklists;
    }
}
