package com.soltalix.chat.yame.bean.user;

/**
 * Ban details: reason, duration text, capture picture URLs and the lock period.
 */
public class BanAnchorBean {
    private String reason;
    private String duration;
    private String captureUrl;
    private Long lockStartTime;
    private Long lockSeconds;

    public String getReason() {
        return reason;
    }

    public String getDuration() {
        return duration;
    }

    public String getCaptureUrl() {
        return captureUrl;
    }

    public Long getLockStartTime() {
        return lockStartTime;
    }

    public Long getLockSeconds() {
        return lockSeconds;
    }
}
