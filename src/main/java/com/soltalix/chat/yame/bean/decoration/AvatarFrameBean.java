/*
 * Mutable bean describing one avatar frame level: the avatar URL, frame id, a costMin and costMax
 * pair, a level label, a progress percent and whether the level was reached. costMin and costMax
 * are boxed and may be null. percent and arrive are primitives that default to 0 and false.
 */
package com.soltalix.chat.yame.bean.decoration;

public class AvatarFrameBean {

    /**
     * 头像地址
     */
    private String avatar;


    /**
     * 唯一标识.
     */
    private String avatarFrameId;

    private Long costMax;

    private Long costMin;

    /**
     * 等级
     */
    private String LV;

    /**
     * 进度百分比.
     */

    private int percent;

    /**
     * 是否到达此等级.
     */

    private boolean arrive;

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarFrameId() {
        return avatarFrameId;
    }

    public Long getCostMax() {
        return costMax;
    }

    public Long getCostMin() {
        return costMin;
    }

    public String getLV() {
        return LV;
    }

    public int getPercent() {
        return percent;
    }

    public boolean isArrive() {
        return arrive;
    }

    public void setArrive(boolean arrive) {
        this.arrive = arrive;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatarFrameId(String avatarFrameId) {
        this.avatarFrameId = avatarFrameId;
    }

    public void setCostMax(Long costMax) {
        this.costMax = costMax;
    }

    public void setCostMin(Long costMin) {
        this.costMin = costMin;
    }

    public void setLV(String LV) {
        this.LV = LV;
    }

    /**
     * Stores any int unchanged, and nothing here keeps it within 0 to 100.
     */
    public void setPercent(int percent) {
        this.percent = percent;
    }
}
