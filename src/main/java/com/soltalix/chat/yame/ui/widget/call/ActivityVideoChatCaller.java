/*
 * Runs the calling side of a one-to-one video call. The static launch method checks that a call is
 * allowed and opens the page with the callee's details. onCreate then reads those extras, starts
 * the dots animation and two timers, fills the callee views and asks for camera and microphone.
 * Once both are granted, requestCall starts the local preview and ringing and asks the server for
 * a channel; on success it installs an RTM call listener and sends an invitation. channelId is the
 * shared sign that a server call exists: while it is null, cancel and timeout only close the page
 * after 500 ms. Otherwise they cancel the RTM invitation, and the listener's accept, reject and
 * cancel callbacks decide where the page goes next.
 */
package com.soltalix.chat.yame.ui.widget.call;

import http.HttpObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.content.Context;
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
import com.soltalix.chat.yame.bean.call.CallTypeEnum;
import com.soltalix.chat.yame.bean.enums.common.EnumErrorCode;
import com.soltalix.chat.yame.bean.params.ParamsCall;
import com.soltalix.chat.yame.bean.user.AnchorMultiProfile;
import com.soltalix.chat.yame.common.utils.AgoraRtmManager;
import com.soltalix.chat.yame.common.utils.AnchorProfileCache;
import com.soltalix.chat.yame.common.utils.UserSession;
import com.soltalix.chat.yame.common.utils.BoxCacheUtil;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.GsonHelper;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;
import com.soltalix.chat.yame.common.utils.RtcEngineManager;
import com.soltalix.chat.yame.common.utils.SoundPlayer;
import com.soltalix.chat.yame.common.utils.qui.QMUIStatusBarHelper;
import com.soltalix.chat.yame.ui.tabui.msg.bean.VideoCallStatusMessage;
import com.soltalix.chat.yame.ui.widget.bean.CallInvitationBean;
import com.soltalix.chat.yame.view.HeadFrameImageView;

import api.CallApi;

import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;

import app.adapter.user.UserShowAdapter;

import app.message2.ChatMessageHelper;

import app.dialog.LoadingDialog;
import app.dialog.TipsDialog;




import com.permissionx.guolindev.PermissionX;

import androidx.core.content.ContextCompat;

/**
 * 视频通话页面---呼叫发起方
 */
public class ActivityVideoChatCaller extends BaseActivity {
    // 用户头像
    public String calleeAvatar;
    // 被叫方用户ID
    public Long calleeId;
    // 被叫方用户昵称
    public String calleeNickName;
    // 被叫方头像框ID
    public String calleeAvatarFrameId;
    // 主播年龄
    public int age;
    // 通话通道id
    public volatile Long channelId;
    // 主叫方Token
    public String callerToken;
    // 呼叫方角色
    public final int callerRole = UserSession.getInstance().getRole2();
    // 呼叫方性别
    public final int callerGender = UserSession.getInstance().getUserInfo().getGender();
    // 呼叫方年龄
    public final int callerAge = UserSession.getInstance().getUserInfo().getAge();
    // 呼叫接口
    public CallApi callService;
    // 本地视频容器
    public FrameLayout localVideoContainer;
    // 接通标志
    public boolean connected = false;
    // 点点点索引
    public int dotIndex = 0;
    // 取消按钮
    public ImageView cancelButton;

    // 取消呼叫时的加载框
    public LoadingDialog callingDialog;

