/*
 * Both tokens have setters, but only the access token can be read back here; each stays null until
 * it is set.
 */
package com.soltalix.chat.yame.bean.user;

/**
 * Login token pair, stored as JSON by SpUtil.saveAuthToken.
 */
public class AuthToken {
    private String accessToken;
    private String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }
}
