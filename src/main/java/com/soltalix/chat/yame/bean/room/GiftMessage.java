/*
 * Describes one gift send under code 1101: which gift, how many, its diamond figures, its icon,
 * the sender and a list of receivers. The numeric fields read 0 and the reference fields are null
 * until their setters run.
 */
package com.soltalix.chat.yame.bean.room;

import com.soltalix.chat.yame.bean.live.WylRoomUserInfo;

import java.util.List;

/**
 * 礼物
 */
public class GiftMessage {

    public static final int CODE = 1101;
    private int count;
    private int diamond;
    /**
     * This is kept apart from diamond, and nothing here derives either value from the other or
     * from count.
     */
    private int winningDiamonds;
    private String giftId;
    private String iconUrl;
    /**
     * setReceivers stores the caller's list itself, so later changes to that list show through
     * getReceivers, and the reverse.
     */
    private List<WylRoomUserInfo> receivers;
    private WylRoomUserInfo sender;

    public int getCount() {
        return count;
    }

    public int getDiamond() {
        return diamond;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public List<WylRoomUserInfo> getReceivers() {
        return receivers;
    }

    public WylRoomUserInfo getSender() {
        return sender;
    }

    public int getWinningDiamonds() {
        return winningDiamonds;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setReceivers(List<WylRoomUserInfo> receivers) {
        this.receivers = receivers;
    }

    public void setSender(WylRoomUserInfo sender) {
        this.sender = sender;
    }

    public void setWinningDiamonds(int winningDiamonds) {
        this.winningDiamonds = winningDiamonds;
    }
}
