/*
 * Wraps one list of WylRoomUserInfo, stored by reference; it is null until set.
 */
package com.soltalix.chat.yame.bean.live;

import java.util.List;

public class RoomUserInfoResultBean {
    private List<WylRoomUserInfo> userShows;

    public List<WylRoomUserInfo> getUserShows() {
        return userShows;
    }

    public void setUserShows(List<WylRoomUserInfo> userShows) {
        this.userShows = userShows;
    }
}
