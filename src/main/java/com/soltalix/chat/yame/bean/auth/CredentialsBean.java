/*
 * A read-only holder with no setters and no constructor taking values, so each field stays at its
 * default (null, or 0 for expiration) unless a reflective tool such as a JSON parser fills it.
 */
package com.soltalix.chat.yame.bean.auth;

/**
 * Temporary cloud credentials and session for the face liveness check.
 */
public class CredentialsBean {
    private String sessionId;
    private String accessKeyId;
    private String secretAccessKey;
    private String sessionToken;
    private long expiration;
    private String region;

    public String getSessionId() {
        return sessionId;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getSecretAccessKey() {
        return secretAccessKey;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public long getExpiration() {
        return expiration;
    }

    public String getRegion() {
        return region;
    }
}
