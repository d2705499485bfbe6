/*
 * Mutable holder pairing a session id with a user level; the boxed id reads null until set, while
 * the level defaults to 0.
 */
package com.soltalix.chat.yame.bean.msg;

public class MessageExtraReceiveBean {
    private Long sessionId;
    private int userLevel;

    public Long getSessionId() {
        return sessionId;
    }

    public int getUserLevel() {
        return userLevel;
    }

    public void setSessionId(Long sessionId) {
        this.sessionId = sessionId;
    }

    public void setUserLevel(int userLevel) {
        this.userLevel = userLevel;
    }
}
