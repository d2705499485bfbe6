/*
 * Plain holder for one interest label's text and the index that picks its style. Both are null or
 * 0 until set.
 */
package com.soltalix.chat.yame.ui.widget.bean;

/**
 * One interest label; index picks its background style.
 */
public class InterestTopicBean {
    private String content;
    private int index;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
