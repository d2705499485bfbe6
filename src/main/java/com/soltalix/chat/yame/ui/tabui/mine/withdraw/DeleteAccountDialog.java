/*
 * Asks the user to confirm deleting an account, in a dialog with cancel and delete buttons. Delete
 * closes the dialog and then calls the listener; cancel or a tap outside only closes it. The
 * listener therefore runs only from the delete button.
 */
package com.soltalix.chat.yame.ui.tabui.mine.withdraw;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.soltalix.chat.yame.R;

public class DeleteAccountDialog extends Dialog {

    public interface DeleteListener {
        void onDelete();
    }

    public final DeleteListener listener;

    public DeleteAccountDialog(Context context, DeleteListener listener) {
        super(context, R.style.Dialog_Yame);
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_dialog_withdraw_delete_account_confirm);
        setCanceledOnTouchOutside(true);

        findViewById(R.id.btn_cancel).setOnClickListener(this::onCancelClick);
        findViewById(R.id.btn_delete).setOnClickListener(this::onDeleteClick);
    }

    // Called on onCreate -> btn_cancel -> setOnClickListener
    public final void onCancelClick(View view) {
        dismiss();
    }

    // Called on onCreate -> btn_delete -> setOnClickListener
    public final void onDeleteClick(View view) {
        // Dismissed before the callback, so onDelete runs with the dialog already closing.
        dismiss();
        listener.onDelete();
    }

    public static void showConfirm(Context context, DeleteListener confirmListener) {
        new DeleteAccountDialog(context, confirmListener).show();
    }
}
