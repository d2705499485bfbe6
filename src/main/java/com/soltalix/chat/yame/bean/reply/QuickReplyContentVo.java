/*
 * Wraps a list of QuickReplyContent entries. The setter keeps the given list reference as is, and
 * the getter returns that same reference.
 */
package com.soltalix.chat.yame.bean.reply;

import java.util.List;

public class QuickReplyContentVo {

    private List<QuickReplyContent> replyContents;

    public List<QuickReplyContent> getReplyContents() {
        return replyContents;
    }

    public void setReplyContents(List<QuickReplyContent> replyContents) {
        this.replyContents = replyContents;
    }
}
