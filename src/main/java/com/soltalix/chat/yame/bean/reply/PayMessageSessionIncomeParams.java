/*
 * Mutable holder of a session id, a common id, a message id string and a diamond amount. All
 * fields are reference types, so any of them may be null until set.
 */
package com.soltalix.chat.yame.bean.reply;

public class PayMessageSessionIncomeParams{

    private Long commonId;
    private Integer diamond;
    /**
     * Kept as a String, unlike the int msgId field of PayMessageSessionIncome.
     */
    private String rcMsgId;
    private Long sessionId;

    public Long getCommonId() {
        return commonId;
    }

    public Integer getDiamond() {
        return diamond;
    }

    public String getRcMsgId() {
        return rcMsgId;
    }

    public Long getSessionId() {
        return sessionId;
    }

    public void setCommonId(Long commonId) {
        this.commonId = commonId;
    }

    public void setDiamond(Integer diamond) {
        this.diamond = diamond;
    }

    public void setRcMsgId(String rcMsgId) {
        this.rcMsgId = rcMsgId;
    }

    public void setSessionId(Long sessionId) {
        this.sessionId = sessionId;
    }
}
