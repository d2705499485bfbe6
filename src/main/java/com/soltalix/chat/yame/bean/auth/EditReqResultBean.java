package com.soltalix.chat.yame.bean.auth;

/**
 * Result of a photo edit request; errorCode 0 means accepted.
 */
public class EditReqResultBean {
    private int errorCode;
    private int status;
    private String picUrl;

    public int getErrorCode() {
        return errorCode;
    }

    public int getStatus() {
        return status;
    }

    public String getPicUrl() {
        return picUrl;
    }
}
