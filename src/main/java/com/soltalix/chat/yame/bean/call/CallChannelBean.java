/*
 * Holds the fields of one call channel result: caller and callee tokens, the callee's platform, a
 * channel id, a per-minute charge, and an error code with a message. Every field is private and
 * reached only through its plain getter and setter, which store and return values unchanged.
 */
package com.soltalix.chat.yame.bean.call;

public class CallChannelBean {
    private Integer calleePlatform;
    private String calleeToken;
    private String callerToken;
    private Long channelId;
    private Integer chargePerMin;
    /**
     * Primitive int, so it reads 0 when never set. The other numeric fields are boxed and read
     * null instead, and unboxing one of them while it is null throws NullPointerException.
     */
    private int errorCode;
    private String message;

    public Integer getCalleePlatform() {
        return calleePlatform;
    }

    public String getCalleeToken() {
        return calleeToken;
    }

    public String getCallerToken() {
        return callerToken;
    }

    public Long getChannelId() {
        return channelId;
    }

    public Integer getChargePerMin() {
        return chargePerMin;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setCalleePlatform(Integer calleePlatform) {
        this.calleePlatform = calleePlatform;
    }

    public void setCalleeToken(String calleeToken) {
        this.calleeToken = calleeToken;
    }

    public void setCallerToken(String callerToken) {
        this.callerToken = callerToken;
    }

    public void setChannelId(Long channelId) {
        this.channelId = channelId;
    }

    public void setChargePerMin(Integer chargePerMin) {
        this.chargePerMin = chargePerMin;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
