package com.soltalix.chat.yame.bean.coupon;

/**
 * Peer message sent over RTM as JSON: a type code and its JSON content.
 */
public class RtmMessageVo {
    private int type;
    private String content;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
