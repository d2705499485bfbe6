/*
 * Describes one selectable interest tag: its text, an unselected color, icons for the selected and
 * unselected states, and whether it is selected. The color and icon fields are primitive ints, so
 * they default to 0 until set. The check flag defaults to false.
 */
package com.soltalix.chat.yame.ui.tabui.mine.bean;

/**
 * 主播标签实体
 */
public class SettingInterestBean {
    /**
     * 标签内容
     */
    private String interest;
    /**
     * 未选中颜色
     */
    private int normalColor;
    /**
     * 选中icon
     */
    private int chooseIcon;
    /**
     * 未选中icon
     */
    private int normalIcon;
    /**
     * 是否选中
     */
    private boolean isCheck;

    public int getChooseIcon() {
        return chooseIcon;
    }

    public String getInterest() {
        return interest;
    }

    public int getNormalColor() {
        return normalColor;
    }

    public int getNormalIcon() {
        return normalIcon;
    }

    /**
     * Reads the selection flag that setCheck writes. A new instance starts unselected.
     */
    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public void setChooseIcon(int chooseIcon) {
        this.chooseIcon = chooseIcon;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public void setNormalColor(int normalColor) {
        this.normalColor = normalColor;
    }

    public void setNormalIcon(int normalIcon) {
        this.normalIcon = normalIcon;
    }
}
