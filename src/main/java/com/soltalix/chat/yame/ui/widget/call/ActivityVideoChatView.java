/*
 * Runs one video call between the local user and the user in viewedId, from joining the RTC
 * channel to handing off to a finish screen. onCreate reads intent extras, finds the views,
 * registers engine and event-bus listeners, joins the channel with the token from the intent, and
 * loads follow status. Engine callbacks arrive in MyCallEventListener, which moves them onto the
 * UI thread: when the remote user joins, connected is set and the call token is renewed every 60
 * seconds. Every ending funnels into endCall, guarded by hasEnded, which leaves the channel and
 * starts fetchCallDetail; that opens a finish screen chosen by source, and submitCallInfo uploads
 * encoding stats before finish. videoShowMode decides which two of four containers show local and
 * remote video, and it is saved across calls.
 */
package com.soltalix.chat.yame.ui.widget.call;

import http.HttpObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.base.BaseActivity;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.call.CallDetailBean;
import com.soltalix.chat.yame.bean.call.CallErrorMsg;
import com.soltalix.chat.yame.bean.call.CallRecordingMsg;
import com.soltalix.chat.yame.bean.call.CallTokenBean;
import com.soltalix.chat.yame.bean.common.VideoEncodingInfo;
import com.soltalix.chat.yame.bean.common.VideoWarringMessage;
import com.soltalix.chat.yame.bean.coupon.CouponInfo;
import com.soltalix.chat.yame.bean.enums.common.EnumErrorCode;
import com.soltalix.chat.yame.bean.enums.common.EnumFollow;
import com.soltalix.chat.yame.bean.gift.GiftResource;
import com.soltalix.chat.yame.bean.live.LiveCode;
import com.soltalix.chat.yame.common.utils.AlbumUploader;
import com.soltalix.chat.yame.common.utils.SpUtil;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.GsonHelper;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;
import com.soltalix.chat.yame.common.utils.RtcEngineManager;
import com.soltalix.chat.yame.common.utils.SoundPlayer;
import com.soltalix.chat.yame.common.utils.ToastDialog;
import com.soltalix.chat.yame.common.utils.UserSession;
import com.soltalix.chat.yame.common.utils.qui.QMUIStatusBarHelper;
import com.soltalix.chat.yame.ui.live.view.gift.WylGiftShowView;
import com.soltalix.chat.yame.ui.live.view.gift.WylGiftView;
import com.soltalix.chat.yame.ui.tabui.msg.bean.GiftMessage;
import com.soltalix.chat.yame.view.ChronometerText;
import com.soltalix.chat.yame.view.GiftSelectorLayout;
import com.soltalix.chat.yame.view.HeadFrameImageView;
import com.soltalix.chat.yame.view.VideoCallCheckTipsView;

import api.CallApi;
import api.LiveApi;
import api.UserShowApi;
import api.ViolationApi;
import app.dialog.TipsDialog;
import app.message2.ConversationTagManager;
import app.message2.RongMessageManager;
import history.ViolationAdapter;
import io.agora.rtc.IRtcEngineEventHandler;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.rong.imlib.model.Message;
import violation.BanDialog;
import violation.ViolationTipsDialog;
import violation.WarningDialog;

import java.util.concurrent.TimeUnit;
import androidx.core.content.ContextCompat;

public class ActivityVideoChatView extends BaseActivity implements View.OnClickListener, ViolationAdapter.AppealCallback {

    /**
     * Preference key under which videoShowMode is stored by switchVideoMode and read back by
     * initVideoViews, so the layout choice carries over to the next call.
     */
    public final String showModeKey = "videoShowModeKey";
    /**
     * Set to true only in handleJoinSuccess, when the remote user joins; it disarms the 15-second
     * no-answer timeout and enables layout switching. Being volatile makes the write visible to
     * any thread that reads it.
     */
    public volatile boolean connected;
    /**
     * The three layouts that switchVideoMode cycles through, 0 then 1 then 2 and back to 0; the
     * container getters treat any other value like modeBig.
     */
    public final int modeBig = 0;
    public final int modeSmall = 1;
    public final int modeAnchor = 2;

    public WylGiftView giftView;
    public WylGiftShowView giftShowView;
    public boolean paused = false;
    public boolean released = false;


    public ImageView hideButton;
    public ImageView followButton;
    public ImageView hangupButton;
    public ImageView userAvatarView;
    public LinearLayout headerLayout;
    /**
     * Passed as the flag to muteRemoteVideo in toggleVideoHide and flipped only when that call
     * returns true, so it follows the engine's accepted state.
     */
    public boolean videoHidden = true;
    public ConstraintLayout bottomToolbar;


    public GiftSelectorLayout giftSelector;


    public VideoCallCheckTipsView checkTipsView;


    public FrameLayout smallVideoContainer;
    public FrameLayout bigVideoContainer;
    public FrameLayout anchorVideoContainer;
    public FrameLayout userVideoContainer;
    /**
     * Current layout index; the container getters read it to pick the primary (local) and
     * secondary (remote) containers.
     */
    public int videoShowMode;


