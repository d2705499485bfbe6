/*
 * Mutable holder for a gift id and two Integer amounts, userConsumed and winningDiamonds. All
 * three are null until set, and the class has no logic beyond its getters and setters.
 */
package com.soltalix.chat.yame.bean.gift;

public class WylLiveGiftSend {

    private String giftId;
    private Integer userConsumed;
    private Integer winningDiamonds;


    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public Integer getUserConsumed() {
        return userConsumed;
    }

    public void setUserConsumed(Integer userConsumed) {
        this.userConsumed = userConsumed;
    }

    public Integer getWinningDiamonds() {
        return winningDiamonds;
    }

    public void setWinningDiamonds(Integer winningDiamonds) {
        this.winningDiamonds = winningDiamonds;
    }

}
