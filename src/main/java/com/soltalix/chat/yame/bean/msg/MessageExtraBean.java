/*
 * Mutable holder for an age, an avatar frame id and a user level, read and written through plain
 * getters and setters with no checks; the ints read 0 and the id reads null until set.
 */
package com.soltalix.chat.yame.bean.msg;

public class MessageExtraBean {
    private int age;
    private String avatarFrameId;
    private int userLevel;

    public int getAge() {
        return age;
    }

    public String getAvatarFrameId() {
        return avatarFrameId;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setAvatarFrameId(String avatarFrameId) {
        this.avatarFrameId = avatarFrameId;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }
}
