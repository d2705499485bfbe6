/*
 * Carries one ranking entry: a uid, a nickname, an avatar, a region, a balance figure and the gift
 * wall items shown with it. All of these are plain fields with getters and setters.
 */
package com.soltalix.chat.yame.bean.user;

import java.util.List;

public class AnchorRanking {
    private String avatar;
    /**
     * Boxed Long, so it is null when absent; unboxing it without a check throws
     * NullPointerException.
     */
    private Long balance;
    /**
     * Each entry is a GiftWall item; the list may be null rather than empty.
     */
    private List<GiftWall> giftWalls;
    private String nickName;
    private String region;
    private Long uid;

    public String getAvatar() {
        return avatar;
    }

    public Long getBalance() {
        return balance;
    }

    public List<GiftWall> getGiftWalls() {
        return giftWalls;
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

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBalance(Long balance) {
        this.balance = balance;
    }

    public void setGiftWalls(List<GiftWall> giftWalls) {
        this.giftWalls = giftWalls;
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
}
