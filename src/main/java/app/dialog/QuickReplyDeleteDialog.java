/*
 * Asks the user to confirm deleting a quick reply. Both buttons are disabled on the first tap, so
 * only one action runs. A reply with empty content is reported to the listener at once. Otherwise
 * an edit request with type 1 goes to the server, and the listener is told and the dialog closed
 * only after a successful response while the dialog is still on screen. Failures re-enable the
 * buttons so the user can try again.
 */
package app.dialog;

import io.reactivex.schedulers.Schedulers;
import http.HttpObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.reply.QuickReplyContent;
import com.soltalix.chat.yame.bean.reply.QuickReplyEditParams;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;

import api.ApiService;


public class QuickReplyDeleteDialog extends Dialog {

    public TextView cancelButton;
    public TextView deleteButton;
    public final QuickReplyContent reply;
    public final QuickReplyDeleteListener callback;


    public QuickReplyDeleteDialog(Context context, QuickReplyContent reply, QuickReplyDeleteListener callback) {
        super(context, R.style.Dialog_Yame);
        this.reply = reply;
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_quick_reply_delete_confirm_dialog);
        // Centers the window. Back-key and outside-touch cancelling are off, so the two buttons
        // are the only way out.
        Window window = getWindow();
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        window.setAttributes(lp);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        cancelButton = findViewById(R.id.btn_cancel);
        deleteButton = findViewById(R.id.btn_delete);
        cancelButton.setOnClickListener(this::onCancelClick);
        deleteButton.setOnClickListener(this::onDeleteClick);
    }

    public final void onCancelClick(View view) {
        cancelButton.setEnabled(false);
        deleteButton.setEnabled(false);
        dismiss();
    }

    public final void onDeleteClick(View view) {
        // Disabling both buttons before the request prevents a second delete, or a cancel, while
        // it is pending.
        deleteButton.setEnabled(false);
        cancelButton.setEnabled(false);
        submitDelete();
    }

    public final void submitDelete() {
        // Empty content skips the server call: the listener gets the reply and the dialog closes
        // straight away.
        if (TextUtils.isEmpty(reply.getContent())) {
            callback.onConfirm(reply);
            dismiss();
        } else {
            QuickReplyEditParams params = new QuickReplyEditParams();
            params.setItemId(reply.getItemId());
            params.setContent(reply.getContent());
            // The deletion is sent as an edit request carrying the item's ID and content, with
            // type 1.
            params.setType(1);
            // retry(1) allows up to two attempts before onFailure runs.
            RetrofitUtil.getRetrofit().create(ApiService.class).editQuickReply(params)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .retry(1L)
                    .subscribe(new HttpObserver<HttpBaseBean<Boolean>>() {
                        @Override
                        public void onSuccess(HttpBaseBean<Boolean> result) {
                            // Two cases reach the else branch: the server refuses, or the dialog
                            // has left the screen. Both re-enable the buttons without notifying
                            // the listener.
                            if (result.isSuccess() && QuickReplyDeleteDialog.this.isShowing()) {
                                getCallback(QuickReplyDeleteDialog.this).onConfirm(getReply(QuickReplyDeleteDialog.this));
                                QuickReplyDeleteDialog.this.dismiss();
                            } else {
                                getDeleteButton(QuickReplyDeleteDialog.this).setEnabled(true);
                                getCancelButton(QuickReplyDeleteDialog.this).setEnabled(true);
                            }
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            // Failures after the dialog has closed are ignored. While it is
                            // showing, the buttons are re-enabled and a long error tip appears.
                            if (QuickReplyDeleteDialog.this.isShowing()) {
                                getDeleteButton(QuickReplyDeleteDialog.this).setEnabled(true);
                                getCancelButton(QuickReplyDeleteDialog.this).setEnabled(true);
                                CommonUtil.showTipsLong(getContext().getString(R.string.error_data));
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        }
    }

    public static void show(Context context, QuickReplyContent data, QuickReplyDeleteListener callback) {
        QuickReplyDeleteDialog dialog = new QuickReplyDeleteDialog(context, data, callback);
        dialog.show();
    }

    /**
     * Receives the reply being deleted, either after the server succeeds or at once when its
     * content is empty.
     */
    public interface QuickReplyDeleteListener {
        void onConfirm(QuickReplyContent data);
    }


    /**
     * Static accessors let the anonymous observer reach the dialog's fields.
     */
    public static QuickReplyContent getReply(QuickReplyDeleteDialog dialog) {
        return dialog.reply;
    }

    public static QuickReplyDeleteListener getCallback(QuickReplyDeleteDialog dialog) {
        return dialog.callback;
    }

    public static TextView getCancelButton(QuickReplyDeleteDialog dialog) {
        return dialog.cancelButton;
    }

    public static TextView getDeleteButton(QuickReplyDeleteDialog dialog) {
        return dialog.deleteButton;
    }
}