    // ===== starter =====
    public static boolean launch(Context currentActivity, int currentUserGender, Long userId, String avatar, String nickName, int age, String avatarFrameId, int uerAge, Integer chargePerMin) {
        // 拨打前检查是否可以呼叫
        if (!CommonUtil.isCallPrepared(currentActivity, userId, currentUserGender, uerAge)) {
            // Returning false tells the caller nothing was opened; the page starts only when
            // CommonUtil.isCallPrepared accepts the callee id, the current user's gender and the
            // age passed as uerAge.
            return false;
        }

        // The intent starts from the application context, so FLAG_ACTIVITY_NEW_TASK is required; a
        // null chargePerMin falls back to the session user's own value, and an empty or null frame
        // id is stored as "".
        MyApplication.appContext.startActivity(new Intent(MyApplication.appContext, ActivityVideoChatCaller.class)
                // 主播年龄
                .putExtra("age", age)
                // 主播Id
                .putExtra("calleeId", userId)
                // 主播收入
                .putExtra("chargePerMin", chargePerMin == null ? UserSession.getInstance().getUserInfo().getChargePerMin() : chargePerMin)
                // 主播头像
                .putExtra("calleeAvatar", avatar)
                // 主播昵称
                .putExtra("calleeNickName", nickName)
                .putExtra("calleeAvatarFrameId", TextUtils.isEmpty(avatarFrameId) ? "" : avatarFrameId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        return true;
    }

    // ===== 生命周期 =====
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_chat_video_caller);
        // Extras must be read first because initCallerViews, requestCall and the listener
        // callbacks all use calleeId, the callee's names and the age.
        loadIntentExtras();
        initLocalVideoClick();

        startDotsAnimation();
        // Both timers start at page creation, before permissions are granted or the server
        // replies, so time spent in the permission dialog counts toward the 30-second cutoff.
        startTimeouts();
        initCallerViews();

        // 权限申请放到最后
        requestCallPermissions();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The translucent status bar is reapplied on every resume, not only once in onCreate.
        QMUIStatusBarHelper.translucent(this);
    }

    private void loadIntentExtras() {
        // Missing extras default to age 21 and calleeId 0.
        age = getIntent().getIntExtra("age", 21);
        calleeId = getIntent().getLongExtra("calleeId", 0L);
        calleeAvatar = getIntent().getStringExtra("calleeAvatar");
        calleeNickName = getIntent().getStringExtra("calleeNickName");
        calleeAvatarFrameId = getIntent().getStringExtra("calleeAvatarFrameId");
        callService = RetrofitUtil.getRetrofit().create(CallApi.class);
        // Caches the callee's nickname and avatar under the callee id as a string. The income
        // shown next uses the launch-time rate; requestCall replaces it with the server's
        // chargePerMin once a channel is created.
        BoxCacheUtil.saveRemoteUser(String.valueOf(calleeId), calleeNickName, calleeAvatar);
        // 显示预计收益
        UserShowAdapter.showIncome(this, findViewById(R.id.tv_income), getIntent().getIntExtra("chargePerMin", UserSession.getInstance().getUserInfo().getChargePerMin()));
    }

    private void startCallListener() {
        // callStarted is set only here, so finish clears the RTM listener only when one was
        // installed.
        callStarted = true;
        AgoraRtmManager.getInstance().setLocalCallListener(new AgoraRtmManager.LocalCallListener() {
            @Override
            public void onAccepted() {
                // Each callback is posted to the main thread because its handler shows tips,
                // starts activities and finishes the page.
                runOnUiThread(this::startVideoChatAndFinish);
            }

            @Override
            public void onRejected() {
                runOnUiThread(this::handleOtherHangUp);
            }

            @Override
            public void onCanceled() {
                runOnUiThread(this::handleCancel);
            }

            // connected is set before finish so that finish leaves the camera preview running for
            // the call page, which receives the same channel id and caller token.
            private void startVideoChatAndFinish() {
                // 设置通话连接标志
                connected = true;
                // 启动视频聊天页面
                ActivityVideoChatView.startVideoChat(2, "", channelId, callerToken, calleeId, calleeAvatar, calleeNickName, true, calleeAvatarFrameId);
                finish();
            }

            private void handleCancel() {
                // With a channel, cancelCall tells the server and closes the page after its reply;
                // without one, only the cancel tip is shown before closing.
                if (channelId != null) {
                    cancelCall();
                } else {
                    CommonUtil.showTipsLong(getString(R.string.str_call_caller_cancel_tips));
                    finishAfterDelay(500L);
                }
            }

            private void handleOtherHangUp() {
                // The close is scheduled first, then OTHER_HANG_UP is sent (dropped if another
                // status already went out), then the call-finished page is opened for the callee.
                finishAfterDelay(500L);
                sendCallStatus(VideoCallStatusMessage.Status.OTHER_HANG_UP);
                ActivityVideoChatFinish.startVideoChatFinish("", "", calleeId, calleeAvatar, calleeNickName, true, false);
            }
        });
    }

