package dialog;

import android.content.Context;

import androidx.annotation.StringRes;

import com.soltalix.chat.yame.R;

import app.dialog.TipsDialog;

/**
 * Asks to confirm the action the message names: OK runs it, Cancel only closes.
 */
public final class ConfirmDialog {

    public static TipsDialog show(Context context, @StringRes int message, Runnable onConfirm) {
        return TipsDialog.showDialogWithButtons(context, message, R.string.str_btn_cancel, R.string.str_btn_ok, onConfirm::run);
    }
}
