/*
 * Wraps one nullable Integer count, likedTimes, with a getter and a setter.
 */
package com.soltalix.chat.yame.bean.gift;

public class LiveLikeTime {

    private Integer likedTimes;

    public Integer getLikedTimes() {
        return likedTimes;
    }

    public void setLikedTimes(Integer likedTimes) {
        this.likedTimes = likedTimes;
    }
}
