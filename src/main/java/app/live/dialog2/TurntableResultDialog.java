/*
 * Shows the outcome of one wheel spin as a centered dialog that the back key and outside taps
 * cannot close. A positive amount gives the win title and a subtitle with the gold amount; zero or
 * less gives the miss texts. The icon comes from the award type id looked up in UncTurntableEnum.
 * The close button dismisses the dialog.
 */
package app.live.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.turntable.UncTurntableEnum;

public class TurntableResultDialog extends Dialog {

    private final int awardAmount;
    private final String awardType;


    public TurntableResultDialog(Activity context, int awardAmount, String awardType) {
        super(context, R.style.YloDialogFullscreen);
        this.awardAmount = awardAmount;
        this.awardType = awardType;
    }

    public static void showDialog(Activity context, int amount, String awardType) {
        // Showing a dialog on a finishing or destroyed Activity fails with a bad window token,
        // which can happen when a spin ends after the host screen closed.
        if (context.isFinishing() || context.isDestroyed()) {
            return;
        }
        TurntableResultDialog dialog = new TurntableResultDialog(context, amount, awardType);
        dialog.show();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unc_l_dialog_turntable_success);
        getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        findViewById(R.id.btn_close).setOnClickListener(this::onConfirmClick);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
        ImageView icon = findViewById(R.id.iv_icon);
        TextView title = findViewById(com.youth.banner.R.id.title);
        TextView tvSubtitle = findViewById(R.id.tv_subtitle);

        // The amount alone chooses the texts; the award type affects only the icon below. For
        // example, 50 shows the win title with "50" in the subtitle, and 0 shows the miss texts.
        if (awardAmount > 0) {
            title.setText(R.string.unc_str_hit_jackpot);
            tvSubtitle.setText(getContext().getString(R.string.unc_str_lottery_get_gold, String.valueOf(awardAmount)));
        } else {
            title.setText(R.string.unc_str_feel_sorry);
            tvSubtitle.setText(R.string.unc_str_missed);
        }

        // The selected-state image of the award's enum entry is used, the same lookup that gives
        // the wheel slot in TurntableDialog.
        icon.setImageResource(UncTurntableEnum.getTurntableEnumByID(awardType).getSelectResOn());

        // This listener replaces the one set earlier on the same button, and both dismiss.
        findViewById(R.id.btn_close).setOnClickListener(this::onDismissClick);

    }

    private void onConfirmClick(View v) {
        dismiss();
    }

    private void onDismissClick(View v) {
        dismiss();
    }
}
