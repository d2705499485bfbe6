/*
 * Incoming video call screen for the callee. It reads the caller's details from intent extras,
 * plays a ringtone and animated dots, asks for camera and microphone permission, and starts a
 * local camera preview once both are granted. Tapping answer sends
 * AgoraRtmManager.acceptInvitation. When the registered remote listener later reports onAccepted,
 * acceptCall posts accept to the server and opens ActivityVideoChatView. A reject tap or a remote
 * rejection posts reject to the server first and only then refuses the invitation. The accepted
 * flag links acceptCall and finish: finish stops the preview only when no accept succeeded, and it
 * always pauses the sound, clears the remote listener and releases the permission request.
 */
package com.soltalix.chat.yame.ui.widget.call;

import http.HttpObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.permissionx.guolindev.request.PermissionBuilder;
import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.base.BaseActivity;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.call.CallChannelBean;
import com.soltalix.chat.yame.bean.enums.common.EnumErrorCode;
import com.soltalix.chat.yame.common.utils.AgoraRtmManager;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;
import com.soltalix.chat.yame.common.utils.RtcEngineManager;
import com.soltalix.chat.yame.common.utils.SoundPlayer;
import com.soltalix.chat.yame.common.utils.SpUtil;
import com.soltalix.chat.yame.common.utils.BoxCacheUtil;
import com.soltalix.chat.yame.common.utils.UserSession;
import com.soltalix.chat.yame.common.utils.qui.QMUIStatusBarHelper;

import app.adapter.user.UserShowAdapter;

import api.CallApi;

import app.dialog.TipsDialog;


import androidx.core.content.ContextCompat;


import io.agora.rtm.ErrorInfo;
import io.reactivex.Observable;

import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

import com.permissionx.guolindev.PermissionX;


public class ActivityVideoChatCallee extends BaseActivity {
    /**
     * Read once when the activity object is built, from UserSession.getRole2; acceptCall sends it
     * to the server as the second argument of accept.
     */
    private final int        userId       = UserSession.getInstance().getRole2();
    /**
     * Caller fields here and below are filled only by readIntentExtras, which must run before any
     * view or listener uses them.
     */
    private       Long       channelId;
    private       Long       callerId;
    private       String     callerAvatar;
    private       String     callerNickName;

    // 头框ID
    private String avatarFrameId;
    private int    callerAge;
    private PermissionBuilder permissionRequest;
    /**
     * Tick counter for the dots animation; updateDots takes it modulo the frame count, so it only
     * ever grows.
     */
    private int    dotIndex = 0;
    private       ImageView  rejectButton;
    private       ImageView  answerButton;
    /**
     * Set true only after the server confirms an accept with data true; finish reads it to decide
     * whether to stop the camera preview.
     */
    private       boolean    accepted     = false;
    private       String     calleeToken;
    /**
     * Built once per activity from the shared Retrofit instance; rejectCall and acceptCall both
     * use it.
     */
    private final CallApi    callApi      = RetrofitUtil.getRetrofit().create(CallApi.class);

