package auth;

import android.app.Activity;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.common.utils.CommonUtil;

/**
 * The certification quiz's answer check.
 */
public final class AuthHelper {

    /** A wrong or missing answer: the screen stays and the anchor is told to choose the right one. */
    public static void handleWrongChoice(Activity activity) {
        CommonUtil.showTips(activity.getString(R.string.str_choose_right_answer));
    }
}
