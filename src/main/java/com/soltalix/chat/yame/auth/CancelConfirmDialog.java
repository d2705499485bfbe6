/*
 * Shows a two-button confirmation dialog. The cancel button only closes it. The exit button closes
 * it and then calls the supplied listener's onConfirmed.
 */
package com.soltalix.chat.yame.auth;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.soltalix.chat.yame.R;

import app.dialog.AnchorAuthDialog;

/**
 * 确认退出对话框
 */
public class CancelConfirmDialog extends Dialog {
    public static void present(Context context, AnchorAuthDialog.AnchorAuthListener callback) {
        CancelConfirmDialog dialog = new CancelConfirmDialog(context, callback);
        dialog.show();
    }

    public CancelConfirmDialog(Context context, AnchorAuthDialog.AnchorAuthListener callback) {
        super(context, R.style.Dialog_Yame);
        setContentView(R.layout.lyt_dialog_cer_cancel_confirm);
        findViewById(R.id.btn_cancel).setOnClickListener(this::onCancelClick);
        findViewById(R.id.btn_exit).setOnClickListener((v) -> {
            this.onExitClick(callback, v);
        });
    }

    public final void onCancelClick(View v) {
        this.dismiss();
    }

    public final void onExitClick(AnchorAuthDialog.AnchorAuthListener callback, View v) {
        this.dismiss();
        // This runs after dismiss, so the listener acts while the dialog is already closing. A
        // null listener is not checked and fails only here, on the exit click.
        callback.onConfirmed();
    }
}
