/*
 * Holds the fields of a lucky-gift banner under code 6026: the user's nickname and avatar, the
 * gift id and a diamond amount.
 */
package com.soltalix.chat.yame.bean.room;

/**
 * 幸运礼物横幅广播
 */
public class LuckyGiftTipsMessage {

    public static final int CODE = 6026;
    private String nickName;
    private String avatar;
    private String giftId;
    /**
     * This is a primitive int, so an unset amount reads as 0 rather than null.
     */
    private int diamonds;

    public String getAvatar() {
        return avatar;
    }

    public int getDiamonds() {
        return diamonds;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDiamonds(int diamonds) {
        this.diamonds = diamonds;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
