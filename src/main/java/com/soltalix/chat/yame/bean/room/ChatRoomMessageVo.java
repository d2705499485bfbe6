/*
 * Holds one chat-room message as four settable fields: the room id, a numeric code, a String
 * payload and the sending user. Each field is null until its setter is called.
 */
package com.soltalix.chat.yame.bean.room;

import com.soltalix.chat.yame.bean.live.WylRoomUserInfo;

public class ChatRoomMessageVo {
    //当前直播间id
    private Long channelId;
    /**
     * This is a boxed Integer, so unboxing it into an int before setCode runs throws
     * NullPointerException.
     */
    private Integer code;
    private String data;
    private WylRoomUserInfo sender;

    public Long getChannelId() {
        return channelId;
    }

    public Integer getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public WylRoomUserInfo getSender() {
        return sender;
    }

    public void setChannelId(Long channelId) {
        this.channelId = channelId;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setSender(WylRoomUserInfo sender) {
        this.sender = sender;
    }
}
