/*
 * Stores diamond totals, a duration, match and no-face counts, and start and end times, each
 * behind a plain getter and setter.
 */
package com.soltalix.chat.yame.bean.match;

import java.util.Date;

public class OwnerMatchRecord {
    /**
     * Diamond totals and duration are Long values while the counts are Integer; all are boxed and
     * read null until set.
     */
    private Long callDiamonds;
    private Long duration;
    /**
     * The getter returns this same Date object and the setter keeps the caller's object, so later
     * changes to that Date show through this record. Nothing here checks that endTime follows
     * startTime.
     */
    private Date endTime;
    private Long giftDiamonds;
    private Integer matchCount;
    private Integer noFaceCount;
    private Date startTime;

    public Long getCallDiamonds() {
        return this.callDiamonds;
    }

    public Long getDuration() {
        return this.duration;
    }

    public Date getEndTime() {
        return this.endTime;
    }

    public Long getGiftDiamonds() {
        return this.giftDiamonds;
    }

    public Integer getMatchCount() {
        return this.matchCount;
    }

    public Integer getNoFaceCount() {
        return this.noFaceCount;
    }

    public Date getStartTime() {
        return this.startTime;
    }

    public void setCallDiamonds(Long callDiamonds) {
        this.callDiamonds = callDiamonds;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public void setGiftDiamonds(Long giftDiamonds) {
        this.giftDiamonds = giftDiamonds;
    }

    public void setMatchCount(Integer matchCount) {
        this.matchCount = matchCount;
    }

    public void setNoFaceCount(Integer noFaceCount) {
        this.noFaceCount = noFaceCount;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }
}
