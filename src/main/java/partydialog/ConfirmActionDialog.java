/*
 * Shows a tips dialog with cancel and OK buttons and the leave-seat question, passes the
 * listener's onConfirm as its action, and returns it so the caller can close it.
 */
package partydialog;

import android.content.Context;

import com.soltalix.chat.yame.R;

import app.dialog.TipsDialog;

/**
 * Asks a guest to confirm leaving the seat.
 */
public final class ConfirmActionDialog {

    public interface ConfirmListener {
        void onConfirm();
    }

    public static TipsDialog show(Context context, ConfirmListener listener) {
        return TipsDialog.showDialogWithButtons(context, R.string.str_party_leave_seat_confirm, R.string.str_btn_cancel, R.string.str_btn_ok, listener::onConfirm);
    }
}
