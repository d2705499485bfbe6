/*
 * Holds one set of video encoding statistics for a channel as a plain getter-and-setter object
 * with no persistence or logic.
 */
package com.soltalix.chat.yame.bean.common;

public class VideoEncodingInfo {
    /**
     * channelId and duration are boxed, so they can be null when unset, while the frame rate,
     * bitrate and quality fields are primitives that read as 0 until a setter runs.
     */
    private Long channelId;

    private  Integer duration;

    private  int avgFrameRate;

    /**
     * maxBitrate, minBitrate and avgBitrate are set independently, and no check here ties them to
     * each other.
     */
    private  int maxBitrate;

    private  int minBitrate;

    private  int avgBitrate;

    private  int avgTxQuality;

    public int getAvgBitrate() {
        return avgBitrate;
    }

    public int getAvgFrameRate() {
        return avgFrameRate;
    }

    public int getAvgTxQuality() {
        return avgTxQuality;
    }

    public Long getChannelId() {
        return channelId;
    }

    public Integer getDuration() {
        return duration;
    }

    public int getMaxBitrate() {
        return maxBitrate;
    }

    public int getMinBitrate() {
        return minBitrate;
    }

    public void setAvgBitrate(int avgBitrate) {
        this.avgBitrate = avgBitrate;
    }

    public void setAvgFrameRate(int avgFrameRate) {
        this.avgFrameRate = avgFrameRate;
    }

    public void setAvgTxQuality(int avgTxQuality) {
        this.avgTxQuality = avgTxQuality;
    }

    public void setChannelId(Long channelId) {
        this.channelId = channelId;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setMaxBitrate(int maxBitrate) {
        this.maxBitrate = maxBitrate;
    }

    public void setMinBitrate(int minBitrate) {
        this.minBitrate = minBitrate;
    }
}
