/*
 * Non-cancellable dialog with a single positive button that reports taps to an OnConfirmListener.
 * createDialog shows the dialog at once unless the context is an Activity that is finishing or
 * destroyed, and in that case it returns the dialog unshown. A tap on the button does not dismiss
 * the dialog, so the listener has to do that.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.soltalix.chat.yame.R;

public class ConfirmDialog extends Dialog {
    public TextView confirmButton;
    public OnConfirmListener listener;

    public static ConfirmDialog showWithListener(Context context, OnConfirmListener listener) {
        return createDialog(context).setOnConfirmListener(listener);
    }

    /**
     * Showing is skipped for a dying Activity so no window is added to it; callers receive the
     * dialog either way and can still chain a listener.
     */
    public static ConfirmDialog createDialog(Context context) {
        ConfirmDialog dialog = new ConfirmDialog(context);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                return dialog;
            }
        }
        dialog.show();
        return dialog;
    }

    public ConfirmDialog(@NonNull Context context) {
        super(context, R.style.Dialog_Yame);
    }

    public final void initViews() {
        confirmButton = findViewById(R.id.btn_positive);

        setCanceledOnTouchOutside(false);
        setCancelable(false);

        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    public final void onConfirmClick(View view) {
        if (listener != null) {
            listener.onConfirm();
        }
    }

    /**
     * Returns this so it can be chained after createDialog; it works after show because the button
     * reads the field at click time.
     */
    public ConfirmDialog setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_dialog_update_apk);
        initViews();
    }

    public interface OnConfirmListener {
        void onConfirm();
    }

}
