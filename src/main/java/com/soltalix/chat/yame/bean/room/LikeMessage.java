/*
 * Carries only the user who sent a like, and unlike the other room messages it declares no CODE
 * constant.
 */
package com.soltalix.chat.yame.bean.room;

import com.soltalix.chat.yame.bean.live.WylRoomUserInfo;

public class LikeMessage {

    private WylRoomUserInfo sender;

    public WylRoomUserInfo getSender() {
        return sender;
    }

    public void setSender(WylRoomUserInfo sender) {
        this.sender = sender;
    }
}