    /**
     * Not used for control flow here; it is only forwarded to the finish screen.
     */
    public boolean isCaller = false;
    /**
     * Set when a stop-check message carries the cancel-certification violation type; forwarded to
     * the finish screen, and when call-detail retries run out it triggers a re-login event.
     */
    public boolean certificationCanceled = false;
    /**
     * Counts fetchCallDetail attempts across the whole call and is never reset, so the
     * three-attempt limit covers every retry path together.
     */
    public int retryCount = 0;
    /**
     * Picks the finish screen: 0 opens the FromLive screen, 1 the FromMatch screen, any other
     * value the plain one. It defaults to 2 when the extra is missing.
     */
    public int source = 0;
    /**
     * Becomes true on the first endCall and never goes back, so later end events are ignored and
     * the hang-up button only closes the screen.
     */
    public boolean hasEnded = false;
    /**
     * Never assigned in this class, so the finish screens receive an empty string in its place
     * unless something else sets it.
     */
    public CouponInfo coupon;
    /**
     * Handle of the 60-second token-renewal interval; it is captured in onSubscribe so
     * disposeTimer can stop it.
     */
    public Disposable timerDisposable;


    /**
     * Static, so it is shared by every instance in the process: the first-call tip in
     * handleJoinSuccess appears once per process unless setFirstShow resets it.
     */
    public static boolean isFirstShow = true;
    public String avatarUrl;
    public String nickName;

    public ChronometerText callTimer;
    public View rechargeTips;


    /**
     * Both are read once when the activity is constructed. userIdInt is the user parameter sent to
     * the call and follow APIs; userId is the uid used to join the channel and the target passed
     * to endCall for endings on the local side.
     */
    public final int userIdInt = UserSession.getInstance().getRole2();
    public final Long userId = UserSession.getInstance().getUserInfo().getUid();
    /**
     * The remote party; it falls back to 0 when the intent extra is missing. It is also used to
     * filter incoming chat messages and as the remote uid for the video views.
     */
    public Long viewedId;
    public Long channelId;

    /**
     * http
     */
    public CallApi callApi;
    public UserShowApi followApi;


