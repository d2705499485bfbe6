/*
 * Holds a height and an optional tips string for a placeholder.
 */
package com.soltalix.chat.yame.bean.common;

public class PlaceholderView {
    private int height;
    private String tips;

    /**
     * The only constructor: it sets the height and leaves tips null until setTips runs. There is
     * no no-argument form.
     */
    public PlaceholderView(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public String getTips() {
        return tips;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }
}
