/*
 * Runs the startup screen that decides whether the user must sign in or can go straight on. With a
 * stored auth token it calls fetchCommonData; without one it shows the login view, whose Google
 * button or hidden UID dialog builds a ParamsLogin and passes it to loginWithParams. A successful
 * login stores the token and then also ends in fetchCommonData. That call saves the returned user,
 * country, gift and banner data into UserSession and routes by registration status to the main
 * screen or an auth screen. A token rejected by the server sends the flow back to the login view,
 * and most error paths clear the token before finishing.
 */
package com.soltalix.chat.yame;

import http.HttpObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.soltalix.chat.yame.account.certification.CancelCertificationActivity;
import com.soltalix.chat.yame.auth.ActivityAuthResult;
import com.soltalix.chat.yame.auth.ActivityAuthStart;
import com.soltalix.chat.yame.base.BaseActivity;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.common.CommonDataBean;
import com.soltalix.chat.yame.bean.enums.common.EnumErrorCode;
import com.soltalix.chat.yame.bean.enums.user.EnumUserSource;
import com.soltalix.chat.yame.bean.params.ParamsLogin;
import com.soltalix.chat.yame.bean.user.AuthToken;
import com.soltalix.chat.yame.bean.user.UserInfo;
import com.soltalix.chat.yame.common.utils.ThemeUtil;
import com.soltalix.chat.yame.common.utils.PayMessageSessionManager;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;
import com.soltalix.chat.yame.common.utils.SpUtil;
import com.soltalix.chat.yame.common.utils.TextStyler;
import com.soltalix.chat.yame.common.utils.UserSession;
import com.soltalix.chat.yame.common.utils.qui.QMUIStatusBarHelper;
import com.soltalix.chat.yame.ui.widget.ActivityCommonWeb;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import api.ApiService;
import api.UserApi;
import app.dialog.BanDialog;
import app.dialog.LoadingDialog;
import app.dialog.TipsDialog;
import app.message2.HelpCenter;

@SuppressLint("CustomSplashScreen")
public class SplashActivity extends BaseActivity {

    public GoogleSignInClient googleSignInClient;
    public ConstraintLayout loginLayout;
    public ActivityResultLauncher<Intent> signInLauncher;
    public LoadingDialog mLoadingDialog;
    /**
     * True until showLoginView runs, so back and home are swallowed while the stored-token path is
     * loading data; once the login form appears, back works again.
     */
    public boolean backKeyBlocked = true;// 禁止按返回键和home键

