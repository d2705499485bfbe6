/*
 * Wraps a single countdown value in seconds as a boxed Integer, which stays null until
 * setCountDownSeconds is called.
 */
package com.soltalix.chat.yame.bean.match;

public class MatchSecondResult {

    private Integer countDownSeconds;

    public Integer getCountDownSeconds() {
        return countDownSeconds;
    }

    public void setCountDownSeconds(Integer countDownSeconds) {
        this.countDownSeconds = countDownSeconds;
    }
}
