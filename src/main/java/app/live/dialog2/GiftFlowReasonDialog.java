/*
 * Shows a modal notice from the gift-flow-reason layout that the back key and outside taps cannot
 * close, so the OK button is the only way to dismiss it.
 */
package app.live.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.soltalix.chat.yame.R;

public class GiftFlowReasonDialog extends Dialog {

    public GiftFlowReasonDialog(Context context) {
        super(context, R.style.Dialog_Yame);
    }

    public static void showDialog(Context context) {
        new GiftFlowReasonDialog(context).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_gift_flow_reason);
        // With both cancel flags off, dismiss() in the OK handler is the only exit.
        setCancelable(false);
        setCanceledOnTouchOutside(false);

        findViewById(R.id.btn_ok).setOnClickListener(this::onCancelClick);
    }

    private void onCancelClick(View view) {
        dismiss();
    }
}
