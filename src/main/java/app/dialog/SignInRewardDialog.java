/*
 * Shows the reward after a successful sign-in: a tier icon chosen from the streak length and the
 * bonus amount with a plus sign. Either button closes it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltalix.chat.yame.R;

public class SignInRewardDialog extends Dialog {

    public SignInRewardDialog(Context context, int signInDays, int bonus) {
        super(context, R.style.Dialog_Yame);
        this.signInDays = signInDays;
        this.bonus = bonus;
    }

    public static void showDialog(Context context, int signInDays, int bonus) {
        new SignInRewardDialog(context, signInDays, bonus).show();
    }

    public final int signInDays;

    public final int bonus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_daily_check_in_suc);
        findViewById(R.id.btn_sure).setOnClickListener(this::onSureClick);
        findViewById(R.id.btn_close).setOnClickListener(this::onCloseClick);
        ((ImageView) findViewById(R.id.iv_diamond)).setImageResource(getRewardIcon());
        ((TextView) findViewById(R.id.tv_diamond)).setText("+" + bonus);
    }

    public final int getRewardIcon() {
        // Days share tiers in pairs: 1 to 2 give index 0, 3 to 4 give 1, 5 to 6 give 2 and 7 to 8
        // give 3. A count of 9 or more falls back to the first icon, and so does 0, because -1/2
        // truncates to 0.
        switch ((signInDays - 1) / 2) {
            case 1:
                return R.mipmap.ic_check_in_suc_2;
            case 2:
                return R.mipmap.ic_check_in_suc_3;
            case 3:
                return R.mipmap.ic_check_in_suc_4;
            default:
                return R.mipmap.ic_check_in_suc_1;
        }
    }

    public final void onSureClick(View view) {
        dismiss();
    }

    public final void onCloseClick(View view) {
        dismiss();
    }
}
