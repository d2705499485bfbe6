/*
 * Modal dialog with a confirm button and a close button. Confirm dismisses it and then calls
 * NoAccountListener.onSure, while close or a touch outside only dismisses it.
 */
package com.soltalix.chat.yame.ui.tabui.mine.withdraw;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.soltalix.chat.yame.R;

/***
提现失败弹框 ：未绑定账号
 */
public class NoAccountDialog extends Dialog {

    public final NoAccountListener listener;

    public NoAccountDialog(Context context, NoAccountListener listener) {
        super(context, R.style.Dialog_Yame);
        this.listener = listener;
    }

    /**
     * Views are wired in onCreate, which runs when show() first displays the dialog, so the
     * listener has to be passed through the constructor before that.
     */
    public static void showDialog(Context ctx, NoAccountListener listener) {
        NoAccountDialog dialog = new NoAccountDialog(ctx, listener);
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_dialog_withdraw_fail_none_account);
        setCanceledOnTouchOutside(true);
        View sure = findViewById(R.id.tv_sure);
        sure.setOnClickListener(this::onSureClick);
        View close = findViewById(R.id.btn_close);
        close.setOnClickListener(this::onCloseClick);
    }

    public final void onSureClick(View v) {
        dismiss();
        listener.onSure();
    }

    public final void onCloseClick(View view) {
        dismiss();
    }

    public interface NoAccountListener {
        void onSure();
    }

}
