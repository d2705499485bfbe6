/*
 * Shows the PK matching rules in an info TipsDialog. The class has no state and offers only a
 * static show.
 */
package app.priletec;

import android.content.Context;

import com.soltalix.chat.yame.R;

import app.dialog.TipsDialog;

/**
 * The rules of PK matching.
 */
public class PkMatchRuleDialog {

    public static void show(Context context) {
        TipsDialog.showInfoRes(context, R.string.str_pk_match_rule);
    }
}
