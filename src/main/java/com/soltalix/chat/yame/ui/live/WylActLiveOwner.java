/*
 * Runs the broadcaster's side of a live video room: it starts the stream, mirrors the room chat,
 * shows gifts and likes, and handles one-to-one calls and PK matches with audience members.
 * onCreate restores the start and watermark data, binds the views, then asks the server for room
 * info. Only when the audience manager accepts that room does it join the RTC channel with local
 * video and the RTM chat channel. RTM chat text is parsed on the UI thread and dispatched by code,
 * while PK messages come in through the PK view and are dispatched by type. Every chat list change
 * goes through a diff, and ending the live goes through endLiveRoom, which tells the server before
 * leaving both channels and finishing.
 */
package com.soltalix.chat.yame.ui.live;

import http.HttpObserver;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.base.BaseActivity;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.call.CallDetailBean;
import com.soltalix.chat.yame.bean.common.EmptyViewBean;
import com.soltalix.chat.yame.bean.common.VideoWarringMessage;
import com.soltalix.chat.yame.bean.coupon.RtmMessageVo;
import com.soltalix.chat.yame.bean.enums.common.EnumErrorCode;
import com.soltalix.chat.yame.bean.gift.GiftResource;
import com.soltalix.chat.yame.bean.gift.LiveLikeTime;
import com.soltalix.chat.yame.bean.live.LiveChatTranslateInfo;
import com.soltalix.chat.yame.bean.live.LiveChatTranslateResult;
import com.soltalix.chat.yame.bean.live.LiveCode;
import com.soltalix.chat.yame.bean.live.LiveEndBean;
import com.soltalix.chat.yame.bean.live.LiveLikeTimesReportBean;
import com.soltalix.chat.yame.bean.live.LiveStartBean;
import com.soltalix.chat.yame.bean.live.LiveWatermarkBean;
import com.soltalix.chat.yame.bean.live.WylLiveRoomBasicVo;
import com.soltalix.chat.yame.bean.live.WylRoomUserInfo;
import com.soltalix.chat.yame.bean.pk.PrileTecCreateResult;
import com.soltalix.chat.yame.bean.room.ChatRoomMessageVo;
import com.soltalix.chat.yame.bean.room.FollowedMessage;
import com.soltalix.chat.yame.bean.room.GiftMessage;
import com.soltalix.chat.yame.bean.room.LikeMessage;
import com.soltalix.chat.yame.bean.room.LuckyGiftTipsMessage;
import com.soltalix.chat.yame.bean.room.TextMessage;
import com.soltalix.chat.yame.common.utils.AgoraRtmManager;
import com.soltalix.chat.yame.common.utils.AlbumUploader;
import com.soltalix.chat.yame.common.utils.BoxCacheUtil;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.GsonHelper;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;
import com.soltalix.chat.yame.common.utils.ListDiffer;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;
import com.soltalix.chat.yame.common.utils.RtcEngineManager;
import com.soltalix.chat.yame.common.utils.UserSession;
import com.soltalix.chat.yame.common.utils.qui.QMUIStatusBarHelper;
import com.soltalix.chat.yame.ui.live.pk.PkContentView;
import com.soltalix.chat.yame.ui.live.view.ChristmasView;
import com.soltalix.chat.yame.ui.live.view.LuckyGiftTipsView;
import com.soltalix.chat.yame.ui.live.view.WylLiveChatEditText;
import com.soltalix.chat.yame.ui.live.view.WylWindowCallee;
import com.soltalix.chat.yame.ui.live.view.WylWindowCaller;
import com.soltalix.chat.yame.ui.live.view.gift.WylGiftShowView;
import com.soltalix.chat.yame.ui.live.view.gift.WylGiftView;
import com.soltalix.chat.yame.ui.live.view.gift.WylViewLiveAvatarWithFrame;
import com.soltalix.chat.yame.ui.widget.call.ActivityVideoChatView;
import com.soltalix.chat.yame.view.ChronometerText;

import api.LiveApi;
import app.dialog.TipsDialog;
import app.gift.CallRingPlayer;
import app.gift.ChatActionCallback;
import chat.KeyboardHeightHelper;
import app.gift.LiveAudienceManager;
import app.gift.LiveFilterListener;
import app.live.adapter.FollowMessageAdapter;
import app.live.adapter.GiftMessageAdapter;
import app.live.adapter.JoinRoomTipsAdapter;
import app.live.adapter.LikeMessageAdapter;
import app.live.adapter.LiveChatWarningAdapter;
import app.live.adapter.TextMessageAdapter;
import app.live.dialog2.CallerBusyDialog;
import app.live.dialog2.LiveSettingDialog;
import app.live.dialog.LiveTipsDialog;
import app.live.dialog2.LiveWarningDialog;
import app.live.dialog2.PersonalControlDialog;
import app.live.dialog2.RichUserListPopup;
import app.live.dialog2.TurntableDialog;
import app.live.dialog.UserCardDialog;
import app.live.dialog2.UserListPopup;
import app.priletec.PkAudienceDialog;
import app.priletec.PkDisconnectDialog;
import app.priletec.PkExitPopup;
import app.priletec.PkInviteDialog;
import app.priletec.PkMatchDialog;
import app.message2.ChatMessageHelper;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtm.RemoteInvitation;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;


import com.permissionx.guolindev.PermissionX;

/**
 * Implements the keyboard-height listener so the chat input collapses when the IME closes, and
 * ChatActionCallback so the chat adapters, which get this activity in initChatList, can route
 * user, translate, like and report actions back here.
 */
public class WylActLiveOwner extends BaseActivity implements KeyboardHeightHelper.HeightListener, ChatActionCallback {
    /**
     * Room id and RTC token for the stream. A successful restart replaces it, and
     * onSaveInstanceState writes it so a recreated activity rejoins the same room.
     */
    private LiveStartBean liveStart;
    /**
     * Optional; when null, neither the preview overlay nor the engine watermark is added.
     */
    private LiveWatermarkBean watermark;
    /**
     * Set only when a ban message arrives, then passed to the end screen by endLiveRoom; it stays
     * null for ordinary endings.
     */
    private VideoWarringMessage violationWarning;
    private ChronometerText liveTimer;
    private View headView, micButton, chatInputLayout;
    private TextView userCountText, anchorName, hotText, supportText;
    private RecyclerView chatList;
    private ImageView sendButton, watermarkView, exitButton;
    private WylGiftView giftView;
    private LuckyGiftTipsView luckyGiftTips;
    private WylGiftShowView giftShowView;
    private WylWindowCallee calleeWindow;
    private WylWindowCaller callerWindow;
    private WylLiveChatEditText chatInput;
    private WylViewLiveAvatarWithFrame anchorAvatar;
    /**
     * Three header slots that refreshUserList fills in order with the first three audiences.
     */
    private final List<WylViewLiveAvatarWithFrame> rankAvatars = new ArrayList<>();
    private PkContentView pkContentView;
    private View pkIngView, usersButton;
    private FrameLayout localVideoContainer;

    private ChristmasView christmasView;
    /**
     * Time of the last like row shown for each sender uid, so each user gets at most one like row
     * per 30 seconds. Entries are added but never removed here.
     */
    private final Map<Long, Long> lastLikeTimes = new ConcurrentHashMap<>();
    /**
     * Likes counted since the last report; countLikeAndReport sends them as one batch once the
     * count reaches 8.
     */
    private int likeCount;
    /**
     * One value drives both the mic button visibility and the engine's local-audio mute call in
     * refreshMicLayout. startLiveStream resets it to false each time the stream starts.
     */
    private boolean micOpen = false;
    /**
     * Created in onCreate before liveStart is checked, so finish can always release it. Its
     * listener is attached only between onResume and onPause.
     */
    private KeyboardHeightHelper callHelper;
    /**
     * Counter that gives each received text message a local id. applyTranslation finds the row to
     * update by this id.
     */
    private long messageId = 0;
    private final LiveApi api = RetrofitUtil.getRetrofit().create(LiveApi.class);
    /**
     * Stored by the match dialog when a match is created; a 3303 PK message later starts the PK
     * with it.
     */
    private PrileTecCreateResult pkCreateResult;
    /**
     * Held so that a new invitation can replace a showing one and finish can dismiss it.
     */
    private PkInviteDialog invitationDialog;
    private PkMatchDialog pkCreateDialog;
    private PkDisconnectDialog pkEndDialog;
    /**
     * Gift dialog. It is refreshed when an SVG download finishes and closed by closeDialogs.
     */
    private LiveTipsDialog tipsDialog;
    /**
     * Backing list of the chat adapter. After refreshMessages, index 0 holds emptyMessage. Each
     * later change is diffed against this list before its contents are replaced.
     */
    private final Items messages = new Items();
    private MultiTypeAdapter chatAdapter;
    /**
     * Rendered by LiveChatWarningAdapter as the first chat row; the size cap in appendMessage
     * never removes it.
     */
    private final EmptyViewBean emptyMessage = new EmptyViewBean();
    private final String mentionPrefix = "@";

