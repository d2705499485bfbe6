/*
 * Displays a static failure-reason dialog built entirely in the constructor. Its one button
 * dismisses it without any callback, so callers cannot learn when the user has closed it.
 */
package com.soltalix.chat.yame.auth;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.soltalix.chat.yame.R;

/**
 * 认证失败原因
 */
public class FailReasonDialog extends Dialog {
    public static void present(Context context) {
        FailReasonDialog dialog = new FailReasonDialog(context);
        dialog.show();
    }

    public FailReasonDialog(Context context) {
        super(context, R.style.Dialog_Yame);
        setContentView(R.layout.lyt_dialog_cer_fail_reason);
        findViewById(R.id.btn_got_iot).setOnClickListener(this::onConfirmClick);
    }

    public final void onConfirmClick(View v) {
        this.dismiss();
    }
}
