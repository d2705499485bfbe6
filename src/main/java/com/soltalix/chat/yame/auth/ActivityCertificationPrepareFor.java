/*
 * Prepares the camera-based certification step. The start button asks for camera and audio
 * permission through PermissionX. Only when both are granted does requestCredentials fetch a
 * CredentialsBean, whose fields are then passed as extras to ActivityCertification. A
 * certification failure event is posted into the view model's result LiveData, whose observer
 * shows FailReasonDialog; a success event closes this page. The loading flag stops a second
 * credential request from starting while one is pending.
 */
package com.soltalix.chat.yame.auth;

import http.HttpObserver;
import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import app.dialog.LoadingDialog;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import api.VideoApi;
import com.soltalix.chat.yame.base.BaseActivity;
import com.soltalix.chat.yame.bean.auth.CredentialsBean;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;

import java.util.List;


import com.permissionx.guolindev.PermissionX;

public class ActivityCertificationPrepareFor extends BaseActivity {

    /**
     * Holds the result LiveData that turns failure events into FailReasonDialog. The observer does
     * not read the posted value.
     */
    public UploadStateViewModel mViewModel;
    public boolean loading = false;

    public static void launch() {
        MyApplication.appContext.startActivity(new Intent(MyApplication.appContext, ActivityCertificationPrepareFor.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        );
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_certification_prepare_for);

        mViewModel = getViewModel2(UploadStateViewModel.class);
        mViewModel.getResultLiveData().observe(this, this::onCertificationStatusChanged);

        ((CommonTitleBar) findViewById(R.id.title_bar)).setListener(this::onTitleBarAction);
        findViewById(R.id.btn_start).setOnClickListener(this::onStartClicked);

        // Both observers are bound to this activity's lifecycle, so events stop reaching it once
        // it is destroyed.
        LiveEventBus.get("certification_result_suc").observe(this, value -> onCertificationSucceeded(value));
        LiveEventBus.get("certification_result_fail").observe(this, value -> onCertificationFailed(value));

    }

    public final void onCertificationFailed(Object value) {
        // postValue hands the value to the main thread. LiveData notifies its observer only while
        // this activity is at least started, so a failure that arrives while ActivityCertification
        // is in front shows its dialog once this page is visible again.
        mViewModel.getResultLiveData().postValue(true);
    }

    public final void onCertificationSucceeded(Object value) {
        finish();
    }

    public final void onTitleBarAction(View v, int action, String extra) {
        if (action == 2) {
            onBackPressed();
        }

    }

    public final void onCertificationStatusChanged(Boolean status) {
        // The status value is not read; every change shows the dialog.
        FailReasonDialog.present(this);
    }

    private void onStartClicked(View v) {
        requestPermissions();
    }

    private void requestPermissions() {
        // Both permissions must be granted. PermissionX shows the explanation and settings prompts
        // through the two callbacks before the result reaches onPermissionResult.
        PermissionX.init(this)
                .permissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .onExplainRequestReason(this::onPermissionRationale)
                .onForwardToSettings(this::onPermissionForwardToSettings)
                .request(this::onPermissionResult);
    }

    public final void onPermissionRationale(ExplainScope scope, List<String> deniedList) {
        scope.showRequestReasonDialog(deniedList, getString(R.string.str_ungranted_record_camera_permission), getString(R.string.str_btn_ok), getString(R.string.str_btn_cancel));
    }

    public final void onPermissionForwardToSettings(ForwardScope scope, List<String> deniedList) {
        scope.showForwardToSettingsDialog(deniedList, getString(R.string.str_ungranted_record_camera_permission), getString(R.string.str_btn_ok));
    }

    public final void onPermissionResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
        // A denial leaves the page as it is; the start button asks again.
        if (allGranted) {
            requestCredentials();
        }
    }


    public final void launchCertification(CredentialsBean data) {
        // Each credential field is copied into the intent as a separate extra under a fixed key.
        Intent certificationIntent = new Intent(this, ActivityCertification.class);
        certificationIntent.putExtra("sessionId", data.getSessionId());
        certificationIntent.putExtra("accessKeyId", data.getAccessKeyId());
        certificationIntent.putExtra("secretAccessKey", data.getSecretAccessKey());
        certificationIntent.putExtra("sessionToken", data.getSessionToken());
        certificationIntent.putExtra("expiration", data.getExpiration());
        certificationIntent.putExtra("region", data.getRegion());
        // The start uses the application context, which requires FLAG_ACTIVITY_NEW_TASK. This page
        // is not finished, so its event observers stay registered while certification runs.
        MyApplication.appContext.startActivity(certificationIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public final void requestCredentials() {
        // Repeated taps while a request is pending return here. dismissProgress clears the flag.
        if (loading) {
            return;
        }
        loading = true;
        LoadingDialog progressDialog = new LoadingDialog(this);
        progressDialog.show();
        subscribeAsync(RetrofitUtil.getRetrofit().create(VideoApi.class).getCredentials(), new HttpObserver<HttpBaseBean<CredentialsBean>>() {
            @Override
            public void onFailure(Throwable e) {
                if (isDestroyed() || isFinishing()) return;
                dismissProgress(progressDialog);
                // A network failure and an unsuccessful or empty reply both show the same token
                // failure dialog.
                CreateTokenFailDialog.present(ActivityCertificationPrepareFor.this);
            }

            @Override
            public void onSuccess(HttpBaseBean<CredentialsBean> credentialsBeanHttpBaseBean) {
                if (isDestroyed() || isFinishing()) return;
                dismissProgress(progressDialog);
                if (credentialsBeanHttpBaseBean.isSuccess() && credentialsBeanHttpBaseBean.getData() != null) {
                    launchCertification(credentialsBeanHttpBaseBean.getData());
                } else {
                    CreateTokenFailDialog.present(ActivityCertificationPrepareFor.this);
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void dismissProgress(LoadingDialog progressDialog) {
        loading = false;
        if (progressDialog != null) {
            // The dialog is dismissed only while it is showing and the activity is still alive, so
            // a closing activity's window is not touched.
            if (progressDialog.isShowing() && !isDestroyed() && !isFinishing()) {
                progressDialog.dismiss();
            }
        }
    }

}
