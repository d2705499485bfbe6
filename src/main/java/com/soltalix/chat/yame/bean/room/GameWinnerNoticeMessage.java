/*
 * Holds a winner's name and diamond count under code 1502, the same value as
 * CommonMessage.GAME_NOTICE_CODE. The diamond field reads 0 until it is set.
 */
package com.soltalix.chat.yame.bean.room;

/**
 * 游戏中奖通知
 */
public class GameWinnerNoticeMessage {

    public static final int CODE = 1502;
    private String userName;
    private int diamond;

    public int getDiamond() {
        return diamond;
    }

    public String getUserName() {
        return userName;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
