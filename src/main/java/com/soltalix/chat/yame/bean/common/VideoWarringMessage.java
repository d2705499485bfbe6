/*
 * Carries one video warning record as a plain mutable bean, pairing a video id and channel with
 * its type, timing, ban length, violation type, lock reasons and picture path.
 */
package com.soltalix.chat.yame.bean.common;

public class VideoWarringMessage {
    /**
     * vid and channelId are boxed and stay null until set, whereas the int fields default to 0, so
     * a 0 there cannot be told apart from a value that was never set.
     */
    private Long vid;
    private Long channelId;
    private int type;
    private int reviewingSeconds; // 等待审核
    private int showSeconds;
    private int banMinutes; // 禁播时间
    private int violationType;
    /**
     * lockReasonIds is kept as a single String; nothing in this class splits or parses it.
     */
    private String lockReasonIds;
    private String picPath;

    public int getBanMinutes() {
        return banMinutes;
    }

    public Long getChannelId() {
        return channelId;
    }

    public String getLockReasonIds() {
        return lockReasonIds;
    }

    public String getPicPath() {
        return picPath;
    }

    public int getReviewingSeconds() {
        return reviewingSeconds;
    }

    public int getShowSeconds() {
        return showSeconds;
    }

    public int getType() {
        return type;
    }

    public Long getVid() {
        return vid;
    }

    public int getViolationType() {
        return violationType;
    }

    public void setBanMinutes(int banMinutes) {
        this.banMinutes = banMinutes;
    }

    public void setChannelId(Long channelId) {
        this.channelId = channelId;
    }

    public void setLockReasonIds(String lockReasonIds) {
        this.lockReasonIds = lockReasonIds;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    public void setReviewingSeconds(int reviewingSeconds) {
        this.reviewingSeconds = reviewingSeconds;
    }

    public void setShowSeconds(int showSeconds) {
        this.showSeconds = showSeconds;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setVid(Long vid) {
        this.vid = vid;
    }

    public void setViolationType(int violationType) {
        this.violationType = violationType;
    }
}
