/*
 * Mutable holder of a reply text, an item id and an Integer type: the same text and id as
 * QuickReplyContent plus the type. All three may be null until set.
 */
package com.soltalix.chat.yame.bean.reply;

public class QuickReplyEditParams{

    private String content;
    private String itemId;
    private Integer type;

    public String getContent() {
        return content;
    }

    public String getItemId() {
        return itemId;
    }

    public Integer getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
