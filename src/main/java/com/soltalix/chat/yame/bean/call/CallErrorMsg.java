/*
 * Pairs an anchor id with a channel id behind plain accessors.
 */
package com.soltalix.chat.yame.bean.call;

public class CallErrorMsg {
    /**
     * These fields have package access, so classes in this package can read them without the
     * getters.
     */
    Long anchorId;
    Long channelId;

    public Long getAnchorId() {
        return anchorId;
    }

    public Long getChannelId() {
        return channelId;
    }

    public void setAnchorId(Long anchorId) {
        this.anchorId = anchorId;
    }

    public void setChannelId(Long channelId) {
        this.channelId = channelId;
    }
}
