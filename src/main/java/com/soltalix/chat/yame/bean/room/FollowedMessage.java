/*
 * Carries a follow event between two users under code 1201. Both user fields are null until they
 * are set.
 */
package com.soltalix.chat.yame.bean.room;

import com.soltalix.chat.yame.bean.live.WylRoomUserInfo;

/**
 * 关注人
 */
public class FollowedMessage {

    public static final int CODE = 1201;
    private WylRoomUserInfo followed;//被关注人
    private WylRoomUserInfo sender;//关注人

    public WylRoomUserInfo getFollowed() {
        return followed;
    }

    public WylRoomUserInfo getSender() {
        return sender;
    }

    public void setFollowed(WylRoomUserInfo followed) {
        this.followed = followed;
    }

    public void setSender(WylRoomUserInfo sender) {
        this.sender = sender;
    }
}
