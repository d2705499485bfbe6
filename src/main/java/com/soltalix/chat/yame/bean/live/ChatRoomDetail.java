/*
 * Describes one room session with twelve values: identity, owner profile, diamond totals,
 * duration, start time, status and viewer count. Each numeric value is boxed, so any value left
 * unset reads as null rather than 0. ChatRoomDetailVo holds a list of these beside its summed
 * totals.
 */
package com.soltalix.chat.yame.bean.live;

import java.util.Date;

public class ChatRoomDetail {
    private String avatar;
    /**
     * Boxed Long: unboxing a null here, for example in arithmetic or when assigning it to a long,
     * throws NullPointerException, so check for null first.
     */
    private Long callDiamonds;
    private Long duration;
    private Long giftDiamonds;
    private Long id;
    private String nickName;
    private String region;
    /**
     * The Date is kept by reference in both the setter and the getter. Changing the object a
     * caller holds also changes the value this bean reports.
     */
    private Date startTime;
    /**
     * Integer status: compare it with equals or after a null check, since == on two boxed values
     * compares references outside the small cached range.
     */
    private Integer status;
    private Long uid;
    private Integer userLevel;
    private Long viewerCount;

    public String getAvatar() {
        return avatar;
    }

    public Long getCallDiamonds() {
        return callDiamonds;
    }

    public Long getDuration() {
        return duration;
    }

    public Long getGiftDiamonds() {
        return giftDiamonds;
    }

    public Long getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRegion() {
        return region;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Integer getStatus() {
        return status;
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

    public void setCallDiamonds(Long callDiamonds) {
        this.callDiamonds = callDiamonds;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public void setGiftDiamonds(Long giftDiamonds) {
        this.giftDiamonds = giftDiamonds;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public void setStatus(Integer status) {
        this.status = status;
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
