/*
 * Holds one chat text under code 200: its id, the original content and its language, a translated
 * text, the sender and an isTranslating flag.
 */
package com.soltalix.chat.yame.bean.room;

import com.soltalix.chat.yame.bean.live.WylRoomUserInfo;

public class TextMessage {

    /**
     * The value 200 is below every four-digit code in CommonMessage, so it matches none of them.
     */
    public static final int CODE = 200;
    private String msgId; //消息id
    private String content;//原文
    private String lang;//原文的语言，语言取ISO 639-1代码
    private String dstContent; //对called_id翻译后的文本。如果接收人试图覆盖默认的called_id，则此消息为接收人设置的语言的译文。
    private WylRoomUserInfo sender;
    /**
     * This starts false, so a newly built message reports false until setTranslating(true) is
     * called.
     */
    private boolean isTranslating = false;

    public String getContent() {
        return content;
    }

    public String getDstContent() {
        return dstContent;
    }

    public String getLang() {
        return lang;
    }

    public String getMsgId() {
        return msgId;
    }

    public WylRoomUserInfo getSender() {
        return sender;
    }

    public boolean isTranslating() {
        return isTranslating;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDstContent(String dstContent) {
        this.dstContent = dstContent;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setSender(WylRoomUserInfo sender) {
        this.sender = sender;
    }

    public void setTranslating(boolean translating) {
        isTranslating = translating;
    }
}
