/*
 * Carries the results of a completed match as five boxed fields, each read and written through a
 * plain getter and setter with no checks.
 */
package com.soltalix.chat.yame.bean.match;

public class CompleteMatchResultBean {

    private Integer callDiamond;
    private Integer matchCard;
    private Integer giftDiamond;
    private Integer duration;
    /**
     * This field is a Long rather than an Integer, so it can exceed the int range. Like every
     * field here, it stays null until set, so unboxing its value needs a null check.
     */
    private Long balance;

    public Long getBalance() {
        return balance;
    }

    public Integer getCallDiamond() {
        return callDiamond;
    }

    public Integer getDuration() {
        return duration;
    }

    public Integer getGiftDiamond() {
        return giftDiamond;
    }

    public Integer getMatchCard() {
        return matchCard;
    }

    public void setBalance(Long balance) {
        this.balance = balance;
    }

    public void setCallDiamond(Integer callDiamond) {
        this.callDiamond = callDiamond;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setGiftDiamond(Integer giftDiamond) {
        this.giftDiamond = giftDiamond;
    }

    public void setMatchCard(Integer matchCard) {
        this.matchCard = matchCard;
    }
}