    private void initCallerViews() {
        HeadFrameImageView avatarView = findViewById(R.id.iv_avatar);
        avatarView.setHeadAndFrame(calleeAvatar, calleeAvatarFrameId);

        TextView nickNameTv = findViewById(R.id.tv_nickname);
        nickNameTv.setText(calleeNickName);

        TextView ageTv = findViewById(R.id.tv_user_age);
        ageTv.setText(String.valueOf(age));

        LinearLayout genderAgeBg = findViewById(R.id.layout_gender_age);
        ImageView ivGender = findViewById(R.id.tv_user_gender_icon);
        // The gender icon and its background are always the male variants; no callee data is
        // consulted here.
        ivGender.setImageDrawable(ContextCompat.getDrawable(this, R.mipmap.icon_gender_male));
        genderAgeBg.setBackground(ContextCompat.getDrawable(this, R.drawable.bg_shape_corner_gender_age_male));

        cancelButton = findViewById(R.id.iv_cancel);
        // Cancel stays disabled until startCall returns a channel or a balance error.
        cancelButton.setEnabled(false);
        cancelButton.setOnClickListener(this::onCancelClick);
    }

    private void onCancelClick(View v) {
        // Without a channel the page just closes. With one, a loading dialog is shown and the RTM
        // invitation is cancelled; callingDialog is dismissed only in cancelCall's callbacks.
        if (channelId == null) {
            finishAfterDelay(500L);
        } else {
            callingDialog = new LoadingDialog(this);
            callingDialog.show();
            AgoraRtmManager.getInstance().cancelLocalInvitation2();
        }
    }

