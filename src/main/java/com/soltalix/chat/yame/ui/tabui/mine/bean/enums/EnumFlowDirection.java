/*
 * Maps the two money-flow directions, income and expense, to integer codes and labels.
 * valueOf(int) finds a constant by its code and throws IllegalArgumentException for any other
 * code, such as 2.
 */
package com.soltalix.chat.yame.ui.tabui.mine.bean.enums;

/**
 * 流水方向
 */
public enum EnumFlowDirection {

    /**
     * 收入
     */
    IN(0, "收入"),

    /**
     * 支出
     */
    OUT(1,"支出");

    private final int value;
    private final String desc;

    EnumFlowDirection(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public int getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }

    public static EnumFlowDirection valueOf(int value) {
        for (EnumFlowDirection e : values()) {
            if (e.getValue() == value) {
                return e;
            }
        }
        throw new IllegalArgumentException("No matching constant for [" + value + "]");
    }
}
