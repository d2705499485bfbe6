/*
 * Asks the user to accept the policy and remembers agreement through SpUtil under one key.
 * showIfNeeded shows the dialog only while the stored value is 0, and the agree button writes 1
 * and closes it. Closing it by back or an outside tap stores nothing, so the dialog appears again
 * on the next check.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.common.utils.SpUtil;

public class PolicyDialog extends Dialog {

    public final Context context;
    public static void showIfNeeded(Context context) {
        if(SpUtil.getLong2(context, "sp_dialog_policy_read_and_agree") == 0L) {
            new PolicyDialog(context).show();
        }
    }

    public PolicyDialog(@NonNull Context context) {
        super(context, R.style.Dialog_Yame_width_90);
        this.context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_dialog_ask_policy);
        setCanceledOnTouchOutside(true);
        initViews();
    }

    public final void initViews() {
        findViewById(R.id.tv_btn).setOnClickListener(this::onAgreeClick);
    }

    public final void onAgreeClick(View view) {
        // Stored before dismiss so that a later showIfNeeded finds 1 and shows nothing.
        SpUtil.putLong(context, "sp_dialog_policy_read_and_agree", 1L);
        dismiss();
    }
}
