/*
 * Carries a ban notice: a ban length in minutes, a string of lock reason ids and a picture path.
 */
package com.soltalix.chat.yame.bean.common;

public class LiveBannedMessage {
    private int banMinutes;
    /**
     * The reason ids arrive as one String, and no splitting happens here.
     */
    private String lockReasonIds;
    private String picPath;

    public int getBanMinutes() {
        return banMinutes;
    }

    public String getLockReasonIds() {
        return lockReasonIds;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setBanMinutes(int banMinutes) {
        this.banMinutes = banMinutes;
    }

    public void setLockReasonIds(String lockReasonIds) {
        this.lockReasonIds = lockReasonIds;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }
}
