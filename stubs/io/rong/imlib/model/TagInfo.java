// Stand-in for the RongCloud IM SDK: a conversation tag of the connected user.
package io.rong.imlib.model;

public class TagInfo {
    private final String tagId;

    public TagInfo(String tagId, String tagName) {
        this.tagId = tagId;
    }

    public String getTagId() {
        return tagId;
    }
}
