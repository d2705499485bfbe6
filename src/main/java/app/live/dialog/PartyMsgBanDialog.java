/*
 * Shows the message ban layout as a full-screen notice that only its OK button closes; back
 * presses and outside taps are ignored.
 */
package app.live.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.soltalix.chat.yame.R;

public class PartyMsgBanDialog extends Dialog {

    public static void show(Activity activity) {
        PartyMsgBanDialog partyBanDialog = new PartyMsgBanDialog(activity);
        partyBanDialog.show();
    }

    /**
     * This is the only path that closes the dialog, because onCreate turns off both cancel paths.
     */
    public final void onOkClick(View v) {
        dismiss();
    }

    public PartyMsgBanDialog(@NonNull Context context) {
        super(context, R.style.YloDialogFullscreen);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wyl_dog_party_ban_msg);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.tv_ok).setOnClickListener(this::onOkClick);
    }
}
