package com.soltalix.chat.yame.ui.tabui.msg.bean;

import android.view.View;

import app.chat.adapter.BaseMessageAdapter;

/**
 * The content part of a chat bubble. BaseMessageAdapter adds itemView to the frame's container and
 * links the frame back through frameHolder.
 */
public abstract class ContentHolderBean {
    public final View itemView;
    public BaseMessageAdapter.BaseMessageHolder frameHolder;

    public ContentHolderBean(View itemView) {
        this.itemView = itemView;
    }
}
