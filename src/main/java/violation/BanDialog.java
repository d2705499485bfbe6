package violation;

import android.content.Context;

import com.soltalix.chat.yame.R;

import history.ViolationAdapter;

/**
 * A call's violation ban: the anchor cannot take calls for the given minutes.
 */
public final class BanDialog {

    public static ViolationTipsDialog show(Context context, int banMinutes, Long vid,
                                           ViolationAdapter.AppealCallback callback) {
        return ViolationTipsDialog.show(new ViolationTipsDialog(context,
                context.getString(R.string.str_violation_ban_title),
                context.getString(R.string.str_violation_ban_content, String.valueOf(banMinutes)), vid, callback));
    }
}
