/*
 * Non-cancellable warning popup built from a fixed layout, which only its positive button can
 * close. showWarning creates and shows it with no configuration or callback, so callers get no
 * notice when it closes.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.soltalix.chat.yame.R;

public class WarningDialog extends Dialog {

    public static void showWarning(Context context) {
        WarningDialog dialog = new WarningDialog(context);
        dialog.show();
    }

    public WarningDialog(@NonNull Context context) {
        super(context, R.style.Dialog_Yame);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_show_warring);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.btn_positive).setOnClickListener(this::onConfirmClick);
    }

    /**
     * Only dismisses; no result is reported to the caller.
     */
    public final void onConfirmClick(View view) {
        dismiss();
    }
}