    /**
     * Only used by fetchCallStatus, which skips the room report when it is null or empty.
     */
    public String liveRoomId;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_chat_video_view);
        // Pauses any sound that SoundPlayer is playing as soon as the call screen opens.
        SoundPlayer.getInstance().pauseSound();
        // FLAG_SECURE keeps the window out of screenshots and screen recordings; KEEP_SCREEN_ON
        // stops the display from sleeping during the call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        giftView = (WylGiftView) findViewById(R.id.giftView);
        giftShowView = findViewById(R.id.wylGiftShowView);
        // The gift show view asks this filter before it displays anything, so animations stop once
        // the activity is finishing or destroyed.
        giftShowView.setWylLiveGiftShowFilter(() -> ActivityVideoChatView.this.isViewAlive());

        // The order matters. initVideoViews restores videoShowMode before joinChannel uses it to
        // pick the local container. initData loads channelId, viewedId and the views before the
        // listeners and the join use them. The engine listener is set before joinChannel, so no
        // early callback is missed.
        initVideoViews();
        initData();
        registerCallListeners();
        bindListeners();

        joinChannel();
        loadFollowStatus();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on every resume so the status bar stays translucent after returning from
        // another screen.
        QMUIStatusBarHelper.translucent(this);
    }

    @Override
    public void finish() {
        // Cleanup runs after super.finish. Detaching the engine listener keeps late callbacks from
        // reaching this activity, and disposeTimer stops token renewal even if endCall never ran.
        super.finish();
        checkTipsView.cancelCountdown();
        RtcEngineManager.getInstance().stopPreview();
        RtcEngineManager.getInstance().stopRecording();
        RtcEngineManager.getInstance().setCallEventListener(null);

        disposeTimer();

        giftView.hideAll();
        giftShowView.release();

    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so the back key never closes the call; it only
        // hides the gift selector.
        if (giftSelector != null) {
            giftSelector.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_hangup:
                onHangupClicked();
                break;

            case R.id.iv_switch_camera:
                RtcEngineManager.getInstance().switchCamera();
                break;

            case R.id.btn_gift:
                // Opens the gift picker for the remote user and passes this activity's disposables
                // container inherited from BaseActivity.
                giftSelector.showForUser(viewedId, disposables);
                break;

            case R.id.user_avatar:
                toggleControls();
                break;

            case R.id.btn_hide:
                toggleVideoHide();
                break;

            case R.id.header_layout:
                followAnchor();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean canShowGlobalMessage() {
        // Runs when the app wants to show a global message over this screen. If the call is still
        // active it stops the timer, leaves the channel and stops token renewal directly. Unlike
        // endCall, it neither sets hasEnded nor fetches call details, and the screen closes 500 ms
        // later.
        if (!hasEnded) {
            callTimer.stop();
            RtcEngineManager.getInstance().leaveChannel();
            disposeTimer();
        }
        finishAfterDelay(500);
        return true;
    }

    @Override
    public void appeal(Long vid) {
        // Called back by the violation dialogs, which receive this activity as their appeal
        // callback. A success message appears only when the request succeeds and the returned data
        // is true; a token-invalid code opens the token dialog, and any other result shows the
        // server message. Network errors are ignored.
        subscribeAsync(RetrofitUtil.getRetrofit().create(ViolationApi.class).appealCallViolation(vid),
                new HttpObserver<HttpBaseBean<Boolean>>() {
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onSuccess(HttpBaseBean<Boolean> httpBaseBean) {
                        if (httpBaseBean.isSuccess() && httpBaseBean.getData()) {
                            CommonUtil.showTips(R.string.str_operate_success_tips);
                        } else if (httpBaseBean.getCode() == EnumErrorCode.TOKEN_INVALID.getCode()) {
                            TipsDialog.showTokenInvalid(ActivityVideoChatView.this);
                        } else {
                            CommonUtil.showTips(httpBaseBean.getMsg());
                        }


                    }

                    @Override
                    public void onComplete() {
                    }
                });


    }

    @Override
    public boolean isAppealable() {
        // Lets the violation dialogs check that this screen can still handle an appeal.
        return !isFinishing() && !isDestroyed();
    }


    /**
     * Receives RTC engine callbacks, which may arrive off the main thread. Every handler that
     * touches views posts its work with runOnUiThread.
     */
    class MyCallEventListener implements RtcEngineManager.CallEventListener {

        @Override
        public void onRemoteVideoState(int uid) {
            runOnUiThread(() -> setupRemoteVideo(uid));
        }


        @Override
        public void onAudioVolume(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
        }


        @Override
        public void onTokenWillExpire() {
        }


        @Override
        public void onJoinSuccess() {
            // onJoinSuccess is the local join. It fades in the recharge tips and schedules a
            // single token request 25 seconds later; a successful token request hides the tips
            // again.
            runOnUiThread(() -> showRechargeTipsUi());
            scheduleRetry();
        }


        @Override
        public void onUserJoined2(int uid) {
            // onUserJoined2 is the remote user joining; this is the only point where the call
            // counts as connected.
            runOnUiThread(() -> handleJoinSuccess());
        }


        @Override
        public void onUserOffline2(int uid) {
            runOnUiThread(() -> handleUserOffline());
        }

        @Override
        public void onConnectionLost() {
            runOnUiThread(() -> endCallForNetworkLoss());
        }

        @Override
        public void onTokenExpired() {
            runOnUiThread(() -> endCallForTokenExpired());
        }

        /**
         * Synchronized on the activity, which is the same monitor that endCall uses. A child
         * already present in the secondary container means remote video is set up, so repeated
         * state events neither restart the timer nor add a second view. The last argument tells
         * the engine whether the target is the small container.
         */
        private void setupRemoteVideo(int uid) {
            synchronized (ActivityVideoChatView.this) {
                if (getSecondaryVideoContainer().getChildCount() > 0) {
                    return;
                }
                callTimer.start();
                checkScreenshotTip();
                RtcEngineManager.getInstance().setupRemoteVideoForUid(ActivityVideoChatView.this,
                        getSecondaryVideoContainer(), (long) uid, getSecondaryVideoContainer() == smallVideoContainer);
            }
        }

        private void showRechargeTipsUi() {
            showRechargeTips();
        }


        /**
         * Vibrates, renews the token at once, starts the 60-second renewal interval, then sets
         * connected so the no-answer timeout stops applying. The first-call tip shows once per
         * process through the static isFirstShow.
         */
        private void handleJoinSuccess() {
            vibrateDevice();
            requestCallToken();
            startCountdown();
            connected = true;
            if (isFirstShow) {
                isFirstShow = false;
                ToastDialog.showVideoChatTip(ActivityVideoChatView.this);
            }
        }

        private void handleUserOffline() {
            vibrateDevice();
            // A remote hang-up passes viewedId as the detail target; network loss and token expiry
            // below pass the local userId.
            endCall(getString(R.string.str_call_hangup_tips), viewedId);
        }


        private void endCallForNetworkLoss() {
            endCall(getString(R.string.str_call_end_due_to_network), userId);
        }


        private void endCallForTokenExpired() {
            endCall(getString(R.string.str_call_end_tips), userId);
        }


    }

    private void initData() {
        avatarUrl = getIntent().getStringExtra("avatar");
        nickName = getIntent().getStringExtra("nickName");
        isCaller = getIntent().getBooleanExtra("isCaller", false);
        source = getIntent().getIntExtra("source", 2);
        liveRoomId = getIntent().getStringExtra("liveRoomId");
        // Missing extras fall back to 0L for channelId and viewedId, and to false and 2 for
        // isCaller and source.
        channelId = getIntent().getLongExtra("channelId", 0L);
        viewedId = getIntent().getLongExtra("viewedId", 0L);
        callApi = RetrofitUtil.getRetrofit().create(CallApi.class);
        followApi = RetrofitUtil.getRetrofit().create(UserShowApi.class);

        hideButton = (ImageView) findViewById(R.id.btn_hide);
        userAvatarView = findViewById(R.id.user_avatar);
        rechargeTips = findViewById(R.id.recharge_tips);
        callTimer = findViewById(R.id.tv_call_timer_tips);
        bottomToolbar = (ConstraintLayout) findViewById(R.id.layout_bottom_toolbar);
        hangupButton = (ImageView) findViewById(R.id.iv_hangup);
        followButton = (ImageView) findViewById(R.id.btn_followed);
        headerLayout = (LinearLayout) findViewById(R.id.header_layout);
        giftSelector = (GiftSelectorLayout) findViewById(R.id.giftLayout);
        checkTipsView = (VideoCallCheckTipsView) findViewById(R.id.video_call_check_tips);


        // The small user_avatar view shows the signed-in user's own avatar and acts as the tap
        // target that hides or shows the controls.
        ImageLoadUtil.loadUrlWithSize(this,
                userAvatarView, UserSession.getInstance().getUserInfo().getAvatar(),
                15, 15);

        String avatarFrameId = this.getIntent().getStringExtra("avatarFrameId");
        HeadFrameImageView avatarView = (HeadFrameImageView) findViewById(R.id.iv_avatar);
        // The large header avatar shows the remote user's picture with the frame id passed in the
        // intent.
        avatarView.setHeadAndFrame(avatarUrl, avatarFrameId);
        fetchCallStatus();

        // The close button of the job-tips card fades the card out and removes it from layout.
        findViewById(R.id.btn_close_tips).setOnClickListener(v -> hideJobTips(v));
    }

    public final void bindListeners() {
        hideButton.setOnClickListener(this);
        userAvatarView.setOnClickListener(this);
        hangupButton.setOnClickListener(this);
        headerLayout.setOnClickListener(this);

        ImageView giftIv = findViewById(R.id.btn_gift);
        giftIv.setOnClickListener(this);

        ImageLoadUtil.loadResourceIfAlive(this, giftIv, R.mipmap.icon_gift_webp);
        findViewById(R.id.iv_switch_camera).setOnClickListener(this);
        // No-answer timeout: 15 seconds after setup, onHangupTimeout ends the call if the remote
        // user has not joined. The runnable is never removed, so it depends on the guards in
        // onHangupTimeout.
        headerLayout.postDelayed(() -> onHangupTimeout(), 15000);
    }

    public final void onHangupTimeout() {
        // Ends the call only while the activity is alive and no remote join has happened. After
        // handleJoinSuccess set connected, the delayed check does nothing.
        if (!isDestroyed() && !isFinishing() && !connected) {
            endCall(getString(R.string.str_call_hangup_tips), userId);
        }
    }

    public final void hangUp() {
      // Disables the button first so a second tap cannot repeat the request; endCall's own
      // hasEnded check also covers repeats.
      hangupButton.setEnabled(false);
      endCall(getString(R.string.str_call_end_tips), userId);
   }



    public final void onServerStopCall(String msgString) {
        // Parses the server stop message from JSON. The call ends only when the message names this
        // user as anchor and this channel. For example, a message for another channelId is
        // ignored; a null parse or missing ids also fail the check.
        CallErrorMsg msg = GsonHelper.getInstance().fromJson(msgString, CallErrorMsg.class);

        if (msg != null && msg.getAnchorId() != null && msg.getChannelId() != null
                && userId.equals(msg.getAnchorId()) && channelId.equals(msg.getChannelId())) {
            endCall(getString(R.string.str_call_hangup_tips), userId);
        }
    }



    public final void onCheckTimeout(@NonNull VideoWarringMessage message) {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        // Shown once the start-check display time has passed; this tip counts down
        // reviewingSeconds.
        checkTipsView.show(R.string.str_video_call_stop_check, message.getReviewingSeconds(), false);
    }

    public final void handleWarningMessage(VideoWarringMessage message) {
        // Drops messages for any other channel, and any message that arrives after the activity
        // starts finishing.
        if (isDestroyed() || isFinishing() || message == null
                || message.getChannelId() == null || !message.getChannelId().equals(channelId)) {
            return;
        }

        if (message.getType() == EnumErrorCode.VIDEO_CALL_START_CHECK.getCode()) {
            checkTipsView.show(R.string.str_video_call_start_check, message.getShowSeconds(), true);
            // Queues the stop-check tip to show after showSeconds; for example, 5 seconds becomes
            // a 5000 ms delay. The 1000L keeps the multiplication in long arithmetic.
            checkTipsView.postDelayed(() -> onCheckTimeout(message), message.getShowSeconds() * 1000L);
        } else if (message.getType() == EnumErrorCode.VIDEO_CALL_CHECK_ING.getCode()) {
            checkTipsView.show(R.string.str_video_call_check_ing, message.getShowSeconds(), false);
        } else if (message.getType() == EnumErrorCode.VIDEO_CALL_STOP_CHECK.getCode()) {
            // Stop-check results need a violation id, because every dialog below uses it for
            // appeals. Cancelled certification only sets the flag; the tips, warning and ban types
            // each open their own dialog with this activity as the appeal callback.
            if (message.getVid() == null) {
                return;
            }

            if (message.getViolationType() == EnumErrorCode.VIDEO_CALL_CANCEL_CERTIFICATION.getCode()) {
                certificationCanceled = true;
            } else if (message.getViolationType() == EnumErrorCode.VIDEO_CALL_TIPS.getCode()) {
                ViolationTipsDialog.show(this, message.getVid(), this);
            } else if (message.getViolationType() == EnumErrorCode.VIDEO_CALL_WARRING.getCode()) {
                WarningDialog.show(this, message.getBanMinutes(), message.getVid(), this);
            } else if (message.getViolationType() == EnumErrorCode.VIDEO_CALL_BAN.getCode()) {
                BanDialog.show(this, message.getBanMinutes(), message.getVid(), this);
            }
        }
    }

    public final void handleRecordingMessage(@NonNull String messageString) {
        // Parses the recording request and starts engine recording while the screen is alive;
        // finish stops it.
        CallRecordingMsg message = GsonHelper.getInstance().fromJson(messageString, CallRecordingMsg.class);

        if (isDestroyed() || isFinishing() || message == null) {
            return;
        }

        RtcEngineManager.getInstance().startRecording2(this, message);
    }





    private boolean isViewAlive() {
        return !isFinishing() && !isDestroyed();
    }


    private void registerCallListeners() {
        // The engine listener is set here and cleared in finish. Each bus observer is bound to
        // this activity's lifecycle.
        RtcEngineManager.getInstance().setCallEventListener(new MyCallEventListener());
        LiveEventBus.get("message_receive", Message.class).observe(this, new Observer<Message>() {
            @Override
            public void onChanged(Message messageChatMsg) {
                if (messageChatMsg == null || messageChatMsg.getTargetId() == null) {
                    return;
                }

                //判断消息是否用户的
                if (!String.valueOf(viewedId).equals(RongMessageManager.removeGlobalPrefix(messageChatMsg.getTargetId()))) {
                    return;
                }
                // Only messages from the current remote user reach this point; their conversation
                // is marked read right away because the user is on the call screen.
                RongMessageManager.clearUnreadStatus(viewedId + "");
                if (messageChatMsg.getContent() instanceof GiftMessage) {
                    GiftMessage giftMessage = (GiftMessage) messageChatMsg.getContent();


                    // The gift's diamond value goes into the balance before the lookup. A gift id
                    // with no match in the local resources still changes the balance but shows
                    // nothing, and each matching resource triggers its own animation.
                    UserSession.getInstance().addBalance(((GiftMessage) messageChatMsg.getContent()).getDiamond());
                    for (GiftResource data : UserSession.getInstance().getGiftResources()) {
                        if (TextUtils.equals(data.getGiftId(), giftMessage.getGiftId())) {
                            giftView.dispatch(CommonUtil.buildGiftMessage(giftMessage, viewedId, avatarUrl));
                            giftShowView.addGift(ActivityVideoChatView.this,  data.getDiamond(), data.getGiftId(), String.valueOf(viewedId), data.getName());

                        }
                    }
                }
            }

        });
        LiveEventBus.get("Server Stop current call", String.class).observe(this, msgString -> onServerStopCall(msgString));
        LiveEventBus.get("video_call_tips", VideoWarringMessage.class).observe(this, message -> handleWarningMessage(message));
        LiveEventBus.get("start_recording_video", String.class).observe(this, messageString -> handleRecordingMessage(messageString));
    }

    @SuppressLint("MissingPermission")
    private void vibrateDevice() {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Android vibration pattern: wait 200 ms, vibrate 200 ms, pause 200 ms, vibrate 200 ms; -1
        // means it does not repeat.
        vibrator.vibrate(new long[]{200, 200, 200, 200}, -1);
    }


    public final void showRechargeTips() {
        // Returns early when the tips are already visible, so a repeated call does not replay the
        // fade-in.
        if (rechargeTips.getVisibility() == View.VISIBLE) {
            return;
        }
        Animation rechargeAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_fade_in);
        rechargeTips.setAnimation(rechargeAnimation);
        rechargeTips.setVisibility(View.VISIBLE);
    }


    public final void hideRechargeTips() {
        if (rechargeTips.getVisibility() != View.VISIBLE) {
            return;
        }
        Animation rechargeDismissAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_fade_out_disappear);
        rechargeTips.setAnimation(rechargeDismissAnimation);
        // INVISIBLE rather than GONE keeps the tips' space in the layout; this runs after each
        // successful token renewal.
        rechargeTips.setVisibility(View.INVISIBLE);
    }

    public final void startCountdown() {
        // The first tick comes 60 seconds after subscribing and then every 60 seconds; each tick
        // asks for a fresh token. It is tracked in timerDisposable, not disposables, so that
        // disposeTimer can cancel it alone.
        Observable.interval(60, 60, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.Observer<Long>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        timerDisposable = d;
                    }


                    @Override
                    public void onNext(Long aLong) {
                        requestCallToken();
                    }


                    @Override
                    public void onError(Throwable e) {
                    }


                    @Override
                    public void onComplete() {
                    }
                });

    }

    public final void disposeTimer() {
        // Nulling the field makes repeated calls from endCall, canShowGlobalMessage and finish
        // harmless.
        if (timerDisposable != null) {
            timerDisposable.dispose();
            timerDisposable = null;
        }
    }


    private void hideJobTips(@NonNull View view) {
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_fade_out);
        View jobTips = findViewById(R.id.cv_job_tips);
        jobTips.setAnimation(animation);
        jobTips.setVisibility(View.GONE);
    }


    public final void switchVideoMode() {
        // Ignored until the remote user has joined. The two current containers are emptied while
        // videoShowMode still has its old value, and all four are hidden before the mode advances;
        // for example, mode 2 becomes 3, which wraps to 0.
        if (!connected) {
            return;
        }
        getSecondaryVideoContainer().removeAllViews();
        getPrimaryVideoContainer().removeAllViews();
        bigVideoContainer.setVisibility(View.INVISIBLE);
        smallVideoContainer.setVisibility(View.INVISIBLE);
        userVideoContainer.setVisibility(View.INVISIBLE);
        anchorVideoContainer.setVisibility(View.INVISIBLE);
        videoShowMode = (videoShowMode + 1);
        if (videoShowMode > 2) {
            videoShowMode = 0;
        }
        // The getters make the new pair of containers visible as a side effect, then local and
        // remote video are attached again, and the mode is saved.
        RtcEngineManager.getInstance().setupLocalVideoView(this, getPrimaryVideoContainer(), getPrimaryVideoContainer() == smallVideoContainer);
        RtcEngineManager.getInstance().setupRemoteVideoForUid(this, getSecondaryVideoContainer(), viewedId, getSecondaryVideoContainer() == smallVideoContainer);
        SpUtil.putInt(this, showModeKey, videoShowMode);
    }


    /**
     * Local video container: big in modeBig, small in modeSmall, anchorVideoContainer in
     * modeAnchor. Calling it also makes the chosen container visible.
     */
    public final FrameLayout getPrimaryVideoContainer() {
        FrameLayout primaryVideoContainer;
        switch (videoShowMode) {
            case modeSmall:
                smallVideoContainer.setVisibility(View.VISIBLE);
                primaryVideoContainer = smallVideoContainer;

                break;
            case modeAnchor:
                anchorVideoContainer.setVisibility(View.VISIBLE);
                primaryVideoContainer = anchorVideoContainer;
                break;
            case modeBig:
            default:
                bigVideoContainer.setVisibility(View.VISIBLE);
                primaryVideoContainer = bigVideoContainer;
                break;
        }
        return primaryVideoContainer;
    }

    /**
     * Remote video container, always a different one from the primary: small in modeBig, big in
     * modeSmall, userVideoContainer in modeAnchor. Calling it also makes that container visible.
     */
    public final FrameLayout getSecondaryVideoContainer() {
        FrameLayout remoteVideoContainer;
        switch (videoShowMode) {
            case modeSmall:
                bigVideoContainer.setVisibility(View.VISIBLE);
                remoteVideoContainer = bigVideoContainer;
                break;
            case modeAnchor:
                userVideoContainer.setVisibility(View.VISIBLE);
                remoteVideoContainer = userVideoContainer;
                break;
            case modeBig:
            default:
                smallVideoContainer.setVisibility(View.VISIBLE);
                remoteVideoContainer = smallVideoContainer;
                break;
        }
        return remoteVideoContainer;
    }


    public final void initVideoViews() {
        bigVideoContainer = findViewById(R.id.container_big_video);
        smallVideoContainer = findViewById(R.id.container_small_video);
        userVideoContainer = findViewById(R.id.equalityVideoUser);
        anchorVideoContainer = findViewById(R.id.equalityVideoAnchor);
        // Restores the saved layout and falls back to modeBig when nothing is stored.
        videoShowMode = SpUtil.getIntOrDefault(this, showModeKey, modeBig);

        findViewById(R.id.btn_change).setOnClickListener(view -> onSwitchModeClicked(view));
    }

    public final void onSwitchModeClicked(View view) {
        switchVideoMode();
    }


    public final void checkScreenshotTip() {
        // at most once every ten minutes
        long lastScreenshotNotifyTime = SpUtil.getLong2(this, "screenshotKey_video_chat_21");
        // The check happens when remote video first appears. The timestamp is saved before the
        // delayed capture, so a call that ends within the 5 seconds still uses up the interval;
        // for example, 599,999 ms after the last capture nothing happens, while 600,000 ms
        // proceeds.
        if (System.currentTimeMillis() - lastScreenshotNotifyTime < 600000L) {
            return;
        }
        SpUtil.putLong(this, "screenshotKey_video_chat_21", System.currentTimeMillis());
        callTimer.postDelayed(() -> takeScreenshot(), 5000L);
    }

    public final void takeScreenshot() {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        // Skipped if the activity is finishing by the time the 5-second delay ends; otherwise the
        // upload is tagged with this call's channelId.
        AlbumUploader.uploadAlbumImage(this, channelId, 21);
    }

    public final void scheduleRetry() {
        // A single token request 25 seconds after the local join. It is kept in the shared
        // disposables container, so disposeTimer does not cancel it.
        disposables.add(
                Observable.timer(25L, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(aLong -> retryFetch(aLong)));


    }

    public final void retryFetch(Long aLong) throws Exception {

        requestCallToken();
    }

    public final void joinChannel() {
        // Uses the token passed in by startVideoChat. Local video goes into the current primary
        // container before joining as userId, after which the remote user is muted and the local
        // microphone unmuted.
        String token = getIntent().getStringExtra("token");
        RtcEngineManager.getInstance().resetVideoState();
        RtcEngineManager.getInstance().setupLocalVideoView(this, getPrimaryVideoContainer(),
                getPrimaryVideoContainer() == smallVideoContainer);
        RtcEngineManager.getInstance().joinChannel(token, channelId, userId, false, false);
        RtcEngineManager.getInstance().muteRemoteUser(viewedId);
        RtcEngineManager.getInstance().setLocalAudioMuted(false);
    }

    private void requestCallToken() {
        // Called right after the remote join, from the 25-second retry and on each 60-second tick.
        // Only a successful response with data renews the engine token and hides the recharge
        // tips; failures are ignored, so the current token stays until the next attempt.
        subscribeAsync(callApi.getCallToken(channelId, userIdInt), new HttpObserver<HttpBaseBean<CallTokenBean>>() {

            @Override
            public void onSuccess(HttpBaseBean<CallTokenBean> httpBaseBean) {
                if (httpBaseBean.isSuccess()) {
                    CallTokenBean data = httpBaseBean.getData();
                    if (data != null) {
                        hideRechargeTips();
                        RtcEngineManager.getInstance().renewToken(data.getToken());
                    }
                }

            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }


    public final void toggleControls() {
        // Any open gift selector is closed first. isShown is true only if the toolbar and all its
        // ancestors are visible. Both bars share one Animation instance, and the avatar view
        // switches the system UI between fullscreen and normal layout.
        if (giftSelector.getVisibility() == View.VISIBLE) {
            giftSelector.setVisibility(View.GONE);
        }
        if (bottomToolbar.isShown()) {
            Animation disappearAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_fade_out_disappear);
            bottomToolbar.setAnimation(disappearAnimation);
            headerLayout.setAnimation(disappearAnimation);
            bottomToolbar.setVisibility(View.INVISIBLE);
            headerLayout.setVisibility(View.INVISIBLE);
            userAvatarView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else {
            Animation appearAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_fade_in);
            bottomToolbar.setAnimation(appearAnimation);
            headerLayout.setAnimation(appearAnimation);
            bottomToolbar.setVisibility(View.VISIBLE);
            headerLayout.setVisibility(View.VISIBLE);
            userAvatarView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }




    public final void fetchCallStatus() {
        // Reports the live room as a video call room only when a room id was passed; the response
        // is ignored.
        if (TextUtils.isEmpty(liveRoomId)) {
            return;
        }
        subscribeAsync(RetrofitUtil.getRetrofit().create(LiveApi.class).reportCallRoom(Long.parseLong(liveRoomId), LiveCode.roomTypeVideo), new HttpObserver<HttpBaseBean<Boolean>>() {

            @Override
            public void onSuccess(HttpBaseBean<Boolean> httpBaseBean) {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
            }

        });
    }


    private void onHangupClicked() {
        // Asks for confirmation while the call is active. After the call has ended, a tap just
        // closes the screen 500 ms later.
        if (!hasEnded) {
            TipsDialog.showDialogWithButtons(this, R.string.str_video_call_end_confirm_tips,
                    R.string.str_btn_cancel, R.string.str_btn_ok,
                    () -> ActivityVideoChatView.this.hangUp());
        } else {
            finishAfterDelay(500);
        }
    }

    /**
     * Synchronized, and hasEnded makes the first ending win, so only one reason is shown and call
     * details are fetched once. The id is the party passed to the detail query.
     */
    public final synchronized void endCall(@NonNull String reason, @NonNull Long id) {
        if (hasEnded) {
            return;
        }
        hasEnded = true;
        callTimer.stop();
        CommonUtil.showTipsLong(reason);
        RtcEngineManager.getInstance().leaveChannel();
        disposeTimer();
        fetchCallDetail(id);
    }


    public final void fetchCallDetail(Long targetId) {
        // give up after three attempts
        if (++retryCount > 3) {
            if (certificationCanceled) {
                LiveEventBus.get("re_login_event").post("relogin");
            }
            finish();
            return;
        }

        subscribeAsync(
                callApi.getCallDetail(channelId, userIdInt, targetId),

                new HttpObserver<HttpBaseBean<CallDetailBean>>() {

                    @Override
                    public void onSuccess(HttpBaseBean<CallDetailBean> httpBaseBean) {
                        if (httpBaseBean.isSuccess()) {
                            CallDetailBean data = httpBaseBean.getData();
                            // A successful response without data counts as a failed attempt and
                            // retries at once, which uses up one of the three tries.
                            if (data == null) {
                                fetchCallDetail(targetId);
                                return;
                            }
                            data.setChannelId(channelId);
                            // Marks the conversation with the remote user as replied, with the
                            // call duration or 0 when the duration is missing.
                            ConversationTagManager.getInstance().markReplied(String.valueOf(viewedId),
                                    data.getDuration() == null ? 0L : data.getDuration().longValue());
                            if (source == 0) {
                                ActivityVideoChatFinishFromLive.startVideoChatFinishFromLive(
                                        coupon != null ? GsonHelper.getInstance().toJson(coupon) : "",
                                        GsonHelper.getInstance().toJson(data), viewedId, avatarUrl,
                                       nickName, isCaller, certificationCanceled);
                            } else if (source == 1) {
                                ActivityVideoChatFinishFromMatch.launch(coupon != null ? GsonHelper.getInstance().toJson(coupon) : "",
                                        GsonHelper.getInstance().toJson(data), viewedId, avatarUrl,
                                        nickName, isCaller,
                                        certificationCanceled);
                            } else {
                                ActivityVideoChatFinish.startVideoChatFinish(coupon != null ? GsonHelper.getInstance().toJson(coupon) : "",
                                        GsonHelper.getInstance().toJson(data), viewedId, avatarUrl,
                                        nickName, isCaller,
                                            certificationCanceled);
                            }
                            // Opens the finish screen first, then uploads the stats;
                            // submitCallInfo closes this activity in every outcome.
                            submitCallInfo(data);
                            return;
                        }

                        if (httpBaseBean.getCode() == EnumErrorCode.TOKEN_INVALID.getCode()) {
                            // An invalid token stops the retries without finishing this activity;
                            // the token dialog takes over from here.
                            TipsDialog.showTokenInvalid(ActivityVideoChatView.this);
                            return;
                        }

                        // Other failures and network errors retry immediately with no delay,
                        // bounded only by retryCount.
                        fetchCallDetail(targetId);
                    }

                    @Override
                    public void onError(Throwable e) {
                        fetchCallDetail(targetId);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }


    private void followAnchor() {
        // Sends a follow request for the remote user. On success the button switches to the
        // followed state, which also disables the header tap; otherwise the server message is
        // shown. Network errors are ignored.
        subscribeAsync(followApi.followUser(viewedId, userIdInt, EnumFollow.FOLLOW.getValue()), new HttpObserver<HttpBaseBean<Boolean>>() {
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onSuccess(HttpBaseBean<Boolean> httpBaseBean) {
                String tips;
                if (httpBaseBean.isSuccess()) {
                    updateFollowButton(1);
                    tips = getString(R.string.str_user_follow_success_tips);
                } else {
                    tips = httpBaseBean.getMsg();
                }
                CommonUtil.showTips(tips);
            }

            @Override
            public void onComplete() {
            }

        });
    }

    public final void submitCallInfo(CallDetailBean callDetail) {
        // Collects the engine's encoding stats for this call. Without them the activity closes
        // straight away; otherwise the channel and duration (0 when missing) are added, and the
        // activity finishes after the upload whether it succeeds or fails.
        VideoEncodingInfo encodingInfo = RtcEngineManager.getInstance().buildEncodingInfo();

        if (encodingInfo == null) {
            finish();
            return;
        }
        encodingInfo.setChannelId(callDetail.getChannelId());
        encodingInfo.setDuration(callDetail.getDuration() == null ? 0 : callDetail.getDuration().intValue());
        subscribeAsync(callApi.saveCallInfo(encodingInfo), new HttpObserver<HttpBaseBean<Boolean>>() {
            @Override
            public void onError(Throwable e) {
                ActivityVideoChatView.this.finish();
            }

            @Override
            public void onSuccess(HttpBaseBean<Boolean> httpBaseBean) {
                ActivityVideoChatView.this.finish();
            }

            @Override
            public void onComplete() {

            }

        });
    }


    private void updateFollowButton(Integer followStatus) {
        // Status 0 means not followed: the not-followed icon shows and the header stays tappable
        // to follow. Any other value shows the followed icon and disables the header.
        followButton.setBackground(ContextCompat.getDrawable(this, followStatus == 0 ? R.mipmap.icon_follow_no : R.mipmap.icon_follow_yes));
        headerLayout.setEnabled(followStatus==0);
    }


    private void loadFollowStatus() {
        // Sets the initial follow button from the server; a failed response shows its message, and
        // network errors are ignored.
        subscribeAsync(followApi.checkFollow(viewedId), new HttpObserver<HttpBaseBean<Integer>>() {
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onSuccess(HttpBaseBean<Integer> httpBaseBean) {
                if (httpBaseBean.isSuccess()) {
                    updateFollowButton(httpBaseBean.getData());
                    return;
                }
                CommonUtil.showTips(httpBaseBean.getMsg());
            }

            @Override
            public void onComplete() {
            }

        });
    }


    private void toggleVideoHide() {
        // Passes the current flag to the engine for the remote uid. Only when the engine returns
        // true is the flag flipped; when it becomes false the secondary container is emptied. The
        // icon always follows the flag.
        if (RtcEngineManager.getInstance().muteRemoteVideo(viewedId.intValue(), videoHidden)) {
            videoHidden = !videoHidden;
            if (!videoHidden) {
                getSecondaryVideoContainer().removeAllViews();
            }
            hideButton.setBackgroundResource(videoHidden ? R.mipmap.icon_hide_video_false : R.mipmap.icon_hide_video_true);
        }
    }


    public static boolean isFirstShow() {
        return isFirstShow;
    }

    public static void setFirstShow(boolean firstShow) {
        isFirstShow = firstShow;
    }

    public static void startVideoChat(Integer source, String liveRoomId, Long channelId, String token, Long viewedId, String avatarUrl, String nickName, boolean isCaller, String avatarFrameId) {
        // Starts the activity from the application context, which is why FLAG_ACTIVITY_NEW_TASK is
        // needed. A null or empty avatarFrameId is sent as an empty string.
        MyApplication.appContext.startActivity(new Intent(MyApplication.appContext, ActivityVideoChatView.class)
                .putExtra("channelId", channelId)
                .putExtra("token", token)
                .putExtra("viewedId", viewedId)
                .putExtra("avatar", avatarUrl)
                .putExtra("nickName", nickName)
                .putExtra("isCaller", isCaller)
                .putExtra("liveRoomId", liveRoomId)
                .putExtra("source", source)
                .putExtra("avatarFrameId", TextUtils.isEmpty(avatarFrameId) ? "" : avatarFrameId)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }


}
