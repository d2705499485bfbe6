/*
 * Two genders with int values, FEMALE 0 and MALE 1, resolved from an int by valueOf.
 */
package com.soltalix.chat.yame.bean.enums.user;

public enum EnumGender {

    FEMALE(0, "女"),
    MALE(1, "男");

    private final int value;
    private final String desc;

    /**
     * Looks up by stored value: valueOf(1) returns MALE, and any value other than 0 or 1 throws
     * IllegalArgumentException.
     */
    public static EnumGender valueOf(int intValue) {
        for (EnumGender gender : values()) {
            if (gender.value == intValue)
                return gender;
        }
        throw new IllegalArgumentException("No matching constant for ["
                + intValue + "]");
    }

	EnumGender(int value, String desc) {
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
