/*
 * ObjectBox entity tracking one session's state: a key, session id, save time, bonus and charging
 * amounts, and replied and ended flags. PayMessageSessionStatusCursor stores it, reading each
 * field through these getters.
 */
package com.soltalix.chat.yame.bean.reply;

import io.objectbox.annotation.Entity;

@Entity
public class PayMessageSessionStatus {
    /**
     * Public so the cursor and id getter can read it, and so put can write the assigned id back.
     */
    public long id;
    private String key;
    private Long sessionId;
    private Long saveTime;
    private Integer bonus;
    private Integer charging;
    /**
     * These flags are primitives, so they are always written, as 1 or 0. The boxed fields above
     * may be null and are then left out of the record.
     */
    private boolean replied;
    private boolean ended;

    public Integer getBonus() {
        return bonus;
    }

    public Integer getCharging() {
        return charging;
    }

    public String getKey() {
        return key;
    }

    public Long getSaveTime() {
        return saveTime;
    }

    public Long getSessionId() {
        return sessionId;
    }

    public boolean isEnded() {
        return ended;
    }

    public boolean isReplied() {
        return replied;
    }

    public void setBonus(Integer bonus) {
        this.bonus = bonus;
    }

    public void setCharging(Integer charging) {
        this.charging = charging;
    }

    public void setEnded(boolean ended) {
        this.ended = ended;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setReplied(boolean replied) {
        this.replied = replied;
    }

    public void setSaveTime(Long saveTime) {
        this.saveTime = saveTime;
    }

    public void setSessionId(Long sessionId) {
        this.sessionId = sessionId;
    }
}
