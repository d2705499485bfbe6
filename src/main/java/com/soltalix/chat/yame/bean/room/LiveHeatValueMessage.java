/*
 * Reports a room's heat value and like count under code 2301. Both are long, so counts beyond int
 * range fit, and each reads 0 until it is set.
 */
package com.soltalix.chat.yame.bean.room;

public class LiveHeatValueMessage {

    public static final int CODE = 2301;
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
