package ui;

import android.content.Context;

import com.soltalix.chat.yame.R;

import app.dialog.TipsDialog;

/**
 * Tells the user the fewest diamonds a withdrawal takes, with the same words as the balance page.
 */
public class DiamondTipDialog {

    public static void show(Context context, Integer thresholdDiamonds) {
        TipsDialog.createDialog(context)
                .setContent(context.getString(R.string.str_withdrawal_tips_01, String.valueOf(thresholdDiamonds)))
                .setNegativeBtnRes(R.string.str_got_it);
    }
}
