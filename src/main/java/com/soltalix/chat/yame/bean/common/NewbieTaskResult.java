/*
 * Collects a newbie task result: a bonus, four NewbieTaskItem slots for the gift, match, message
 * and video tasks, and a NewbieTaskVideoInfo. Each slot is separate, null until set and stored by
 * reference, so changing a returned item changes this result.
 */
package com.soltalix.chat.yame.bean.common;

public class NewbieTaskResult {
    /**
     * Boxed Integer, so it reads null when unset, and unboxing it then throws
     * NullPointerException.
     */
    private Integer bonus;
    private NewbieTaskItem giftTask;
    private NewbieTaskItem matchTask;
    private NewbieTaskItem messageTask;
    /**
     * Unlike the four task slots, this field holds a NewbieTaskVideoInfo rather than a
     * NewbieTaskItem.
     */
    private NewbieTaskVideoInfo videoInfo;
    private NewbieTaskItem videoTask;

    public Integer getBonus() {
        return bonus;
    }

    public void setBonus(Integer bonus) {
        this.bonus = bonus;
    }

    public NewbieTaskItem getGiftTask() {
        return giftTask;
    }

    public void setGiftTask(NewbieTaskItem giftTask) {
        this.giftTask = giftTask;
    }

    public NewbieTaskItem getMatchTask() {
        return matchTask;
    }

    public void setMatchTask(NewbieTaskItem matchTask) {
        this.matchTask = matchTask;
    }

    public NewbieTaskItem getMessageTask() {
        return messageTask;
    }

    public void setMessageTask(NewbieTaskItem messageTask) {
        this.messageTask = messageTask;
    }

    public NewbieTaskVideoInfo getVideoInfo() {
        return videoInfo;
    }

    public void setVideoInfo(NewbieTaskVideoInfo videoInfo) {
        this.videoInfo = videoInfo;
    }

    public NewbieTaskItem getVideoTask() {
        return videoTask;
    }

    public void setVideoTask(NewbieTaskItem videoTask) {
        this.videoTask = videoTask;
    }
}
