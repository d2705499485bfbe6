/*
 * Describes a watermark image by its URL and two separate boxes: one in video coordinates (mark
 * fields) and one in on-device layout coordinates (local fields). Every box field starts at 0, so
 * an unfilled bean describes a 0 by 0 box at the origin. The class keeps no link between the two
 * boxes, so callers must set each one themselves.
 */
package com.soltalix.chat.yame.bean.live;

public class LiveWatermarkBean {
    private String watermarkUrl;

    // 水印在视频中的左上角位置
    private int markX = 0;
    private int markY = 0;
    /**
     * The right edge in video space is markX + markWidth, so markX 20 with markWidth 100 ends at
     * 120. The bottom edge is markY + markHeight in the same way.
     */
    private int markWidth = 0;      // 水印的宽度
    private int markHeight = 0;     // 水印的高度

    // 在本地手机上，距离最左边位置尺寸
    private int localMarginStart = 0;
    private int localMarginTop = 0;
    /**
     * The local box works the same way: localMarginStart 16 with localWidth 80 gives a right edge
     * at 96.
     */
    private int localWidth = 0;
    private int localHeight = 0;


    public int getLocalHeight() {
        return localHeight;
    }

    public int getLocalMarginStart() {
        return localMarginStart;
    }

    public int getLocalMarginTop() {
        return localMarginTop;
    }

    public int getLocalWidth() {
        return localWidth;
    }

    public int getMarkHeight() {
        return markHeight;
    }

    public int getMarkWidth() {
        return markWidth;
    }

    public int getMarkX() {
        return markX;
    }

    public int getMarkY() {
        return markY;
    }

    public String getWatermarkUrl() {
        return watermarkUrl;
    }

    public void setLocalHeight(int localHeight) {
        this.localHeight = localHeight;
    }

    public void setLocalMarginStart(int localMarginStart) {
        this.localMarginStart = localMarginStart;
    }

    public void setLocalMarginTop(int localMarginTop) {
        this.localMarginTop = localMarginTop;
    }

    public void setLocalWidth(int localWidth) {
        this.localWidth = localWidth;
    }

    public void setMarkHeight(int markHeight) {
        this.markHeight = markHeight;
    }

    public void setMarkWidth(int markWidth) {
        this.markWidth = markWidth;
    }

    public void setMarkX(int markX) {
        this.markX = markX;
    }

    public void setMarkY(int markY) {
        this.markY = markY;
    }

    public void setWatermarkUrl(String watermarkUrl) {
        this.watermarkUrl = watermarkUrl;
    }
}
