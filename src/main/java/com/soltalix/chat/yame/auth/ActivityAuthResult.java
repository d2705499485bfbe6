/*
 * Shows the outcome of the user's registration review. onCreate fills in the user id, nickname and
 * avatar from the current session, wires up the title bar and logout button, then calls
 * refreshStatus. refreshStatus reads the regStatus extra passed by launch and sets the status
 * text, icon and reason through showStatus. Logging out clears the stored auth token and restarts
 * the app from the splash screen.
 */
package com.soltalix.chat.yame.auth;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialog.AnchorAuthDialog;
import app.dialog.TipsDialog;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.SplashActivity;
import com.soltalix.chat.yame.base.BaseActivity;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;
import com.soltalix.chat.yame.common.utils.SpUtil;
import com.soltalix.chat.yame.common.utils.UserSession;

public class ActivityAuthResult extends BaseActivity {

    /**
     * Used when the intent carries no regStatus extra. 13 lies outside 21..29, so a bare launch
     * shows the under-review state.
     */
    public final int defaultRegStatus = 13;
    public final int accountFailStatus = 21;
    public final int deviceFailStatus = 22;
    public final int violationFailStatus = 29;


    /**
     * The activity is started from the application context rather than from an activity, and
     * Android then requires FLAG_ACTIVITY_NEW_TASK.
     */
    public static void launch(int regStatus) {
        MyApplication.appContext.startActivity(new Intent(MyApplication.appContext, ActivityAuthResult.class)
                .putExtra("regStatus", regStatus)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_auth_result);
        ((CommonTitleBar) findViewById(R.id.title_bar)).setListener(this::onTitleBarAction);

        ((TextView) findViewById(R.id.tv_user_id)).setText(CommonUtil.buildUserId());
        ((TextView) findViewById(R.id.tv_nickname)).setText(UserSession.getInstance().getUserInfo().getNickName());

        ImageLoadUtil.loadUrlWithError(this, UserSession.getInstance().getUserInfo().getAvatar(), (ImageView) findViewById(R.id.iv_avatar));
        findViewById(R.id.btn_log_out).setOnClickListener(this::onLogoutClicked);

        refreshStatus();
    }


    public final void onTitleBarAction(View v, int action, String extra) {
        // Only action code 2 from the title bar is handled, and it acts like the back key; other
        // codes do nothing.
        if (action == 2) {
            onBackPressed();
        }
    }

    public final void onLogoutClicked(View v) {
        // The confirm-logout label is on the negative button, so the logout handler is attached as
        // the negative listener; the positive button carries the cancel label.
        TipsDialog.createDialog(this).setTitleRes(R.string.str_logout_title).setPositiveBtnRes(R.string.str_btn_cancel).setNegativeBtnRes(R.string.str_sure_to_logout).setNegativeListener(this::onLogoutConfirmed);
    }

    private void onLogoutConfirmed() {
        // The token is cleared first, so the restart begins without it.
        SpUtil.clearAuthToken();
        SplashActivity.restartApp();
        finish();
        CommonUtil.showTips(getString(R.string.str_operate_success_tips));
    }


    public final void showStatus(int statusTxt, int icon, String result) {
        ((TextView) findViewById(R.id.tv_status)).setText(statusTxt);
        ((TextView) findViewById(R.id.tv_result)).setText(result);
        ((ImageView) findViewById(R.id.iv_status)).setImageResource(icon);
    }

    public final void refreshStatus() {
        int regStatus = getIntent().getIntExtra("regStatus", defaultRegStatus);

        // statuses 21..29 are rejections, everything else is still under review
        if (regStatus > 20 && regStatus < 30) {
            // Rejection reasons: 21 names the account and 22 the device. 29 shows a violation text
            // plus a dialog and returns early. Any other code in range, such as 25, gets the
            // generic other reason.
            String reason = "";
            if (regStatus == accountFailStatus) {
                reason = getString(R.string.str_auth_fail_reason, getString(R.string.str_auth_fail_reason_account));
            } else if (regStatus == deviceFailStatus) {
                reason = getString(R.string.str_auth_fail_reason, getString(R.string.str_auth_fail_reason_device));
            } else if (regStatus == violationFailStatus) {
                showStatus(R.string.str_auth_fail, R.mipmap.ic_auth_result_fail, getString(R.string.str_auth_fail_reason, getString(R.string.str_violation_other)));
                // The dialog opens over the failure status that was just filled in. The return
                // skips the shared showStatus call below, so the status is not set twice.
                AnchorAuthDialog.showWithContents(this, getString(R.string.str_anchor_cancelled_identity_tips), CommonUtil.buildUserId(), ActivityAuthResult::onIdentityTipConfirmed);
                return;
            } else {
                reason = getString(R.string.str_auth_fail_reason, getString(R.string.str_violation_other));
            }
            showStatus(R.string.str_auth_fail, R.mipmap.ic_auth_result_fail, reason);
        } else {
            // Covers the default 13 and any value outside 21..29, including zero and negative
            // codes.
            showStatus(R.string.str_under_review, R.mipmap.ic_auth_result_checking, getString(R.string.str_under_review_wait));
        }
    }

    public static void onIdentityTipConfirmed() {
    }
}
