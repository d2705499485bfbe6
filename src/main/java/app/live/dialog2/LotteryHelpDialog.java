/*
 * Shows the lottery help layout as a centered dialog whose width spans the screen. The close icon
 * is the only control wired up, and it dismisses the dialog. TurntableDialog opens it from its
 * rule button.
 */
package app.live.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;

import com.soltalix.chat.yame.R;

public class LotteryHelpDialog extends Dialog {

    public LotteryHelpDialog(Context context) {
        super(context, R.style.YloDialogFullscreen);
    }

    public static void showDialog(Context context) {
        LotteryHelpDialog dialog = new LotteryHelpDialog(context);
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unc_l_dialog_lottery_help);
        // Gravity and width are set after setContentView, which by then has created the window
        // that getWindow returns.
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
    }

    private void onCloseClick(View v) {
        dismiss();
    }
}
