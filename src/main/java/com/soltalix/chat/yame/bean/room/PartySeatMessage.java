/*
 * Describes a seat change in a party room under code 2221, pairing the sending user with a seat
 * number and an up-or-down type.
 */
package com.soltalix.chat.yame.bean.room;

import com.soltalix.chat.yame.bean.live.WylRoomUserInfo;

/**
 * 派对麦位消息
 */
public class PartySeatMessage {

    public static final int PARTY_SEAT_CODE = 2221;
    //是否上下麦的麦序号；-1表示要下麦。
    private int seatNum = -1;
    private WylRoomUserInfo sender; //发送人
    //1表示上麦；2表示下麦
    private int type;

    public int getSeatNum() {
        return seatNum;
    }

    public WylRoomUserInfo getSender() {
        return sender;
    }

    public int getType() {
        return type;
    }

    public void setSeatNum(int seatNum) {
        this.seatNum = seatNum;
    }

    public void setSender(WylRoomUserInfo sender) {
        this.sender = sender;
    }

    public void setType(int type) {
        this.type = type;
    }
}
