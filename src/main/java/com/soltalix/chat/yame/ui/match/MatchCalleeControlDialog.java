/*
 * A full-screen dialog with one confirm button whose label and tips depend on
 * ActMatchChat.calleeEnabled. Confirm runs the callback's onConfirm and then closes, while the
 * close button only closes. showDialog opens nothing when CommonUtil.isEnableClick returns false.
 */
package com.soltalix.chat.yame.ui.match;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.common.utils.CommonUtil;

public class MatchCalleeControlDialog extends Dialog {

    private final MatchControlCallback callback;
    /**
     * Set by any dismissal, so dismissIfActive dismisses at most once.
     */
    private boolean closed = false;

    public static void showDialog(Context context, MatchControlCallback callback) {
        if (!CommonUtil.isEnableClick()) {
            return;
        }
        new MatchCalleeControlDialog(context, callback).show();
    }

    public MatchCalleeControlDialog(Context context, MatchControlCallback callback) {
        super(context, R.style.YloDialogFullscreen);
        setContentView(R.layout.lyt_dialog_control_match_callee);
        this.callback = callback;
        TextView controlButton = findViewById(R.id.btn_control);
        // When calleeEnabled is true the button offers to close; otherwise it offers to open.
        controlButton.setText(ActMatchChat.calleeEnabled ? R.string.str_control_match_callee_close : R.string.str_control_match_callee_open);
        TextView tipsView = findViewById(R.id.tv_tips);
        tipsView.setText(ActMatchChat.calleeEnabled ? R.string.str_control_match_callee_close_tips : R.string.str_control_match_callee_open_tips);
        controlButton.setOnClickListener(source -> {
            onConfirmClick(callback, source);
        });
        findViewById(R.id.btn_close).setOnClickListener(source -> {
            onCloseClick(source);
        });
    }

    private boolean isInvalid() {
        // Also invalid once the host is gone or the dialog isn't showing; closing is then skipped.
        return closed || callback.isHostGone() || !isShowing();
    }

    private void dismissIfActive() {
        if (isInvalid()) {
            return;
        }
        closed = true;
        dismiss();
    }

    /**
     * Marks the dialog closed for dismissals from outside as well.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        closed = true;
    }

    private void onConfirmClick(MatchControlCallback callback, View v) {
        // onConfirm runs even when the dialog is no longer valid; only the dismissal is skipped.
        callback.onConfirm();
        dismissIfActive();
    }

    private void onCloseClick(View v) {
        dismissIfActive();
    }

    public interface MatchControlCallback {
        boolean isHostGone();

        void onConfirm();
    }
}