    // 记录开屏时间戳
    public final long startTime = System.currentTimeMillis();
    // 存储LOGO_BUTTON上次点击的时间戳
    public long lastClickTime = 0;
    // 计时器，记录3秒内连续点击次数
    public int clickCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_splash);
        // When this activity is not the root of its task it closes at once, so launching the app
        // into a task that already has activities does not rerun the startup flow.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        final TextView appName = findViewById(R.id.app_name);
        TextStyler.setTwoSizeText(appName, "Y", "ameet", "#FFFFFF");
        // Without a network the flow stops here: the dialog's callback finishes the activity, and
        // signInLauncher is never registered.
        if (!CommonUtil.isNetworkConnected(this)) {
            TipsDialog.showMessageRes(this, R.string.str_no_network, SplashActivity.this::finish);
            return;
        }
        // Registered in onCreate because activity result launchers must be registered before the
        // activity is started; the chooser's result is delivered to handleSignInResult.
        signInLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), this::handleSignInResult);
        PayMessageSessionManager.cleanupExpiredSessions();
        SpUtil.clearEarnTipsIfNewDay(this);
        if (SpUtil.getAuthToken() == null) {//没有authToken，需要登录
            showLoginView();
            SpUtil.clearInvitationCode();
        } else {
            fetchCommonData();
        }
    }

    @Override
    public boolean canStartWatermarkService() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        QMUIStatusBarHelper.translucent(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // loginLayout is set only by showLoginView, so the Google sign-out runs only when the
        // login form was shown and a client was built.
        if (loginLayout != null) signOutGoogle();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both back and home are consumed while blocked; any other key, or any key after
        // showLoginView, goes to the default handling.
        if (backKeyBlocked) {
            if ((keyCode == KeyEvent.KEYCODE_BACK) || keyCode == KeyEvent.KEYCODE_HOME) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Results other than RESULT_OK, and OK results with no data, return without reaching the
        // superclass handler; the Google sign-in result arrives through signInLauncher instead of
        // this method.
        if (resultCode != Activity.RESULT_OK) return;
        if (data == null) {
            CommonUtil.showTips(R.string.error_data);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public final void initGoogleSignIn() {
        // Requests an ID token for the configured client id plus the email; the ID token is what
        // handleSignInTask sends to the server as the login token.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.str_google_client_id))
                .requestEmail()
                .build();
        googleSignInClient = GoogleSignIn.getClient(this, gso);
    }

    /**
     * Makes the login controls visible, wires their click handlers and builds the Google client
     * that startGoogleSignIn needs, so it must run before the Google button can be used.
     */
    public final void showLoginView() {
        backKeyBlocked = false;// 取消禁止back键
        final View btnPolicy = findViewById(R.id.btn_policy);
        btnPolicy.setVisibility(View.VISIBLE);
        btnPolicy.setOnClickListener(this::onPolicyClick);
        // Inflating a ViewStub removes it from the hierarchy, so a second call finds null here;
        // the check keeps repeated calls, such as after a rejected token, from failing.
        final ViewStub stubImport = findViewById(R.id.stub_import);
        if (stubImport != null) {
            stubImport.setVisibility(View.VISIBLE);
        }
        loginLayout = this.findViewById(R.id.ll_login);
        final TextView googlePrivacy = loginLayout.findViewById(R.id.login_tv_privacy_agreement);
        googlePrivacy.setMovementMethod(LinkMovementMethod.getInstance());
        googlePrivacy.setOnClickListener(this::onPrivacyClick);
        googlePrivacy.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        googlePrivacy.getPaint().setAntiAlias(true);
        View googleButton = loginLayout.findViewById(R.id.login_btn_google);
        googleButton.setOnClickListener(this::onGoogleLoginClick);
        initGoogleSignIn();
        this.findViewById(R.id.logo).setOnClickListener(this::onLogoClick);
    }

    /**
     * Clears the stored token before finishing, so the next launch starts from the login view
     * instead of retrying a token that failed.
     */
    public final void finishSplash() {
        SpUtil.clearAuthToken();
        finish();
    }

    public final void handleSignInResult(final ActivityResult result) {
        // A cancelled or failed chooser result is ignored, leaving the login form up for another
        // try.
        if (result.getResultCode() == Activity.RESULT_OK) {
            final Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(result.getData());
            handleSignInTask(task);
        }
    }

    public final void handleSignInTask(final Task<GoogleSignInAccount> completedTask) {
        try {
            // getResult throws ApiException when sign-in failed; that path only shows a tip, and
            // the login form stays.
            final GoogleSignInAccount account = completedTask.getResult(ApiException.class);
            final ParamsLogin params = new ParamsLogin();
            // 设置ID令牌
            params.setToken(account.getIdToken());
            // 设置openId
            params.setOpenId(account.getId());
            // 设置登录来源为Google
            params.setSource(EnumUserSource.GOOGLE.getValue());
            // 设置语言
            params.setLang(CommonUtil.getLanguage());
            params.setOsInfo(CommonUtil.buildOsInfo());
            loginWithParams(params);
        } catch (final ApiException e) {
            e.printStackTrace();
            CommonUtil.showTips(R.string.str_login_error);
        }
    }

    public final void loginWithParams(final ParamsLogin params) {
        // This dialog stays open through the login call and is dismissed in fetchCommonData's
        // onComplete, or directly on the locked and blocked error branches.
        mLoadingDialog = new LoadingDialog(this);
        mLoadingDialog.show();
        final UserApi service = RetrofitUtil.getRetrofit().create(UserApi.class);
        subscribeAsync(service.login(params), new HttpObserver<HttpBaseBean<AuthToken>>() {
            // Carries the outcome from onSuccess to onComplete, which only then chains into
            // fetchCommonData.
            public boolean loginSuccess = false;

            @Override
            public void onSuccess(final HttpBaseBean<AuthToken> bean) {
                // A successful response with null data stores no token, so the token check in
                // onComplete stops the flow there.
                loginSuccess = bean.isSuccess();
                if (bean.isSuccess()) {
                    final AuthToken token = bean.getData();
                    if (token != null) {
                        SpUtil.saveAuthToken(token);
                    }
                } else {
                    if (bean.getCode() == EnumErrorCode.LOGIN_AREA_NOT_OPEN.getCode()) {
                        TipsDialog.showMessage(SplashActivity.this, EnumErrorCode.LOGIN_AREA_NOT_OPEN.getDesc(), () -> SplashActivity.this.finishSplash());
                    } else if (bean.getCode() == EnumErrorCode.DUPLICATE_ACCOUNT_REGISTRATION.getCode()) {
                        TipsDialog.showMessage(SplashActivity.this, EnumErrorCode.DUPLICATE_ACCOUNT_REGISTRATION.getDesc(), () -> SplashActivity.this.finishSplash());
                    } else if (bean.getCode() == EnumErrorCode.LOGIN_ANCHOR_LOCKED.getCode()) {
                        SpUtil.clearAuthToken();
                        if (mLoadingDialog != null) mLoadingDialog.dismiss();
                        // The message text is read as the ban length in days for BanDialog; the
                        // stored dialog content is reset to empty after a later successful data
                        // load with status 0.
                        final int day = Integer.parseInt(bean.getMsg());
                        final String contentStr = SpUtil.getString2(SplashActivity.this, "banAnchorDialogContent");
                        // Passes isAlive so BanDialog can query whether this activity is still
                        // neither destroyed nor finishing.
                        BanDialog.show(SplashActivity.this, day, contentStr, this::isAlive);
                    } else if (bean.getCode() == EnumErrorCode.BOTH_HOST_ACCOUNT_DEVICE_BLOCKED.getCode()) {
                        SpUtil.clearAuthToken();
                        if (mLoadingDialog != null) mLoadingDialog.dismiss();
                        TipsDialog.showMessageRes(SplashActivity.this, R.string.str_account_has_been_banned, () -> SplashActivity.this.finishSplash());
                    } else if (bean.getCode() == EnumErrorCode.LOGIN_ANCHOR_CANCELED.getCode()) {
                        // 账号注销中
                        CancelCertificationActivity.start(bean.getMsg());
                        // Unlike the other error branches, the stored token is left in place here.
                        finish();
                    } else {
                        TipsDialog.showMessageRes(SplashActivity.this, R.string.str_login_error, () -> SplashActivity.this.finishSplash());
                    }
                }
            }

            @Override
            public void onFailure(final Throwable e) {
            }

            @Override
            public void onComplete() {
                // Both checks are needed: the response must report success, and it must have
                // carried a token that saveAuthToken stored.
                if (loginSuccess && SpUtil.getAuthToken() != null) {
                    fetchCommonData();
                }
            }

            public final boolean isAlive() {
                return !isDestroyed() && !isFinishing();
            }
        });
    }

    public final void fetchCommonData() {
        final String lang = CommonUtil.getLanguage();
        final ApiService service = RetrofitUtil.getRetrofit().create(ApiService.class);
        subscribeAsync(service.getCommonData(lang), new HttpObserver<HttpBaseBean<CommonDataBean>>() {
            // Set by onSuccess and read by onComplete: tokenInvalid routes back to login, and
            // success false ends with an error dialog. Both keep their defaults when onSuccess
            // never runs.
            public boolean tokenInvalid = false;
            public boolean success = true;

            @Override
            public void onSuccess(final HttpBaseBean<CommonDataBean> bean) {
                if (bean.isSuccess()) {
                    // Fills UserSession before onComplete reads the registration status from it.
                    applyCommonData(SplashActivity.this, bean.getData());
                } else {
                    if (bean.getCode() == EnumErrorCode.TOKEN_INVALID.getCode()) {
                        this.tokenInvalid = true;
                    } else {
                        this.success = false;
                        CommonUtil.showTips(bean.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(final Throwable e) {
            }

            @Override
            public void onComplete() {
                if (mLoadingDialog != null) mLoadingDialog.dismiss();
                // Goes back to the login view without finishing; the loading dialog was already
                // dismissed above.
                if (tokenInvalid) {
                    showLoginPage(SplashActivity.this);
                    return;
                }
                if (success) {
                    // Example: status 0 goes to the main screen, 1 or 2 to ActivityAuthStart with
                    // that status, and any other value such as 3 to ActivityAuthResult.
                    final int status = UserSession.getInstance().getBasicData().getRegStatus();
                    if (status == 0) {
                        final long passedTime = System.currentTimeMillis() - startTime;
                        // Keeps the splash visible for at least two seconds from when the activity
                        // object was built: if data arrives after 700 ms the delay is 1300 ms, and
                        // after 2500 ms it is clamped to 0.
                        final long delayMillis = Math.max(2000L - passedTime, 0);
                        // 进入主页
                        postDelayedEnter(SplashActivity.this, delayMillis);
                        SpUtil.putString(SplashActivity.this, "banAnchorDialogContent", "");
                    } else if (status == 1 || status == 2) {
                        ActivityAuthStart.launch(status);
                        finish();
                    } else {
                        ActivityAuthResult.launch(status);
                        finish();
                    }
                } else {
                    TipsDialog.showMessageRes(SplashActivity.this, R.string.str_login_error, () -> SplashActivity.this.finishSplash());
                }
            }
        });
    }

    /**
     * Copies each part of the common data into the UserSession singleton; data and its country
     * info must be non-null, as both are dereferenced without checks.
     */
    public static void applyCommonData(final Context context, final CommonDataBean data) {
        // 保存用户信息
        final UserInfo userInfo = data.getUserInfo();
        UserSession.getInstance().setUserInfo(userInfo);
        UserSession.getInstance().setBasicData(data.getBasicData());
        UserSession.getInstance().setCountryInfo(data.getCountryInfo());
        UserSession.getInstance().setGiftResources(data.getGifts());
        UserSession.getInstance().setBanners(data.getBanners());
        UserSession.getInstance().setAnchorMultiProfiles(data.getMultiProfiles());
        // 保存系统消息
        UserSession.getInstance().setNotices(data.getNotices());
        // 按地区设置区域编号
        applyRegionCode(data.getCountryInfo().getRegion());
        SpUtil.clearImageSendPrefsIfNewDay(context);
    }

    public static void applyRegionCode(@NonNull final String region) {
        // Maps a region string to the code stored in ThemeUtil.regionCode. For example "th" gives
        // "100012", and any unlisted region gives "100002"; a null region would throw, hence
        // @NonNull.
        ThemeUtil.regionCode = switch (region) {
            case "in" -> "100005";
            case "id" -> "100006";
            case "ar" -> "100008";
            case "th" -> "100012";
            case "tr" -> "100007";
            case "es" -> "100010";
            default -> "100002";
        };
    }

    /**
     * Uses the application context, which has no task of its own, so FLAG_ACTIVITY_NEW_TASK is
     * required to start the activity.
     */
    public static void restartApp() {
        final Context context = MyApplication.appContext;
        final Intent intent = new Intent(context, SplashActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public final void startGoogleSignIn() {
        // googleSignInClient is built by initGoogleSignIn through showLoginView, so this must only
        // run after the login view has been shown.
        final Intent signInIntent = googleSignInClient.getSignInIntent();
        signInLauncher.launch(signInIntent);
    }

    public final void signOutGoogle() {
        final GoogleSignInAccount googleSignInAccount = GoogleSignIn.getLastSignedInAccount(this);
        if (googleSignInAccount != null && googleSignInClient != null) {
            try {
                // Signs out, then revokes access for the account left by this screen; exceptions
                // are only printed, so teardown in onDestroy continues.
                googleSignInClient.signOut().addOnCompleteListener(this, SplashActivity::onSignOutComplete);
                googleSignInClient.revokeAccess();
            } catch (final Exception e) {
                e.printStackTrace();
            }
        }
    }

    public static void onSignOutComplete(@NonNull final Task<Void> task) {}

    // 点击登录UID
    public final void showUidLoginDialog() {
        // Neither back nor an outside touch cancels it, so it closes only through the close icon
        // or a valid login.
        final BottomSheetDialog dialog = new BottomSheetDialog(this);
        dialog.setContentView(R.layout.lyt_dialog_login);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        final View login = dialog.findViewById(R.id.btn_login);
        login.setOnClickListener(v -> onLoginDialogConfirm(dialog, v));
        final View ivClose = dialog.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(v -> dismissDialog(dialog, v));
        dialog.show();
    }

    public final void onLoginDialogConfirm(@NonNull final BottomSheetDialog dialog, @NonNull final View v) {
        final EditText etName = dialog.findViewById(R.id.et_user_id);
        final String userName = etName.getText().toString().trim();
        // Accepts only all-digit ids of at least six characters: "12345" and "12ab567" are
        // rejected, while "1234567" passes.
        if (TextUtils.isEmpty(userName) || userName.length() < 6 || !Pattern.compile("[0-9]*").matcher(userName).matches()) {
            etName.setError("user id is error");
            return;
        }
        final ParamsLogin params = new ParamsLogin();
        try {
            // Digit strings too long for a long, such as twenty nines, still throw here and get
            // the same error.
            params.setUid(Long.parseLong(userName));
        } catch (final NumberFormatException e) {
            etName.setError("user id is error");
            return;
        }
        // Sends source 4 with a fixed token string and the numeric uid, unlike the Google path,
        // which sends EnumUserSource.GOOGLE with an ID token; no OS info is set on this path.
        params.setSource(4);
        params.setLang(CommonUtil.getLanguage());
        params.setToken("anchor");
        dialog.dismiss();
        loginWithParams(params);
    }

    public static void dismissDialog(@NonNull final BottomSheetDialog dialog, @NonNull final View v) {
        dialog.dismiss();
    }

    public final void onPolicyClick(@NonNull final View view) {
        HelpCenter.openWebsite(this);
    }

    public final void onPrivacyClick(@NonNull final View view) {
        ActivityCommonWeb.start(getString(R.string.gaby_str_login_text_privacy), ThemeUtil.getPrivacyUrl());
    }

    public final void onGoogleLoginClick(@NonNull final View v) {
        startGoogleSignIn();
    }

    public final void onLogoClick(@NonNull final View view) {
        final long currentTime = System.currentTimeMillis();
        // The three-second window is measured from the first click of a run, not from the previous
        // click. Example: clicks every 250 ms reach count 10 at 2.25 s and open the dialog; if a
        // run passes 3 s first, the next click restarts the count at 1.
        if (currentTime - lastClickTime < 3000) {
            clickCount += 1;
            // Equality means the dialog opens once per run; further clicks within the same window
            // do nothing.
            if (clickCount == 10) {
                showUidLoginDialog();
            }
        } else {
            lastClickTime = currentTime;
            clickCount = 1;
        }
    }

    public static void showLoginPage(@NonNull final SplashActivity activity) {
        activity.showLoginView();
    }

    public final void scheduleEnter(final long delayMillis) {
        // Waits on a timer, delivers on the main thread, then opens MainActivity; the Disposable
        // is kept in the inherited disposables collection.
        final Disposable disposable = Observable.timer(delayMillis, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onDelayFinished);
        disposables.add(disposable);
    }

    public final void onDelayFinished(final Long value) throws Exception {
        MainActivity.restartActivity(this);
    }

    /**
     * These static helpers only forward to the instance members of the given activity.
     */
    public static void postDelayedEnter(@NonNull final SplashActivity activity, final long delayMillis) {
        activity.scheduleEnter(delayMillis);
    }

    public static void enterMain(@NonNull final SplashActivity activity) {
        activity.fetchCommonData();
    }

    public static LoadingDialog getLoadingDialog(@NonNull final SplashActivity activity) {
        return activity.mLoadingDialog;
    }

    public static long getStartTime(@NonNull final SplashActivity activity) {
        return activity.startTime;
    }

    public static void finishFromDialog(@NonNull final SplashActivity activity) {
        activity.finishSplash();
    }
}
