/*
 * Shows the outcome of a face certification session and decides where the user goes next. onCreate
 * reads the session id and a check flag from the intent. It then either shows the data-error
 * result straight away or asks VideoApi.getCertificationResult for an integer status while a
 * loading dialog is shown. updateResultView turns that status into the title, icon, failure reason
 * and button action. On success it posts "certification_result_suc" and the button opens the photo
 * upload screen; on failure the button posts "certification_result_fail". Either button then
 * finishes this screen after 300 ms.
 */
package com.soltalix.chat.yame.auth;

import http.HttpObserver;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.base.BaseActivity;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;

import api.VideoApi;
import app.dialog.LoadingDialog;

/**
 * 认证结果
 */
public class ActivityCertificationResult extends BaseActivity {

    /**
     * Status codes compared with the integer the server returns. Any value other than 0, 1001 or
     * 1002 is shown with the same data-error reason as 1003.
     */
    public final int successCode = 0;  //成功
    public final int noFaceCode = 1001;  //无人脸
    public final int manCode = 1002;  //男
    public final int dataErrorCode = 1003;  //数据异常,获取不到认证结果

    public boolean needCheckResult;
    public String sessionId;

    // 认证结果
    public static void start(String sessionId, boolean needCheckResult) {
        // Starts from the application context rather than an activity, which is why
        // FLAG_ACTIVITY_NEW_TASK is added before startActivity.
        Intent intent = new Intent(MyApplication.appContext, ActivityCertificationResult.class);
        intent.putExtra("sessionId", sessionId);
        intent.putExtra("needCheckResult", needCheckResult);
        MyApplication.appContext.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_certification_result);
        sessionId = getIntent().getStringExtra("sessionId");
        // Defaults to false, so a launch without this extra skips the request and shows the
        // data-error result.
        needCheckResult = getIntent().getBooleanExtra("needCheckResult", false);
        CommonTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setListener((v, action, extra) -> {
            // Only title bar action value 2 is handled; it is routed to normal back navigation.
            if (action == 2) {
                onBackPressed();
            }
        });
        requestCertificationResult();
    }

    private void dismissLoading(LoadingDialog dialog) {
        // The response may arrive while the activity is being torn down, so the dialog is only
        // dismissed while it is showing and its activity is still alive.
        if (dialog != null && dialog.isShowing() && !this.isDestroyed() && !this.isFinishing()) {
            dialog.dismiss();
        }
    }

    public final void requestCertificationResult() {
        // With no check requested, no network call is made and no loading dialog is created.
        if (!needCheckResult) {
            updateResultView(dataErrorCode);
            return;
        }

        LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        subscribeAsync(RetrofitUtil.getRetrofit().create(VideoApi.class)
                .getCertificationResult(sessionId), new HttpObserver<HttpBaseBean<Integer>>() {
            @Override
            public void onSuccess(HttpBaseBean<Integer> bean) {
                // Returns before touching the dialog or views when the activity is gone, so a late
                // response does nothing.
                if (ActivityCertificationResult.this.isDestroyed() || ActivityCertificationResult.this.isFinishing()) {
                    return;
                }
                dismissLoading(dialog);
                // A success flag with null data still counts as a data error, because an Integer
                // status is needed to choose the view.
                if (bean.isSuccess() && bean.getData() != null) {
                    updateResultView(bean.getData());
                } else {
                    updateResultView(dataErrorCode);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                if (ActivityCertificationResult.this.isDestroyed() || ActivityCertificationResult.this.isFinishing()) {
                    return;
                }
                dismissLoading(dialog);
                updateResultView(dataErrorCode);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Views are looked up on each call, so this can run once per response. For example, status
     * 1002 shows the fail title, fail icon and the "man" reason, and wires the button to
     * onFailClick. Status 7 takes the default branch and shows the data-error reason.
     */
    public final void updateResultView(int status) {
        TextView tvResultTile = findViewById(R.id.tv_result);
        ImageView ivResult = findViewById(R.id.iv_result);
        TextView btnGotIt = findViewById(R.id.btn_got_it);
        TextView tvFailReason = findViewById(R.id.tv_fail_reason);
        View.OnClickListener myClick = null;
        if (status == successCode) {
            tvFailReason.setVisibility(View.GONE);
            btnGotIt.setText(R.string.wyl_string_next);
            tvResultTile.setText(R.string.str_certification_success);
            ivResult.setImageResource(R.mipmap.icon_certification_result_suc);
            myClick = view -> onNextClick();
            // Posted every time the success view is shown, before the user taps anything.
            LiveEventBus.get("certification_result_suc").post("result");
        } else {
            tvFailReason.setVisibility(View.VISIBLE);
            switch (status) {
                case noFaceCode:
                    tvFailReason.setText(R.string.str_fail_reason_no_face);
                    break;

                case manCode:
                    tvFailReason.setText(R.string.str_fail_reason_man);
                    break;

                case dataErrorCode:
                // The explicit case and the default share one reason text, so unknown codes look
                // like a data error.
                default:
                    tvFailReason.setText(R.string.str_fail_reason_data_error);
                    break;
            }

            btnGotIt.setText(R.string.str_got_it);
            tvResultTile.setText(R.string.str_certification_fail);
            ivResult.setImageResource(R.mipmap.icon_certification_result_fail);
            myClick = view -> onFailClick();
        }

        // Replaces any earlier listener, so the button always follows the most recent status.
        btnGotIt.setOnClickListener(myClick);
    }

    public final void onNextClick() {
        // The upload screen is opened first; the short delayed finish lets it start before this
        // screen closes.
        ActivityUploadImage.startUploadActivity();
        finishAfterDelay(300);
    }

    public final void onFailClick() {
        LiveEventBus.get("certification_result_fail").post("result");
        finishAfterDelay(300);
    }

}
