/*
 * When the next button is pressed, calls restoreAnchor with the uid, stores the returned string as
 * the auth token, and then routes the user into the app. fetchAuthToken starts
 * fetchCommonDataAndEnter only after a token was saved. That method loads common data and picks
 * the next screen from the user's registration status. Both requests report through the view
 * model's loading and login-error LiveData, which initViewModel binds to showLoading and
 * showLoginError.
 */
package com.soltalix.chat.yame.account.certification;

import http.HttpObserver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.soltalix.chat.yame.MainActivity;
import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.SplashActivity;
import com.soltalix.chat.yame.auth.ActivityAuthResult;
import com.soltalix.chat.yame.auth.ActivityAuthStart;
import com.soltalix.chat.yame.base.BaseActivity;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.common.CommonDataBean;
import com.soltalix.chat.yame.bean.enums.common.EnumErrorCode;
import com.soltalix.chat.yame.bean.user.AuthToken;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.SpUtil;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;
import com.soltalix.chat.yame.common.utils.qui.QMUIStatusBarHelper;
import com.soltalix.chat.yame.common.utils.UserSession;

import viewmodel.CertificationViewModel;

import api.ApiService;
import api.ViolationApi;

import app.dialog.LoadingDialog;
import app.dialog.TipsDialog;


public class CertificationSuccessActivity extends BaseActivity {

    public static void start(String uid) {
        Context context = MyApplication.appContext;
        context.startActivity(new Intent(context, CertificationSuccessActivity.class)
                .putExtra("uid", uid)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * One Retrofit service instance is made per activity for the restore call.
     */
    public final ViolationApi accountService = RetrofitUtil.getRetrofit().create(ViolationApi.class);
    public CertificationViewModel viewModel;
    public LoadingDialog loadingDialog;

    private void initViewModel() {
        viewModel = getViewModel2(CertificationViewModel.class);
        findViewById(R.id.btn_back).setOnClickListener(this::onBackClick);
        // Posts to these LiveData objects from either request's callbacks reach the dialogs
        // through these observers.
        viewModel.getLoadingState().observe(this, this::showLoading);
        viewModel.getLoginErrorState().observe(this, this::showLoginError);
    }

    private void onNextClick(View v) {
        fetchAuthToken();
    }

    private void fetchCommonDataAndEnter() {
        String language = CommonUtil.getLanguage();
        ApiService apiService = RetrofitUtil.getRetrofit().create(ApiService.class);
        subscribeAsync(apiService.getCommonData(language), new HttpObserver<HttpBaseBean<CommonDataBean>>() {

            // Set on a TOKEN_INVALID response and read in onComplete.
            public boolean loginError = false;
            // Stays true unless the server answered with an error other than an invalid token
            public boolean serverError = true;

            @Override
            public void onFailure(Throwable e) {
                viewModel.getLoadingState().postValue(false);
            }

            @Override
            public void onSuccess(HttpBaseBean<CommonDataBean> resp) {
                // On success the data is applied via SplashActivity.applyCommonData before
                // onComplete does the routing.
                if (resp.isSuccess()) {
                    SplashActivity.applyCommonData(CertificationSuccessActivity.this, resp.getData());
                } else if (resp.getCode() == EnumErrorCode.TOKEN_INVALID.getCode()) {
                    loginError = true;
                } else {
                    serverError = false;
                    CommonUtil.showTips(resp.getMsg());
                }
            }

            @Override
            public void onComplete() {
                viewModel.getLoadingState().postValue(false);
                // Either flag leads to the login-error dialog, and routing runs only when neither
                // was set.
                if (loginError) {
                    viewModel.getLoginErrorState().postValue(true);
                } else if (!serverError) {
                    viewModel.getLoginErrorState().postValue(true);
                } else {
                    // Example: status 0 restarts MainActivity, 1 or 2 open ActivityAuthStart with
                    // that status, and any other value, such as 3, opens ActivityAuthResult.
                    int regStatus = UserSession
                            .getInstance().getBasicData().getRegStatus();
                    if (regStatus == 0) {
                        MainActivity.restartActivity(CertificationSuccessActivity.this);
                        SpUtil.putString(CertificationSuccessActivity.this, "banAnchorDialogContent", "");
                        // Returns without finish, unlike the other two routes.
                        return;
                    } else if (regStatus == 1 || regStatus == 2) {
                        ActivityAuthStart.launch(regStatus);
                    } else {
                        ActivityAuthResult.launch(regStatus);
                    }
                    finish();
                }
            }
        });
    }

    public final void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * Any visible dialog is dismissed before a new one is created, so repeated true values never
     * stack dialogs.
     */
    public final void showLoading(Boolean show) {
        if (show) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
            loadingDialog = new LoadingDialog(this);
            loadingDialog.show();
        } else {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    public final void showLoginError(Boolean show) {
        // The posted Boolean is not read: any value clears the stored token and shows the message,
        // whose callback closes the screen.
        SpUtil.clearAuthToken();
        TipsDialog.showMessageRes(this, R.string.str_login_error, () -> {
            finish();
        });
    }

    public final void fetchAuthToken() {
        // Loading stays visible across both requests. It is hidden on failure, on a rejected
        // restore, or in the second request's onComplete.
        viewModel.getLoadingState().postValue(true);
        // The uid extra must be a decimal number; Long.valueOf throws NumberFormatException
        // otherwise, including for null.
        subscribeAsync(accountService.restoreAnchor(Long.valueOf(getIntent().getStringExtra("uid"))), new HttpObserver<HttpBaseBean<String>>() {
            // Set when this response stored a token.
            private boolean restored = false;
            @Override
            public void onFailure(Throwable e) {
                viewModel.getLoadingState().postValue(false);
            }

            @Override
            public void onSuccess(HttpBaseBean<String> resp) {
                if (resp.isSuccess() && !TextUtils.isEmpty(resp.getData())) {
                    AuthToken tokenBean = new AuthToken();
                    tokenBean.setAccessToken(resp.getData());
                    // The single returned string is stored as both the access and the refresh
                    // token.
                    tokenBean.setRefreshToken(resp.getData());
                    SpUtil.saveAuthToken(tokenBean);
                    restored = true;
                } else {
                    // Loading is hidden here because onComplete will not start the second request
                    // while restored is false.
                    viewModel.getLoadingState().postValue(false);
                    CommonUtil.showTips(resp.getMsg());
                }
            }

            @Override
            public void onComplete() {
                // Continues only when this response saved a token.
                if (restored && SpUtil.getAuthToken() != null) {
                    fetchCommonDataAndEnter();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_cancel_certification_success);
        initViewModel();
        // The next button is wired after initViewModel, since fetchAuthToken posts to viewModel
        // immediately.
        findViewById(R.id.btn_next).setOnClickListener(this::onNextClick);
    }

    @Override
    public void onResume() {
        super.onResume();
        QMUIStatusBarHelper.translucent(this);
    }

}
