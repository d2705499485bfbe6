/*
 * Shows a tip that the user can't cancel, with a close icon and a go button. Both buttons dismiss
 * it, and only the go button then calls the caller's Callback.onConfirm. The static show helper
 * builds and displays the dialog in one step.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.soltalix.chat.yame.R;

public class NewAnchorTipsDialog extends Dialog {

    public final Callback callback;

    public NewAnchorTipsDialog(Context context, Callback callback) {
        super(context, R.style.Dialog_Yame_width_90);
        this.callback = callback;
    }

    public static void show(Context context, Callback callback) {
        new NewAnchorTipsDialog(context, callback).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.lyt_dialog_new_anchor_tips);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initViews();
    }

    private void initViews() {
        View iv_close = findViewById(R.id.iv_close);
        iv_close.setOnClickListener(this::onCloseClick);

        View btn_go = findViewById(R.id.btn_go);
        btn_go.setOnClickListener(v -> onGoClick(v));
    }

    public final void onCloseClick(View v) {
        dismiss();
    }

    public final void onGoClick(View v) {
        // Dismissal happens first, then the callback runs; the callback is called without a null
        // check.
        dismiss();
        this.callback.onConfirm();
    }

    /**
     * Implemented by the caller to react to the go button; closing through the icon never calls
     * it.
     */
    public interface Callback {
        void onConfirm();
    }
}
