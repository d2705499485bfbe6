/*
 * Groups a set of tasks, each a DailyAnchorTask, into named slots, together with a task start
 * time. Same-kind tasks in several tiers (call duration, match count, match duration, hot-time
 * match and gifts received) are separate numbered fields rather than a list, so code that walks
 * them must name each slot. Every slot is independent and null until its setter runs, and nothing
 * here checks that slots are filled or ordered. Getters and setters pass task objects by
 * reference, so updating a returned task changes the one held here.
 */
package com.soltalix.chat.yame.bean.common;

public class DailyAnchorTaskVo {
    /**
     * The single-instance slots (avatar, chat session, call count, feed, image, live duration,
     * newcomer and nickname) each hold one task and have no numbered siblings.
     */
    private DailyAnchorTask avatarTask;
    /**
     * Three call duration slots numbered 0 to 2. The number exists only in the field name, so
     * adding a tier means adding a field, a getter and a setter.
     */
    private DailyAnchorTask callDurationTask0;
    private DailyAnchorTask callDurationTask1;
    private DailyAnchorTask callDurationTask2;
    private DailyAnchorTask chatSessionTask;
    private DailyAnchorTask countCallTask;
    private DailyAnchorTask feedTask;
    /**
     * Two hot-time match slots, 0 and 1, each read and written on its own.
     */
    private DailyAnchorTask hotTimeMatchTask0;
    private DailyAnchorTask hotTimeMatchTask1;
    private DailyAnchorTask imageTask;
    private DailyAnchorTask liveDurationTask;
    /**
     * Match count and match duration each have two slots, 0 and 1, apart from the three-slot call
     * duration group.
     */
    private DailyAnchorTask matchCountTask0;
    private DailyAnchorTask matchCountTask1;
    private DailyAnchorTask matchDurationTask0;
    private DailyAnchorTask matchDurationTask1;
    private DailyAnchorTask newcomerTask;
    private DailyAnchorTask nickNameTask;
    /**
     * Three gifts-received slots numbered 0 to 2, the same shape as the call duration group.
     */
    private DailyAnchorTask sumGiftReceivedTask0;
    private DailyAnchorTask sumGiftReceivedTask1;
    private DailyAnchorTask sumGiftReceivedTask2;
    /**
     * Boxed Long, so it reads null when unset, and unboxing it into a long before then throws
     * NullPointerException. This class does not fix its unit.
     */
    private Long taskStartTime;

    public DailyAnchorTask getAvatarTask() {
        return avatarTask;
    }

    public DailyAnchorTask getCallDurationTask0() {
        return callDurationTask0;
    }

    public DailyAnchorTask getCallDurationTask1() {
        return callDurationTask1;
    }

    public DailyAnchorTask getCallDurationTask2() {
        return callDurationTask2;
    }

    public DailyAnchorTask getChatSessionTask() {
        return chatSessionTask;
    }

    public DailyAnchorTask getCountCallTask() {
        return countCallTask;
    }

    public DailyAnchorTask getFeedTask() {
        return feedTask;
    }

    public DailyAnchorTask getHotTimeMatchTask0() {
        return hotTimeMatchTask0;
    }

    public DailyAnchorTask getHotTimeMatchTask1() {
        return hotTimeMatchTask1;
    }

    public DailyAnchorTask getImageTask() {
        return imageTask;
    }

    public DailyAnchorTask getLiveDurationTask() {
        return liveDurationTask;
    }

    public DailyAnchorTask getMatchCountTask0() {
        return matchCountTask0;
    }

    public DailyAnchorTask getMatchCountTask1() {
        return matchCountTask1;
    }

    public DailyAnchorTask getMatchDurationTask0() {
        return matchDurationTask0;
    }

    public DailyAnchorTask getMatchDurationTask1() {
        return matchDurationTask1;
    }

    public DailyAnchorTask getNewcomerTask() {
        return newcomerTask;
    }

    public DailyAnchorTask getNickNameTask() {
        return nickNameTask;
    }

    public DailyAnchorTask getSumGiftReceivedTask0() {
        return sumGiftReceivedTask0;
    }

    public DailyAnchorTask getSumGiftReceivedTask1() {
        return sumGiftReceivedTask1;
    }

    public DailyAnchorTask getSumGiftReceivedTask2() {
        return sumGiftReceivedTask2;
    }

    public Long getTaskStartTime() {
        return taskStartTime;
    }

    /**
     * Each setter replaces its slot's reference, and passing null clears that slot.
     */
    public void setAvatarTask(DailyAnchorTask avatarTask) {
        this.avatarTask = avatarTask;
    }

    public void setCallDurationTask0(DailyAnchorTask callDurationTask0) {
        this.callDurationTask0 = callDurationTask0;
    }

    public void setCallDurationTask1(DailyAnchorTask callDurationTask1) {
        this.callDurationTask1 = callDurationTask1;
    }

    public void setCallDurationTask2(DailyAnchorTask callDurationTask2) {
        this.callDurationTask2 = callDurationTask2;
    }

    public void setChatSessionTask(DailyAnchorTask chatSessionTask) {
        this.chatSessionTask = chatSessionTask;
    }

    public void setCountCallTask(DailyAnchorTask countCallTask) {
        this.countCallTask = countCallTask;
    }

    public void setFeedTask(DailyAnchorTask feedTask) {
        this.feedTask = feedTask;
    }

    public void setHotTimeMatchTask0(DailyAnchorTask hotTimeMatchTask0) {
        this.hotTimeMatchTask0 = hotTimeMatchTask0;
    }

    public void setHotTimeMatchTask1(DailyAnchorTask hotTimeMatchTask1) {
        this.hotTimeMatchTask1 = hotTimeMatchTask1;
    }

    public void setImageTask(DailyAnchorTask imageTask) {
        this.imageTask = imageTask;
    }

    public void setLiveDurationTask(DailyAnchorTask liveDurationTask) {
        this.liveDurationTask = liveDurationTask;
    }

    public void setMatchCountTask0(DailyAnchorTask matchCountTask0) {
        this.matchCountTask0 = matchCountTask0;
    }

    public void setMatchCountTask1(DailyAnchorTask matchCountTask1) {
        this.matchCountTask1 = matchCountTask1;
    }

    public void setMatchDurationTask0(DailyAnchorTask matchDurationTask0) {
        this.matchDurationTask0 = matchDurationTask0;
    }

    public void setMatchDurationTask1(DailyAnchorTask matchDurationTask1) {
        this.matchDurationTask1 = matchDurationTask1;
    }

    public void setNewcomerTask(DailyAnchorTask newcomerTask) {
        this.newcomerTask = newcomerTask;
    }

    public void setNickNameTask(DailyAnchorTask nickNameTask) {
        this.nickNameTask = nickNameTask;
    }

    public void setSumGiftReceivedTask0(DailyAnchorTask sumGiftReceivedTask0) {
        this.sumGiftReceivedTask0 = sumGiftReceivedTask0;
    }

    public void setSumGiftReceivedTask1(DailyAnchorTask sumGiftReceivedTask1) {
        this.sumGiftReceivedTask1 = sumGiftReceivedTask1;
    }

    public void setSumGiftReceivedTask2(DailyAnchorTask sumGiftReceivedTask2) {
        this.sumGiftReceivedTask2 = sumGiftReceivedTask2;
    }

    public void setTaskStartTime(Long taskStartTime) {
        this.taskStartTime = taskStartTime;
    }
}
