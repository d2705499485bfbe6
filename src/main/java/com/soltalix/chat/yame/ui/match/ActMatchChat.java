/*
 * Runs the anchor side of random video matching: on creation it joins the anchor's own RTC channel
 * with the token from the launch intent and waits for a visitor. A match arrives as an RTM message
 * (type 1108), an event-bus post or a poll result; handleMatchSuccess records it in
 * matchSucMessages and either invites the visitor (type 4101) or builds the join message itself,
 * and handleJoinRoomMessage then calls resumeMatch to show the call and start the timer, polling
 * and face detection. endMatch tears the call down once per match and reports it through
 * sendMatchFinish, and onCompleteResult chooses between a result dialog, an automatic restart
 * through resetMatchView and startMatch, or leaving. The fields matchId, peerUid and roomId and
 * the idle and matched flags carry the current match between these steps. finishWithReason sends
 * every exit through requestEndMatch before finish releases the RTC, RTM and gift resources.
 */
package com.soltalix.chat.yame.ui.match;

import http.HttpObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Vibrator;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.base.BaseActivity;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.call.CallDetailBean;
import com.soltalix.chat.yame.bean.call.CallRecordingMsg;
import com.soltalix.chat.yame.bean.coupon.RtmMessageVo;
import com.soltalix.chat.yame.bean.enums.common.EnumFollow;
import com.soltalix.chat.yame.bean.gift.GiftResource;
import com.soltalix.chat.yame.bean.live.LiveWatermarkBean;
import com.soltalix.chat.yame.bean.match.CompleteMatchResultBean;
import com.soltalix.chat.yame.bean.match.CreateMatchRoomInfoBean;
import com.soltalix.chat.yame.bean.match.MatchFinishMessage;
import com.soltalix.chat.yame.bean.match.MatchJoinRoomSucMessage;
import com.soltalix.chat.yame.bean.match.MatchSucInviteUserMessage;
import com.soltalix.chat.yame.bean.match.MatchSucMessage;
import com.soltalix.chat.yame.bean.match.OwnerMatchConfVo;
import com.soltalix.chat.yame.bean.params.ParamsVideoInfo;
import com.soltalix.chat.yame.bean.user.AnchorMultiProfile;
import com.soltalix.chat.yame.common.utils.AgoraRtmManager;
import com.soltalix.chat.yame.common.utils.AlbumUploader;
import com.soltalix.chat.yame.common.utils.AnchorProfileCache;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.GsonHelper;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;
import com.soltalix.chat.yame.common.utils.MicrophoneManager;
import com.soltalix.chat.yame.common.utils.ImageUploader;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;
import com.soltalix.chat.yame.common.utils.RtcEngineManager;
import com.soltalix.chat.yame.common.utils.SpUtil;
import com.soltalix.chat.yame.common.utils.BoxCacheUtil;
import com.soltalix.chat.yame.common.utils.UserSession;
import com.soltalix.chat.yame.common.utils.qui.QMUIStatusBarHelper;
import com.soltalix.chat.yame.ui.live.view.WindowMatchCallee;
import com.soltalix.chat.yame.ui.live.view.gift.WylGiftShowView;
import com.soltalix.chat.yame.ui.live.view.gift.WylGiftView;
import com.soltalix.chat.yame.ui.live.view.gift.WylViewLiveAvatarWithFrame;
import com.soltalix.chat.yame.ui.tabui.msg.bean.GiftMessage;
import com.soltalix.chat.yame.ui.tabui.msg.bean.VideoCallStatusMessage;
import com.soltalix.chat.yame.ui.widget.call.ActivityVideoChatView;
import com.soltalix.chat.yame.view.ChronometerText;
import com.soltalix.chat.yame.view.GiftSelectorLayout;

import api.CallApi;
import api.MatchApi;
import api.UserShowApi;

import app.dialog.MatchCompleteDialog;
import app.dialog.MatchCompleteDialog2;
import app.dialog.NewbieTaskDialog;
import app.dialog.QuickReplyDialog;
import app.dialog.TipsDialog;
import app.gift.CallRingPlayer;
import app.live.adapter.TextMessageAdapter;
import app.message2.ChatMessageHelper;
import app.message2.RongMessageManager;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtm.RemoteInvitation;
import io.reactivex.Observable;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import androidx.core.content.ContextCompat;

import org.json.JSONObject;

public class ActMatchChat extends BaseActivity {

    /**
     * Role value read once at creation and sent as the app id when following the peer.
     */
    public final int appId = UserSession.getInstance().getRole2();
    /**
     * Own user id; sendMatchFinish and showEndTips compare it with a primitive long, so the Long
     * is unboxed and compared by value.
     */
    public final Long selfUid = UserSession.getInstance().getUserInfo().getUid();
    /**
     * Current visitor; set by handleMatchSuccess and cleared by endMatch. While null, the gift,
     * follow and hide-video actions do nothing.
     */
    public Long peerUid;
    /**
     * Room and match ids of the current match, set and cleared together with peerUid; matchId also
     * keys matchSucMessages.
     */
    public Long roomId;
    public Long matchId;

    /**
     * Static, so the value outlives this activity and is shared by every instance;
     * CalleeToggleCallback reads it to compute the flipped setting.
     */
    public static boolean calleeEnabled = true;

    public FrameLayout bigVideoContainer, smallVideoContainer;
    public View faceCheckTips;
    public View jobTips;
    public TextView tipsSecond15;
    public TextView tipsSecond20;
    public TextView tipsSecondEvery10;
    public TextView balanceNotEnoughTips;
    public ImageView hideVideoButton;
    public ImageView hangupButton;
    public ImageView followButton;
    public LinearLayout headerLayout;

    public ChronometerText timerText;

    public TipsDialog confirmDialog;

    public GiftSelectorLayout giftSelector;
    public WylGiftView giftView;
    public WylGiftShowView giftShowView;
    public WindowMatchCallee calleeWindow;
    public ImageView calleeControlButton;

    // 关闭免打扰时，结束后通知上线
    public boolean dontDisturbClosed;

    /**
     * Interval from startPolling; cancelPolling disposes it in resetMatchView, endMatch and
     * finish.
     */
    public Disposable pollDisposable;
    /**
     * Four-second timer from scheduleMatchRestart; cancelRetry disposes it when a match resumes,
     * resets or ends, or when the activity finishes.
     */
    public Disposable retryDisposable;

    /**
     * True while no match is in progress. handleMatchSuccess clears it and endMatch sets it back
     * first, so repeated end triggers for one match run the teardown once.
     */
    public volatile boolean idle = true;
    /**
     * Guards resumeMatch so the call UI, timer and polling start once per match, whether the join
     * message or the four-second timer gets there first; endMatch clears it.
     */
    public volatile boolean matched = false;
    /**
     * Whether the peer's video is shown; toggled only after the engine accepts the mute change.
     */
    public boolean videoEnabled = true;
    /**
     * Set by finishWithReason to ignore repeated exit requests; requestEndMatch clears it when the
     * server call fails or refuses, so the user can try again.
     */
    public boolean leaving = false;
    /**
     * Reset at each match success; endMatch shows the end tips only when more than 5000 ms have
     * passed since then.
     */
    public long matchStartTime = System.currentTimeMillis();

    public final MatchApi matchApi = RetrofitUtil.getRetrofit().create(MatchApi.class);
    public final UserShowApi followApi = RetrofitUtil.getRetrofit().create(UserShowApi.class);

    /**
     * speakCount counts volume reports in which the local user was speaking and is sent with
     * completeMatch. successCount counts positive face detections, and 20 is the threshold for a
     * live heartbeat and for the +1 tag.
     */
    public int speakCount, successCount = 0;
    /**
     * skipCount grows on each heartbeat sent below 20 face detections. shortCallStreak grows on
     * each call under 25 seconds with fewer than 5 speaking reports. onCompleteResult acts when
     * either reaches 3.
     */
    public int skipCount, shortCallStreak = 0;
    /**
     * Recording length from the match success message; a value above zero makes resumeMatch start
     * recording.
     */
    public int videoDuration = 0;

    /**
     * Visitor details for the current call, used for the gift sender avatar and for the quick
     * reply dialog after the call; endMatch does not clear it.
     */
    public MatchJoinRoomSucMessage joinRoomMessage = null;
    /**
     * Match success messages keyed by match id. A repeated id is ignored, endMatch empties the
     * map, and onPause treats a non-empty map as a call in progress.
     */
    public final ConcurrentHashMap<Long, MatchSucMessage> matchSucMessages = new ConcurrentHashMap<>();

