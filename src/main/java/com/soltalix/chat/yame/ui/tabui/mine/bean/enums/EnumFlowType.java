/*
 * Maps flow categories to integer codes and labels. The codes do not follow declaration order:
 * RECHARGE is 3 and OTHER is 2, so ordinal() differs from getValue() for those two. valueOf(int)
 * matches on the code, so valueOf(2) returns OTHER, and an unknown code throws
 * IllegalArgumentException.
 */
package com.soltalix.chat.yame.ui.tabui.mine.bean.enums;

/**
 * 流水类型
 */
public enum EnumFlowType {

    /**
     * 通话相关
     */
    CALL(0, "通话相关"),

    /**
     * 送礼物相关
     */
    GIFT(1, "送礼物相关"),

    /**
     * 用户充值
     */
    RECHARGE(3, "用户充值相关"),

    /**
     * 其他
     */
    OTHER(2, "其他");

    private final int value;
    private final String desc;

    EnumFlowType(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public int getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }

    public static EnumFlowType valueOf(int value) {
        for (EnumFlowType e : values()) {
            if (e.getValue() == value) {
                return e;
            }
        }
        throw new IllegalArgumentException("No matching constant for [" + value + "]");
    }
}
