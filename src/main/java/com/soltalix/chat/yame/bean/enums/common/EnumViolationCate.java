/*
 * Groups two category enums, User and Content, each mapping a string id to a constant through
 * cateIdOf. The int fields 0 and 1 sit beside them. User ids run 1001 to 1005 and Content ids 2001
 * to 2005, so the same label appears in both with different ids.
 */
package com.soltalix.chat.yame.bean.enums.common;

public class EnumViolationCate {

    // 关联不同的枚举
    public static int TYPE_USER = 0;
    public static int TYPE_CONTENT = 1;

    public enum User {

        PORNOGRAPHY("1001", "色情"),
        VIOLENCE("1002", "暴力"),
        VERBAL_ATTACK("1003", "言语攻击"),
        FRAUD("1004", "广告诈骗"),
        OTHER("1005", "其他");

        private final String cateId;
        private final String desc;

        /**
         * Searches only User, so a Content id such as "2001" throws here. Null also throws, since
         * equals(null) is false.
         */
        public static User cateIdOf(String cateId) {
            for (User user : values()) {
                if (user.cateId.equals(cateId))
                    return user;
            }
            throw new IllegalArgumentException("No matching constant for ["
                    + cateId + "]");
        }

        User(String cateId, String desc) {
            this.cateId = cateId;
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }

        public String getCateId() {
            return cateId;
        }
    }

    public enum Content {

        PORNOGRAPHY("2001", "色情"),
        VIOLENCE("2002", "暴力"),
        VERBAL_ATTACK("2003", "言语攻击"),
        FRAUD("2004", "广告诈骗"),
        OTHER("2005", "其他");

        private final String cateId;
        private final String desc;

        /**
         * Follows the same rule as User.cateIdOf: cateIdOf("2003") returns VERBAL_ATTACK, while
         * "1003" or null throws IllegalArgumentException.
         */
        public static Content cateIdOf(String cateId) {
            for (Content content : values()) {
                if (content.cateId.equals(cateId))
                    return content;
            }
            throw new IllegalArgumentException("No matching constant for ["
                    + cateId + "]");
        }


        Content(String cateId, String desc) {
            this.cateId = cateId;
            this.desc = desc;
        }

        public String getDesc() {
            return desc;
        }

        public String getCateId() {
            return cateId;
        }
    }
}
