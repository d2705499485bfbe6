/*
 * Mutable holder for a call type, callee id and caller role, set and read through plain accessors.
 */
package com.soltalix.chat.yame.bean.params;

public class ParamsCall {
    /**
     * All three fields are boxed, so each stays null until its setter runs, and unboxing one
     * before then throws.
     */
    private Integer callType;

    private Long calleeId;

    private Integer callerRole;

    public Integer getCallType() {
        return callType;
    }

    public Long getCalleeId() {
        return calleeId;
    }

    public Integer getCallerRole() {
        return callerRole;
    }

    public void setCallType(Integer callType) {
        this.callType = callType;
    }

    public void setCalleeId(Long calleeId) {
        this.calleeId = calleeId;
    }

    public void setCallerRole(Integer callerRole) {
        this.callerRole = callerRole;
    }
}
