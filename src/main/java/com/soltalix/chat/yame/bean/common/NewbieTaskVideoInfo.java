/*
 * Describes a video by its URL, width, height and duration.
 */
package com.soltalix.chat.yame.bean.common;

public class NewbieTaskVideoInfo {
    /**
     * The three int fields read 0 when unset, while videoUrl reads null, so an unset size looks
     * like 0 by 0.
     */
    private int duration;
    private int height;
    private String videoUrl;
    private int width;

    public int getDuration() {
        return duration;
    }

    public int getHeight() {
        return height;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public int getWidth() {
        return width;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
