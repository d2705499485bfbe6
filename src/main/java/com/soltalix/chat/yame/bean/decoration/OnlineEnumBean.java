/*
 * Online status keyed by an int code: 0 online, 1 busy, 2 offline.
 */
package com.soltalix.chat.yame.bean.decoration;

public enum OnlineEnumBean {

    ONLINE(0, "在线"),
    BUSY(1, "忙线"),
    OFFLINE(2, "离线"),;

    /**
     * Does a linear scan by code. Any value outside 0 to 2 throws IllegalArgumentException instead
     * of returning null. This static valueOf(int) is an overload alongside the enum's own
     * valueOf(String).
     */
    public static OnlineEnumBean valueOf(int value) {
        for (OnlineEnumBean enumConstant : OnlineEnumBean.values()) {
            if (enumConstant.getValue() == value) {
                return enumConstant;
            }
        }
        throw new IllegalArgumentException("No matching constant for [" + value + "]");
    }

    private final int value;

    private final String desc;

    OnlineEnumBean(int value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    public String getDesc() {
        return this.desc;
    }

    public int getValue() {
        return this.value;
    }


}
