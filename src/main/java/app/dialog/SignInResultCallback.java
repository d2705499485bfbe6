/*
 * Applies the result of a sign-in tap to the shared check-in state and the open
 * DailyCheckInDialog. On success it raises the cached streak by one, marks today as signed and
 * redraws the dialog. It then credits the bonus to the session balance and shows
 * SignInRewardDialog.
 */
package app.dialog;

import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.checkin.MlyDaSignInVo;
import com.soltalix.chat.yame.common.utils.UserSession;

public class SignInResultCallback implements DailyCheckInDialog.SignInCallback {
    public final DailyCheckInDialog dialog;

    public SignInResultCallback(DailyCheckInDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(HttpBaseBean<MlyDaSignInVo> data) {
        // Nothing changes when the host is gone, the request failed or the dialog has already
        // closed.
        if (DailyCheckInDialog.getHost(dialog).isDestroyed() || data == null || !data.isSuccess()
                || !dialog.isShowing()) {
            return;
        }
        MlyDaSignInVo signedInfo = data.getData();
        if (signedInfo != null && signedInfo.getErrorCode() == 0) {
            // Edits the static MlyDaSignInVo in place, so later fetchSignInInfo(0) calls return
            // the new state. For example, a count of 2 becomes 3 and the reward dialog receives 3.
            DailyCheckInDialog.getSignInInfo().setCountSignInDays(
                    DailyCheckInDialog.getSignInInfo().getCountSignInDays() + 1);
            DailyCheckInDialog.getSignInInfo().setSignIn(1);
            DailyCheckInDialog.updateSignButton(dialog);
            UserSession.getInstance().addBalance(signedInfo.getBonus());
            DailyCheckInDialog.updateDayViews(dialog);
            SignInRewardDialog.showDialog(DailyCheckInDialog.getHost(dialog).getHostContext(),
                    DailyCheckInDialog.getSignInInfo().getCountSignInDays(),
                    signedInfo.getBonus());
        }
    }
}