    /**
     * Starts this screen from the application context, which is why FLAG_ACTIVITY_NEW_TASK is
     * needed. Both beans travel as JSON strings under the same keys that onSaveInstanceState
     * writes. A null watermark is sent as an empty string instead of JSON.
     */
    public static void launchLive(LiveStartBean liveStartBean, LiveWatermarkBean watermarkBean) {
        MyApplication.appContext.startActivity(new Intent(MyApplication.appContext, WylActLiveOwner.class)
                .putExtra("argData", GsonHelper.getGson().toJson(liveStartBean))
                .putExtra("watermarkData", watermarkBean == null ? "" : GsonHelper.getGson().toJson(watermarkBean))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Releases everything the session holds: the PK dialogs, the engine and RTM listeners, the
     * ring, the overlays, the keyboard helper and both channels. It also runs when onCreate
     * finishes early without liveStart, so the view cleanup is guarded.
     */
    @Override
    public void finish() {
        super.finish();
        dismissAllDialogs();
        RtcEngineManager.getInstance().setCallEventListener(null);
        AgoraRtmManager.getInstance().setMessageListener(null);
        CallRingPlayer.getInstance().stop();
        // giftShowView is bound after the top bar and both call windows, so a non-null value means
        // every view used in this block is bound too. An early finish skips the whole block.
        if (null != giftShowView) {
            giftShowView.release();
            giftView.hideAll();
            calleeWindow.dismiss();
            callerWindow.dismiss();
            luckyGiftTips.hide();
        }
        // Always set by this point, because onCreate creates it before any early finish.
        callHelper.release();
        // Both channels are left here even when endLiveRoom has already left them before calling
        // finish.
        AgoraRtmManager.getInstance().leaveChannel();
        RtcEngineManager.getInstance().leaveChannel();
    }

    /**
     * Back never closes the live. It only hides the keyboard and the gift dialog, so leaving has
     * to go through the exit button and its confirmation.
     */
    @Override
    public void onBackPressed() {
        closeDialogs();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_live_owner);
        CallRingPlayer.getInstance().play(R.raw.wyl_sod_call_ring, this);
        // FLAG_SECURE keeps the window out of screenshots and screen recordings; KEEP_SCREEN_ON
        // keeps the display awake while broadcasting.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The timer starts before liveStart is read. Its ten-minute callback therefore returns
        // early while liveStart is still null.
        initTimer();
        // Cached room users and the audience manager are cleared so that viewers from an earlier
        // room do not show up in this one.
        BoxCacheUtil.clearWylRoomUsers();
        LiveAudienceManager.getInstance().clearRoom();
        callHelper = new KeyboardHeightHelper(this);
        // A recreated activity reads the saved JSON; a fresh launch reads the intent extras. Both
        // use the same keys, so the parsing is identical.
        if (savedInstanceState != null) {
            watermark = GsonHelper.getGson().fromJson(savedInstanceState.getString("watermarkData"), LiveWatermarkBean.class);
            liveStart = GsonHelper.getGson().fromJson(savedInstanceState.getString("argData"), LiveStartBean.class);
        } else {
            watermark = GsonHelper.getGson().fromJson(getIntent().getStringExtra("watermarkData"), LiveWatermarkBean.class);
            liveStart = GsonHelper.getGson().fromJson(getIntent().getStringExtra("argData"), LiveStartBean.class);
        }

        // Without start data there is no room to join, so the screen closes before any view is
        // bound. finish guards against that case.
        if (liveStart == null) {
            finish();
            return;
        }

        // Views are bound before bindAnchorInfo and loadRoomInfo run. The room-info callback
        // writes to the header, the counters, the avatar slots and the local video container, so
        // all of them must already exist.
        initTopBar();
        initCalleeWindow();
        initCallerWindow();
        observeInvitations();
        initChatInput();
        initGameButton();
        initSupportView();
        initGiftViews();
        initPkView();
        initChatList();
        initRankAvatars();
        initHeader();
        bindAnchorInfo();
        // Starts the server request whose success leads to joining the RTC and RTM channels.
        loadRoomInfo();

        // Restart requests start the RTC stream again with new start data. The heart-value event
        // is posted 200 ms after each received gift, so heat and like totals are refreshed from
        // the server.
        LiveEventBus.get("live_restart_live_and_join_room", CallDetailBean.class).observe(this, this::onRestartLive);
        LiveEventBus.get("live_get_heart_value_after_gift").observe(this, this::onHeartValueGift);
    }

    /**
     * Closes dialogs and detaches the keyboard listener, so layout changes while paused cannot
     * toggle the chat input.
     */
    @Override
    public void onPause() {
        super.onPause();
        closeDialogs();
        callHelper.setListener(null);
    }

    @Override
    public void onResume() {
        super.onResume();
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        // Reattached here to match its removal in onPause.
        callHelper.setListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Uses the same keys as the launch extras, so onCreate parses either source the same way.
        outState.putString("argData", GsonHelper.getInstance().toJson(liveStart));
        outState.putString("watermarkData", GsonHelper.getInstance().toJson(watermark));
        super.onSaveInstanceState(outState);
    }

    /**
     * A height of zero or less means the IME has closed, so the header, exit button and avatars
     * return and the input hides. Positive heights leave the layout as showChatInput set it.
     */
    @Override
    public void onKeyboardHeightChanged(int height) {
        if (height <= 0) {
            showNormalLayout();
        }
    }

    public void hideKeyboard(Activity activity) {
        // Returns early when the helper reports no keyboard. In that case chatInput also keeps its
        // focus.
        if (callHelper.getKeyboardHeight() <= 0) return;
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(chatInput.getWindowToken(), 0);
        } catch (NullPointerException ignored) {
        }
        // Focus is cleared even when the input service lookup threw and was ignored.
        chatInput.clearFocus();
    }

