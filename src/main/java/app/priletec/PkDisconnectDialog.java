/*
 * Asks for confirmation before the current PK round ends. It is built on TipsDialog, and the
 * caller's listener runs only when OK is pressed.
 */
package app.priletec;

import android.content.Context;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.pk.PrileTecCreateResult;

import app.dialog.TipsDialog;

/**
 * Asks the host to confirm ending the running PK round early.
 */
public class PkDisconnectDialog extends TipsDialog {

    public PkDisconnectDialog(Context context) {
        super(context);
    }

    public static PkDisconnectDialog show(Context context, PrileTecCreateResult result, PkDisconnectListener listener) {
        PkDisconnectDialog dialog = new PkDisconnectDialog(context);
        dialog.show();
        // The dialog is shown first and filled afterwards. Cancel sits in the positive slot and OK
        // in the negative one, which is why onDisconnect is wired to the negative listener.
        dialog.setContentRes(R.string.str_pk_disconnect_tips)
                .setPositiveBtnRes(R.string.str_btn_cancel)
                .setNegativeBtnRes(R.string.str_btn_ok)
                .setNegativeListener(listener::onDisconnect);
        return dialog;
    }

    public interface PkDisconnectListener {
        void onDisconnect();
    }
}