    /**
     * 打开来电接听页面
     * @param channelId     通话频道id
     * @param callerId      主叫uid
     * @param callerAvatar  主叫头像
     * @param callerNickName 主叫昵称
     * @param calleeToken   自己的token
     * @param callerAge     对方的年龄
     */
    public static void start(Long channelId, Long callerId, String callerAvatar, String callerNickName,
                             String calleeToken, int callerAge, String avatarFrameId) {

        // The application context has no task of its own, so FLAG_ACTIVITY_NEW_TASK is needed to
        // start the activity from it. A null or empty avatarFrameId is stored as "", so
        // readIntentExtras gets a non-null frame id.
        MyApplication.appContext.startActivity(new Intent(MyApplication.appContext,
                ActivityVideoChatCallee.class)
                .putExtra("channelId", channelId)
                .putExtra("callerId", callerId)
                .putExtra("callerAvatar", callerAvatar)
                .putExtra("callerNickName", callerNickName)
                .putExtra("calleeToken", calleeToken)
                .putExtra("callerAge", callerAge)
                .putExtra("avatarFrameId", TextUtils.isEmpty(avatarFrameId) ? "" : avatarFrameId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_chat_video_callee);
        // Must come first: initCallViews reads callerNickName and callerAge, and the listener and
        // click handlers use callerId and channelId. It also starts the ringtone.
        readIntentExtras();
        setupStatusBarToggle();
        // Registered before the permission request, so a cancel or reject from the other side is
        // still handled while a permission dialog is open.
        registerCallListener();
        startDotsAnimation();
        initCallViews();
        // Runs last because onPermissionResult and startLocalPreview enable rejectButton, which
        // initCallViews assigns.
        requestCallPermissions();
    }

    /**
     * 初始化界面
     */
    private void initCallViews() {
        ((ImageView) findViewById(R.id.iv_avatar)).setImageResource(randomAvatarRes());
        // Shows the signed-in user's own per-minute charge, not a value from the caller. The
        // avatar set just above is a random bundled image, not callerAvatar.
        UserShowAdapter.showIncome(this, findViewById(R.id.tv_income),
                UserSession.getInstance().getUserInfo().getChargePerMin());
        ((TextView)   findViewById(R.id.tv_nickname)).setText(maskNickName(callerNickName));
        ((TextView)   findViewById(R.id.tv_user_age)).setText(String.valueOf(callerAge));

        // The gender icon and background are always the male variants, whatever the caller's
        // gender.
        LinearLayout genderAgeLayout = findViewById(R.id.layout_gender_age);
        ((ImageView) findViewById(R.id.tv_user_gender_icon)).
                setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_gender_male));
        genderAgeLayout.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_shape_corner_gender_age_male));

        rejectButton = findViewById(R.id.iv_reject);
        rejectButton.setOnClickListener(v -> onRejectClick(v));
        answerButton = findViewById(R.id.iv_answer);
        ImageLoadUtil.loadResourceIfAlive(this, answerButton, R.mipmap.icon_chat_answer);
        answerButton.setOnClickListener(v -> onAnswerClick(v));
    }

    /**
     * 隐藏主叫昵称的中间部分
     * @param nikeName  昵称
     * @return 打码后的昵称
     */
    public static String maskNickName(String nikeName) {
        // Null or empty input becomes "" and every "%" becomes "*". Names under 5 characters are
        // wrapped whole: "" gives "**" and "Tom" gives "*Tom*". Longer names keep the first 3 and
        // last 2 characters: "Alexander" gives "Ale" + "**" + "er" = "Ale**er".
        String userName = TextUtils.isEmpty(nikeName) ? "" : nikeName.trim().replace("%", "*");
        if (userName.length() < 5) {
            userName = "*" + userName + "*";
        } else {
            userName = userName.substring(0, 3) + "**" + userName.substring(userName.length() - 2);
        }
        return userName;
    }

    private void onRejectClick(View view) {
        // Disabled so repeated taps send no duplicate reject requests; rejectCall enables it again
        // from onError or onComplete.
        rejectButton.setEnabled(false);
        // Clears the stored unanswered count, as onAnswerClick also does before answering.
        SpUtil.resetUnrespondCount();
        rejectCall();
    }

    public static int randomAvatarRes() {
        // The array is rebuilt on each call; nextInt(5) picks an index from 0 to 4 with equal
        // chance.
        int[] avatars = new int[]{R.mipmap.ic_callee_user_avatar_01, R.mipmap.ic_callee_user_avatar_02,
                R.mipmap.ic_callee_user_avatar_03, R.mipmap.ic_callee_user_avatar_04, R.mipmap.ic_callee_user_avatar_05};
        Random rand = new Random();
        return avatars[rand.nextInt(avatars.length)];
    }

    /**
     * 显示解释性权限弹窗
     * @param explainScope  权限弹框
     * @param permissions   权限列表
     */
    private void showPermissionExplain(ExplainScope explainScope, List permissions) {
        // The reason dialog and the settings dialog below show the same camera-and-record message.
        explainScope.showRequestReasonDialog(permissions, getString(R.string.str_ungranted_record_camera_permission),
                getString(R.string.str_btn_ok), getString(R.string.str_btn_cancel));
    }

    /**
     * 显示申请跳转到系统设置来启用所需权限的对话框。
     * @param forwardScope  权限申请对象
     * @param permissions   权限列表
     */
    private void showPermissionSettings(ForwardScope forwardScope, List permissions) {
        forwardScope.showForwardToSettingsDialog(permissions, getString(R.string.str_ungranted_record_camera_permission),
                getString(R.string.str_btn_ok));
    }

    /**
     * 处理申请权限的结果。
     * @param allGranted    是否全部授予
     * @param grantedList   获取权限
     * @param deniedList    拒绝权限
     */
    private void onPermissionResult(boolean allGranted, List grantedList, List deniedList) {
        // Both branches leave reject usable: the granted path enables it inside startLocalPreview.
        if (allGranted) {
            startLocalPreview();
        } else {
            // Without camera and audio the preview is skipped, but the call can still be rejected.
            rejectButton.setEnabled(true);
        }
    }

    /**
     * 开始预览本地镜头
     */
    private void startLocalPreview() {
        rejectButton.setEnabled(true);
        FrameLayout localVideoContainer = findViewById(R.id.container_local_video);
        // RtcEngineManager is a shared singleton, so this preview keeps running after the page
        // closes unless finish stops it.
        RtcEngineManager.getInstance().enableVideoMode();
        RtcEngineManager.getInstance().setupLocalVideo(this, localVideoContainer);
        RtcEngineManager.getInstance().restartPreview();
    }

    /**
     * 显示或隐藏状态栏
     * @param rootView  状态栏区域视图
     * @param view      被点击的视图
     */
    private static void toggleSystemUi(View rootView, View view) {
        // 1024 is View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN. A value of 0 or 1024 switches to
        // SYSTEM_UI_FLAG_FULLSCREEN (4), which hides the status bar. Any other value, including 4,
        // switches back to 1024, so taps alternate 0 → 4 → 1024 → 4.
        if (rootView.getSystemUiVisibility() == 1024 || rootView.getSystemUiVisibility() == 0) {
            rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    private void setupStatusBarToggle() {
        View rootView = findViewById(R.id.v_status);
        // The lambda captures rootView, so each tap toggles the status view's own flags.
        rootView.setOnClickListener(v -> toggleSystemUi(rootView, v));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Applied on every resume, so the translucent status bar is restored each time the page
        // returns to the foreground.
        QMUIStatusBarHelper.translucent(this);
    }

    @Override
    public void onBackPressed() {
        // 来电页面不响应返回键
    }

    @Override
    public void finish() {
        // Cleanup runs after super.finish and on every path that closes the page, including
        // finishAfterDelay.
        super.finish();
        // After a successful accept, the preview is left running while ActivityVideoChatView
        // opens.
        if (!accepted) {
            RtcEngineManager.getInstance().stopPreview();
        }
        SoundPlayer.getInstance().pauseSound();
        // Clearing the listener stops later remote events from calling into this closed page.
        AgoraRtmManager.getInstance().setRemoteCallListener(null);
        ActivityVideoChatCaller.releaseRequest(permissionRequest);
    }

    private void readIntentExtras() {
        // A missing extra becomes 0 here and below; only the age falls back to another value.
        this.channelId = getIntent().getLongExtra("channelId", 0);
        this.callerId = getIntent().getLongExtra("callerId", 0);
        this.callerAvatar = getIntent().getStringExtra("callerAvatar");
        this.callerNickName = getIntent().getStringExtra("callerNickName");
        this.avatarFrameId = getIntent().getStringExtra("avatarFrameId");
        // start always puts callerAge, so CommonUtil.getAge() is used only when the activity is
        // opened some other way.
        this.callerAge = getIntent().getIntExtra("callerAge", CommonUtil.getAge());
        this.calleeToken = getIntent().getStringExtra("calleeToken");
        // The ringtone starts here and is paused only in finish.
        SoundPlayer.getInstance().playSound(this);
        // Caches the caller's nickname and avatar under the caller id as a string.
        BoxCacheUtil.saveRemoteUser(String.valueOf(callerId), this.callerNickName, this.callerAvatar);
    }

    private void startDotsAnimation() {
        // Four frames cycle every 800 ms: tick 0 shows ".", 1 "..", 2 "...", 3 "" and 4 "." again.
        dotIndex = 0;
        String[] dots = {".", "..", "...", ""};
        TextView tvDots = findViewById(R.id.tv_callee_recv_tips_dots);
        // The first tick comes after 800 ms. observeOn moves each tick to the main thread before
        // setText. The subscription goes into the inherited disposables collection.
        Disposable dotsDisposable = Observable.interval(800, 800, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(ignored -> {
                    updateDots(dots, tvDots, ignored);
                });
        this.disposables.add(dotsDisposable);
    }

    private void updateDots(String[] dots, TextView tvDots, Long ignored) throws Exception {
        tvDots.setText(dots[dotIndex++ % dots.length]);
    }

    private void registerCallListener() {
        // Each callback moves its work onto the UI thread with runOnUiThread before it touches
        // views or starts requests.
        AgoraRtmManager.getInstance().setRemoteCallListener(new AgoraRtmManager.RemoteCallListener() {

            @Override
            public void onAccepted() {
                runOnUiThread(this::onAcceptedUi);
            }

            @Override
            public void onRejected() {
                runOnUiThread(this::onRejectedUi);
            }

            @Override
            public void onCanceled() {
                runOnUiThread(this::onHangupUi);
            }

            private void onAcceptedUi() {
                // The server accept happens only here, after the remote side reports acceptance,
                // not when the answer button is tapped.
                acceptCall(callerId);
            }

            private void onRejectedUi() {
                // A remote rejection runs the same server reject path as a local tap, so the page
                // closes only after the server succeeds.
                CommonUtil.showTipsLong(getString(R.string.str_call_hangup_tips) + ", Code: 22");
                rejectCall();
            }

            private void onHangupUi() {
                CommonUtil.showTipsLong(getString(R.string.str_call_hangup_tips));
                // A caller cancel closes the page after 500 ms without any server call.
                finishAfterDelay(500);
            }
        });
    }

    /**
     * The button is not disabled here: ChannelJoinCallback disables it only once acceptInvitation
     * succeeds, and a failure leaves it enabled for another try.
     */
    private void onAnswerClick(View v) {
        SpUtil.resetUnrespondCount();
        ChannelJoinCallback callback = new ChannelJoinCallback(this);
        AgoraRtmManager.getInstance().acceptInvitation(callerId, channelId, callback);
    }

    private void rejectCall() {
        // Reject order: the server call first, then refuseInvitation and a 500 ms delayed finish,
        // only when the response succeeds. A failed response leaves the page open: an invalid
        // token shows its dialog, and any other code shows the server message.
        subscribeAsync(callApi.reject(channelId), new HttpObserver<HttpBaseBean<CallChannelBean>>() {
            @Override
            public void onSuccess(HttpBaseBean<CallChannelBean> httpBaseBean) {
                if (httpBaseBean.isSuccess()) {
                    AgoraRtmManager.getInstance().refuseInvitation();
                    finishAfterDelay(500);
                } else {
                    // TOKEN_INVALID returns early and shows only the token dialog, not the generic
                    // message.
                    if (httpBaseBean.getCode() == EnumErrorCode.TOKEN_INVALID.getCode()) {
                        TipsDialog.showTokenInvalid(ActivityVideoChatCallee.this);
                        return;
                    }
                    CommonUtil.showTips(httpBaseBean.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                rejectButton.setEnabled(true);
            }

            @Override
            public void onComplete() {
                rejectButton.setEnabled(true);
            }
        });
    }

    private void acceptCall(Long callerId) {
        // The accept result arrives through HttpObserver; the response body's data says whether
        // the accept took effect.
        subscribeAsync(callApi.accept(channelId, userId), new HttpObserver<HttpBaseBean<Boolean>>() {
            @Override
            public void onSuccess(HttpBaseBean<Boolean> httpBaseBean) {
                if (httpBaseBean.isSuccess()) {
                    Boolean result = httpBaseBean.getData();
                    // A successful response with null or false data counts as a failed accept, and
                    // the page still closes below.
                    if (!Boolean.TRUE.equals(result)) {
                        CommonUtil.showTipsLong("Accept failed");
                    } else {
                        // Set before the video page starts, so the finish that follows leaves the
                        // preview running.
                        accepted = true;
                        ActivityVideoChatView.startVideoChat(2, "", channelId, calleeToken, callerId, callerAvatar, callerNickName, false, avatarFrameId);
                    }
                } else {
                    // An invalid token returns before finishAfterDelay, so the page stays open
                    // behind the token dialog.
                    if (httpBaseBean.getCode() == EnumErrorCode.TOKEN_INVALID.getCode()) {
                        TipsDialog.showTokenInvalid(ActivityVideoChatCallee.this);
                        return;
                    }
                    CommonUtil.showTips(httpBaseBean.getMsg());
                }
                // Reached after a true accept, a false or null accept, and any failure code other
                // than TOKEN_INVALID; all of these close the page after 500 ms.
                finishAfterDelay(500);
            }

            @Override
            public void onError(Throwable e) {
                // Re-enables answer, which ChannelJoinCallback may have disabled, so the user can
                // tap again after a network error.
                answerButton.setEnabled(true);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    private void requestCallPermissions() {
        // Both CAMERA and RECORD_AUDIO must be granted before the local preview starts.
        String[] perms = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        // The builder is kept in permissionRequest so finish can pass it to
        // ActivityVideoChatCaller.releaseRequest.
        this.permissionRequest = PermissionX.init(this)
                .permissions(perms)
                .onExplainRequestReason((explainScope, deniedList) -> showPermissionExplain(explainScope, deniedList))
                .onForwardToSettings((forwardScope, deniedList) -> showPermissionSettings(forwardScope, deniedList));
        // The result is handled by onPermissionResult.
        this.permissionRequest.request((allGranted, grantedList, deniedList) -> onPermissionResult(allGranted, grantedList, deniedList));
    }

    /**
     * Result callback for acceptInvitation. It holds the activity directly so it can reach
     * answerButton.
     */
    private static class ChannelJoinCallback implements io.agora.rtm.ResultCallback<Void> {

        private final ActivityVideoChatCallee callee;

        public ChannelJoinCallback(ActivityVideoChatCallee callee) {
            this.callee = callee;
        }

        @Override
        public void onSuccess(Void aVoid) {
            // Disables answer once the invitation accept succeeds, so it cannot be sent twice.
            // onFailure does nothing, so the button stays enabled.
            callee.answerButton.setEnabled(false);
        }

        @Override
        public void onFailure(ErrorInfo errorInfo) {

        }
    }
}
