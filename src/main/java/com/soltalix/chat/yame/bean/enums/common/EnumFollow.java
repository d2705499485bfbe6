/*
 * Pairs the two follow actions with int values 0 and 1, looked up by valueOf(int).
 */
package com.soltalix.chat.yame.bean.enums.common;

public enum EnumFollow {

    FOLLOW(0, "加关注"),
    UNFOLLOW(1, "取消关注");

    private final int value;
    private final String desc;

    /**
     * Overloads the built-in valueOf(String) and matches on the stored int: valueOf(1) returns
     * UNFOLLOW, and any int other than 0 or 1 throws IllegalArgumentException.
     */
    public static EnumFollow valueOf(int intValue) {
        for (EnumFollow follow : values()) {
            if (follow.value == intValue)
                return follow;
        }
        throw new IllegalArgumentException("No matching constant for ["
                + intValue + "]");
    }

	EnumFollow(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

	public String getDesc() {
		return desc;
	}

	public int getValue() {
		return value;
	}
}
