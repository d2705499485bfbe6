/*
 * Describes one watermark image: its id, resource URL, width, height and last update time. Values
 * are stored exactly as set, and the primitive fields default to zero.
 */
package com.soltalix.chat.yame.bean.watermark;

public class LiveWatermark {
    private int height;
    private String resUrl;
    /**
     * Zero until set, so a zero here can mean the value was never supplied.
     */
    private long updatedTime;
    private String watermarkId;
    private int width;

    public int getHeight() {
        return height;
    }

    public String getResUrl() {
        return resUrl;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public String getWatermarkId() {
        return watermarkId;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }

    public void setWatermarkId(String watermarkId) {
        this.watermarkId = watermarkId;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
