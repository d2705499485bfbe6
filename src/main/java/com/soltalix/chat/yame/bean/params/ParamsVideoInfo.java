/*
 * Mutable holder describing a video: its URL plus duration, voice flag, height, width, scene,
 * source and size as integers. Getters and setters pass values through unchanged, so nothing here
 * ties width and height together or checks that size or duration are positive.
 */
package com.soltalix.chat.yame.bean.params;

public class ParamsVideoInfo {
    private Integer duration;
    /**
     * Held as an Integer rather than a boolean, so null and any int value are possible.
     */
    private Integer haveVoice;
    private Integer height;
    private Integer scene;
    private Integer source;
    /**
     * An Integer, so a size above Integer.MAX_VALUE (2,147,483,647) cannot be stored here.
     */
    private Integer videoSize;
    private String videoUrl;
    private Integer width;

    public Integer getDuration() {
        return duration;
    }

    public Integer getHaveVoice() {
        return haveVoice;
    }

    public Integer getHeight() {
        return height;
    }

    public Integer getScene() {
        return scene;
    }

    public Integer getSource() {
        return source;
    }

    public Integer getVideoSize() {
        return videoSize;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public Integer getWidth() {
        return width;
    }

    public void setDuration(Integer duration) {
        this.duration = duration;
    }

    public void setHaveVoice(Integer haveVoice) {
        this.haveVoice = haveVoice;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public void setScene(Integer scene) {
        this.scene = scene;
    }

    public void setSource(Integer source) {
        this.source = source;
    }

    public void setVideoSize(Integer videoSize) {
        this.videoSize = videoSize;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }
}
