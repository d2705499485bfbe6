/*
 * Preference keys stored as lowercase strings and resolved back to constants by nameOf, with two
 * fixed value strings kept beside the DONT_DISTURB key.
 */
package com.soltalix.chat.yame.bean.enums.common;

public enum EnumPreference {

    CHAT_TOPIC("chat_topic", "感兴趣的话题"),
    DEVICE_ROOT("device_root", "是否root"),
    DONT_DISTURB("dont_disturb", "勿扰模式"),
    ENGLISH_TEST("english_test", "英语水平"),
    FEED_BACK("feed_back", "反馈问题"),
    USER_COMPLAINT("user_complaint", "用户投诉");

    public static final String DONT_DISTURB_VALUE_CLOSED = "closed";
    public static final String DONT_DISTURB_VALUE_OPENED = "opened";

    /**
     * Holds the lowercase key such as "dont_disturb". It differs from the inherited name(), which
     * returns "DONT_DISTURB".
     */
    private final String name;
    private final String desc;

    /**
     * Compares against the stored key, so nameOf("dont_disturb") matches but
     * nameOf("DONT_DISTURB") throws. A null argument also throws, because equals(null) is false
     * for each key.
     */
    public static EnumPreference nameOf(String name) {
        for (EnumPreference preference : values()) {
            if (preference.name.equals(name))
                return preference;
        }
        throw new IllegalArgumentException("No matching constant for ["
                + name + "]");
    }

    EnumPreference(String name, String desc) {
        this.name = name;
        this.desc = desc;
    }

    public String getDesc() {
        return desc;
    }

    public String getName() {
        return name;
    }

}
