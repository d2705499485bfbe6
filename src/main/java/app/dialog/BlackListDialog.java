/*
 * Shows a fixed notice from the lyt_dialog_black layout whose only wired control, the sure button,
 * dismisses it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

import com.soltalix.chat.yame.R;

public class BlackListDialog extends Dialog {


    public BlackListDialog(Context context) {
        super(context, R.style.Dialog_Yame);
        // Layout and listener are set in the constructor, so the views exist as soon as the dialog
        // is built, before show is called.
        setContentView(R.layout.lyt_dialog_black);
        View btn_sure = findViewById(R.id.btn_sure);
        btn_sure.setOnClickListener(this::onSureClick);
    }

    public final void onSureClick(View v) {
        dismiss();
    }


}
