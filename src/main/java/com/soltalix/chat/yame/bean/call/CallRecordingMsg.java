/*
 * Pairs an anchor id with an Integer duration, both null until their setters run. Here the
 * duration is an Integer, not a Long as in the other call beans.
 */
package com.soltalix.chat.yame.bean.call;

public class CallRecordingMsg {
    private Long anchorId;
    private Integer duration;

    public Long getAnchorId() {
        return anchorId;
    }

    public Integer getDuration() {
        return duration;
    }

    public void setAnchorId(Long anchorId) {
        this.anchorId = anchorId;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }
}