    public final void startTimeouts() {
        // Both timers deliver on the main thread and are added to disposables. The 20-second one
        // only shows an unanswered tip; the 30-second one ends the call.
        Disposable d1 = Observable.timer(20, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(x -> onUnansweredTimeout());
        disposables.add(d1);

        Disposable d2 = Observable.timer(30, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(x -> onCallTimeout());
        disposables.add(d2);
    }

    public final void onUnansweredTimeout() throws Exception {
        CommonUtil.showTipsLong(getString(R.string.str_call_user_unanswered));
    }

    public final void onCallTimeout() throws Exception {
        // At 30 s a null channelId means no server call was created, so the page simply closes;
        // otherwise the invitation is cancelled just as the cancel button does, but without a
        // loading dialog.
        if (channelId == null) {
            finishAfterDelay(500L);
            return;
        }

        AgoraRtmManager.getInstance().cancelLocalInvitation2();
    }

    // ===== 权限 =====
    private void requestCallPermissions() {
        // The builder is kept in a field so that finish can end the pending request through
        // releaseRequest.
        permissionRequest = PermissionX.init(this)
                .permissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO")
                .onExplainRequestReason(this::onPermissionRationale)
                .onForwardToSettings(this::onPermissionForbidden);

        permissionRequest
                .request(this::onPermissionResult);
    }

    public final void onPermissionRationale(ExplainScope scope, List<String> deniedList) {
        // Shown when the user denies either permission; the dialog explains why both are needed
        // and can ask again.
        scope.showRequestReasonDialog(deniedList, getString(R.string.str_ungranted_record_camera_permission), getString(R.string.str_btn_ok), getString(R.string.str_btn_cancel));
    }

    public final void onPermissionForbidden(ForwardScope scope, List<String> deniedList) {
        // Shown when a permission can no longer be requested in-app, offering to open the system
        // settings.
        scope.showForwardToSettingsDialog(deniedList, getString(R.string.str_ungranted_record_camera_permission), getString(R.string.str_btn_ok));
    }

    public final void onPermissionResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
        // The call request only goes out once both camera and microphone are granted; a denial
        // closes the page.
        if (allGranted) {
            requestCall(calleeId);
        } else {
            finishAfterDelay(500L);
        }
    }

    // ===== 其他事件 =====
    private void initLocalVideoClick() {
        localVideoContainer = findViewById(R.id.container_local_video);
        localVideoContainer.setOnClickListener(this::toggleSystemUi);
    }

    public final void toggleSystemUi(View view) {
        // Flags are compared with ==. For example, 0 (VISIBLE) or LAYOUT_FULLSCREEN switches to
        // FULLSCREEN, while FULLSCREEN or any combined value switches back to LAYOUT_FULLSCREEN.
        if (localVideoContainer.getSystemUiVisibility() == View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                || localVideoContainer.getSystemUiVisibility() == View.SYSTEM_UI_FLAG_VISIBLE) {
            localVideoContainer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            localVideoContainer.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    // ===== 呼叫流程 =====
    public final void requestCall(Long receiverId) {
        // 打开相机
        RtcEngineManager.getInstance().enableVideoMode();
        // 设置摄像头
        RtcEngineManager.getInstance().setupLocalVideo(this, localVideoContainer);
        // 启动视频预览
        RtcEngineManager.getInstance().restartPreview();

        // The request carries only the callee id, the caller's role read at construction and the
        // normal video call type.
        ParamsCall paramsCall = new ParamsCall();
        paramsCall.setCalleeId(receiverId);
        paramsCall.setCallerRole(callerRole);
        // 普通视频通话类型
        paramsCall.setCallType(CallTypeEnum.VIDEO_NORMAL.getValue());
        // 播放呼叫声音
        SoundPlayer.getInstance().playSound(this);
        // The reply is handled in three levels: request success with null data, success with an
        // errorCode (0 means the call was created), and request failure with a code and message.
        subscribeAsync(callService.startCall(paramsCall), new HttpObserver<HttpBaseBean<CallChannelBean>>() {
            @Override
            public void onSuccess(HttpBaseBean<CallChannelBean> data) {
                if (data.isSuccess()) {
                    CallChannelBean dataInfo = data.getData();
                    // Null data is treated like a busy callee: a tip is shown, the page closes and
                    // NOT_PICK_UP is sent.
                    if (dataInfo == null) {
                        CommonUtil.showTips(getString(R.string.str_call_user_busy_now));
                        finishAfterDelay(500L);
                        sendCallStatus(VideoCallStatusMessage.Status.NOT_PICK_UP);
                        return;
                    }
                    if (dataInfo.getErrorCode() == 0) {
                        // 拨打成功，开始监听
                        startCallListener();
                        // 设置客户端请求视频聊天的通道id
                        channelId = dataInfo.getChannelId();
                        // 保存接口视频交流Token
                        callerToken = dataInfo.getCallerToken();
                        // 获取主播详情
                        AnchorMultiProfile multiProfile = AnchorProfileCache.getInstance().getProfile(dataInfo.getCalleePlatform());
                        // The invitation describes the caller to the callee. Avatar and nickname
                        // come from the cached profile for the callee's platform, gender and age
                        // from the fields read at construction, and frame and level from the
                        // session.
                        CallInvitationBean invitation = new CallInvitationBean();
                        invitation.setAvatar(multiProfile.getAvatar());
                        invitation.setNickName(multiProfile.getNickName());
                        invitation.setCalleeToken(dataInfo.getCalleeToken());
                        invitation.setGender(callerGender);
                        invitation.setAge(callerAge);
                        invitation.setChargePerMin(dataInfo.getChargePerMin());
                        invitation.setAvatarFrameId(UserSession.getInstance().getUserInfo().getAvatarFrameId());
                        invitation.setUserLevel(UserSession.getInstance().getUserInfo().getUserLevel());
                        // 转化为json字符串
                        String invitationDescInfo = GsonHelper.getInstance().toJson(invitation);
                        // The receiver id, as a string, is the RTM peer the invitation goes to,
                        // together with the new channel id and the JSON description.
                        AgoraRtmManager.getInstance().sendInvitation(String.valueOf(receiverId), channelId, invitationDescInfo);
                        // Cancel becomes tappable only after channelId is set, so a tap from here
                        // on takes the invitation-cancel path.
                        cancelButton.setEnabled(true);
                        // 显示收益
                        UserShowAdapter.showIncome(ActivityVideoChatCaller.this, findViewById(R.id.tv_income), dataInfo.getChargePerMin());
                    } else {
                        // A busy callee closes the page, sends NOT_PICK_UP and opens the
                        // call-finished page, returning before the shared tail. Repeat-record and
                        // unsupported-pair codes show a tip and fall through to NOT_PICK_UP and a
                        // close; an unknown code does the same without a tip.
                        if (dataInfo.getErrorCode() == EnumErrorCode.CALL_USER_BUSY_NOW.getCode()) {
                            // 被叫方接听电话忙
                            finishAfterDelay(500L);
                            sendCallStatus(VideoCallStatusMessage.Status.NOT_PICK_UP);
                            ActivityVideoChatFinish.startVideoChatFinish("", "", receiverId, calleeAvatar, calleeNickName, true, false);
                            return;
                        } else if (dataInfo.getErrorCode() == EnumErrorCode.CALL_RECORD_REPEAT_ERROR.getCode()) {
                            CommonUtil.showTips(getString(R.string.str_call_record_repeat_error));
                        } else if (dataInfo.getErrorCode() == EnumErrorCode.CALL_NOT_SUPPORT_ANCHOR_ANCHOR.getCode()) {
                            CommonUtil.showTips(getString(R.string.str_call_not_support_anchor_anchor));
                        } else if (dataInfo.getErrorCode() == EnumErrorCode.CALL_NOT_SUPPORT_COMMON_COMMON.getCode()) {
                            CommonUtil.showTips(getString(R.string.str_call_user_busy_now));
                        } else if (dataInfo.getErrorCode() == EnumErrorCode.BALANCE_NOT_ENOUGH.getCode()) {
                            // 余额不足
                            cancelButton.setEnabled(true);
                            // For insufficient balance, the dialog's callback closeOnAbort closes
                            // the page; no status message is sent on this path.
                            TipsDialog.showMessageRes(ActivityVideoChatCaller.this, R.string.str_account_balance_not_enough, this::closeOnAbort);
                            return;
                        }
                        sendCallStatus(VideoCallStatusMessage.Status.NOT_PICK_UP);
                        finishAfterDelay(500L);

                    }
                } else {
                    // An invalid token only shows the token dialog; the page stays open and no
                    // status is sent.
                    if (data.getCode() == EnumErrorCode.TOKEN_INVALID.getCode()) {
                        TipsDialog.showTokenInvalid(ActivityVideoChatCaller.this);
                        return;
                    }
                    CommonUtil.showTips(data.getMsg());
                    sendCallStatus(VideoCallStatusMessage.Status.NOT_PICK_UP);
                    finishAfterDelay(500L);
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
                // A network or parse failure of startCall counts as not picked up and closes the
                // page.
                sendCallStatus(VideoCallStatusMessage.Status.NOT_PICK_UP);
                finishAfterDelay(500L);
            }

            @Override
            public void onComplete() {
            }

            // Defined inside the observer so that this::closeOnAbort in the balance dialog refers
            // to it.
            private void closeOnAbort() {
                finishAfterDelay(500L);
            }
        });
    }

    /**
     * synchronized together with statusSent, so only the first status of the page is sent. For
     * example, MY_HANG_UP after an earlier NOT_PICK_UP is dropped. The duration is always "00:00"
     * because this page never carries a connected call.
     */
    public final synchronized void sendCallStatus(VideoCallStatusMessage.Status status) {
        if (statusSent) {
            return;
        }
        statusSent = true;
        ChatMessageHelper.sendVideoCallStatusQuiet(String.valueOf(calleeId), "00:00", status.getStatus());
    }

    // ===== 动画 =====
    private void startDotsAnimation() {
        dotIndex = 0;
        // Four frames cycle, the last one empty, so the dots grow to three and then clear.
        final String[] dots = {".", "..", "...", ""};
        final TextView tv = findViewById(R.id.tv_caller_send_tips_dots);
        // The first tick fires after 800 ms and then every 800 ms on the main thread.
        final Disposable disposable = Observable.interval(800, 800, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> updateDots(dots, tv, tick));
        disposables.add(disposable);
    }

    public final void updateDots(String[] dots, TextView tv, Long tick) throws Exception {
        // The frame comes from dotIndex modulo 4, not from tick. For example, calls with dotIndex
        // 0, 1, 2, 3, 4 show ".", "..", "...", "", ".".
        final String dot = dots[dotIndex++ % dots.length];
        tv.setText(dot);
    }

    /**
     * Back is ignored, so the page only closes through cancel, the timeout, the permission result,
     * the server reply or the listener callbacks.
     */
    @Override
    public void onBackPressed() {
        // 屏蔽返回键
    }

    // ===== 状态 =====
    public boolean callStarted = false;
    /**
     * Guards sendCallStatus; it is set once and never reset while the page lives.
     */
    public boolean statusSent = false;

    // ===== 权限 =====
    public PermissionBuilder permissionRequest;

    @Override
    public void finish() {
        super.finish();

        // The preview is stopped only when the call never connected; after an accept, the call
        // page keeps using the camera.
        if (!connected) {
            RtcEngineManager.getInstance().stopPreview();
        }
        // 暂停本地呼叫声音播放
        SoundPlayer.getInstance().pauseSound();

        if (callStarted) {
            // Clearing the listener stops later RTM callbacks from reaching this finished page.
            AgoraRtmManager.getInstance().setLocalCallListener(null);
        }

        // Ends any pending permission request so its dialogs do not outlive the page.
        releaseRequest(permissionRequest);
    }

    public static void releaseRequest(PermissionBuilder request) {
        if (request != null) {
            try {
                // Null requests are skipped, and any exception from ending the request is
                // swallowed so that finish always completes.
                request.endRequest$permissionx_release();
            } catch (Exception e) {
                // ignore
            }
        }
    }

    /**
     * 取消通话请求，请求成功/失败后关闭当前页面
     */
    public final void cancelCall() {
        // 发送【我已经挂断】
        sendCallStatus(VideoCallStatusMessage.Status.MY_HANG_UP);
        // MY_HANG_UP is sent before the server request and is dropped if a status already went
        // out. On success a cancel tip is shown, on an invalid token only the token dialog
        // appears, and any other failure shows the server message; except for the token case, the
        // page closes after 500 ms.
        subscribeAsync(callService.cancelCall(channelId), new HttpObserver<HttpBaseBean<Boolean>>() {
            @Override
            public void onSuccess(HttpBaseBean<Boolean> data) {
                if (data.isSuccess()) {
                    CommonUtil.showTipsLong(getString(R.string.str_call_caller_cancel_tips));
                } else {
                    if (data.getCode() == EnumErrorCode.TOKEN_INVALID.getCode()) {
                        TipsDialog.showTokenInvalid(ActivityVideoChatCaller.this);
                        return;
                    }
                    CommonUtil.showTips(data.getMsg());
                }
                finishAfterDelay(500L);
            }

            @Override
            public void onFailure(Throwable throwable) {
                // A network failure closes the loading dialog, then the page after 500 ms.
                CommonUtil.closeHodaLoadingDialog(callingDialog);
                finishAfterDelay(500L);
            }

            @Override
            public void onComplete() {
                // The loading dialog shown by the cancel button is dismissed here when the request
                // completes, and in onFailure when it fails.
                CommonUtil.closeHodaLoadingDialog(callingDialog);
            }
        });
    }
}
