/*
 * Shows a tip that cannot be cancelled, with a "don't show again" toggle; either button dismisses
 * it. dismiss records in SpUtil that the tip was shown and, if the toggle is on, stores the
 * opt-out flag that showIfNeeded checks before showing it again.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.common.utils.SpUtil;
import com.soltalix.chat.yame.common.utils.PayMessageSessionManager;

public class ChatEarnTipsDialog extends Dialog {

    /**
     * Flipped by each tap on the toggle text, and the icon is switched to match.
     */
    public boolean stopNextTips = false;


    public ChatEarnTipsDialog(Context context) {
        super(context, R.style.Dialog_Yame);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_chatting_to_earn_diamonds_tips);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        ImageView nextTipsIv = findViewById(R.id.iv_next_tips);
        View nextTipsTv = findViewById(R.id.tv_next_tips);
        View closeButton = findViewById(R.id.btn_close);
        View confirmButton = findViewById(R.id.btn_positive);
        nextTipsTv.setOnClickListener(v -> {
            stopNextTips = !stopNextTips;
            nextTipsIv.setImageResource(stopNextTips ? R.mipmap.ic_tips_next_on : R.mipmap.ic_tips_next_off);
        });
        closeButton.setOnClickListener(this::onCloseClick);
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    public final void onCloseClick(View view) {
        dismiss();
    }

    public final void onConfirmClick(View view) {
        dismiss();
    }

    public static void showIfNeeded(Context context) {
        if (PayMessageSessionManager.isPayMessageDisabled()) {
            return;
        }
        // True here means the user has opted out of further tips.
        boolean showNextTips = SpUtil.getBoolean2(context, "spStopNextTipsKey", false);
        // Shows only when the user has not opted out and the earn-tip counter is still zero.
        if (!showNextTips && SpUtil.getEarnDiamondTipCount(context) == 0) {
            ChatEarnTipsDialog dialog = new ChatEarnTipsDialog(context);
            dialog.show();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        SpUtil.markEarnTipShown(getContext());
        // Only a true value is written, so a stored opt-out is never reset from here.
        if (stopNextTips) {
            SpUtil.putBoolean(getContext(), "spStopNextTipsKey", stopNextTips);
        }
    }
}
