/*
 * Maps three call types to the fixed int codes 0, 1 and 2, each with a Chinese description, and
 * turns a code back into its constant.
 */
package com.soltalix.chat.yame.bean.call;

/**
 * 通话类型
 */
public enum CallTypeEnum {
    VIDEO_NORMAL(0, "标准视频通话"),
    MATCH_FREE(1, "免费匹配通话"),
    MATCH_PAID(2, "付费匹配通话");

    /**
     * Scans values() in declaration order and returns the first constant whose code equals the
     * argument. For example, valueOf(2) gives MATCH_PAID, while valueOf(3) matches nothing and
     * throws IllegalArgumentException.
     */
    public static CallTypeEnum valueOf(int value) {
        for (CallTypeEnum cte : CallTypeEnum.values()) {
            if (cte.getValue() == value) {
                return cte;
            }
        }
        throw new IllegalArgumentException("No matching constant for [" + value + "]");
    }

    private final int value;

    CallTypeEnum(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    private final String desc;

    public String getDesc() {
        return desc;
    }

    public int getValue() {
        return value;
    }
}