    /**
     * Beans travel as JSON strings and are parsed again in onCreate and startMatch.
     * FLAG_ACTIVITY_NEW_TASK is required because the start comes from the application context
     * rather than from an activity.
     */
    public static void launch(CreateMatchRoomInfoBean createMatchRoomInfoBean, LiveWatermarkBean liveWatermarkBean, boolean dontDisturbClosed) {
        MyApplication.appContext.startActivity(
                new Intent(MyApplication.appContext, ActMatchChat.class)
                        .putExtra("dontDisturbClosed", dontDisturbClosed)
                        .putExtra("createMatchRoomInfoBean", GsonHelper.getInstance().toJson(createMatchRoomInfoBean))
                        .putExtra("liveWatermarkBean", liveWatermarkBean == null ? "" : GsonHelper.getInstance().toJson(liveWatermarkBean))
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_chat_match_view);

        // The ring keeps playing while waiting for a match and is stopped in finish.
        CallRingPlayer.getInstance().play(R.raw.wyl_sod_call_ring, this);

        // FLAG_SECURE keeps the call out of screenshots and screen recordings; KEEP_SCREEN_ON
        // stops the screen from sleeping during matching.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Starts the asynchronous config load; the callee switch button is set up once its answer
        // arrives.
        initCalleeControl();

        giftView = findViewById(R.id.giftView);
        giftShowView = findViewById(R.id.wylGiftShowView);
        // Gift animations are dropped once the activity is finishing or destroyed.
        giftShowView.setWylLiveGiftShowFilter(() -> canShowGift());

        LiveEventBus.get("message_receive", Message.class).observe(this, new Observer<Message>() {
            @Override
            public void onChanged(Message message) {
                // Only messages from the current peer matter, so with no peer every message is
                // ignored. The global prefix is stripped before the target id is compared with
                // peerUid.
                if (message == null || message.getTargetId() == null || getPeerUid(ActMatchChat.this) == null) {
                    return;
                }
                String msgTargetId = RongMessageManager.removeGlobalPrefix(message.getTargetId());
                if (!TextUtils.equals(msgTargetId, getPeerUid(ActMatchChat.this).toString())) {
                    return;
                }

                MessageContent content = message.getContent();
                if (content instanceof GiftMessage) {
                    GiftMessage giftMessage = (GiftMessage) content;
                    // The diamond amount is credited before the gift lookup, so the balance grows
                    // even when no local gift resource has this id.
                    UserSession.getInstance().addBalance(((GiftMessage) message.getContent()).getDiamond());
                    // Every resource whose id matches adds both a gift queue entry and an
                    // on-screen show. The sender avatar is an empty string until the join message
                    // has arrived.
                    for (GiftResource resource : UserSession.getInstance().getGiftResources()) {
                        if (TextUtils.equals(resource.getGiftId(), giftMessage.getGiftId())) {
                            giftView.dispatch(CommonUtil.buildGiftMessage(
                                    giftMessage,
                                    getPeerUid(ActMatchChat.this),
                                    joinRoomMessage == null ? "" : joinRoomMessage.getVisitorAvatar())
                            );
                            giftShowView.addGift(
                                    ActMatchChat.this,
                                    resource.getDiamond(),
                                    resource.getGiftId(),
                                    String.valueOf(getPeerUid(ActMatchChat.this)),
                                    resource.getName()
                            );
                        }
                    }
                }
            }
        });

        // initViews must run before resetMatchView, which uses the buttons, containers and gift
        // selector that it looks up.
        initViews();
        resetMatchView();

        // Defaults to true, so a launch without the extra still posts the online event on finish.
        dontDisturbClosed = getIntent().getBooleanExtra("dontDisturbClosed", true);

        LiveWatermarkBean liveWatermarkBean = GsonHelper.getInstance().fromJson(getIntent().getStringExtra("liveWatermarkBean"), LiveWatermarkBean.class);
        CreateMatchRoomInfoBean createMatchRoomInfoBean = GsonHelper.getInstance().fromJson(getIntent().getStringExtra("createMatchRoomInfoBean"), CreateMatchRoomInfoBean.class);

        // Joins the anchor's own channel with the token and room id from the launch bean before
        // any match exists.
        startLiveRoom(createMatchRoomInfoBean.getOwnRoomToken(), createMatchRoomInfoBean.getRoomId(), liveWatermarkBean);

        // Looks up calleeWindow; onPause reads its tag, and the accept path tags it calling.
        initCalleeWindow();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Re-applied on every resume.
        QMUIStatusBarHelper.translucent(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // 未匹配且未进入通话时退出匹配
        if (matchSucMessages.isEmpty() && !TextUtils.equals("calling", String.valueOf(calleeWindow.getTag()))) {
            finishWithReason(2);
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the back key only closes an open gift selector and never leaves
        // this screen.
        if (giftSelector.getVisibility() == View.VISIBLE) {
            giftSelector.setVisibility(View.GONE);
        }
    }

    /**
     * 结束页面，关闭所有资源
     */
    @Override
    public void finish() {
        // Teardown order: timers are disposed first so no poll or restart fires during release,
        // then the preview stops, the RTC and RTM listeners are removed, and only then is the
        // channel left.
        super.finish();
        cancelPolling();
        cancelRetry();

        RtcEngineManager engineManager = RtcEngineManager.getInstance();
        engineManager.stopPreview();
        engineManager.setCallEventListener(null);
        AgoraRtmManager.getInstance().setMessageListener(null);
        engineManager.leaveChannel();

        CallRingPlayer.getInstance().stop();

        // Posts the online event only when the launch said do-not-disturb was closed.
        if (dontDisturbClosed) {
            LiveEventBus.get("finished_match_chat_online").post("online");
        }

        giftShowView.release();
        giftView.hideAll();
    }

    /**
     * 内部方法
     */
    private void initViews() {

        // 等待匹配动画
        ImageLoadUtil.loadResourceIfAlive(this,
                (ImageView) findViewById(R.id.matching_ani),
                R.mipmap.ic_match_loading_ani);

        // Job tips card, shown on match resume and faded out by its close button.
        jobTips = findViewById(R.id.cv_job_tips);
        {
            //隐藏接单技巧
            findViewById(R.id.btn_close_tips)
                    .setOnClickListener(this::onCloseTipsClick);
        }

        bigVideoContainer = findViewById(R.id.container_big_video);
        smallVideoContainer = findViewById(R.id.container_small_video);
        //本地标签
        tipsSecond15 = findViewById(R.id.tips_second_15);
        tipsSecond20 = findViewById(R.id.tips_second_20);
        //人脸检测提示
        faceCheckTips = findViewById(R.id.tips_face_check);
        tipsSecondEvery10 = findViewById(R.id.tips_second_every_10);
        //余额不足
        balanceNotEnoughTips = findViewById(R.id.tips_balance_not_enough);
        //标签组件
        setTipsWithIcon(tipsSecond15, R.string.string_match_tips_second_15);
        setTipsWithIcon(tipsSecond20, R.string.string_match_tips_second_20);

        hideVideoButton = findViewById(R.id.btn_hide);
        hangupButton = findViewById(R.id.iv_hangup);
        followButton = findViewById(R.id.btn_followed);
        headerLayout = findViewById(R.id.header_layout);
        giftSelector = findViewById(R.id.giftLayout);

        timerText = findViewById(R.id.tv_call_timer_tips);
        // The chronometer calls these hooks as call time passes; they drive the heartbeat, the
        // tags, the screenshot and the hang-up unlock.
        timerText.setMatchTimeFilter(new ChronometerText.MatchTimeFilter() {
            @Override
            public void onTenSeconds() {
                // sendHeartbeat returns unless the face check tip is still visible, so this sends
                // a heartbeat only if face detection has not already sent one.
                sendHeartbeat();
            }

            @Override
            public void onFifteenSeconds() {
                // 增加标签，按照逻辑自动消失
                if (successCount >= 20) {
                    // The +1 tag appears only after 20 positive face detections in this match.
                    tipsSecondEvery10.setText("+1");
                    fadeInView(tipsSecondEvery10);
                }
                fadeOutView(tipsSecond15);
            }

            @Override
            public void onTwentySeconds() {
                // 隐藏标签
                fadeOutView(tipsSecond20);
            }

            @Override
            public void onTwentyCycle() {
                // 显示 +5 标签
                tipsSecondEvery10.setText("+5");
                fadeInView(tipsSecondEvery10);
            }

            @Override
            public void onEighteenSeconds() {
                fadeOutView(tipsSecondEvery10);
            }

            @Override
            public void onThirtySeconds() {
                // Ends the disabled state set in resetMatchView, so the anchor cannot hang up
                // before this hook fires.
                hangupButton.setAlpha(1f);
                hangupButton.setEnabled(true);
            }

            @Override
            public void onFiveSeconds() {
                // 视频截图
                takeScreenshot();
            }
        });

        findViewById(R.id.btn_close).setOnClickListener(this::onCloseClick);
        hideVideoButton.setOnClickListener(this::onHideVideoClick);
        hangupButton.setOnClickListener(this::onHangupClick);
        findViewById(R.id.parent_view).setOnClickListener(this::onParentViewClick);
        headerLayout.setOnClickListener(this::onHeaderClick);

        // 切换摄像头
        findViewById(R.id.iv_switch_camera).setOnClickListener(v -> switchCamera(v));
        // 礼物选择
        ImageView giftButton = findViewById(R.id.btn_gift);
        giftButton.setOnClickListener(this::onGiftClick);
        ImageLoadUtil.loadResourceIfAlive(this, giftButton, R.mipmap.icon_gift_webp);
    }

    /**
     * Static because it touches only the shared engine, not this activity.
     */
    public static void switchCamera(View v) {
        //切换相机
        RtcEngineManager engineManager = RtcEngineManager.getInstance();
        engineManager.switchCamera();
    }

    public final void onGiftClick(View v) {
        // Gifts need a peer to send to; without a match the button does nothing.
        if (peerUid == null) {
            return;
        }
        giftSelector.showForUser(peerUid, disposables);
    }

    public final void onCloseTipsClick(View v) {
        fadeOutView(jobTips);
    }

    public final void onCloseClick(View v) {
        // Reason 0 is the user's close; requestEndMatch keeps the screen open if the server
        // answers success with false for this reason.
        finishWithReason(0);
    }

    public final void onHideVideoClick(View v) {
        toggleHideVideo();
    }

    public final void onHangupClick(View v) {
        // Hang-up goes through a confirmation dialog, with onHangUp passed as its callback.
        showEndCallConfirm();
    }

    public final void onParentViewClick(View v) {
        //隐藏礼物页面
        if (giftSelector.getVisibility() == View.VISIBLE) {
            giftSelector.setVisibility(View.GONE);
        }
    }

    public final void onHeaderClick(View v) {
        //关注用户
        followPeer();
    }


    /**
     * Filter for the gift show view: true while the activity is neither finishing nor destroyed.
     */
    public final boolean canShowGift() {
        return !isActivityGone();
    }

    private void initCalleeWindow() {
        calleeWindow = findViewById(R.id.callee_view);
        calleeWindow.setFilter(new WindowMatchCallee.AcceptCallback() {
            @Override
            public void onAccept(Long anchorId, String anchorChannelId,
                                 Long visitorId, String visitorName,
                                 String visitorAvatar, String anchorRoomToken) {
                // The callback may arrive on any thread, so the call is started through
                // runOnUiThread, and only while this screen is still alive.
                if (!isActivityGone(ActMatchChat.this) && getCalleeWindow(ActMatchChat.this) != null) {
                    runOnUiThread(() -> startCall(anchorId, anchorChannelId,
                            visitorId, visitorName,
                            visitorAvatar, anchorRoomToken));
                }
            }

            // Hands the accepted call to the video chat screen. The calling tag stops onPause from
            // ending matching, and the match channel, preview and listeners are released first so
            // the match flow stops receiving events.
            public final void startCall(Long anchorId, String anchorChannelId, Long visitorId, String visitorName, String visitorAvatar, String anchorRoomToken) {
                if (getCalleeWindow(ActMatchChat.this).isShowing()) {
                    getCalleeWindow(ActMatchChat.this).dismiss();
                }
                getCalleeWindow(ActMatchChat.this).setTag("calling");
                //注销匹配信息监听
                RtcEngineManager engineManager = RtcEngineManager.getInstance();
                engineManager.leaveChannel();
                engineManager.stopPreview();
                engineManager.setCallEventListener(null);
                AgoraRtmManager.getInstance().setMessageListener(null);
                ActivityVideoChatView.startVideoChat(1, "",
                        anchorId, anchorChannelId,
                        visitorId, visitorName,
                        visitorAvatar, false, anchorRoomToken);
            }

        });
        // Incoming call invitations that arrive while matching are shown in the callee window.
        MyApplication.appComponent.getIncomingCall().observe(this, invitation -> {
            onInvitation(invitation);
        });
        // Restart request after an outside call: clears the calling tag, resets the waiting view
        // and asks for a fresh room on the camera path.
        LiveEventBus.get("match_restart_and_join_room", CallDetailBean.class).observe(this, data -> {
            onRestartAndJoin(data);
        });
    }

    public final void initCalleeControl() {
        calleeControlButton = findViewById(R.id.btn_control_match_callee);
        calleeControlButton.setOnClickListener(view -> onCalleeControlClick(view));
        loadMatchConfig();
    }

    /**
     * Updates the shared flag and the button icon, and makes the button visible, so it appears
     * once the config request answers.
     */
    public final void setCalleeSwitch(boolean on) {
        calleeEnabled = on;
        calleeControlButton.setVisibility(View.VISIBLE);
        calleeControlButton.setImageResource(on ? R.mipmap.ic_control_match_callee_on : R.mipmap.ic_control_match_callee_off);
    }

    public final void onRestartAndJoin(CallDetailBean detailBean) {
        calleeWindow.setTag("");
        resetMatchView();
        startMatch(true);
    }

    public final void onInvitation(RemoteInvitation invitation) {
        // A new invitation replaces any one already shown.
        if (invitation == null || calleeWindow == null) {
            return;
        }
        if (calleeWindow.isShowing()) {
            calleeWindow.dismiss();
        }
        // Afterwards the LiveData value is set to null so the same invitation is not delivered
        // again to a later observer; that null delivery returns at the first check.
        calleeWindow.showInvitation(invitation);
        //释放 Invitation
        MyApplication.appComponent.getIncomingCall().setValue(null);
    }

    public final void onCalleeControlClick(View view) {
        // The dialog's confirm flips the switch and saves it through CalleeToggleCallback.
        MatchCalleeControlDialog.showDialog(this, new ActMatchChat$CalleeToggleCallback(this));
    }

    // ==================== 匹配流程 ====================

    public final void startMatch(boolean withCamera) {
        // Needs a ready RTM call session and RTC engine; otherwise a login failure tip is shown
        // and nothing is requested.
        RtcEngineManager engineManager = RtcEngineManager.getInstance();

        if (!AgoraRtmManager.getInstance().isCallReady()
                || !engineManager.ensureEngine()) {
            TipsDialog.showInfoRes(this, R.string.str_call_rtm_login_failure_tips);
            return;
        }

        // Asks the server for a new match room. The answer selects one of three paths, and a
        // failed or empty answer ends here with no dialog.
        subscribeAsync(matchApi.createMatchRoom(1),
                new HttpObserver<HttpBaseBean<CreateMatchRoomInfoBean>>() {

                    @Override
                    public void onError(Throwable e) {
                        showMatchErrorOf(ActMatchChat.this);
                    }

                    @Override
                    public void onNext(HttpBaseBean<CreateMatchRoomInfoBean> createInfo) {
                        if (!createInfo.isSuccess() || createInfo.getData() == null) {
                            return;
                        }
                        // Error code 4 shows the wait dialog with the server's average and limit
                        // seconds, and that dialog retries when dismissed.
                        if (createInfo.getData().getErrorCode() == 4) {
                            showMatchWaitDialogFor(ActMatchChat.this, createInfo);
                        } else if (withCamera) {
                            // Rejoins the live room with the new token but with the room id from
                            // the launch bean, so the channel stays the one this screen opened
                            // with.
                            LiveWatermarkBean liveWatermarkBean = GsonHelper.getInstance().fromJson(getIntent().getStringExtra("liveWatermarkBean"), LiveWatermarkBean.class);
                            CreateMatchRoomInfoBean createMatchRoomInfoBean = GsonHelper.getInstance().fromJson(getIntent().getStringExtra("createMatchRoomInfoBean"), CreateMatchRoomInfoBean.class);
                            startLiveRoomOf(ActMatchChat.this,
                                    createInfo.getData().getOwnRoomToken(),
                                    createMatchRoomInfoBean.getRoomId(),
                                    liveWatermarkBean);
                        } else {
                            // 更新 token
                            RtcEngineManager engineManager = RtcEngineManager.getInstance();
                            // On this path the engine stays in the channel and only receives the
                            // new token.
                            engineManager.renewToken(createInfo.getData().getOwnRoomToken());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public final synchronized void resumeMatch(Long matchId, Long peerUid) {
        // Runs once per match: the matched flag blocks a second caller, and a missing id or peer
        // leaves the call unshown.
        if (matched || matchId == null || peerUid == null) {
            return;
        }
        matched = true;

        // 视频触觉震动反馈
        vibratePhone();

        //自动隐藏标签
        tipsSecondEvery10.setVisibility(View.GONE);
        balanceNotEnoughTips.setVisibility(View.GONE);

        //匹配成功：本地标签、人脸识别提示、接单技巧显示
        tipsSecond15.setVisibility(View.VISIBLE);
        tipsSecond20.setVisibility(View.VISIBLE);
        faceCheckTips.setVisibility(View.VISIBLE);
        jobTips.setVisibility(View.VISIBLE);
        fadeOutView(balanceNotEnoughTips);

        //视频通话显示、其他隐藏
        findViewById(R.id.cv_normal).setVisibility(View.VISIBLE);
        findViewById(R.id.cv_loading).setVisibility(View.GONE);

        // Stops the four-second restart timer, since the match is now resumed.
        cancelRetry();
        //计时器重置并自动启动
        timerText.reset();

        // 查询非播者的状态
        startPolling(matchId, peerUid);

        // Counters start from zero for each match; they feed the heartbeat, the completeMatch call
        // and onCompleteResult.
        speakCount = 0;
        successCount = 0;
        // 开启人脸检测
        RtcEngineManager engineManager = RtcEngineManager.getInstance();
        // Face detection runs only from here until the first heartbeat or until endMatch.
        engineManager.enableFaceDetection(true);
        // 默认屏蔽对方的声音
        engineManager.muteRemoteUser(peerUid.intValue());
        //标记主播开始匹配
        subscribeAsync(matchApi.resumeMatch(matchId, peerUid), new HttpObserver<HttpBaseBean<Integer>>() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(HttpBaseBean<Integer> resumeMatch) {

            }

            @Override
            public void onComplete() {
                // Recording starts when the resume request completes, and only for matches whose
                // success message gave a positive video duration.
                if (getVideoDuration(ActMatchChat.this) > 0) {
                    CallRecordingMsg crm = new CallRecordingMsg();
                    crm.setAnchorId(getSelfUid(ActMatchChat.this));
                    crm.setDuration(getVideoDuration(ActMatchChat.this));
                    RtcEngineManager.getInstance().startRecording2(ActMatchChat.this, crm);
                }
            }
        });
    }

    public final void resetMatchView() {
        //清除所有礼物动画
        giftShowView.release();
        giftView.hideAll();

        // Puts the screen back into the waiting state: loading view shown, video visible, hang-up
        // dimmed to half alpha and disabled until the thirty-second hook, and timers cancelled.
        // Match ids and counters are left for endMatch and resumeMatch.
        RtcEngineManager engineManager = RtcEngineManager.getInstance();
        engineManager.enableFaceDetection(false);
        //UI界面
        findViewById(R.id.cv_normal).setVisibility(View.GONE);
        findViewById(R.id.cv_loading).setVisibility(View.VISIBLE);
        //恢复视频显示
        videoEnabled = true;
        hideVideoButton.setBackgroundResource(R.mipmap.icon_hide_video_false);
        //挂断按钮禁用
        hangupButton.setAlpha(0.5f);
        hangupButton.setEnabled(false);
        //清理布局
        smallVideoContainer.removeAllViews();
        cancelPolling();
        cancelRetry();
        //关闭礼物选择页
        hideGiftSelector();
    }

    /**
     * The callee switch defaults to on when the request fails, is unsuccessful or has no data;
     * otherwise it follows the server's outside-call flag.
     */
    public final void loadMatchConfig() {
        subscribeAsync(matchApi.getMatchConf(), new HttpObserver<HttpBaseBean<OwnerMatchConfVo>>() {
            @Override
            public void onError(Throwable e) {
                if (isActivityGone()) {
                    return;
                }
                setCalleeSwitch(true);
            }

            @Override
            public void onNext(HttpBaseBean<OwnerMatchConfVo> bean) {
                if (isActivityGone()) {
                    return;
                }
                OwnerMatchConfVo data = bean.getData();
                setCalleeSwitch(!bean.isSuccess() || data == null || data.isOutsideCall());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Saves a switch state already applied locally. On an error or an unsuccessful answer the
     * switch is set back, so turning it off and failing shows it on again.
     */
    public final void updateOutsideCallSetting(boolean value) {
        OwnerMatchConfVo ownerMatchConfVo = new OwnerMatchConfVo();
        ownerMatchConfVo.setOutsideCall(value);
        subscribeAsync(matchApi.updateMatchConf(ownerMatchConfVo), new HttpObserver<HttpBaseBean<Boolean>>() {
            @Override
            public void onError(Throwable e) {
                if (isActivityGone()) {
                    return;
                }
                setCalleeSwitch(!value);
            }

            @Override
            public void onNext(HttpBaseBean<Boolean> value2) {
                if (isActivityGone()) {
                    return;
                }
                if (!value2.isSuccess()) {
                    setCalleeSwitch(!value);
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public final void onMatchRoomSuccess(MatchSucMessage matchSucMessage) {
        // Event bus path; false means the visitor still has to be invited over RTM.
        handleMatchSuccess(matchSucMessage, false);
    }

    public final void startLiveRoom(String ownerRoomToken, Long ownerRoomChannelId, LiveWatermarkBean liveWatermarkBean) {
        RtcEngineManager engineManager = RtcEngineManager.getInstance();
        // The local preview goes into the big container; the remote video later fills the small
        // one.
        engineManager.enableVideoMode();
        engineManager.setupLocalVideoView(this, bigVideoContainer, false);
        // Counts positive detections. From the 20th on, each one calls sendHeartbeat, which sends
        // only while the face check tip is visible, so each match gets one heartbeat from here or
        // from the ten-second hook.
        engineManager.setFaceListener(new RtcEngineManager.FaceDetectionListener() {
            @Override
            public void onFaceDetected(boolean result) {
                if (result) {
                    successCount++;
                    if (successCount >= 20) {
                        // 达到20之后再开始发送心跳
                        sendHeartbeat();
                    }
                }
            }
        });
        // Joins with selfUid as the RTC uid.
        engineManager.joinChannel(ownerRoomToken, ownerRoomChannelId, selfUid, false, false);
        engineManager.setCallEventListener(new RtcEngineManager.CallEventListener() {
            @Override
            public void onJoinSuccess() {

            }

            @Override
            public void onUserJoined2(int peerUid) {
                // A user joining the channel triggers a match result query for that uid.
                runOnUiThread(() -> queryVisitorStatus(peerUid));
            }

            @Override
            public void onUserOffline2(int peerUid) {
                // Only the current visitor leaving ends the match; other uids are ignored. The
                // peer's uid is passed, so endMatch treats this as the other side ending.
                if (isVisitorUid(ActMatchChat.this, peerUid)) {
                    runOnUiThread(() -> endMatchForUid(peerUid));
                }
            }

            @Override
            public void onAudioVolume(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
                if (speakers == null || speakers.length == 0) {
                    return;
                }
                // Only the first entry is checked. In Agora volume reports uid 0 is the local user
                // and vad 1 means voice was detected, so speakCount counts reports in which the
                // anchor was speaking.
                IRtcEngineEventHandler.AudioVolumeInfo info = speakers[0];
                if (info.uid != 0) {
                    return;
                }
                if (info.vad == 1) {
                    speakCount++;
                }
            }

            @Override
            public void onRemoteVideoState(int uid) {
                runOnUiThread(() -> setupRemoteVideo(uid, ownerRoomChannelId));
            }

            // Locks on the activity, like the synchronized match methods. A child already in the
            // small container means the remote view exists, so repeated video state events add
            // nothing.
            public final void setupRemoteVideo(int uid, Long anchorChannelId) {
                synchronized (ActMatchChat.this) {
                    if (smallVideoContainer.getChildCount() > 0) {
                        return;
                    }
                    //彻底释放争抢的任务
                    MicrophoneManager.getInstance().release();
                    RtcEngineManager engineManager = RtcEngineManager.getInstance();
                    engineManager.setupRemoteVideoOverlay(
                            ActMatchChat.this, smallVideoContainer,
                            (long) uid, CommonUtil.buildChannelId(anchorChannelId));
                }
            }

            @Override
            public void onConnectionLost() {
                /**
                 * 断开连接
                 */
            }

            @Override
            public void onTokenExpired() {
                // Token expiry ends the match with the anchor's own uid, so it is handled like an
                // anchor hang-up and the peer gets the finish message.
                runOnUiThread(() -> handleTokenExpired());
            }

            @Override
            public void onTokenWillExpire() {

            }

            public final void handleTokenExpired() {
                // token 过期，结束当前匹配
                endMatchFor(ActMatchChat.this, UserSession.getInstance().getUserInfo().getUid());
            }

            public final void queryVisitorStatus(int peerUid) {
                queryMatchStatusOf(ActMatchChat.this, peerUid);
            }

            public final void endMatchForUid(int peerUid) {
                endMatchFor(ActMatchChat.this, (long) peerUid);
            }

        });

        // The watermark is drawn twice: as a local image view sized and placed from the bean's
        // local values, and into the engine stream with the mark values.
        if (liveWatermarkBean != null) {
            //水印只在房间中进行显示
            ImageView watermark = findViewById(R.id.iv_watermark);
            watermark.setVisibility(View.VISIBLE);
            ViewGroup.LayoutParams params = (ConstraintLayout.LayoutParams) watermark.getLayoutParams();
            params.width = liveWatermarkBean.getLocalWidth();
            params.height = liveWatermarkBean.getLocalHeight();
            watermark.setX(liveWatermarkBean.getLocalMarginStart());
            watermark.setY(liveWatermarkBean.getLocalMarginTop());
            ImageLoadUtil.loadUrlBasic(this, liveWatermarkBean.getWatermarkUrl(), watermark);
            engineManager.addWatermark(liveWatermarkBean.getWatermarkUrl(), liveWatermarkBean.getMarkX(),
                    liveWatermarkBean.getMarkY(), liveWatermarkBean.getMarkWidth(),
                    liveWatermarkBean.getMarkHeight());
        }

        AgoraRtmManager.getInstance().setMessageListener(new AgoraRtmManager.PeerMessageListener() {
            @Override
            public void onPeerMessage(RtmMessageVo peekMessage) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Type 4102 is the visitor's join confirmation, checked by
                        // handleJoinRoomMessage. Type 1108 is a match success that still needs an
                        // invite (resume false). Other types are ignored.
                        if (peekMessage.getType() == 4102) {
                            MatchJoinRoomSucMessage matchSucMessage = GsonHelper.getInstance().fromJson(peekMessage.getContent(), MatchJoinRoomSucMessage.class);
                            onJoinRoomMessage(ActMatchChat.this, matchSucMessage);
                            return;
                        }
                        if (peekMessage.getType() == 1108) {
                            MatchSucMessage matchSucMessage = GsonHelper.getInstance().fromJson(peekMessage.getContent(), MatchSucMessage.class);
                            handleMatchSuccessOf(ActMatchChat.this, matchSucMessage, false);
                        }

                    }
                });
            }
        });

        // Match success messages delivered over the event bus get the same handling.
        LiveEventBus.get("match_room_success_msg", MatchSucMessage.class).observe(this, matchSucMessage -> {
            onMatchRoomSuccess(matchSucMessage);
        });
    }

    /**
     * The static forwarders and accessors below let the nested callback classes reach members
     * through the activity instance.
     */
    public static void onJoinRoomMessage(ActMatchChat chat, MatchJoinRoomSucMessage message) {
        chat.handleJoinRoomMessage(message);
    }

    public static void queryMatchStatusOf(ActMatchChat chat, long peerUid) {
        chat.queryMatchStatus(peerUid);
    }

    public static void endMatchFor(ActMatchChat chat, Long peerUid) {
        chat.endMatch(peerUid);
    }

    public static void handleMatchSuccessOf(ActMatchChat chat, MatchSucMessage matchSucMessage, boolean resume) {
        chat.handleMatchSuccess(matchSucMessage, resume);
    }

    public static void startMatchOf(ActMatchChat chat, boolean secondStart) {
        chat.startMatch(secondStart);
    }


    public final void sendCallDurationMessage(Integer data) {
        // Only in work mode; tells the peer the call was picked up, with the duration formatted by
        // duration2Str.
        if (!NewbieTaskDialog.isWorkModeOn()) {
            return;
        }
        ChatMessageHelper.sendVideoCallStatusToUser(String.valueOf(peerUid),
                VideoCallStatusMessage.Status.PICK_UP.getStatus(),
                CommonUtil.duration2Str(data));
    }

    public final boolean isVisitorUidMatch(long peerUid) {
        // True only when a match is current and its stored visitor uid equals the given uid,
        // compared as text.
        if (matchId == null) {
            return false;
        }
        return null != matchSucMessages.get(matchId)
                && TextUtils.equals(matchSucMessages.get(matchId).getVisitorUid().toString(), String.valueOf(peerUid));
    }

    public static boolean isVisitorUid(ActMatchChat chat, long peerUid) {
        return chat.isVisitorUidMatch(peerUid);
    }

    public static void showCallDuration(ActMatchChat chat, Integer data) {
        chat.sendCallDurationMessage(data);
    }

    public static void startLiveRoomOf(ActMatchChat chat, String ownerRoomToken, Long ownerRoomChannelId, LiveWatermarkBean liveWatermarkBean) {
        chat.startLiveRoom(ownerRoomToken, ownerRoomChannelId, liveWatermarkBean);
    }

    public static void endMatchWithReason(ActMatchChat chat, int close) {
        chat.requestEndMatch(close);
    }



    public static void resetMatchUi(ActMatchChat chat) {
        chat.resetMatchView();
    }

    public static void showMatchWaitDialogFor(ActMatchChat chat, HttpBaseBean<CreateMatchRoomInfoBean> bean) {
        chat.showMatchWaitDialog(bean);
    }

    public static void showMatchErrorOf(ActMatchChat chat) {
        chat.showErrorDialog();
    }

    public static void retryMatchAfter(ActMatchChat chat, long delayMs) {
        chat.retryMatchAfterDelay(delayMs);
    }

    public static void onCompleteResultOf(ActMatchChat chat, CompleteMatchResultBean bean) {
        chat.onCompleteResult(bean);
    }

    public static void updateOutsideCallSettingOf(ActMatchChat chat, boolean on) {
        chat.updateOutsideCallSetting(on);
    }

    public static void setCalleeSwitchOf(ActMatchChat chat, boolean on) {
        chat.setCalleeSwitch(on);
    }

    public static void onMatchTimeout(ActMatchChat chat) {
        chat.scheduleMatchRestart();
    }

    public static void fadeInViewOf(ActMatchChat chat, View v) {
        chat.fadeInView(v);
    }

    public static void uploadRecordingFor(ActMatchChat chat, String url, int duration) {
        chat.uploadRecordingVideo(url, duration);
    }

    public static void fadeOutViewOf(ActMatchChat chat, View v) {
        chat.fadeOutView(v);
    }

    public static void takeScreenshotOf(ActMatchChat chat) {
        chat.takeScreenshot();
    }

    public static void triggerHeartbeat(ActMatchChat chat) {
        chat.sendHeartbeat();
    }

    public static void retryMatchLater(ActMatchChat chat, long delayMs) {
        chat.retryMatchAfterDelay(delayMs);
    }

    public static void updateFollowStateOf(ActMatchChat chat, Integer data) {
        chat.updateFollowState(data);
    }

    public static ImageView getHangupButton(ActMatchChat chat) {
        return chat.hangupButton;
    }

    public static WylGiftShowView getGiftShowView(ActMatchChat chat) {
        return chat.giftShowView;
    }

    public static WylGiftView getGiftView(ActMatchChat chat) {
        return chat.giftView;
    }

    public static void setLeaving(ActMatchChat chat, boolean b) {
        chat.leaving = b;
    }

    public static int getSuccessCount(ActMatchChat chat) {
        return chat.successCount;
    }

    public static void setSuccessCount(ActMatchChat chat, int i) {
        chat.successCount = i;
    }

    public static FrameLayout getSmallVideoContainer(ActMatchChat chat) {
        return chat.smallVideoContainer;
    }

    public static TextView getTipsSecond15(ActMatchChat chat) {
        return chat.tipsSecond15;
    }

    public static TextView getTipsSecond20(ActMatchChat chat) {
        return chat.tipsSecond20;
    }

    public static Long getSelfUid(ActMatchChat chat) {
        return chat.selfUid;
    }

    public static int getVideoDuration(ActMatchChat chat) {
        return chat.videoDuration;
    }

    public static Long getPeerUid(ActMatchChat chat) {
        return chat.peerUid;
    }

    public static TextView getTipsSecondEvery10(ActMatchChat chat) {
        return chat.tipsSecondEvery10;
    }

    public static int getSpeakCount(ActMatchChat chat) {
        return chat.speakCount;
    }

    public static MatchJoinRoomSucMessage getJoinRoomMessage(ActMatchChat chat) {
        return chat.joinRoomMessage;
    }

    public static boolean isActivityGone(ActMatchChat chat) {
        return chat.isActivityGone();
    }

    public static void setSpeakCount(ActMatchChat chat, int i) {
        chat.speakCount = i;
    }

    public static void setShortCallStreak(ActMatchChat chat, int i) {
        chat.shortCallStreak = i;
    }

    /**
     * Despite its name this writes skipCount; callers pair it with setShortCallStreak to clear
     * both counters.
     */
    public static void setShortCallStreakAt(ActMatchChat chat, int i) {
        chat.skipCount = i;
    }

    public static WindowMatchCallee getCalleeWindow(ActMatchChat chat) {
        return chat.calleeWindow;
    }

    // ==================== RTM 消息 ====================

    public final void handleJoinRoomMessage(MatchJoinRoomSucMessage joinRoomSucMessage) {
        // Needs a current match. The join message is accepted only if it names the same match id
        // and visitor uid as the stored success message; otherwise a data error dialog shows both
        // pairs.
        if (matchId == null) {
            return;
        }
        MatchSucMessage data = matchSucMessages.get(matchId);
        if (data == null) {
            TipsDialog.showMessage(this, "!data error!matchId=" + matchId, null);
            return;
        }

        if (joinRoomSucMessage == null) {
            TipsDialog.showMessage(this, "!!data error!!matchId=" + matchId, null);
            return;
        }

        if (TextUtils.equals(data.getMatchId().toString(), joinRoomSucMessage.getMatchId().toString())
                && TextUtils.equals(data.getVisitorUid().toString(), joinRoomSucMessage.getVisitorUid().toString())) {
            // On acceptance the message is kept for later use, then the call resumes, the follow
            // state is fetched and the avatar is bound with the visitor level.
            joinRoomMessage = joinRoomSucMessage;
            resumeMatch(joinRoomSucMessage.getMatchId(), joinRoomSucMessage.getVisitorUid());
            fetchFollowStatus(joinRoomSucMessage.getVisitorUid());
            //设置个人信息
            ((WylViewLiveAvatarWithFrame) findViewById(R.id.iv_avatar)).bindAvatarUrl(joinRoomSucMessage.getVisitorAvatar(), joinRoomSucMessage.getVisitorUserLevel());
        } else {
            TipsDialog.showMessage(this, "!!!data error!!!\nmatchId=" + data.getMatchId() + "--" + joinRoomSucMessage.getMatchId()
                    + "\nuid=" + data.getVisitorUid() + "--" + joinRoomSucMessage.getVisitorUid(), null);
        }
    }

    public final synchronized void handleMatchSuccess(MatchSucMessage matchSuccess, boolean match) {
        // Synchronized with resumeMatch and endMatch. A null message or an already stored match id
        // is ignored, so the same match arriving over RTM, the event bus and polling is handled
        // once.
        if (matchSuccess == null) {
            return;
        }
        if (matchSucMessages.containsKey(matchSuccess.getMatchId())) {
            return;
        }

        // Marks a match as in progress and records its ids before anything else, since endMatch,
        // the join check and isVisitorUid read them.
        idle = false;
        smallVideoContainer.removeAllViews();
        matchStartTime = System.currentTimeMillis();
        roomId = matchSuccess.getRoomId();
        matchId = matchSuccess.getMatchId();
        peerUid = matchSuccess.getVisitorUid();
        videoDuration = matchSuccess.getVideoDuration();
        matchSucMessages.put(matchSuccess.getMatchId(), matchSuccess);

        reportVisitorInfo(matchSuccess.getVisitorUid(), matchSuccess.getVisitorNickName(), matchSuccess.getVisitorAvatar());

        // With match true the success came from polling, so the join message is built from the
        // same fields and applied at once. Otherwise the visitor is invited and the join arrives
        // later as type 4102.
        if (match) {
            MatchJoinRoomSucMessage matchJoinRoomSucMessage = new MatchJoinRoomSucMessage();
            matchJoinRoomSucMessage.setMatchId(matchSuccess.getMatchId());
            matchJoinRoomSucMessage.setVisitorUid(matchSuccess.getVisitorUid());
            matchJoinRoomSucMessage.setVisitorNickName(matchSuccess.getVisitorNickName());
            matchJoinRoomSucMessage.setVisitorAvatar(matchSuccess.getVisitorAvatar());
            matchJoinRoomSucMessage.setVisitorUserLevel(matchSuccess.getVisitorUserLevel());
            handleJoinRoomMessage(matchJoinRoomSucMessage);
        } else {
            //设置当前主播多账号的呈现信息
            AnchorMultiProfile profile = AnchorProfileCache.getInstance().getProfile(matchSuccess.getVisitorPlatform());
            // 邀请用户进入直播间
            MatchSucInviteUserMessage matchSucInviteUserMessage = new MatchSucInviteUserMessage();
            matchSucInviteUserMessage.setMatchId(matchSuccess.getMatchId());
            matchSucInviteUserMessage.setOwnerUid(matchSuccess.getOwnerUid());
            matchSucInviteUserMessage.setRoomId(matchSuccess.getRoomId());
            matchSucInviteUserMessage.setMatchScene(matchSuccess.getMatchScene());
            matchSucInviteUserMessage.setVisRoomToken(matchSuccess.getVisRoomToken());
            matchSucInviteUserMessage.setOwnerAvatar(profile.getAvatar());
            matchSucInviteUserMessage.setOwnerNickName(profile.getNickName());
            matchSucInviteUserMessage.setOwnerCountry(UserSession.getInstance().getUserInfo().getCountry());
            matchSucInviteUserMessage.setOwnerUserLevel(UserSession.getInstance().getUserInfo().getUserLevel());
            matchSucInviteUserMessage.setOwnerRole(UserSession.getInstance().getUserInfo().getRole());
            matchSucInviteUserMessage.setOwnerRegion(UserSession.getInstance().getCountryInfo().getRegion());
            RtmMessageVo rtmMessage = new RtmMessageVo();
            // 4101 is the invite type sent to the visitor over RTM.
            rtmMessage.setType(4101);
            rtmMessage.setContent(GsonHelper.getInstance().toJson(matchSucInviteUserMessage));
            AgoraRtmManager.getInstance().sendPeerMessage(matchSuccess.getVisitorUid(), rtmMessage);
        }
    }

    public final void reportVisitorInfo(Long uid, String nickName, String avatar) {
        // Caches the visitor's name and avatar only in work mode.
        if (!NewbieTaskDialog.isWorkModeOn()) {
            return;
        }
        BoxCacheUtil.saveRemoteUser(String.valueOf(uid), nickName, avatar);
    }

    // 查询对方加入后的匹配结果
    public final void queryMatchStatus(long peerUid) {
        // Asks the server for the match result once a user joins the channel; unsuccessful answers
        // and errors are ignored.
        subscribeAsync(matchApi.pollMatchResult(peerUid),
                new HttpObserver<HttpBaseBean<MatchSucMessage>>() {
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(HttpBaseBean<MatchSucMessage> matchSuccess) {

                        if (isActivityGone()) {
                            return;
                        }

                        if (!matchSuccess.isSuccess()) {
                            return;
                        }

                        MatchSucMessage body = matchSuccess.getData();

                        // Error code 1001 schedules the four-second resume; code 0 is a match
                        // handled as already joined.
                        if (body.getErrorCode() == 1001) {
                            onMatchTimeout(ActMatchChat.this);
                        } else if (body.getErrorCode() == 0) {
                            handleMatchSuccessOf(ActMatchChat.this, body, true);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                }
        );
    }

    public final void scheduleMatchRestart() {
        // Replaces any pending timer; with no current match, no new timer is set.
        if (retryDisposable != null) {
            retryDisposable.dispose();
        }

        if (matchId == null || peerUid == null) {
            return;
        }

        // After 4 seconds resumeMatch runs with the ids current at that moment, and does nothing
        // if the match has already resumed. cancelRetry in resumeMatch stops this timer if the
        // join arrives first.
        retryDisposable = Observable.timer(4L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(tick -> {
            onResumeTimeout(tick);
        });
    }

    public final void sendMatchFinish(long matchId, long roomId, long peerUid, long uid) {
        // The peer is told over RTM with type 4103 only when the anchor ends the call. The server
        // is told in every case, with speakCount for this call.
        if (uid == selfUid) {
            MatchFinishMessage matchFinishMessage = new MatchFinishMessage();
            matchFinishMessage.setMatchId(matchId);
            matchFinishMessage.setRoomId(roomId);
            RtmMessageVo rtmMessage = new RtmMessageVo();
            rtmMessage.setType(4103);
            rtmMessage.setContent(GsonHelper.getInstance().toJson(matchFinishMessage));
            AgoraRtmManager.getInstance().sendPeerMessage(peerUid, rtmMessage);
        }
        subscribeAsync(matchApi.completeMatch(matchId, uid, speakCount), new HttpObserver<HttpBaseBean<CompleteMatchResultBean>>() {
            @Override
            public void onError(Throwable e) {
                showMatchErrorOf(ActMatchChat.this);
            }

            @Override
            public void onNext(HttpBaseBean<CompleteMatchResultBean> completeMatchResultBeanHttpBaseBean) {
                if (isActivityGone()) {
                    return;
                }
                // A usable result goes to onCompleteResult and then to the duration message. A
                // failure shows the error dialog, whose button restarts matching after 300 ms.
                if (completeMatchResultBeanHttpBaseBean.isSuccess()
                        && completeMatchResultBeanHttpBaseBean.getData() != null) {
                    onCompleteResultOf(ActMatchChat.this, completeMatchResultBeanHttpBaseBean.getData());
                    showCallDuration(ActMatchChat.this, completeMatchResultBeanHttpBaseBean.getData().getDuration());
                } else {
                    showMatchErrorOf(ActMatchChat.this);
                }

            }

            @Override
            public void onComplete() {
            }
        });
    }

    // ==================== UI 方法 ====================

    public final void fetchFollowStatus(long peerUid) {
        // A server answer of 0 means not following; updateFollowState shows any other value as
        // followed.
        subscribeAsync(followApi.checkFollow(peerUid), new HttpObserver<HttpBaseBean<Integer>>() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(HttpBaseBean<Integer> body) {
                if (body.isSuccess()) {
                    updateFollowStateOf(ActMatchChat.this, body.getData());
                } else {
                    CommonUtil.showTips(body.getMsg());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public final void followPeer() {
        // Follows the current peer. Success switches the icon and disables the header; failure
        // shows the server message.
        if (peerUid == null) {
            return;
        }
        subscribeAsync(followApi.followUser(peerUid, appId, EnumFollow.FOLLOW.getValue()),
                new HttpObserver<HttpBaseBean<Boolean>>() {

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(HttpBaseBean<Boolean> body) {
                        String tips;
                        if (body.isSuccess()) {
                            updateFollowState(1);
                            tips = getString(R.string.str_user_follow_success_tips);
                        } else {
                            tips = body.getMsg();
                        }
                        CommonUtil.showTips(tips);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    public final void updateFollowState(Integer value) {
        // 0 shows the not-followed icon and keeps the header clickable. Any other value shows
        // followed and disables the header so the peer cannot be followed twice.
        followButton.setBackground(ContextCompat.getDrawable(this, value == 0 ? R.mipmap.icon_follow_no : R.mipmap.icon_follow_yes));
        headerLayout.setEnabled(value == 0);
    }

    public final void hideGiftSelector() {
        if (giftSelector.getVisibility() == View.VISIBLE) {
            giftSelector.setVisibility(View.GONE);
        }
    }

    /**
     * Shared liveness check for callbacks that may arrive after the activity has started
     * finishing.
     */
    public final boolean isActivityGone() {
        return isDestroyed() || isFinishing();
    }

    public final void onCompleteResult(CompleteMatchResultBean bean) {
        // App 在后台时自动退出
        if (!CommonUtil.isAppOnForeground(this)) {
            finishWithReason(2);
            return;
        }

        // Calls under 25 s count toward the streak unless the anchor spoke in at least 5 volume
        // reports. For example, three 10 s calls with speakCount 2 give a streak of 1, 2, then 3,
        // and the third shows the dialog.
        if (bean.getDuration() < 25) {
            //通话时间小于25s
            if (speakCount >= 5) {
                // 说话次数足够，视为有效通话
                setShortCallStreak(ActMatchChat.this, 0);
            } else {
                shortCallStreak++;
            }
            // skipCount is checked first: 3 heartbeats sent without enough face detections end
            // matching with reason 1, even if the streak dialog is also due.
            if (skipCount >= 3) {
                // 连续3次人脸检测不达标，结束匹配
                requestEndMatch(1);
                return;
            } else if (shortCallStreak >= 3) {
                // 连续3次短通话，弹出提示
                MatchCompleteDialog2.showDialog(this, CommonUtil.duration2Str(bean.getDuration()), bean, new MatchCompleteDialog2.MatchCompleteListener() {

                    @Override
                    public boolean isFinishing() {
                        return isActivityGone();
                    }

                    @Override
                    public void onContinue() {
                        setShortCallStreakAt(ActMatchChat.this, 0);
                        setShortCallStreak(ActMatchChat.this, 0);
                    //重新匹配
                        resetMatchUi(ActMatchChat.this);
                        startMatchOf(ActMatchChat.this, false);
                    }

                    @Override
                    public void onExit() {
                        //退出匹配
                        endMatchWithReason(ActMatchChat.this, 1);
                    }
                });
            } else {
                //还能继续进行匹配
                timerText.postDelayed(() -> retryMatch(), 2000);
            }
        } else {
            // A call of 25 s or more clears both skipCount and the short call streak before the
            // result dialog is shown.
            setShortCallStreakAt(ActMatchChat.this, 0);
            setShortCallStreak(ActMatchChat.this, 0);
            MatchCompleteDialog.showDialog(this, CommonUtil.duration2Str(bean.getDuration()), bean, new MatchCompleteDialog.MatchCompleteListener() {

                @Override
                public boolean isBusy() {
                    return isActivityGone();
                }

                @Override
                public void onContinue() {
                    //重新匹配
                    resetMatchUi(ActMatchChat.this);
                    startMatchOf(ActMatchChat.this, false);
                }

                @Override
                public void onChat() {
                    // Quick reply needs the visitor from the join message; when dismissed, it
                    // posts the delay continue event on the bus.
                    if (joinRoomMessage == null) {
                        return;
                    }
                    QuickReplyDialog.showDialog(ActMatchChat.this,
                                    joinRoomMessage.getVisitorNickName(),
                                    joinRoomMessage.getVisitorAvatar(),
                                    String.valueOf(joinRoomMessage.getVisitorUid()),
                                    "gone",
                                    new QuickReplyDialog.QuickReplyListener() {
                                        @Override
                                        public void dismiss() {
                                            LiveEventBus.get("match_complete_delay_continue").post("continue");
                                        }
                                    }
                            );
                }

                @Override
                public void onExit() {
                    //退出匹配
                    endMatchWithReason(ActMatchChat.this, 1);
                }

                @Override
                public ComponentActivity getHostActivity() {
                    return ActMatchChat.this;
                }
            });
        }
    }

    private void uploadRecordingVideo(String localVideoPath, int durationSeconds) {
        // Fixed metadata for a match recording: 360x640 with voice, source 3. The path given is
        // the address returned by the upload callback.
        ParamsVideoInfo request = new ParamsVideoInfo();
        request.setWidth(360);
        request.setHeight(640);
        request.setVideoUrl(localVideoPath);
        request.setDuration(durationSeconds);
        request.setVideoSize(1);
        request.setHaveVoice(1);
        request.setSource(3);
        CallApi callApi = RetrofitUtil.getRetrofit().create(CallApi.class);
        subscribeAsync(callApi.uploadVideoInfo(request), new HttpObserver<HttpBaseBean<Boolean>>() {
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(HttpBaseBean<Boolean> body) {
                // The stored record is cleared only on success, so a failed report is tried again
                // on the next endMatch.
                if (body.isSuccess()) {
                    //清除本地录像记录
                    SpUtil.removePref(ActMatchChat.this, "key_start_recording_video");
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public final void takeScreenshot() {
        // 主播视频截图
        long lastTime = SpUtil.getLong2(this, "screenshotKey_match_chat_22");
        if (System.currentTimeMillis() - lastTime < 10 * 60 * 1000) {
            return;
        }
        SpUtil.putLong(this, "screenshotKey_match_chat_22", System.currentTimeMillis());
        AlbumUploader.uploadAlbumImage(this, roomId, 22);
    }

    @SuppressLint("MissingPermission")
    public final void vibratePhone() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Android pattern: wait 200 ms, vibrate 200 ms, pause 200 ms, vibrate 200 ms; -1 means no
        // repeat.
        long[] pattern = {200, 200, 200, 200};
        vibrator.vibrate(pattern, -1);
    }

    public final void retryMatchAfterDelay(long delayMs) {
        // Posted on the timer view's handler, so it runs on the main thread after delayMs.
        timerText.postDelayed(this::retryMatch, delayMs);
    }

    public final void retryMatch() {
        // Drops the retry if the screen is gone; otherwise resets the waiting view and asks for a
        // new room without rejoining the channel.
        if (isActivityGone()) {
            return;
        }
        resetMatchView();
        startMatch(false);
    }

    public final void requestEndMatch(int close) {
        // Reason codes passed in: 0 from the close button, 1 after the result dialogs or failed
        // face checks, 2 when paused or in the background. Any answer other than the refusal below
        // finishes the activity; an error only clears leaving.
        subscribeAsync(matchApi.endMatch(close), new HttpObserver<HttpBaseBean<Boolean>>() {
            @Override
            public void onError(Throwable e) {
                setLeaving(ActMatchChat.this, false);
            }

            @Override
            public void onNext(HttpBaseBean<Boolean> completeMatchResultBeanHttpBaseBean) {
                if (close == 0) {
                    // For close 0 the server can refuse with success and false data; the screen
                    // then stays open and shows a tip.
                    if (completeMatchResultBeanHttpBaseBean.isSuccess() && !completeMatchResultBeanHttpBaseBean.getData()) {
                        setLeaving(ActMatchChat.this, false);
                        TipsDialog.showInfoRes(ActMatchChat.this, R.string.str_fail_reason_error_data);
                        return;
                    }
                }
                finish();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    // ==================== 结束匹配 ====================

    public final void showEndCallConfirm() {
        // Kept so endMatch can dismiss it if the call ends from the other side first.
        confirmDialog = TipsDialog.showDialogWithButtons(this,
                R.string.str_video_call_end_confirm_tips,
                R.string.str_btn_cancel, R.string.str_btn_ok,
                this::onHangUp);
    }

    public final void onHangUp() {
        //禁用挂断按钮
        hangupButton.setEnabled(false);
        // Ends with the anchor's own uid, which makes sendMatchFinish notify the peer and
        // showEndTips show the plain end text.
        endMatch(UserSession.getInstance().getUserInfo().getUid());
    }

    public final synchronized void endMatch(Long uid) {
        // Triggered by hang-up, the peer leaving, token expiry and the countdown poll; the idle
        // flag lets only the first trigger through for each match.
        if (idle || uid == null) {
            return;
        }
        idle = true;
        if (confirmDialog != null && confirmDialog.isShowing()) {
            confirmDialog.dismiss();
        }

        // End tips appear only when more than 5 s have passed since the match success.
        if (System.currentTimeMillis() - matchStartTime > 5000) {
            showEndTips(uid);
        }

        hideGiftSelector();
        smallVideoContainer.removeAllViews();
        findViewById(R.id.cv_normal).setVisibility(View.GONE);
        // Both the call and loading views are hidden; the loading view returns with resetMatchView
        // when matching restarts.
        findViewById(R.id.cv_loading).setVisibility(View.GONE);
        timerText.stop();
        RtcEngineManager engineManager = RtcEngineManager.getInstance();
        engineManager.stopRecording();
        engineManager.enableFaceDetection(false);

        cancelPolling();
        cancelRetry();

        // 发送对方挂断通话
        sendMatchFinish(matchId, roomId, peerUid, uid);

        // State is cleared only after sendMatchFinish has read the ids; clearing it earlier would
        // make the long parameters fail to unbox the nulls.
        matched = false;
        matchId = null;
        roomId = null;
        peerUid = null;
        videoDuration = 0;
        matchSucMessages.clear();
        // 续传录像
        restoreRecordingUpload();
    }

    public final void restoreRecordingUpload() {
        // The stored value is a file path and a duration in milliseconds joined by '#'; for
        // example, a value ending in #12500 gives 12 seconds after integer division. An empty or
        // missing value means there is nothing to upload.
        String recordResult = SpUtil.getString2(this, "key_start_recording_video");
        if (TextUtils.isEmpty(recordResult)) {
            return;
        }
        String[] record = recordResult.split("#");
        String inputFile = record[0];
        int duration = Integer.parseInt(record[1]) / 1000;
        //1、上传视频到OSS
        ImageUploader.getInstance().uploadMatchRecord(inputFile, duration, new ImageUploader.MiniUploadCallback() {
            @Override
            public void onUploadProgress(int progress, long current, long total) {

            }

            @Override
            public void onUploadSuccess(String localVideoPath) {
                //2、上传视频地址和时长。
                uploadRecordingFor(ActMatchChat.this, localVideoPath, duration);
            }

            @Override
            public void onUploadFailure(String message) {

            }
        });
    }

    // ==================== 视频控制 ====================

    public final void toggleHideVideo() {
        // Needs a peer. The engine call mutes when the video is shown and unmutes when it is
        // hidden, and a false return leaves the state and icon unchanged.
        if (peerUid == null) {
            return;
        }
        RtcEngineManager engineManager = RtcEngineManager.getInstance();
        if (!engineManager.muteRemoteVideo(peerUid.intValue(), videoEnabled)) {
            return;
        }
        videoEnabled = !videoEnabled;
        if (!videoEnabled) {
            // Hiding also drops the remote view from the small container.
            smallVideoContainer.removeAllViews();
        }
        hideVideoButton.setBackgroundResource(
                videoEnabled ? R.mipmap.icon_hide_video_false
                        : R.mipmap.icon_hide_video_true);
    }

    // ==================== 动画 ====================

    public final void fadeInView(View view) {
        // The animation is attached before the view becomes visible, so it plays as the view
        // appears.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_fade_in);
        view.setAnimation(animation);
        view.setVisibility(View.VISIBLE);
    }

    public final void fadeOutView(View view) {
        // Only visible views fade. INVISIBLE keeps their layout space, unlike hideBalanceTips,
        // which uses GONE.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.anim_fade_out_disappear);
        view.setAnimation(animation);
        view.setVisibility(View.INVISIBLE);
    }

    // ==================== 对话框 ====================

    public final void showEndTips(long uid) {
        // An anchor hang-up or a timer at 25 or more shows only the end text; otherwise the
        // balance shortage text comes first. The tip is removed after 3 s.
        if (uid == selfUid || timerText.getTimeCount() >= 25) {
            // 主播挂断，或者已进行了25秒
            balanceNotEnoughTips.setText(R.string.str_call_end_tips);
        } else {
            balanceNotEnoughTips.setText(getString(R.string.string_match_tips_balance_not_enough)
                    + "\n" + getString(R.string.str_call_end_tips));
        }
        fadeInView(balanceNotEnoughTips);
        balanceNotEnoughTips.postDelayed(() -> hideBalanceTips(), 3 * 1000);
    }

    public final void showMatchWaitDialog(HttpBaseBean<CreateMatchRoomInfoBean> createInfo) {
        // The defaults 1800 and 10 apply only when parsing throws; optInt returns 0 for a missing
        // key, so a valid object without these keys passes 0.
        int errorCode = 1800;
        int avgTime = 10;
        try {
            JSONObject jsonObject = new JSONObject(createInfo.getData().getExtFields());
            avgTime = jsonObject.optInt("matchAvgSeconds");
            errorCode = jsonObject.optInt("matchLimitedSeconds");
        } catch (Exception e) {
            // 解析失败时使用默认值
        }

        MatchStartErrorDurationDialog.showMatchStartError(this, avgTime, errorCode,
                new MatchStartErrorDurationDialog.Listener() {

                    @Override
                    public boolean canDismiss() {
                        return !ActMatchChat.this.isDestroyed() && !ActMatchChat.this.isFinishing();
                    }

                    @Override
                    public void onDismissed() {
                        // Closing the wait dialog tries for a new room after 300 ms.
                        retryMatchAfter(ActMatchChat.this, 300L);
                    }

                });
    }

    public final void showErrorDialog() {
        TipsDialog.showMessageRes(this,
                R.string.error_data,
                new TipsDialog.OnTipsClickListener() {
                    @Override
                    public void onClick() {
                        retryMatchLater(ActMatchChat.this, 300L);
                    }
                });
    }


    // ==================== 轮询 ====================

    /**
     * 主播与非主播状态的检查
     */
    public final void startPolling(long matchId, long peerUid) {
        // Replaces any running poll. The first tick comes after 20 s, then one every 60 s (20, 80,
        // 140 s and so on), and each tick asks for the countdown using the match and peer captured
        // at the start.
        if (pollDisposable != null) {
            pollDisposable.dispose();
        }
        pollDisposable = Observable.interval(20L, 60L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(tick -> {
            pollMatchStatus(matchId, peerUid, tick);
        });
    }

    public final void pollMatchStatus(long matchId, long anchorId, Long tick) throws Exception {
        // MatchSecondResultCallback ends the match unless the countdown comes back successful and
        // equal to 60.
        subscribeAsync(matchApi.getSecondCountdown(matchId), new ActMatchChat$MatchSecondResultCallback(this, anchorId));
    }

    public final void hideFaceCheckTips() {
        fadeOutView(faceCheckTips);
    }

    public final void hideBalanceTips() {
        // GONE rather than a fade; this is the delayed end of showEndTips.
        balanceNotEnoughTips.setVisibility(View.GONE);
    }

    public final void sendHeartbeat() {
        // Callers may be off the main thread, so the method reposts itself there first.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            runOnUiThread(this::sendHeartbeat);
            return;
        }
        // Sends only during a match while the face check tip is visible. The tip is hidden in this
        // call, so later calls return here until resumeMatch shows it again.
        if (isActivityGone() || matchId == null || faceCheckTips.getVisibility() != View.VISIBLE) {
            return;
        }
        RtcEngineManager engineManager = RtcEngineManager.getInstance();

        // 停止人脸检测
        engineManager.enableFaceDetection(false);
        // runOnUiThread on the main thread runs at once, so the tip is hidden before this method
        // returns.
        runOnUiThread(() -> hideFaceCheckTips());
        int aliveType = 0;
        // With 20 or more detections, alive type 1 is sent and skipCount is cleared; with fewer, 0
        // is sent and skipCount grows by one, and onCompleteResult checks it against 3.
        if (successCount >= 20) {
            //重置计数
            skipCount = 0;
            aliveType = 1;
        } else {
            skipCount++;
        }

        subscribeAsync(matchApi.sendHeartbeat(matchId, aliveType), new HttpObserver<HttpBaseBean<Boolean>>() {
            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(HttpBaseBean<Boolean> completeMatchResultBeanHttpBaseBean) {

            }

            @Override
            public void onComplete() {
            }
        });
    }

    public final void cancelRetry() {
        // Disposing leaves the field set; disposing an already disposed timer has no effect.
        if (retryDisposable != null) {
            retryDisposable.dispose();
        }
    }

    public final void onResumeTimeout(Long tick) throws Exception {
        // Resumes with the current ids; resumeMatch ignores the call if the match is already shown
        // or the ids were cleared.
        resumeMatch(matchId, peerUid);
    }

    public final void cancelPolling() {
        if (pollDisposable != null) {
            pollDisposable.dispose();
        }
    }

    // ==================== 工具 ====================

    public final void setTipsWithIcon(TextView textView, int res) {
        // The string is formatted with the placeholder, and the span replaces exactly the
        // placeholder's characters with the tips icon.
        String text = getString(res, "_*_");
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(new TextMessageAdapter.SenderBadgeSpan(this, R.mipmap.ic_match_tips),
                text.indexOf("_*_"), text.indexOf("_*_") + "_*_".length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        textView.setText(spannableString);
    }

    public final synchronized void finishWithReason(int reason) {
        // 防止重复退出
        if (leaving) {
            return;
        }
        leaving = true;
        requestEndMatch(reason);
    }
}
