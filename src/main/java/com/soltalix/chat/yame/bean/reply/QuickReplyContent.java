/*
 * Mutable pair of a reply text and an item id string, with plain getters and setters; either may
 * be null until set.
 */
package com.soltalix.chat.yame.bean.reply;

public class QuickReplyContent{

    private String content;
    private String itemId;

    public String getContent() {
        return content;
    }

    public String getItemId() {
        return itemId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }
}
