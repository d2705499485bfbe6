/*
 * Mutable holder of a session id and a bonus; both are boxed types, so either can be null when
 * unset.
 */
package com.soltalix.chat.yame.bean.reply;

public class OwnerSessionQuery{

    private Integer bonus;
    private Long sessionId;

    public Integer getBonus() {
        return bonus;
    }

    public Long getSessionId() {
        return sessionId;
    }

    public void setBonus(Integer bonus) {
        this.bonus = bonus;
    }

    public void setSessionId(Long sessionId) {
        this.sessionId = sessionId;
    }
}
