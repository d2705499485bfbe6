/*
 * Three presence states with int values 0 to 2 and Chinese labels, resolved from an int by
 * valueOf.
 */
package com.soltalix.chat.yame.bean.enums.common;

public enum EnumOnline {

    ONLINE(0, "在线"),
    BUSY(1, "忙线"),
    OFFLINE(2, "离线");

    private final int value;
    private final String desc;

    /**
     * Matches on the stored value, not the ordinal, though the two coincide here. valueOf(2) gives
     * OFFLINE and valueOf(3) throws.
     */
    public static EnumOnline valueOf(int intValue) {
        for (EnumOnline online : values()) {
            if (online.value == intValue)
                return online;
        }
        throw new IllegalArgumentException("No matching constant for ["
                + intValue + "]");
    }

	EnumOnline(int value, String desc) {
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
