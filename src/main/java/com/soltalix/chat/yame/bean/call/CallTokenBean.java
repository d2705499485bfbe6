/*
 * Holds a token string and its expiry value, expireTs, behind plain accessors.
 */
package com.soltalix.chat.yame.bean.call;

public class CallTokenBean {

    /**
     * Primitive int, so it reads 0, not null, when never set.
     */
    private int expireTs;
    private String token;

    public int getExpireTs() {
        return expireTs;
    }

    public String getToken() {
        return token;
    }

    public void setExpireTs(int expireTs) {
        this.expireTs = expireTs;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
