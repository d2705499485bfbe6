/*
 * ObjectBox entity holding one message's income within a session, plus a save time;
 * PayMessageSessionIncomeCursor writes it and PayMessageSessionIncome_ describes its properties.
 */
package com.soltalix.chat.yame.bean.reply;

import io.objectbox.annotation.Entity;

@Entity
public class PayMessageSessionIncome {
    /**
     * Public because the cursor and id getter read it directly, and put writes the assigned id
     * back into it.
     */
    public long id;
    private Long sessionId;
    private int msgId;
    private int income;
    private Long saveTime;

    public int getIncome() {
        return income;
    }

    public int getMsgId() {
        return msgId;
    }

    public Long getSaveTime() {
        return saveTime;
    }

    public Long getSessionId() {
        return sessionId;
    }

    public void setIncome(int income) {
        this.income = income;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public void setSaveTime(Long saveTime) {
        this.saveTime = saveTime;
    }

    public void setSessionId(Long sessionId) {
        this.sessionId = sessionId;
    }
}
