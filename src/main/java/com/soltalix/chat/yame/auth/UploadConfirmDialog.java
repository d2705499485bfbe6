/*
 * Presents a full-width bottom sheet asking the user to confirm an upload, with layout and window
 * setup done in onCreate rather than the constructor. Only the upload button passes the decision
 * on, by dismissing and then calling the stored listener's onConfirmed; the close button just
 * dismisses.
 */
package com.soltalix.chat.yame.auth;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.soltalix.chat.yame.R;

import app.dialog.AnchorAuthDialog;

public class UploadConfirmDialog extends Dialog {

    /**
     * Kept from construction until the upload click. A null value is not checked and throws only
     * when onUploadClick runs.
     */
    public final AnchorAuthDialog.AnchorAuthListener callback;

    public static void present(Context context, AnchorAuthDialog.AnchorAuthListener callback) {
        UploadConfirmDialog dialog = new UploadConfirmDialog(context, callback);
        dialog.show();
    }

    public UploadConfirmDialog(Context context, AnchorAuthDialog.AnchorAuthListener callback) {
        super(context, R.style.YloDialogFullscreen);
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_dialog_upload_image_confirm);
        Window window = getWindow();
        // Anchors the window to the bottom edge with the YloGameDlgAni animation, then sets width
        // to MATCH_PARENT and height to WRAP_CONTENT on the window's attributes object.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.YloGameDlgAni);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        findViewById(R.id.btn_close).setOnClickListener(this::onCloseClick);
        findViewById(R.id.btn_upload).setOnClickListener(this::onUploadClick);
    }

    public final void onCloseClick(View view) {
        this.dismiss();
    }

    public final void onUploadClick(View v) {
        this.dismiss();
        callback.onConfirmed();
    }
}
