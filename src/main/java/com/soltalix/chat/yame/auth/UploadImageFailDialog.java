/*
 * Shows a failure dialog whose message is the reason string passed by the caller, set once in the
 * constructor. The single button only dismisses, and the text cannot be changed after present.
 */
package com.soltalix.chat.yame.auth;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.soltalix.chat.yame.R;

public class UploadImageFailDialog extends Dialog {
    public static void present(Context context, String reason) {
        UploadImageFailDialog dialog = new UploadImageFailDialog(context, reason);
        dialog.show();
    }

    public UploadImageFailDialog(Context context, String reason) {
        super(context, R.style.Dialog_Yame);
        setContentView(R.layout.lyt_dialog_cer_upload_image_fail);
        TextView tvReason = findViewById(R.id.reason);
        tvReason.setText(reason);
        findViewById(R.id.btn_got_iot).setOnClickListener(this::onConfirmClick);
    }

    public final void onConfirmClick(View v) {
        this.dismiss();
    }
}
