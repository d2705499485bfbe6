// Stand-in for the RongCloud IM SDK: a tag as attached to one conversation.
package io.rong.imlib.model;

public class ConversationTagInfo {
    private final TagInfo tagInfo;

    ConversationTagInfo(TagInfo tagInfo) {
        this.tagInfo = tagInfo;
    }

    public TagInfo getTagInfo() {
        return tagInfo;
    }
}
