/*
 * Non-cancellable popup that announces the bonus earned by a completed newbie task, shown as a "+"
 * amount and inside a formatted tip string. Both buttons only dismiss it, and back or an outside
 * tap cannot close it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.coupon.NewbieTaskSuccessInfo;

public class NewbieTaskSuccessDialog extends Dialog {

    public final NewbieTaskSuccessInfo bonusInfo;

    public NewbieTaskSuccessDialog(@NonNull Context context, NewbieTaskSuccessInfo bonusInfo) {
        super(context, R.style.Dialog_Yame);
        this.bonusInfo = bonusInfo;
    }

    public static void showDialog(Context context, NewbieTaskSuccessInfo bonusInfo) {
        NewbieTaskSuccessDialog dialog = new NewbieTaskSuccessDialog(context, bonusInfo);
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_newbie_task_success);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Converted once so the badge and the tip text show the same value; a bonus of 50 gives
        // "+50".
        String bonus = String.valueOf(bonusInfo.getBonus());
        ((TextView)findViewById(R.id.tv_diamond)).setText("+" + bonus);
        ((TextView)findViewById(R.id.tv_content))
                .setText(getContext().getString(R.string.str_newbie_task_success_prize_tips, bonus));
        findViewById(R.id.btn_close).setOnClickListener(this::onCloseClick);
        findViewById(R.id.btn_positive).setOnClickListener(this::onConfirmClick);

    }

    /**
     * Close and confirm do the same thing, and neither reports back to the caller.
     */
    public final void onCloseClick(View view) {
        dismiss();
    }
    public final void onConfirmClick(View view) {
        dismiss();
    }
}
