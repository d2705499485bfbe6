/*
 * Shows a fixed success notice styled with Dialog_Yame and built entirely in the constructor. Its
 * one button only dismisses it, and no result is reported to the caller.
 */
package com.soltalix.chat.yame.auth;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.soltalix.chat.yame.R;

public class UploadImageSuccessDialog extends Dialog {
    public static void present(Context context) {
        UploadImageSuccessDialog dialog = new UploadImageSuccessDialog(context);
        dialog.show();
    }

    public UploadImageSuccessDialog(Context context) {
        super(context, R.style.Dialog_Yame);
        setContentView(R.layout.lyt_dialog_cer_upload_image_suc);
        findViewById(R.id.btn_got_iot).setOnClickListener(this::onConfirmClick);
    }

    public final void onConfirmClick(View v) {
        this.dismiss();
    }
}
