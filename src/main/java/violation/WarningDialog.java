package violation;

import android.content.Context;

import com.soltalix.chat.yame.R;

import history.ViolationAdapter;

/**
 * A call's violation warning: the next one bans the anchor for the given minutes.
 */
public final class WarningDialog {

    public static ViolationTipsDialog show(Context context, int banMinutes, Long vid,
                                           ViolationAdapter.AppealCallback callback) {
        return ViolationTipsDialog.show(new ViolationTipsDialog(context,
                context.getString(R.string.str_violation_warning_title),
                context.getString(R.string.str_violation_warning_content, String.valueOf(banMinutes)), vid, callback));
    }
}
