/*
 * Acts as the QuickReplyDialog listener for ActivityVideoChatFinish: when dismiss is called, it
 * re-enables the quick reply button that sendQuickReply disabled.
 */
package com.soltalix.chat.yame.ui.widget.call;

import android.view.View;

import app.dialog.QuickReplyDialog;

public class VideoChatFinishButtonEnabler implements QuickReplyDialog.QuickReplyListener {

    private final ActivityVideoChatFinish activity;
    private final View view;

    public VideoChatFinishButtonEnabler(ActivityVideoChatFinish activity,View view){
        this.activity=activity;
        this.view=view;
    }

    @Override
    public void dismiss() {
        view.setEnabled(true);
    }
}
