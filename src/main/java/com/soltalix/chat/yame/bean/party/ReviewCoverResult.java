/*
 * Result holder pairing a cover URL with an int error code; the URL is null and the code 0 until
 * set.
 */
package com.soltalix.chat.yame.bean.party;

public class ReviewCoverResult {
    private String coverUrl;
    private int errorCode;

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }
}
