/*
 * A single role constant, ANCHOR with value 0, plus an int lookup and getters.
 */
package com.soltalix.chat.yame.bean.enums.user;

public enum EnumUserRole {

    ANCHOR(0, "主播");

    private final int value;
    private final String desc;

    /**
     * With only one constant, valueOf(0) returns ANCHOR and every other int throws
     * IllegalArgumentException, so any other role value fails here.
     */
    public static EnumUserRole valueOf(int intValue) {
        for (EnumUserRole userRole : values()) {
            if (userRole.value == intValue)
                return userRole;
        }
        throw new IllegalArgumentException("No matching constant for ["
                + intValue + "]");
    }

	EnumUserRole(int value, String desc) {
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
