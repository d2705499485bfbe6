/*
 * Gathers the figures reported when a live session ends: owner profile, balance, call and gift
 * diamonds, duration, viewer count and an errorCode. Every value except errorCode is boxed and can
 * be null. Callers should check errorCode before trusting the rest, and check each boxed value for
 * null before unboxing it.
 */
package com.soltalix.chat.yame.bean.live;

public class LiveEndBean {
    private String avatar;
    /**
     * Long balance: a null here throws NullPointerException when unboxed, for example in balance +
     * giftDiamonds.
     */
    private Long balance;
    private Long callDiamonds;
    private Long duration;
    /**
     * Being a primitive int, errorCode defaults to 0, which equals LiveCode.errorCodeSuc, so a
     * bean that was never filled in reads as a success.
     */
    private int errorCode;
    private Long giftDiamonds;
    private String nickName;
    private String region;
    private Long uid;
    private Integer userLevel;
    private Long viewerCount;

    public String getAvatar() {
        return avatar;
    }

    public Long getBalance() {
        return balance;
    }

    public Long getCallDiamonds() {
        return callDiamonds;
    }

    public Long getDuration() {
        return duration;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Long getGiftDiamonds() {
        return giftDiamonds;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRegion() {
        return region;
    }

    public Long getUid() {
        return uid;
    }

    public Integer getUserLevel() {
        return userLevel;
    }

    public Long getViewerCount() {
        return viewerCount;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBalance(Long balance) {
        this.balance = balance;
    }

    public void setCallDiamonds(Long callDiamonds) {
        this.callDiamonds = callDiamonds;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setGiftDiamonds(Long giftDiamonds) {
        this.giftDiamonds = giftDiamonds;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setUserLevel(Integer userLevel) {
        this.userLevel = userLevel;
    }

    public void setViewerCount(Long viewerCount) {
        this.viewerCount = viewerCount;
    }
}
