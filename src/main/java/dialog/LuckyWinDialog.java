package dialog;

import android.content.Context;

import app.dialog.TipsDialog;

import com.soltalix.chat.yame.R;

/**
 * Tells the sender of a lucky gift how many diamonds it won back.
 */
public final class LuckyWinDialog {

    public static TipsDialog show(Context context, int diamonds) {
        return TipsDialog.showMessage(context, context.getString(R.string.str_party_lucky_win, diamonds), null);
    }
}
