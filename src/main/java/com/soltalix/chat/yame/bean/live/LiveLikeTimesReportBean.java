/*
 * Stores a heat value and a like count as primitive longs, so any value never set reads as 0, not
 * null.
 */
package com.soltalix.chat.yame.bean.live;

public class LiveLikeTimesReportBean {
    private long heatValue;
    private long likedTimes;

    public long getHeatValue() {
        return heatValue;
    }

    public long getLikedTimes() {
        return likedTimes;
    }

    public void setHeatValue(long heatValue) {
        this.heatValue = heatValue;
    }

    public void setLikedTimes(long likedTimes) {
        this.likedTimes = likedTimes;
    }
}
