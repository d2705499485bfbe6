/*
 * Carries four nullable values for one chat message: its content, a msgId, a langUid and an
 * integer scene.
 */
package com.soltalix.chat.yame.bean.live;

public class LiveChatTranslateInfo {
    private String content;
    private Long langUid;
    /**
     * LiveChatTranslateResult has msgId and langUid fields of the same types, so the two beans can
     * be paired on these values.
     */
    private String msgId;
    private Integer scene;

    public String getContent() {
        return content;
    }

    public Long getLangUid() {
        return langUid;
    }

    public String getMsgId() {
        return msgId;
    }

    public Integer getScene() {
        return scene;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLangUid(Long langUid) {
        this.langUid = langUid;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setScene(Integer scene) {
        this.scene = scene;
    }
}
