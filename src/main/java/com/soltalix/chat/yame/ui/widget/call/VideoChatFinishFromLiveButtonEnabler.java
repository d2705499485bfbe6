/*
 * Acts as the QuickReplyDialog listener for ActivityVideoChatFinishFromLive: when dismiss is
 * called, it re-enables the quick reply button that was disabled before the dialog opened.
 */
package com.soltalix.chat.yame.ui.widget.call;

import android.view.View;

import app.dialog.QuickReplyDialog;

public class VideoChatFinishFromLiveButtonEnabler implements QuickReplyDialog.QuickReplyListener {

    private final ActivityVideoChatFinishFromLive activity;
    private final View view;

    public VideoChatFinishFromLiveButtonEnabler(ActivityVideoChatFinishFromLive activity,View view){
        this.activity=activity;
        this.view=view;
    }

    @Override
    public void dismiss() {
        view.setEnabled(true);
    }
}
