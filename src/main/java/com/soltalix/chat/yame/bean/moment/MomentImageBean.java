/*
 * Pairs an image path with a boolean flag that defaults to false.
 */
package com.soltalix.chat.yame.bean.moment;

public class MomentImageBean {
    /**
     * Its accessors are isAdd and setAdd, so the property name is add.
     */
    private boolean isAdd;
    private String imagePath;

    public String getImagePath() {
        return imagePath;
    }

    public boolean isAdd() {
        return isAdd;
    }

    public void setAdd(boolean add) {
        isAdd = add;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }
}
