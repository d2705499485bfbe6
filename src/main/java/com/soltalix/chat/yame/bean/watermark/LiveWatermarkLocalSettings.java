/*
 * A mutable holder with a getter and a setter for each field and no checks; numbers start at 0 and
 * watermarkId at null.
 */
package com.soltalix.chat.yame.bean.watermark;

/**
 * The chosen watermark and its place on the preview, saved per user as JSON.
 */
public class LiveWatermarkLocalSettings {
    private String watermarkId;
    /**
     * The position is kept as floats and the size as whole ints; no unit or origin is fixed here.
     */
    private float x;
    private float y;
    private int width;
    private int height;

    public String getWatermarkId() {
        return watermarkId;
    }

    public void setWatermarkId(String watermarkId) {
        this.watermarkId = watermarkId;
    }

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
