package com.soltalix.chat.yame.ui.tabui.home.bean;

/**
 * An anchor notice shown in NoticeDialog.
 */
public class NoticesItem {
    private String content;

    public String getContent() {
        return content;
    }
}
