package com.soltalix.chat.yame.ui.tabui.home.bean;

import java.util.List;

/**
 * One page of user shows.
 */
public class UserShowResultBean {
    private List<UserShow> userShows;

    public List<UserShow> getUserShows() {
        return userShows;
    }
}
