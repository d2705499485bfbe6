/*
 * Shows a fixed notice dialog in the shared Dialog_Yame style, built entirely in the constructor.
 * Its single button only dismisses it, and nothing is reported back, so present returns as soon as
 * the dialog is shown.
 */
package com.soltalix.chat.yame.auth;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.soltalix.chat.yame.R;

/**
 * 创建Token失败
 */
public class CreateTokenFailDialog extends Dialog {
    public static void present(Context context) {
        CreateTokenFailDialog dialog = new CreateTokenFailDialog(context);
        dialog.show();
    }

    public CreateTokenFailDialog(Context context) {
        super(context, R.style.Dialog_Yame);
        setContentView(R.layout.lyt_dialog_cer_create_token_fail);
        findViewById(R.id.btn_got_iot).setOnClickListener(this::onConfirmClick);
    }

    public final void onConfirmClick(View v) {
        this.dismiss();
    }
}
