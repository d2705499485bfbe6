package partydialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.soltalix.chat.yame.R;

/**
 * Shown while a party room is being joined; going back leaves the rooms.
 */
public class PartyJoinDialog extends Dialog {

    public PartyJoinDialog(Context context, LiveEndDialog.Listener listener) {
        super(context, R.style.YloDialogFullscreen);
        setCanceledOnTouchOutside(false);
        setOnCancelListener(dialog -> listener.exit());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_dialog_party_join);
    }
}
