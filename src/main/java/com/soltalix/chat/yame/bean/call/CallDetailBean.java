/*
 * Holds one call's detail figures (a balance, a call diamond count, a gift diamond count, a
 * duration, a channel id and a remark), each behind a plain getter and setter.
 */
package com.soltalix.chat.yame.bean.call;

public class CallDetailBean {
    /**
     * All fields are boxed, so each reads null until set. Adding callDiamond to giftDiamond
     * unboxes both and throws NullPointerException if either one is unset.
     */
    private Long balance;
    private Integer callDiamond;
    private Long channelId;
    private Long duration;
    private Integer giftDiamond;
    private String remark;

    public Long getBalance() {
        return balance;
    }

    public Integer getCallDiamond() {
        return callDiamond;
    }

    public Long getChannelId() {
        return channelId;
    }

    public Long getDuration() {
        return duration;
    }

    public Integer getGiftDiamond() {
        return giftDiamond;
    }

    public String getRemark() {
        return remark;
    }

    public void setBalance(Long balance) {
        this.balance = balance;
    }

    public void setCallDiamond(Integer callDiamond) {
        this.callDiamond = callDiamond;
    }

    public void setChannelId(Long channelId) {
        this.channelId = channelId;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public void setGiftDiamond(Integer giftDiamond) {
        this.giftDiamond = giftDiamond;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }
}
