/*
 * Names user preference types by a lowercase key and gives each a description. nameOf finds a
 * constant by that key, and two string constants are defined for the do-not-disturb setting.
 */
package com.soltalix.chat.yame.bean.decoration;

public enum PreferenceEnumBean {

    CHAT_TOPIC("chat_topic", "感兴趣的话题"),
    DONT_DISTURB("dont_disturb", "勿扰模式"),
    FEED_BACK("feed_back", "反馈问题"),
    USER_COMPLAINT("user_complaint", "用户投诉"),;

    public final static String DONT_DISTURB_VALUE_OPENED = "opened";

    public final static String DONT_DISTURB_VALUE_CLOSED = "closed";


    /**
     * The match is exact and case-sensitive. An unknown key throws IllegalArgumentException, and
     * so does null, since equals with null is false.
     */
    public static PreferenceEnumBean nameOf(String type) {
        for (PreferenceEnumBean enumConstant : PreferenceEnumBean.values()) {
            if (enumConstant.getName().equals(type)) {
                return enumConstant;
            }
        }
        throw new IllegalArgumentException("No matching constant for [" + type + "]");
    }

    private final String name;

    private final String desc;

    PreferenceEnumBean(String name, String desc) {
        this.name = name;
        this.desc = desc;
    }

    public String getDesc() {
        return this.desc;
    }

    public String getName() {
        return this.name;
    }


}