    /**
     * Called when the engine warns that the token will expire. The response data is decrypted into
     * a LiveStartBean, and the token is renewed only when its error code equals
     * LiveCode.errorCodeSuc. Failures and errors are ignored, which leaves onTokenExpired to end
     * the live later.
     */
    private void fetchRoomToken() {
        subscribeAsync(api.getRoomToken(liveStart.getRoomId(),
                LiveCode.roomTypeVideo), new HttpObserver<HttpBaseBean<String>>() {
            @Override
            public void onSuccess(HttpBaseBean<String> wrapper) {
                if (wrapper.isSuccess()) {
                    LiveStartBean tokenData = CommonUtil.yloAESDecrypt(wrapper.getData(), LiveStartBean.class);
                    if (tokenData != null && tokenData.getErrorCode() == LiveCode.errorCodeSuc)
                        RtcEngineManager.getInstance().renewToken(tokenData.getRoomToken());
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

    private void initTimer() {
        liveTimer = findViewById(R.id.tv_call_timer_tips);
        liveTimer.setLiveTimeFilter(new ChronometerText.LiveTimeFilter() {
            @Override
            public void onTenMinuteInterval() {
                // Ticks can arrive before liveStart is known, because the timer starts early in
                // onCreate.
                if (liveStart == null) {
                    return;
                }
                // Uploads only while this activity is the current one, judged by its simple name
                // appearing in MyApplication.currentActivityName.
                if (MyApplication.currentActivityName.contains(WylActLiveOwner.class.getSimpleName())) {
                    AlbumUploader.uploadAlbumImage(WylActLiveOwner.this, liveStart.getRoomId(), 23);
                }
            }
        });
        liveTimer.start();
    }

    /**
     * Triggered by the restart event. On a valid response the new start data replaces liveStart
     * and startLiveStream rejoins RTC with it; any failure or error ends the live. The RTM chat
     * channel is not rejoined on this path.
     */
    private void restartLive(CallDetailBean callDetail) {
        subscribeAsync(api.restartLiveStream(callDetail.getChannelId(), callDetail.getDuration()),
                new HttpObserver<HttpBaseBean<LiveStartBean>>() {
                    @Override
                    public void onSuccess(HttpBaseBean<LiveStartBean> callBackBean) {
                        LiveStartBean restartBean = callBackBean.getData();
                        // All three must hold: a success wrapper, data present, and errorCode
                        // equal to LiveCode.errorCodeSuc. Otherwise the live ends.
                        if (!(callBackBean.isSuccess() && restartBean != null && restartBean.getErrorCode() == LiveCode.errorCodeSuc)) {
                            endLiveRoom();
                            return;
                        }
                        liveStart = restartBean;
                        startLiveStream();
                    }

                    @Override
                    public void onError(Throwable e) {
                        endLiveRoom();
                        CommonUtil.showTips(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onUserClick(WylRoomUserInfo userinfo) {
        showUserCard(userinfo);
    }

    /**
     * Accepting an incoming call hands the broadcaster over to the one-to-one video chat screen,
     * and this activity stays open underneath.
     */
    private void initCalleeWindow() {
        calleeWindow = findViewById(R.id.callee_view);
        calleeWindow.setFilter(new WylWindowCallee.CallAcceptListener() {
            @Override
            public void onAccept(Long uid, String channel, Long fromId, String imageUrl, String token, String rtcToken) {
                // The callback may arrive after the screen has started closing or off the UI
                // thread, hence the check followed by runOnUiThread.
                if (isDestroyed() || isFinishing()) return;
                runOnUiThread(() -> acceptCall(uid, channel, fromId, imageUrl, token, rtcToken));
            }

            private void acceptCall(Long uid, String channel, Long fromId, String imageUrl, String token, String rtcToken) {
                if (calleeWindow != null && calleeWindow.isShowing()) {
                    calleeWindow.dismiss();
                }
                // Sends code 1403 to the room before the RTC channel is left. The RTM channel
                // stays joined on this path.
                AgoraRtmManager.getInstance().sendChannelMessage(AgoraRtmManager.buildCommonMessageJson(liveStart.getRoomId(),
                        LiveAudienceManager.getInstance().getMyselfInfo().getUid(), 1403, LiveAudienceManager.getInstance().getMyselfInfo()));
                // The live RTC channel, preview and event listener are dropped so the video chat
                // can use the engine. The PK is only paused, not ended.
                RtcEngineManager.getInstance().leaveChannel();
                RtcEngineManager.getInstance().stopPreview();
                RtcEngineManager.getInstance().setCallEventListener(null);
                pkContentView.pausePk();
                // false is passed here, where the caller path in initCallerWindow passes true; all
                // other arguments come straight from the callee window.
                ActivityVideoChatView.startVideoChat(0, String.valueOf(liveStart.getRoomId()),
                        uid, channel, fromId, imageUrl, token, false, rtcToken);
            }
        });
    }

    /**
     * Empty input is ignored. The text is wrapped in a TextMessage with the device language,
     * embedded as JSON in a room message with code 200, and sent over RTM. The local copy takes
     * the same sender and is appended directly, without a msgId from messageId.
     */
    private void sendTextMessage() {
        String content = chatInput.getText().toString();
        if (TextUtils.isEmpty(content)) return;
        chatInput.setText("");
        TextMessage message = new TextMessage();
        message.setContent(content);
        message.setLang(CommonUtil.getLanguage());
        ChatRoomMessageVo messageVo = AgoraRtmManager.buildRoomMessage(liveStart.getRoomId(),
                200, LiveAudienceManager.getInstance().getMyselfInfo());
        messageVo.setData(GsonHelper.getInstance().toJson(message));
        AgoraRtmManager.getInstance().sendChannelMessage(GsonHelper.getInstance().toJson(messageVo));
        message.setSender(messageVo.getSender());
        appendMessage(message);
    }

    @Override
    public void onLikeChanged(int count) {
    }

    /**
     * Outgoing call window. A timeout shows a busy dialog, a failure only closes the window, and a
     * started call hands over to the video chat screen.
     */
    private void initCallerWindow() {
        callerWindow = findViewById(R.id.callerView);
        callerWindow.setFilter(new WylWindowCaller.CallerListener() {
            @Override
            public void onCallTimeout() {
                if (isDestroyed() || isFinishing()) return;
                // showBusyDialog closes the window first, then passes isActive to CallerBusyDialog
                // so the dialog can check that this screen is still alive.
                runOnUiThread(this::showBusyDialog);
            }

            @Override
            public void onCallFailed() {
                if (isDestroyed() || isFinishing()) return;
                // The window is dismissed only if it is still showing; this is checked before
                // posting to the UI thread.
                if (callerWindow != null && callerWindow.isShowing()) {
                    runOnUiThread(this::dismissCaller);
                }
            }

            private void dismissCaller() {
                callerWindow.dismiss();
            }

            private boolean isActive() {
                return !isDestroyed() && !isFinishing();
            }

            private void showBusyDialog() {
                if (callerWindow != null && callerWindow.isShowing()) {
                    callerWindow.dismiss();
                }
                CallerBusyDialog.showDialog(WylActLiveOwner.this, this::isActive);
            }

            @Override
            public void onCallStarted(String startInfo, Long receiverId, Long callerId, String notices, String channel, String rtcToken) {
                if (isDestroyed() || isFinishing()) return;
                runOnUiThread(() -> reportCallAndStart(receiverId, startInfo, callerId, notices, channel, rtcToken));
            }

            // Same handover as accepting a call: code 1403 goes to the room, RTC is left, the
            // preview stops and the PK pauses. The difference is that true is passed to the video
            // chat screen.
            private void reportCallAndStart(Long receiverId, String startInfo, Long callerId, String notices, String channel, String rtcToken) {
                if (callerWindow != null && callerWindow.isShowing()) {
                    callerWindow.dismiss();
                }
                AgoraRtmManager.getInstance().sendChannelMessage(AgoraRtmManager.buildCommonMessageJson(liveStart.getRoomId(),
                        LiveAudienceManager.getInstance().getMyselfInfo().getUid(), 1403, LiveAudienceManager.getInstance().getMyselfInfo()));
                RtcEngineManager.getInstance().leaveChannel();
                RtcEngineManager.getInstance().stopPreview();
                RtcEngineManager.getInstance().setCallEventListener(null);
                pkContentView.pausePk();
                ActivityVideoChatView.startVideoChat(0, String.valueOf(liveStart.getRoomId()),
                        receiverId, startInfo, callerId, notices, channel, true, rtcToken);
            }
        });
    }

    /**
     * Reached only after CAMERA and RECORD_AUDIO are both granted in checkCallPermission.
     */
    private void inviteUserToCall(WylRoomUserInfo userinfo, Integer inviteUserId) {
        callerWindow.show(userinfo, inviteUserId);
    }

    @Override
    public void onReportMessage(TextMessage message) {
    }

    /**
     * One adapter is registered per item type. A WylRoomUserInfo item is rendered as a join tip
     * 135 dp wide, and EmptyViewBean as the warning row.
     */
    private void initChatList() {
        chatList = findViewById(R.id.rv_chat);
        DefaultItemAnimator animator = new DefaultItemAnimator();
        // Adds, removes and changes appear instantly, and only moves animate, for 100 ms. With
        // change animations off, a row replaced by applyTranslation does not cross-fade.
        animator.setChangeDuration(0);
        animator.setRemoveDuration(0);
        animator.setAddDuration(0);
        animator.setMoveDuration(100);
        animator.setSupportsChangeAnimations(false);
        chatList.setItemAnimator(animator);
        chatAdapter = new MultiTypeAdapter(messages);
        chatAdapter.register(EmptyViewBean.class, new LiveChatWarningAdapter());
        chatAdapter.register(TextMessage.class, new TextMessageAdapter(this));
        chatAdapter.register(LikeMessage.class, new LikeMessageAdapter(this));
        chatAdapter.register(FollowedMessage.class, new FollowMessageAdapter(this));
        chatAdapter.register(GiftMessage.class, new GiftMessageAdapter(this));
        chatAdapter.register(WylRoomUserInfo.class, new JoinRoomTipsAdapter(this, CommonUtil.dp2px(this, 135)));
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        chatList.setLayoutManager(layoutManager);
        chatList.setAdapter(chatAdapter);
        chatList.setHasFixedSize(true);
        // Seeds the list with the warning row at index 0.
        refreshMessages();
    }

    /**
     * Opens PkDisconnectDialog for the running PK, and confirming ends the PK locally. The dialog
     * is kept so that a 3305 message or dismissAllDialogs can close it.
     */
    private void showPkInviteDialog() {
        pkEndDialog = PkDisconnectDialog.show(this, pkContentView.getPrileTecCreateResult(), new PkDisconnectDialog.PkDisconnectListener() {
            @Override
            public void onDisconnect() {
                pkContentView.endLocalPk();
            }
        });
    }

    private void initChatInput() {
        chatInput = findViewById(R.id.tv_edit);
        chatInputLayout = findViewById(R.id.ll_edit);
        sendButton = findViewById(R.id.btn_send);
        // The send icon starts in its off state; afterTextChanged switches it on whenever the
        // input holds any text.
        sendButton.setImageResource(R.mipmap.wyl_ic_chat_send_off);
        // The keyboard helper starts only after the input layout has been laid out.
        chatInputLayout.post(this::onChatLayoutReady);
        localVideoContainer = findViewById(R.id.container_local_video);
        // Touching the video hides the keyboard and the gift dialog. Returning false leaves the
        // touch unconsumed.
        localVideoContainer.setOnTouchListener((view, motionEvent) -> onVideoTouch(view, motionEvent));
        chatInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (chatInput.getText() != null && chatInput.getText().toString().length() > 0) {
                    sendButton.setImageResource(R.mipmap.wyl_ic_chat_send);
                } else {
                    sendButton.setImageResource(R.mipmap.wyl_ic_chat_send_off);
                }
            }
        });
        sendButton.setOnClickListener(view -> onSendClick(view));
        findViewById(R.id.btn_chat).setOnClickListener(view -> onChatClick(view));
    }

    /**
     * Resets the chat to just the warning row. The diff is computed against the old contents
     * before they are replaced, so the adapter receives matching notifications.
     */
    private void refreshMessages() {
        Items diff = new Items();
        diff.add(emptyMessage);
        ListDiffer.applyDiff(messages, diff, chatAdapter);
        messages.clear();
        messages.addAll(diff);
        chatList.smoothScrollToPosition(0);
    }

    private void initGameButton() {
        findViewById(R.id.btn_game).setOnClickListener(view -> onGameClick(view));
    }

    /**
     * Shows the current audience count and empties every avatar slot. It runs during setup, before
     * room info has filled the audience manager.
     */
    private void refreshUserCount() {
        userCountText.setText(String.valueOf(LiveAudienceManager.getInstance().getAudienceCount()));
        for (int i = 0; i < rankAvatars.size(); i++) {
            rankAvatars.get(i).clear();
        }
    }

    private void initGiftViews() {
        giftShowView = findViewById(R.id.wylGiftShowView);
        // Gift animations are allowed only while the activity is neither finishing nor destroyed.
        giftShowView.setWylLiveGiftShowFilter(() -> canShowGiftView());
        giftView = findViewById(R.id.giftView);
        findViewById(R.id.btn_gift).setOnClickListener(view -> onGiftClick(view));
        // A finished SVG download refreshes the gift dialog if it is open.
        LiveEventBus.get("svg_down_load_success").observe(this, this::onSvgDownloaded);
    }

    /**
     * Closes any showing gift dialog before creating a new one, so tipsDialog holds at most one
     * live instance.
     */
    public void showGiftDialog() {
        if (tipsDialog != null && tipsDialog.isShowing()) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
        tipsDialog = LiveTipsDialog.create(this);
    }

    private void initHeader() {
        headView = findViewById(R.id.head_view);
        supportText = findViewById(R.id.tv_support);
        anchorAvatar = findViewById(R.id.anchor_avatar);
        anchorName = findViewById(R.id.anchor_name);
        hotText = findViewById(R.id.tv_hot);
        findViewById(R.id.user_list_btn).setOnClickListener(view -> onUserListClick(view));
        usersButton = findViewById(R.id.btn_users);
        usersButton.setOnClickListener(view -> onUsersClick(view));
    }

    /**
     * Shows the signed-in user as the anchor. Heat and like counts stay at 0 until room info or a
     * like report arrives.
     */
    private void bindAnchorInfo() {
        anchorAvatar.bindAvatarUrl(UserSession.getInstance().getUserInfo().getAvatar(),
                UserSession.getInstance().getUserInfo().getUserLevel());
        anchorName.setText(UserSession.getInstance().getUserInfo().getNickName());
        hotText.setText("0");
        supportText.setText("0");
    }

    private void initTopBar() {
        watermarkView = findViewById(R.id.iv_watermark);
        luckyGiftTips = findViewById(R.id.wylLuckyGiftTips);
        exitButton = findViewById(R.id.btn_exit);
        exitButton.setOnClickListener(view -> onExitClick(view));
        findViewById(R.id.btn_setting).setOnClickListener(view -> onSettingClick(view));
    }

    /**
     * Ending is refused while either call window is showing. Otherwise a confirm dialog leads to
     * onExitConfirmed, which checks the windows again.
     */
    private void confirmLiveEnd() {
        if (calleeWindow.isShowing() || callerWindow.isShowing()) return;
        TipsDialog.showDialogWithButtons(this, R.string.str_live_end_note, R.string.str_btn_cancel,
                R.string.str_btn_ok, () -> onExitConfirmed());
    }

    private void initPkView() {
        pkIngView = findViewById(R.id.iv_pk_ing);
        pkContentView = findViewById(R.id.pkContentView);
        // The PK view needs the room id and the own uid. When a PK closes the normal layout
        // returns, and the PK view's RTM messages are passed to handleRtmVoAsync.
        pkContentView.init(liveStart.getRoomId(), UserSession.getInstance().getUserInfo().getUid(),
                new PkContentView.PkEventListener() {
                    @Override
                    public void onPkClosed() {
                        setPkLayout(false);
                    }

                    @Override
                    public void onPkMessage(RtmMessageVo messageVo) {
                        handleRtmVoAsync(messageVo);
                    }

                    @Override
                    public void onSelfAudiencesClick(List<WylRoomUserInfo> userInfos, String nickName) {
                        closeDialogs();
                        PkAudienceDialog.show(WylActLiveOwner.this, userInfos, nickName);
                    }

                    @Override
                    public void onOtherAudiencesClick(List<WylRoomUserInfo> userInfos, String nickName) {
                        closeDialogs();
                        PkAudienceDialog.show(WylActLiveOwner.this, userInfos, nickName);
                    }
                });
        findViewById(R.id.btn_pk).setOnClickListener(view -> onPkClick(view));
    }

    /**
     * When enterRoom returns true, the audience slots fill and the stream and chat channel start.
     * A false result only updates the header counts and the owner click handler, so no channel is
     * joined.
     */
    private void applyRoomInfo(WylLiveRoomBasicVo roomInfo) {
        if (LiveAudienceManager.getInstance().enterRoom(roomInfo)) {
            refreshUserList();
            startLiveSession();
        }
        // Heat and liked times from the room owner are shown through number2Kilo, replacing the
        // zeros set by bindAnchorInfo.
        hotText.setText(CommonUtil.number2Kilo(roomInfo.getRoomOwnerInfo().getHeatValue()));
        supportText.setText(CommonUtil.number2Kilo(roomInfo.getRoomOwnerInfo().getLikedTimes()));
        headView.setOnClickListener(view -> onOwnerClick(roomInfo, view));
    }

    /**
     * The data arrives encrypted and is decrypted into a WylLiveRoomBasicVo. A failed wrapper, a
     * payload that does not decrypt, or a network error ends the live. Results that arrive after
     * the screen closes are dropped.
     */
    private void loadRoomInfo() {
        subscribeAsync(api.getRoomBasicInfo(liveStart.getRoomId(),
                UserSession.getInstance().getUserInfo().getUid()), new HttpObserver<HttpBaseBean<String>>() {
            @Override
            public void onSuccess(HttpBaseBean<String> callBackBean) {
                if (isDestroyed() || isFinishing()) return;
                WylLiveRoomBasicVo roomInfo = CommonUtil.yloAESDecrypt(callBackBean.getData(),
                        WylLiveRoomBasicVo.class);
                if (!(callBackBean.isSuccess() && roomInfo != null)) {
                    endLiveRoom();
                    return;
                }
                // Posted through a view so the binding runs on the UI thread.
                anchorAvatar.post(() -> bindRoomOnUi(roomInfo));
            }

            @Override
            public void onError(Throwable e) {
                if (isDestroyed() || isFinishing()) return;
                endLiveRoom();
            }

            @Override
            public void onComplete() {
            }

            private void bindRoomOnUi(WylLiveRoomBasicVo roomInfo) {
                applyRoomInfo(roomInfo);
            }
        });
    }

    /**
     * Each rank slot gets this activity as its listener, so taps on an avatar come back here.
     */
    private void initRankAvatars() {
        userCountText = findViewById(R.id.user_list_count);
        rankAvatars.add(((WylViewLiveAvatarWithFrame) findViewById(R.id.rank_01)).setListener(this));
        rankAvatars.add(((WylViewLiveAvatarWithFrame) findViewById(R.id.rank_02)).setListener(this));
        rankAvatars.add(((WylViewLiveAvatarWithFrame) findViewById(R.id.rank_03)).setListener(this));
        refreshUserCount();
    }

    /**
     * The host treats a destroyed activity as finishing too. A created match is stored in
     * pkCreateResult for the later 3303 message.
     */
    private void showPkCreateDialog() {
        pkCreateDialog = PkMatchDialog.createAndShow(this, new PkMatchDialog.PkMatchHost() {
            @Override
            public Activity getActivity() {
                return WylActLiveOwner.this;
            }

            @Override
            public boolean isFinishing() {
                return WylActLiveOwner.this.isDestroyed() || WylActLiveOwner.this.isFinishing();
            }

            @Override
            public void onMatchCreated(PrileTecCreateResult result) {
                pkCreateResult = result;
            }
        });
    }

    /**
     * Needs a room id. Invite actions from the popup go through the permission check before the
     * caller window opens.
     */
    private void showRoomUsers() {
        if (liveStart.getRoomId() == null) return;
        RichUserListPopup.showDialog(this, usersButton, liveStart.getRoomId(), new RichUserListPopup.Callback() {
            @Override
            public void onUserAction(WylRoomUserInfo userinfo, Integer inviteUserId) {
                checkCallPermission(userinfo, inviteUserId);
            }
        });
    }

    /**
     * Joins the RTC channel in video mode with the room token, room id and own uid, then attaches
     * engine callbacks. Remote audio is muted and the mic state is reset. When a PK is active, the
     * PK view joins its own RTC channel and the local preview and watermark are skipped.
     */
    private void startLiveStream() {
        RtcEngineManager.getInstance().enableVideoMode();
        RtcEngineManager.getInstance().joinChannel(liveStart.getRoomToken(), liveStart.getRoomId(),
                UserSession.getInstance().getUserInfo().getUid(), true, true);
        RtcEngineManager.getInstance().setCallEventListener(new RtcEngineManager.CallEventListener() {
            @Override
            public void onJoinSuccess() {

            }

            @Override
            public void onUserJoined2(int uid) {

            }

            @Override
            public void onUserOffline2(int uid) {

            }

            @Override
            public void onTokenWillExpire() {
                // Engine callbacks may come from another thread, so each handler is posted with
                // runOnUiThread. A warning fetches a new token, while expiry or a lost connection
                // ends the live.
                runOnUiThread(this::refreshRoomToken);
            }

            @Override
            public void onTokenExpired() {
                runOnUiThread(this::handleTokenExpired);
            }

            @Override
            public void onConnectionLost() {
                runOnUiThread(this::handleConnectionLost);
            }

            @Override
            public void onRemoteVideoState(int state) {

            }

            @Override
            public void onAudioVolume(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {

            }

            private void handleConnectionLost() {
                CommonUtil.showTipsLong(getString(R.string.str_no_network));
                endLiveRoom();
            }

            private void handleTokenExpired() {
                endLiveRoom();
            }

            private void refreshRoomToken() {
                fetchRoomToken();
            }
        });
        RtcEngineManager.getInstance().muteAllRemote();
        micOpen = false;
        refreshMicLayout();
        // During a PK, the PK view owns the video area, so the local preview is not set up here.
        if (pkContentView.getPrileTecCreateResult() != null) {
            pkContentView.joinRtcChannel();
            return;
        }
        // Old preview views are removed before the engine attaches a new one to the container.
        localVideoContainer.removeAllViews();
        RtcEngineManager.getInstance().setupLocalVideo(this, localVideoContainer);
        // The overlay image on the preview uses the local size and margins from the watermark
        // data. The engine watermark uses the separate mark position and size.
        if (watermark != null) {
            watermarkView.setVisibility(View.VISIBLE);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) watermarkView.getLayoutParams();
            layoutParams.width = watermark.getLocalWidth();
            layoutParams.height = watermark.getLocalHeight();
            watermarkView.setX(watermark.getLocalMarginStart());
            watermarkView.setY(watermark.getLocalMarginTop());
            ImageLoadUtil.loadUrlBasic(this, watermark.getWatermarkUrl(), watermarkView);
            RtcEngineManager.getInstance().addWatermark(watermark.getWatermarkUrl(), watermark.getMarkX(),
                    watermark.getMarkY(), watermark.getMarkWidth(), watermark.getMarkHeight());
        }
    }

    /**
     * Runs on each settings click. It binds the mic button and its toggle, then opens the settings
     * dialog with the current micOpen. The dialog's mic action flips micOpen, camera switching
     * goes to the engine, and beauty does nothing here.
     */
    private void toggleMicrophone() {
        micButton = findViewById(R.id.btn_open_microphone);
        micButton.setOnClickListener(view -> onMicClick(view));
        LiveSettingDialog.showDialog(this, micOpen, new LiveSettingDialog.LiveSettingListener() {
            @Override
            public void onMicOff() {
                micOpen = !micOpen;
                refreshMicLayout();
            }

            @Override
            public void onBeauty() {
            }

            @Override
            public void onSwitchCamera() {
                RtcEngineManager.getInstance().switchCamera();
            }
        });
    }

    /**
     * Called only from applyRoomInfo. The restart path calls startLiveStream alone, without
     * rejoining the chat channel.
     */
    private void startLiveSession() {
        startLiveStream();
        joinChatRoom();
    }

    /**
     * Shared by an accepted invitation and a 3303 message. It closes a showing match dialog,
     * switches the chat to the PK layout, then starts the PK.
     */
    private void onPkCreated(PrileTecCreateResult prileTecCreateResult) {
        if (pkCreateDialog != null && pkCreateDialog.isShowing()) {
            pkCreateDialog.dismiss();
        }
        setPkLayout(true);
        pkContentView.startPk(prileTecCreateResult, 0);
    }

    /**
     * RTM texts go to onRtmText for UI-thread parsing. A successful join restores any previous PK,
     * and a failed join shows a network tip and ends the live.
     */
    private void joinChatRoom() {
        AgoraRtmManager.getInstance().joinChannel(String.valueOf(liveStart.getRoomId()), new AgoraRtmManager.ChannelCallback() {
            @Override
            public void onMessage(String message) {
                onRtmText(message);
            }

            @Override
            public void onMemberLeft2(String uid) {
                // The count drops only when the manager actually knew this member, so an unknown
                // uid leaving does not lower it.
                if (LiveAudienceManager.getInstance().removeAudience(uid)) {
                    LiveAudienceManager.getInstance().decrementAudienceCount();
                    runOnUiThread(this::onMemberLeftUi);
                }
            }

            @Override
            public void onJoined() {
                pkContentView.restoreLastPk();
            }

            @Override
            public void onJoinFailed() {
                runOnUiThread(this::showJoinFailed);
            }

            private void onMemberLeftUi() {
                refreshUserList();
            }

            private void showJoinFailed() {
                CommonUtil.showTipsLong(getString(R.string.app_name) + " " + getString(R.string.str_no_network));
                endLiveRoom();
            }
        });
    }

    /**
     * Sends a batch of like counts, and applyLikeCounts shows and broadcasts the returned totals.
     * Errors are dropped, and since countLikeAndReport already reset its counter, the batch is not
     * resent.
     */
    private void reportLikes(int count) {
        LiveLikeTime likeTime = new LiveLikeTime();
        likeTime.setLikedTimes(count);
        subscribeAsync(api.reportLikeTimes(likeTime), new HttpObserver<HttpBaseBean<LiveLikeTimesReportBean>>() {
            @Override
            public void onSuccess(HttpBaseBean<LiveLikeTimesReportBean> wrapper) {
                if (wrapper.isSuccess() && wrapper.getData() != null) {
                    applyLikeCounts(wrapper.getData());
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

    /**
     * The incoming-call LiveData is observed with this activity's lifecycle, so invitations are
     * delivered only while it is active.
     */
    private void observeInvitations() {
        MyApplication.appComponent.getIncomingCall().observe(this, this::onInvitationReceived);
    }

    /**
     * Stores the server totals in the audience manager, shows heat and likes, and broadcasts both
     * to the room along with the own info.
     */
    private void applyLikeCounts(LiveLikeTimesReportBean likeTimesReport) {
        LiveAudienceManager.getInstance().applyLikeTimesReport(likeTimesReport);
        hotText.setText(CommonUtil.number2Kilo(LiveAudienceManager.getInstance().getHeatValue2()));
        supportText.setText(CommonUtil.number2Kilo(LiveAudienceManager.getInstance().getLikedTimes2()));
        AgoraRtmManager.getInstance().sendChannelMessage(AgoraRtmManager.buildHeatValueJson(liveStart.getRoomId(),
                LiveAudienceManager.getInstance().getHeatValue2(), LiveAudienceManager.getInstance().getLikedTimes2(),
                LiveAudienceManager.getInstance().getMyselfInfo()));
    }

    /**
     * Tapping support ticks the floating view. The view's callbacks send code 1501 to the room
     * when a batch starts, and for each icon added they raise the local liked count and count
     * toward the next report.
     */
    private void initSupportView() {
        christmasView = findViewById(R.id.christmasView);
        christmasView.setWylSupportLiveFilter(new LiveFilterListener() {
            @Override
            public void onBatchStart() {
                AgoraRtmManager.getInstance().sendChannelMessage(AgoraRtmManager.buildCommonMessageJson(liveStart.getRoomId(),
                        UserSession.getInstance().getUserInfo().getUid(),
                        1501, LiveAudienceManager.getInstance().getMyselfInfo()));
            }

            @Override
            public void onIconAdded() {
                LiveAudienceManager.getInstance().incrementLikedTimes();
                supportText.setText(CommonUtil.number2Kilo(LiveAudienceManager.getInstance().getLikedTimes2()));
                countLikeAndReport();
            }
        });
        findViewById(R.id.btn_support).setOnClickListener(view -> onSupportClick(view));
    }

    /**
     * Treats the chat as at the bottom when rows are shown, the last visible row is one of the
     * final three, and the user is not dragging (scroll state 1). Example: with 20 items, last
     * positions 17 to 19 pass, while 16 does not.
     */
    private boolean isChatAtBottom() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) chatList.getLayoutManager();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        int childCount = layoutManager.getChildCount();
        int itemCount = layoutManager.getItemCount();
        int state = chatList.getScrollState();
        return childCount > 0 && lastVisibleItem > itemCount - 4 && state != 1;
    }

    /**
     * PermissionX calls this when the request should be explained; the dialog asks again for the
     * denied permissions.
     */
    private void explainPermissions(ExplainScope scope, List<String> permissions) {
        scope.showRequestReasonDialog(permissions, getString(R.string.str_ungranted_record_camera_permission),
                getString(R.string.str_btn_ok), getString(R.string.str_btn_cancel));
    }

    /**
     * PermissionX calls this for permissions it can no longer request directly; the dialog offers
     * to open the settings.
     */
    private void explainPermissionsSingle(ForwardScope scope, List<String> permissions) {
        scope.showForwardToSettingsDialog(permissions, getString(R.string.str_ungranted_record_camera_permission),
                getString(R.string.str_btn_ok));
    }

    /**
     * Called once PermissionX has a result for both permissions; only full approval opens the
     * caller window.
     */
    private void onPermissionResult(WylRoomUserInfo userinfo, Integer inviteUserId, boolean allGranted,
                                    List<String> grantedList, List<String> deniedList) {
        if (allGranted) {
            inviteUserToCall(userinfo, inviteUserId);
        } else {
            // Any denial shows a tip; the user can try the invite again later.
            CommonUtil.showTips(R.string.str_ungranted_record_camera_permission);
        }
    }

    /**
     * Runs on the UI thread. It parses the text into a ChatRoomMessageVo, drops messages for
     * another channel, and dispatches on the code; each handled branch returns. Any exception
     * inside, such as bad JSON or a missing field, is caught and printed.
     */
    private void handleRoomMessage(String message) {
        try {
            ChatRoomMessageVo roomMessage = GsonHelper.getInstance().fromJson(message, ChatRoomMessageVo.class);
            // Messages also drop while liveStart is null. Channel ids are compared through their
            // string forms.
            if (liveStart == null || !TextUtils.equals(roomMessage.getChannelId().toString(), liveStart.getRoomId().toString()))
                return;
            // Codes 1301 and 2401 both add the sender to the audience. Only 1301 also appends a
            // join tip, which is the sender object itself.
            if (roomMessage.getCode() == 1301 ||
                    roomMessage.getCode() == 2401) {
                LiveAudienceManager.getInstance().addAudience(roomMessage.getSender());
                if (roomMessage.getCode() == 1301) {
                    appendMessage(roomMessage.getSender());
                }
                refreshUserList();
                return;
            }
            // Every 1501 counts toward a like report and adds a floating icon, even when the chat
            // row below is throttled.
            if (roomMessage.getCode() == 1501) {
                countLikeAndReport();
                christmasView.addFloatingIcon();
                // show at most one like message per user every 30 seconds
                Long userId = roomMessage.getSender().getUid();
                Long lastLikeTime = lastLikeTimes.get(userId);
                // Elapsed seconds use integer division. Example: 30.9 s gives 30, so the row is
                // still suppressed; 31 s gives 31, so a row shows and the stored time resets.
                if (lastLikeTime != null && (System.currentTimeMillis() - lastLikeTime) / 1000 <= 30) {
                    return;
                } else {
                    lastLikeTimes.put(userId, System.currentTimeMillis());
                }
                LikeMessage likeMessage = new LikeMessage();
                likeMessage.setSender(roomMessage.getSender());
                appendMessage(likeMessage);
                return;
            }
            if (roomMessage.getCode() == 1201) {
                FollowedMessage followMessage = GsonHelper.getInstance().fromJson(roomMessage.getData(), FollowedMessage.class);
                followMessage.setSender(roomMessage.getSender());
                appendMessage(followMessage);
                return;
            }
            // Code 200 carries chat text. Text containing a sensitive word is dropped before
            // getting an id, so ids go only to shown messages. The pre-increment makes the first
            // id 1.
            if (roomMessage.getCode() == 200) {
                TextMessage textMessage = GsonHelper.getInstance().fromJson(roomMessage.getData(), TextMessage.class);
                if (ChatMessageHelper.containsSensitiveWord(textMessage.getContent())) return;
                textMessage.setMsgId(String.valueOf(++messageId));
                textMessage.setSender(roomMessage.getSender());
                appendMessage(textMessage);
                return;
            }
            // Code 1101 carries a gift. The sender joins the audience, the row is appended, and a
            // delayed event asks the server for fresh heat and like totals.
            if (roomMessage.getCode() == 1101) {
                GiftMessage giftMessage = GsonHelper.getInstance().fromJson(roomMessage.getData(), GiftMessage.class);
                giftMessage.setSender(roomMessage.getSender());
                LiveAudienceManager.getInstance().addAudience(roomMessage.getSender());
                appendMessage(giftMessage);
                refreshUserList();
                LiveEventBus.get("live_get_heart_value_after_gift").postDelay("get", 200L);
                List<GiftResource> giftResources = UserSession.getInstance().getGiftResources();
                // Only the first gift resource whose id matches sets the icon and drives both
                // animations. With no match, the row still shows and the PK view is still told,
                // but nothing animates.
                for (GiftResource remoteGift : giftResources) {
                    if (TextUtils.equals(remoteGift.getGiftId(), giftMessage.getGiftId())) {
                        giftMessage.setIconUrl(remoteGift.getIconUrl());
                        giftView.dispatch(giftMessage);
                        giftShowView.addGift(this, remoteGift.getDiamond(),
                                remoteGift.getGiftId(), String.valueOf(roomMessage.getSender().getUid()), remoteGift.getName());
                        break;
                    }
                }
                pkContentView.onLocalGiftSent(giftMessage);
                return;
            }
            if (roomMessage.getCode() == 6026) {
                LuckyGiftTipsMessage luckyGiftTipsMessage = GsonHelper.getInstance().fromJson(roomMessage.getData(), LuckyGiftTipsMessage.class);
                luckyGiftTips.show(luckyGiftTipsMessage);
                return;
            }
            // A room-check message either shows a warning dialog with the ban minutes, or, for a
            // ban, stores the message for the end screen and ends the live. Other violation types
            // do nothing.
            if (roomMessage.getCode().intValue() == EnumErrorCode.LIVE_ROOM_CHECK.getCode()) {
                VideoWarringMessage warningMessage = GsonHelper.getInstance().fromJson(roomMessage.getData(), VideoWarringMessage.class);
                if (isDestroyed() || isFinishing() || warningMessage == null) return;
                if (warningMessage.getViolationType() == EnumErrorCode.LIVE_ROOM_CHECK_WARRING.getCode()) {
                    LiveWarningDialog.showDialog(this, warningMessage.getBanMinutes());
                    return;
                }
                if (warningMessage.getViolationType() == EnumErrorCode.LIVE_ROOM_CHECK_BAN.getCode()) {
                    violationWarning = warningMessage;
                    endLiveRoom();
                    return;
                }
                return;
            }
            // A forced quit ends the live without asking for confirmation.
            if (roomMessage.getCode().intValue() == EnumErrorCode.LIVE_ROOM_QUIT_FORCED.getCode()) {
                if (isDestroyed() || isFinishing()) return;
                endLiveRoom();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onChatLayoutReady() {
        callHelper.start();
    }

    /**
     * Returning false lets the touch continue to other handlers after the keyboard and gift dialog
     * are closed.
     */
    private boolean onVideoTouch(View view, MotionEvent motionEvent) {
        closeDialogs();
        return false;
    }

    private void onSendClick(View view) {
        sendTextMessage();
    }

    private void onChatClick(View view) {
        showChatInput();
    }

    /**
     * The game button stays disabled until the dialog reports its dismissal, so repeated taps
     * cannot open a second dialog.
     */
    private void onGameClick(View view) {
        view.setEnabled(false);
        TurntableDialog.show(this, new TurntableDialog.Listener() {
            @Override
            public Activity getActivity() {
                return WylActLiveOwner.this;
            }

            @Override
            public void onDismiss() {
                view.setEnabled(true);
            }

            @Override
            public void onBalanceChanged() {
            }

            @Override
            public void onSpinNotAllowed() {
                TipsDialog.showInfoRes(WylActLiveOwner.this, R.string.str_game_balance_not_enough);
            }
        });
    }

    private boolean canShowGiftView() {
        return !isFinishing() && !isDestroyed();
    }

    private void onGiftClick(View view) {
        showGiftDialog();
    }

    private void onSvgDownloaded(Object data) {
        if (tipsDialog != null && tipsDialog.isShowing()) {
            tipsDialog.refresh();
        }
    }

    /**
     * Needs a room from enterRoom. The audience list is copied, so the popup gets its own list
     * rather than the manager's.
     */
    private void onUserListClick(View view) {
        if (LiveAudienceManager.getInstance().getRoom() == null) return;
        List<WylRoomUserInfo> audienceList = new ArrayList<>(LiveAudienceManager.getInstance().getAudiences());
        UserListPopup.showDialog(this, headView, audienceList, new UserListPopup.Callback() {
            @Override
            public void onUserClick(WylRoomUserInfo userinfo) {
                showUserCard(userinfo);
            }

            @Override
            public void onUserAction(WylRoomUserInfo userinfo, Integer inviteUserId) {
                checkCallPermission(userinfo, inviteUserId);
            }
        });
    }

    private void onUsersClick(View view) {
        showRoomUsers();
    }

    /**
     * Without a PK, exiting asks to end the live. During a PK, a popup offers either leaving the
     * PK through the disconnect dialog, if the PK still exists, or ending the live.
     */
    private void onExitClick(View view) {
        if (pkContentView.getPrileTecCreateResult() == null) {
            confirmLiveEnd();
        } else {
            PkExitPopup.show(this, view, new PkExitPopup.PkExitListener() {
                @Override
                public void onExitPk() {
                    if (pkContentView.getPrileTecCreateResult() == null) return;
                    showPkInviteDialog();
                }

                @Override
                public void onExitLive() {
                    confirmLiveEnd();
                }
            });
        }
    }

    private void onSettingClick(View view) {
        toggleMicrophone();
    }

    /**
     * With no PK yet, this opens matching; otherwise it opens the disconnect dialog.
     */
    private void onPkClick(View view) {
        if (pkContentView.getPrileTecCreateResult() == null) {
            showPkCreateDialog();
            return;
        }
        showPkInviteDialog();
    }

    /**
     * Null is ignored because this method itself resets the value to null after use. Any showing
     * callee window is dismissed first, so the new invitation replaces it.
     */
    private void onInvitationReceived(RemoteInvitation remoteInvitation) {
        if (remoteInvitation == null) return;
        if (calleeWindow != null && calleeWindow.isShowing()) {
            calleeWindow.dismiss();
        }
        calleeWindow.show(remoteInvitation);
        // Clearing the value stops the same invitation from being delivered again when the
        // observer becomes active later.
        MyApplication.appComponent.getIncomingCall().setValue(null);
    }

    private void onSupportClick(View view) {
        christmasView.tick();
    }

    private void onRestartLive(CallDetailBean callDetailBean) {
        restartLive(callDetailBean);
    }

    /**
     * Fires 200 ms after each received gift, through the event posted in handleRoomMessage.
     */
    private void onHeartValueGift(Object o) {
        requestLikeReport();
    }

    /**
     * Synchronized on the activity. Likes arrive from both local icons and 1501 room messages.
     * Example: the first seven calls return without a request, the eighth sends 8, and the count
     * resets to 0.
     */
    synchronized public void countLikeAndReport() {
        likeCount++;
        if (likeCount < 8) return;
        reportLikes(likeCount);
        likeCount = 0;
    }

    /**
     * Forces the IME open for chatInput. showChatInput calls this 350 ms after making the input
     * visible.
     */
    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(chatInput, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    /**
     * Allows only one translation at a time. It is set on click and cleared by applyTranslation on
     * every path.
     */
    private boolean translating = false;

    /**
     * Shows the loading animation, then asks the server only for text of 5 to 200 characters.
     * Shorter, longer or whitespace-only text, a failed response and a network error all fall back
     * to the original text as the result.
     */
    @Override
    public void onTranslateClick(ImageView ivTranslate, TextMessage data) {
        if (translating) return;
        translating = true;
        data.setTranslating(true);
        ImageLoadUtil.loadResourceIfAlive(ivTranslate.getContext(), ivTranslate,
                R.mipmap.wyl_ic_live_chat_translate_animation);
        // Whitespace-only text counts as 0; otherwise the untrimmed length is used. Example: "hi"
        // (2) and a 201-character text skip the request, while a 5-character text is sent.
        int length = TextUtils.isEmpty(data.getContent().trim()) ? 0 : data.getContent().length();
        if (length < 5 || length > 200) {
            LiveChatTranslateResult translationResult = new LiveChatTranslateResult();
            translationResult.setDstContent(data.getContent());
            applyTranslation(data, translationResult);
            return;
        }
        LiveChatTranslateInfo translationInfo = new LiveChatTranslateInfo();
        translationInfo.setScene(0);
        translationInfo.setMsgId(data.getMsgId());
        translationInfo.setContent(data.getContent());
        translationInfo.setLangUid(data.getSender().uid);
        subscribeAsync(api.translateChat(translationInfo), new HttpObserver<HttpBaseBean<LiveChatTranslateResult>>() {
            @Override
            public void onSuccess(HttpBaseBean<LiveChatTranslateResult> wrapper) {
                LiveChatTranslateResult translationResult = wrapper.getData();
                // A failed wrapper or missing data reuses the original content, so the row still
                // leaves its translating state.
                if (!wrapper.isSuccess() || translationResult == null) {
                    translationResult = new LiveChatTranslateResult();
                    translationResult.setDstContent(data.getContent());
                }
                applyTranslation(data, translationResult);
            }

            @Override
            public void onError(Throwable e) {
                LiveChatTranslateResult translationResult = new LiveChatTranslateResult();
                translationResult.setDstContent(data.getContent());
                applyTranslation(data, translationResult);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Rebuilds the list with a new TextMessage in place of the first row whose msgId matches. The
     * new row copies content, id, sender and language, carries the translated text, and is no
     * longer translating. The diff runs before the backing list is replaced, then the guard flag
     * is cleared.
     */
    private void applyTranslation(TextMessage data, LiveChatTranslateResult translateResult) {
        Items dataList = new Items();
        boolean scrollToBottom = false;
        boolean translated = false;
        Iterator<Object> iterator = messages.iterator();
        while (iterator.hasNext()) {
            Object item = iterator.next();
            if (!translated && //仅更新第一条数据，避免屏幕多条
                    item instanceof TextMessage &&
                    TextUtils.equals(((TextMessage) item).getMsgId(), data.getMsgId())) {
                TextMessage translation = new TextMessage();
                translation.setContent(data.getContent());
                translation.setMsgId(data.getMsgId());
                translation.setSender(data.getSender());
                translation.setLang(data.getLang());
                translation.setTranslating(false);
                translation.setDstContent(translateResult.getDstContent());
                dataList.add(translation);
                // Scrolls only when the matched row is the last one, keeping the updated last row
                // in view.
                if (!iterator.hasNext()) {
                    scrollToBottom = true;
                }
                translated = true;
                continue;
            }
            dataList.add(item);
        }
        ListDiffer.applyDiff(messages, dataList, chatAdapter);
        messages.clear();
        messages.addAll(dataList);
        if (scrollToBottom) {
            chatList.scrollToPosition(messages.size() - 1);
        }
        translating = false;
    }

    /**
     * Dispatches PK RTM messages by type on the UI thread; types not listed here are ignored.
     */
    private void handleRtmMessage(RtmMessageVo messageVo) {
        if (isDestroyed() || isFinishing()) return;
        switch (messageVo.getType()) {
            // 3301 shows PkInviteDialog with the message content, replacing any showing one.
            // onInviteCreated then starts the PK.
            case 3301: {
                if (invitationDialog != null && invitationDialog.isShowing()) {
                    invitationDialog.dismiss();
                    invitationDialog = null;
                }
                invitationDialog = PkInviteDialog.show(this, messageVo.getContent(), new PkInviteDialog.InviteListener() {
                    @Override
                    public Activity getActivity() {
                        return WylActLiveOwner.this;
                    }

                    @Override
                    public void onInviteCreated(PrileTecCreateResult prileTecCreateResult) {
                        onPkCreated(prileTecCreateResult);
                    }
                });
            }
            break;
            // 3303 starts the PK with the result that the match dialog stored.
            case 3303: {
                onPkCreated(pkCreateResult);
            }
            break;
            // 3304 asks a showing match dialog to retry.
            case 3304: {
                if (pkCreateDialog != null && pkCreateDialog.isShowing()) {
                    pkCreateDialog.retryMatch();
                }
            }
            break;
            // 3305 closes a showing disconnect dialog and passes the message on to the PK view.
            case 3305: {
                if (pkEndDialog != null && pkEndDialog.isShowing()) {
                    pkEndDialog.dismiss();
                }
                pkContentView.onPkEndMessage(messageVo);
            }
            break;
            case 3306: {
                pkContentView.onRemoteCallLeave(messageVo);
            }
            break;
            case 3307: {
                pkContentView.onGiftReceived(messageVo);
            }
            break;
        }
    }

    /**
     * Common entry for every call invite. It does nothing while either call window is showing;
     * otherwise it requests CAMERA and RECORD_AUDIO through PermissionX.
     */
    private void checkCallPermission(WylRoomUserInfo userinfo, Integer inviteUserId) {
        if (calleeWindow.isShowing() || callerWindow.isShowing()) return;
        PermissionX.init(this)
                .permissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO")
                .onExplainRequestReason((scope, deniedList) -> explainPermissions(scope, deniedList))
                .onForwardToSettings((scope, deniedList) -> explainPermissionsSingle(scope, deniedList))
                .request((allGranted, grantedList, deniedList) ->
                        onPermissionResult(userinfo, inviteUserId, allGranted, grantedList, deniedList));
    }

    /**
     * Checks the call windows again, because one may have opened while the confirm dialog was
     * showing.
     */
    private void onExitConfirmed() {
        if (calleeWindow.isShowing() || callerWindow.isShowing()) return;
        endLiveRoom();
    }

    /**
     * Closes the keyboard and gift dialog, then opens the card with the own uid. A mention opens
     * the chat input and inserts the prefix, nickname and uid; mic invites go through the
     * permission check; actions open the control dialog.
     */
    public void showUserCard(WylRoomUserInfo wylRoomUserInfo) {
        closeDialogs();
        UserCardDialog.show(this, wylRoomUserInfo, UserSession.getInstance().getUserInfo().getUid(), new UserCardDialog.Callback() {
            @Override
            public void onMention(WylRoomUserInfo userInfo) {
                showChatInput();
                chatInput.insertMention(mentionPrefix, userInfo.getNickName(), userInfo.getUid());
            }

            @Override
            public void onMicInvite(WylRoomUserInfo userinfo, int i) {
                checkCallPermission(userinfo, i);
            }

            @Override
            public void onActions(WylRoomUserInfo wylRoomUserInfo) {
                showUserActions(wylRoomUserInfo);
            }
        });
    }

    private void onOwnerClick(WylLiveRoomBasicVo roomInfo, View view) {
        showUserCard(roomInfo.getRoomOwnerInfo());
    }

    /**
     * Keeps the mic button visibility and the engine's local audio mute call driven by the same
     * micOpen value. micButton is null until the settings have been opened once.
     */
    private void refreshMicLayout() {
        if (micButton != null) {
            micButton.setVisibility(micOpen ? View.VISIBLE : View.GONE);
        }
        RtcEngineManager.getInstance().setLocalAudioMuted(micOpen);
    }

    private void onMicClick(View view) {
        micOpen = !micOpen;
        refreshMicLayout();
    }

    /**
     * RTM callbacks may arrive on another thread, so parsing and UI updates are posted to the UI
     * thread.
     */
    private void onRtmText(String message) {
        runOnUiThread(() -> handleRoomMessage(message));
    }

    /**
     * Kick sends manageTypeBanKickOut with action 2102. Ban toggles based on the user's current
     * bannedMessage: a normal user gets manageTypeBanMsgYes with 2211, anyone else
     * manageTypeBanMsgNo with 2212.
     */
    private void showUserActions(WylRoomUserInfo wylRoomUserInfo) {
        PersonalControlDialog.showDialog(this, wylRoomUserInfo, new PersonalControlDialog.Callback() {
            @Override
            public void onKickUser(WylRoomUserInfo userinfo) {
                updateUserManage(userinfo, LiveCode.manageTypeBanKickOut, 2102);
            }

            @Override
            public void onBanUser(WylRoomUserInfo userinfo) {
                if (userinfo.getBannedMessage() == LiveCode.roomMsgChatStatusNormal) {
                    updateUserManage(userinfo, LiveCode.manageTypeBanMsgYes, 2211);
                } else {
                    updateUserManage(userinfo, LiveCode.manageTypeBanMsgNo, 2212);
                }
            }
        });
    }

    /**
     * On success, the cached user's banned state is updated for 2211 and 2212 only, a tip is
     * shown, and the action code is broadcast with the target uid. A false result shows the server
     * message, and an error shows the exception message.
     */
    private void updateUserManage(WylRoomUserInfo wylRoomUserInfo, int manageType, int actionWhat) {
        subscribeAsync(api.manageRoomUser(liveStart.getRoomId(), wylRoomUserInfo.getUid(), manageType),
                new HttpObserver<HttpBaseBean<Boolean>>() {
                    @Override
                    public void onSuccess(HttpBaseBean<Boolean> wrapper) {
                        if (!(wrapper.isSuccess() && wrapper.getData())) {
                            CommonUtil.showTips(wrapper.getMsg());
                            return;
                        }
                        if (actionWhat == 2211) {
                            wylRoomUserInfo.setBannedMessage(LiveCode.roomMsgChatStatusBaned);
                            BoxCacheUtil.saveWylRoomUser(wylRoomUserInfo);
                        } else if (actionWhat == 2212) {
                            wylRoomUserInfo.setBannedMessage(LiveCode.roomMsgChatStatusNormal);
                            BoxCacheUtil.saveWylRoomUser(wylRoomUserInfo);
                        }
                        CommonUtil.showTips(R.string.str_setting_success_tips);
                        AgoraRtmManager.getInstance().sendChannelMessage(AgoraRtmManager.buildCommonMessageJson(liveStart.getRoomId(),
                                wylRoomUserInfo.getUid(), actionWhat, LiveAudienceManager.getInstance().getMyselfInfo()));
                    }

                    @Override
                    public void onError(Throwable e) {
                        CommonUtil.showTips(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Dismisses only the PK dialogs; closeDialogs handles the gift dialog.
     */
    private void dismissAllDialogs() {
        if (invitationDialog != null && invitationDialog.isShowing()) {
            invitationDialog.dismiss();
        }
        if (pkCreateDialog != null && pkCreateDialog.isShowing()) {
            pkCreateDialog.dismiss();
        }
        if (pkEndDialog != null && pkEndDialog.isShowing()) {
            pkEndDialog.dismiss();
        }
    }

    /**
     * Builds the new list from the current rows plus the new item, diffs it, then replaces the
     * backing list. It auto-scrolls only when the user was already near the bottom.
     */
    private void appendMessage(Object newMessage) {
        Items diff = new Items();
        // subList is a view of messages, so its rows are copied into diff before messages is
        // cleared.
        List<Object> filteredMessages = messages;
        int size = messages.size();
        // a trailing join tip is replaced by the new message
        if (size > 0 && messages.get(size - 1) instanceof WylRoomUserInfo) {
            filteredMessages = messages.subList(0, size - 1);
        }
        diff.addAll(filteredMessages);
        diff.add(newMessage);
        // cap the list, keeping the leading warning item
        if (diff.size() > 166) {
            // Example: 166 rows plus a new one make 167, so index 1, the oldest row after the
            // warning row, is removed to get back to 166.
            diff.remove(1);
        }
        ListDiffer.applyDiff(messages, diff, chatAdapter);
        messages.clear();
        messages.addAll(diff);
        if (isChatAtBottom()) {
            chatList.scrollToPosition(messages.size() - 1);
        }
    }

    /**
     * Synchronized on the activity. The PK and timer stop at once, then the server is told the
     * live is over. On success the room gets code 1402, both channels are left, the engine is
     * detached, and the activity finishes. On failure a tip shows and the activity stays open with
     * the timer stopped.
     */
    synchronized private void endLiveRoom() {
        pkContentView.endLocalPk();
        liveTimer.stop();
        subscribeAsync(api.finishLive(liveStart.getRoomId(),
                LiveCode.roomTypeVideo), new HttpObserver<HttpBaseBean<LiveEndBean>>() {
            @Override
            public void onSuccess(HttpBaseBean<LiveEndBean> callBackBean) {
                // Results that arrive after the screen closed or the request was disposed are
                // ignored.
                if (isDestroyed() || isFinishing() || isDisposed()) return;
                LiveEndBean liveEndBodyBean = callBackBean.getData();
                if (callBackBean.isSuccess() && liveEndBodyBean != null) {
                    AgoraRtmManager.getInstance().sendChannelMessage(AgoraRtmManager.buildCommonMessageJson(liveStart.getRoomId(),
                            LiveAudienceManager.getInstance().getMyselfInfo().getUid(), 1402, LiveAudienceManager.getInstance().getMyselfInfo()));
                    AgoraRtmManager.getInstance().leaveChannel();
                    RtcEngineManager.getInstance().leaveChannel();
                    RtcEngineManager.getInstance().stopPreview();
                    RtcEngineManager.getInstance().setCallEventListener(null);
                    // The end screen opens only for errorCode 0 and receives any stored ban
                    // message; finish runs for every successful response.
                    if (liveEndBodyBean.getErrorCode() == 0) {
                        ActLiveEnd.launch(liveEndBodyBean, violationWarning);
                    }
                    finish();
                } else {
                    CommonUtil.showTips("liveRoomEnd : " + callBackBean.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                CommonUtil.showTips("liveRoomEnd : " + e.getMessage());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Hides the header, exit button and avatars, shows the input and focuses it, then requests the
     * keyboard 350 ms later. showNormalLayout undoes this when the keyboard height returns to 0.
     */
    private void showChatInput() {
        exitButton.setVisibility(View.INVISIBLE);
        headView.setVisibility(View.INVISIBLE);
        chatInputLayout.setVisibility(View.VISIBLE);
        for (WylViewLiveAvatarWithFrame avatarFrame : rankAvatars) {
            avatarFrame.setVisibility(View.GONE);
        }
        chatInput.setFocusable(true);
        chatInput.setFocusableInTouchMode(true);
        chatInput.requestFocus();
        chatInputLayout.postDelayed(() -> showKeyboard(), 350);
    }

    /**
     * Fetches server totals without sending any likes, then applies and broadcasts them; errors
     * are ignored.
     */
    private void requestLikeReport() {
        subscribeAsync(api.getLikeReport(), new HttpObserver<HttpBaseBean<LiveLikeTimesReportBean>>() {
            @Override
            public void onSuccess(HttpBaseBean<LiveLikeTimesReportBean> wrapper) {
                if (wrapper.isSuccess() && wrapper.getData() != null) {
                    applyLikeCounts(wrapper.getData());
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

    /**
     * Clears the local preview container and resizes the chat list for PK or normal mode, then
     * scrolls to the last row.
     */
    private void setPkLayout(boolean inPk) {
        localVideoContainer.removeAllViews();
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) chatList.getLayoutParams();
        if (inPk) {
            // The PK video area is three quarters of the screen width plus 143 dp, and the chat
            // fills what is left minus 70 dp plus the status bar height. Example: on a 1080x2340
            // screen where 143 dp is 429 px, 70 dp is 210 px and the status bar is 72 px, the chat
            // is 2340 - 1239 - 210 + 72 = 963 px.
            int videoHeight = MyApplication.screenWidth * 3 / 4 + CommonUtil.dp2px(this, 143);
            layoutParams.height = MyApplication.screenHeight - videoHeight
                    - CommonUtil.dp2px(this, 70)
                    + QMUIStatusBarHelper.getStatusbarHeight(this);
            pkIngView.setVisibility(View.VISIBLE);
            liveTimer.setVisibility(View.GONE);
            watermarkView.setVisibility(View.INVISIBLE);
            RtcEngineManager.getInstance().clearWatermarks();
        } else {
            // Outside PK the chat is a fixed 262 dp. The local preview and watermark come back
            // only while this activity is current.
            layoutParams.height = CommonUtil.dp2px(this, 262);
            pkIngView.setVisibility(View.GONE);
            liveTimer.setVisibility(View.VISIBLE);
            if (MyApplication.currentActivityName.contains(WylActLiveOwner.class.getSimpleName())) {
                RtcEngineManager.getInstance().setupLocalVideo(this, localVideoContainer);
                if (watermark != null) {
                    watermarkView.setVisibility(View.VISIBLE);
                    RtcEngineManager.getInstance().addWatermark(watermark.getWatermarkUrl(), watermark.getMarkX(),
                            watermark.getMarkY(), watermark.getMarkWidth(), watermark.getMarkHeight());
                }
            }
        }
        chatList.setLayoutParams(layoutParams);
        chatList.scrollToPosition(messages.size() - 1);
    }

    /**
     * Reverses showChatInput. Avatars reappear only if a user is bound to them.
     */
    private void showNormalLayout() {
        chatInputLayout.setVisibility(View.INVISIBLE);
        headView.setVisibility(View.VISIBLE);
        exitButton.setVisibility(View.VISIBLE);
        for (WylViewLiveAvatarWithFrame avatarFrame : rankAvatars) {
            avatarFrame.showIfBound();
        }
        chatInput.clearFocus();
    }

    /**
     * Drops PK messages once the activity is closing, otherwise handles them on the UI thread.
     */
    private void handleRtmVoAsync(RtmMessageVo messageVo) {
        if (isDestroyed() || isFinishing()) return;
        runOnUiThread(() -> handleRtmMessage(messageVo));
    }

    /**
     * Public so that other code holding this activity can close the keyboard and gift dialog.
     */
    public void closeDialogs() {
        hideKeyboard(this);
        if (tipsDialog != null && tipsDialog.isShowing()) {
            tipsDialog.dismiss();
            tipsDialog = null;
        }
    }

    /**
     * Updates the count and fills the three slots with the first three audiences; slots with no
     * audience are cleared. Example: with two audiences, slots 0 and 1 are bound and slot 2 is
     * cleared.
     */
    private void refreshUserList() {
        userCountText.setText(String.valueOf(LiveAudienceManager.getInstance().getAudienceCount()));
        List<WylRoomUserInfo> userList = LiveAudienceManager.getInstance().getAudiences();
        for (int i = 0; i < rankAvatars.size(); i++) {
            WylRoomUserInfo win = null;
            if (i < userList.size()) {
                win = userList.get(i);
            }
            if (win != null) {
                // Bound avatars take the header's current visibility, so they stay hidden while
                // the chat input is open.
                rankAvatars.get(i).bindUserWithVisibility(win, headView.getVisibility());
            } else {
                rankAvatars.get(i).clear();
            }
        }
    }
}
