/*
 * Holds the source and destination text for one message, with its msgId, langUid and an int
 * errorCode.
 */
package com.soltalix.chat.yame.bean.live;

public class LiveChatTranslateResult {
    private String dstContent;
    /**
     * Being a primitive int, errorCode is 0 when never set, which is the same value as
     * LiveCode.errorCodeSuc.
     */
    private int errorCode;
    private Long langUid;
    private String msgId;
    private String srcContent;


    public String getDstContent() {
        return dstContent;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Long getLangUid() {
        return langUid;
    }

    public String getMsgId() {
        return msgId;
    }

    public String getSrcContent() {
        return srcContent;
    }

    public void setDstContent(String dstContent) {
        this.dstContent = dstContent;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setLangUid(Long langUid) {
        this.langUid = langUid;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setSrcContent(String srcContent) {
        this.srcContent = srcContent;
    }
}
