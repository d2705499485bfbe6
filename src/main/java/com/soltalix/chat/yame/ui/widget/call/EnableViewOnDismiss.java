/*
 * Re-enables the quick-reply button once QuickReplyDialog reports dismissal; the finish screen
 * disables that button while the dialog is open, so it can't open a second one.
 */
package com.soltalix.chat.yame.ui.widget.call;

import android.view.View;

import app.dialog.QuickReplyDialog;

public class EnableViewOnDismiss implements QuickReplyDialog.QuickReplyListener {

    private final ActivityVideoChatFinishFromMatch activity;
    private final View view;

    public EnableViewOnDismiss(ActivityVideoChatFinishFromMatch videoChatFinish, View replyBtn) {
        activity = videoChatFinish;
        view = replyBtn;
    }

    @Override
    public void dismiss() {
        view.setEnabled(true);
    }
}
