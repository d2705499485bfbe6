/*
 * Runs the owner's side of a party voice room. It parses the start bean from saved state or the
 * intent and builds the views, then loads the room's basic info from the server; only after that
 * does it join the RTC audio channel and the RTM message channel. Incoming channel messages are
 * moved to the UI thread and routed by numeric code into the shared PartyRoomState singleton, the
 * six seat avatars, the three rank avatars and a capped chat list. Owner actions such as gifts,
 * text, mic toggles, user management and notice edits call the server first and, on success,
 * broadcast a channel message so other members update. Failed loads or joins, connection loss and
 * token expiry all end the room through endPartyRoom.
 */
package com.soltalix.chat.yame.ui.party;

import http.HttpObserver;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.base.BaseActivity;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.common.EmptyViewBean;
import com.soltalix.chat.yame.bean.gift.GiftResource;
import com.soltalix.chat.yame.bean.gift.WylLiveGiftSend;
import com.soltalix.chat.yame.bean.live.LiveCode;
import com.soltalix.chat.yame.bean.live.LiveEndBean;
import com.soltalix.chat.yame.bean.live.LiveStartBean;
import com.soltalix.chat.yame.bean.live.WylRoomUserInfo;
import com.soltalix.chat.yame.bean.party.PartGiftParams;
import com.soltalix.chat.yame.bean.party.PartyRoomBasicVo;
import com.soltalix.chat.yame.bean.party.PartyRoomInfo;
import com.soltalix.chat.yame.bean.party.RoomInfoUpdateMessage;
import com.soltalix.chat.yame.bean.party.UpdatePartyRoomInfoResult;
import com.soltalix.chat.yame.bean.room.ChatRoomMessageVo;
import com.soltalix.chat.yame.bean.room.FollowedMessage;
import com.soltalix.chat.yame.bean.room.GiftMessage;
import com.soltalix.chat.yame.bean.room.LikeMessage;
import com.soltalix.chat.yame.bean.room.LuckyGiftTipsMessage;
import com.soltalix.chat.yame.bean.room.PartySeatMessage;
import com.soltalix.chat.yame.bean.room.TextMessage;
import com.soltalix.chat.yame.bean.user.UserInfo;
import com.soltalix.chat.yame.common.utils.AgoraRtmManager;
import com.soltalix.chat.yame.common.utils.BoxCacheUtil;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.GsonHelper;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;
import com.soltalix.chat.yame.common.utils.ListDiffer;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;
import com.soltalix.chat.yame.common.utils.RtcEngineManager;
import com.soltalix.chat.yame.common.utils.UserSession;
import com.soltalix.chat.yame.common.utils.qui.QMUIStatusBarHelper;
import com.soltalix.chat.yame.ui.live.view.LuckyGiftTipsView;
import com.soltalix.chat.yame.ui.live.view.WylLiveChatEditText;
import com.soltalix.chat.yame.ui.live.view.gift.WylGiftView;
import com.soltalix.chat.yame.ui.live.view.gift.WylGiftShowView;
import com.soltalix.chat.yame.ui.live.view.gift.WylViewLiveAvatarWithFrame;
import com.soltalix.chat.yame.ui.live.view.join.WylJoinRoomView;
import com.soltalix.chat.yame.ui.party.view.ViewPartyGuestAvatar;
import com.soltalix.chat.yame.ui.party.view.WylViewSendGiftContinue;
import com.soltalix.chat.yame.view.PartyGiftSelectorLayout;

import app.live.adapter.FollowMessageAdapter;
import app.live.adapter.GiftMessageAdapter;
import app.live.adapter.LikeMessageAdapter;
import app.live.adapter.LiveChatWarningAdapter;
import app.live.adapter.TextMessageAdapter2;

import api.LiveApi;
import api.UserApi;

import app.gift.ChatActionCallback;
import chat.KeyboardHeightHelper;

import dialog.ConfirmDialog;
import app.live.dialog.EditRoomNoticeDialog;
import app.live.dialog.LiveUserListPopup;
import dialog.LuckyWinDialog;
import app.live.dialog.OwnerProfileDialog;
import dialog.OwnerSettingDialog;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import app.message2.ChatMessageHelper;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.ArrayList;
import java.util.List;


import app.live.dialog2.PartyPersonalControlDialog;
import app.live.dialog2.TurntableDialog;
import app.live.dialog2.ViolationReportSheet;

import partystate.PartyRoomState;

public class ActPartyOwner extends BaseActivity implements KeyboardHeightHelper.HeightListener, ChatActionCallback {

    /**
     * Reports the soft keyboard height. It is started from focusChatInput, gets this activity as
     * listener only between onResume and onPause, and is released in finish.
     */
    public KeyboardHeightHelper roomHelper;


    /**
     * Room start data parsed from the "argData" JSON. Its room id and RTC token feed every server
     * call, channel message and channel join. It is written back by onSaveInstanceState so a
     * recreated activity reopens the same room.
     */
    public LiveStartBean roomInfo;
    /**
     * Three header avatars that refreshUserList fills in list order from PartyRoomState's mic
     * users; slots without a user are cleared.
     */
    public final List<WylViewLiveAvatarWithFrame> rankAvatars = new ArrayList<>();
    /**
     * Six seat avatars added in order 0 to 5, so guestAvatars.get(seatNum) addresses the avatar
     * for that seat; index 0 is treated as the owner's seat when mic status and local voice
     * activity are shown.
     */
    public final List<ViewPartyGuestAvatar> guestAvatars = new ArrayList<>();
    public TextView anchorName;
    public TextView userCountText;
    public WylViewLiveAvatarWithFrame anchorAvatar;
    /**
     * The owner's mic ban state. It is flipped only in onOwnerMicToggled after the server
     * confirms, and it is passed to the settings dialog and used to pick ban or unban in
     * toggleOwnerMic.
     */
    public boolean micBanned = false;
    public ConstraintLayout rootLayout;
    public LuckyGiftTipsView luckyGiftTips;
    public WylGiftShowView giftShowView;
    public View headView;
    public ImageView bgImage;
    public WylJoinRoomView joinView;
    public WylGiftView giftView;

    /**
     * Retrofit service for room, gift, mic, user management, token and finish requests.
     */
    public final LiveApi roomApi = RetrofitUtil.getRetrofit().create(LiveApi.class);
    public WylViewSendGiftContinue sendGiftContinue;
    public ConstraintLayout.LayoutParams giftItemParams;
    public View editLayout;
    public WylLiveChatEditText chatInput;
    public RecyclerView chatList;
    public ImageView sendButton;
    public ImageView exitButton;
    public View micButton;
    public PartyGiftSelectorLayout giftSelector;
    /**
     * Set while a manageMic request is pending so repeat taps in toggleOwnerMic are dropped. It is
     * cleared on failure, on completion, and when there is no selected user.
     */
    public volatile boolean micBanBusy = false;
    public final String mentionPrefix = "@";
    /**
     * Cap on chat list items, counting the warning row at index 0; appendMessage and
     * appendGiftMessages trim back to this size.
     */
    public final int maxMessages = 166;


    public MultiTypeAdapter chatAdapter;
    /**
     * Backing list shared with chatAdapter. Updates build a new list, diff it against this one
     * with ListDiffer, then replace the contents, so the adapter sees the change against the old
     * items before they are overwritten.
     */
    public final Items messages = new Items();
    /**
     * Warning row kept first in the chat list; the trimming loops start at index 1 so it is never
     * dropped.
     */
    public final EmptyViewBean emptyItem = new EmptyViewBean();
    /**
     * Time of the last accepted report tap, used for the 800 ms debounce in onReportMessage.
     */
    public long lastClickTime;
    /**
     * 9 dp in pixels, added to a seat's location to get a flight's start and to the target's
     * location to get its end.
     */
    public int flyOffset;
    /**
     * 5 dp in pixels, subtracted from the gift button's location when the sender holds no seat.
     */
    public int buttonOffset;

    public final UserApi giftApi = RetrofitUtil.getRetrofit().create(UserApi.class);
    /**
     * True while a gift request is pending; sendGift ignores calls until onFailure or onComplete
     * clears it.
     */
    public boolean giftSending = false;



    /**
     * Order matters here. Process-wide caches are cleared before anything reads them, and the room
     * bean is parsed before any view work because the later steps use its room id. The header
     * views are found before refreshAnchorInfo binds them. loadRoomBasicInfo runs last because its
     * success path posts onto anchorAvatar.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_party_owner);
        // FLAG_SECURE keeps the window out of screenshots and screen recordings, and
        // KEEP_SCREEN_ON stops the display sleeping while the room is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // Cached room users and the PartyRoomState singleton outlive the activity, so they are
        // reset to keep the previous room's users and seats from showing here.
        BoxCacheUtil.clearWylRoomUsers();
        PartyRoomState.getInstance().reset();
        roomHelper = new KeyboardHeightHelper(this);
        // Saved state takes priority over the intent, so after recreation the bean stored by
        // onSaveInstanceState is the one used.
        roomInfo = savedInstanceState != null
                ? GsonHelper.getGson().fromJson(savedInstanceState.getString("argData"), LiveStartBean.class)
                : GsonHelper.getGson().fromJson(getIntent().getStringExtra("argData"), LiveStartBean.class);
        // Without a bean there is no room id for any call, so the activity closes before building
        // views. finish guards the gift views for this case.
        if (roomInfo == null) {
            finish();
            return;
        }

        initTopViews();
        initInput();
        initJoinView();
        initGameButton();
        initGiftViews();
        initChatList();
        initRankAvatars();
        initGuestAvatars();

        initHeader();

        refreshAnchorInfo();
        loadRoomBasicInfo();

        // Room info edits posted under this key, including the one from updateRoomNotice, reach
        // onRoomInfoUpdated while this activity is the lifecycle owner.
        LiveEventBus.get("party_update_room_info", UpdatePartyRoomInfoResult.class)
                .observe(this, this::onRoomInfoUpdated);
    }

    /**
     * Fetches the room's basic info for the current user. The payload is an encrypted string that
     * CommonUtil.yloAESDecrypt turns into a PartyRoomBasicVo. A network failure, an unsuccessful
     * response or a null decrypt all end the room, because seats, users and the channel joins
     * depend on this info.
     */
    private void loadRoomBasicInfo() {
        subscribeAsync(roomApi.getPartyRoomBasicInfo(roomInfo.getRoomId(), UserSession.getInstance().getUserInfo().getUid()), new HttpObserver<HttpBaseBean<String>>() {
            @Override
            public void onFailure(Throwable e) {
                // A failure arriving after the activity began closing is ignored, so no extra
                // finish request is sent.
                if (!isDestroyed() && !isFinishing()) {
                    endPartyRoom();
                }
            }

            @Override
            public void onSuccess(HttpBaseBean<String> r) {
                if (isDestroyed() || isFinishing()) return;
                PartyRoomBasicVo basicInfo = CommonUtil.yloAESDecrypt(r.getData(), PartyRoomBasicVo.class);
                if (r.isSuccess() && basicInfo != null) {
                    // Posted to a view's queue so onRoomInfoLoaded runs on the UI thread.
                    anchorAvatar.post(() -> onRoomInfoLoaded(basicInfo));
                } else {
                    endPartyRoom();
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Copies the edited name, background, cover and notice into a code 2601 envelope whose sender
     * is the owner's seat user, and broadcasts it. The local background is reloaded only when the
     * result has a non-empty background URL; otherwise the current image stays.
     */
    public final void onRoomInfoUpdated(UpdatePartyRoomInfoResult result) {
        RoomInfoUpdateMessage message = new RoomInfoUpdateMessage();
        message.setRoomName(result.getRoomName());
        message.setBgPicUrl(result.getBgPicUrl());
        message.setCoverUrl(result.getCoverUrl());
        message.setRoomNotice(result.getRoomNotice());
        ChatRoomMessageVo chatRoomMessageVo = AgoraRtmManager.buildRoomMessage(roomInfo.getRoomId(), 2601, PartyRoomState.getInstance().getMySeatUser());
        chatRoomMessageVo.setData(GsonHelper.getInstance().toJson(message));
        AgoraRtmManager.getInstance().sendChannelMessage(GsonHelper.getInstance().toJson(chatRoomMessageVo));
        if (!TextUtils.isEmpty(result.getBgPicUrl())) {
            ImageLoadUtil.loadUrlSimple(this, result.getBgPicUrl(), bgImage);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Uses the same "argData" key that onCreate reads back.
        outState.putString("argData", GsonHelper.getInstance().toJson(roomInfo));
        super.onSaveInstanceState(outState);
    }




    /**
     * Stores the info in PartyRoomState first, because refreshUserList, refreshGuestSeats and the
     * channel callbacks read that shared state. The header click opens the room owner's card from
     * this info.
     */
    public final void onRoomInfoLoaded(PartyRoomBasicVo basicInfo) {
        PartyRoomState.getInstance().setRoomInfo(basicInfo);
        ImageLoadUtil.loadUrlSimple(this, basicInfo.getBgPicUrl(), bgImage);
        headView.setOnClickListener(view -> onOwnerClick(basicInfo, view));
        refreshUserList();
        refreshGuestSeats();
        initSessions();
    }

    /**
     * The RTC audio channel is joined first, then the RTM message channel.
     */
    private void initSessions() {
        joinRtcChannel();
        joinChatRoom();
    }

    /**
     * Joins the RTM channel named after the room id. Messages go through dispatchRoomMessage to
     * the UI thread, and member-left updates use runOnUiThread before touching views.
     */
    private void joinChatRoom() {
        AgoraRtmManager.getInstance().joinChannel(String.valueOf(roomInfo.getRoomId()), new AgoraRtmManager.ChannelCallback() {
            @Override
            public void onMessage(String message) {
                dispatchRoomMessage(message);
            }

            @Override
            public void onJoinFailed() {
                // Without the message channel the room can't run, so a failed join finishes the
                // room on the server and closes this screen.
                endPartyRoom();


            }

            @Override
            public void onJoined() {
                // Posts the owner's own filled-in user info to joinView, as code 1301 arrivals do
                // for other users. It then builds a seat-up message for seat 0.
                joinView.postUser(AgoraRtmManager.fillRoomUserInfo(PartyRoomState.getInstance().getMySeatUser()));
                PartySeatMessage message = new PartySeatMessage();
                message.setSeatNum(0);
                message.setType(LiveCode.partyGuestSeatUp);

                // announce the owner on seat 0
                ChatRoomMessageVo ownerUp = AgoraRtmManager.buildRoomMessage(roomInfo.getRoomId(), 2221, PartyRoomState.getInstance().getMySeatUser());
                ownerUp.setData(GsonHelper.getInstance().toJson(message));
                AgoraRtmManager.getInstance().sendChannelMessage(GsonHelper.getInstance().toJson(ownerUp));
            }

            @Override
            public void onMemberLeft2(String uid) {
                if (PartyRoomState.getInstance().removeUserById(uid)) {
                    PartyRoomState.getInstance().notifyUsersChanged();
                    runOnUiThread(this::refreshUsers);
                }
                runOnUiThread(() -> {
                    if (removeGuest(Long.parseLong(uid))) {
                        giftSelector.setGuests(getGiftReceivers(null));
                    }
                });
            }

            private void refreshUsers() {
                refreshUserList();
            }
        });
    }

    /**
     * Binds each seated user from PartyRoomState to the avatar at its seat number; users whose
     * seat number ActPartyOther.isValidSeat rejects are skipped.
     */
    private void refreshGuestSeats() {
        for (WylRoomUserInfo user : PartyRoomState.getInstance().getSeatUsers()) {
            if (ActPartyOther.isValidSeat(user.getSeatNum())) {
                guestAvatars.get(user.getSeatNum()).bindGuestInfo(user);
            }
        }
    }

    /**
     * Shows the online count and fills the rank avatars from getMicUsers in order. For example,
     * with 2 mic users and 3 avatars, slots 0 and 1 are bound and slot 2 is cleared. The header's
     * current visibility is passed with each bound user.
     */
    private void refreshUserList() {
        userCountText.setText(String.valueOf(PartyRoomState.getInstance().getOnlineCount()));
        List<WylRoomUserInfo> users = PartyRoomState.getInstance().getMicUsers();
        for (int i = 0; i < rankAvatars.size(); i++) {
            if (i < users.size()) {
                rankAvatars.get(i).bindUserWithVisibility(users.get(i), headView.getVisibility());
            } else {
                rankAvatars.get(i).clear();
            }
        }
    }

    /**
     * The header shows the session's own profile, not the room info, because this screen belongs
     * to the logged-in owner.
     */
    private void refreshAnchorInfo() {

        anchorAvatar.bindAvatarUrl(UserSession.getInstance().getUserInfo().getAvatar(), UserSession.getInstance().getUserInfo().getUserLevel());
        anchorName.setText(UserSession.getInstance().getUserInfo().getNickName());
    }

    /**
     * The avatars returned by setListener are the ones stored, in order rank_01 to rank_03, which
     * is the order refreshUserList fills.
     */
    private void initRankAvatars() {
        userCountText = findViewById(R.id.user_list_count);
        rankAvatars.add(((WylViewLiveAvatarWithFrame) findViewById(R.id.rank_01)).setListener(this));
        rankAvatars.add(((WylViewLiveAvatarWithFrame) findViewById(R.id.rank_02)).setListener(this));
        rankAvatars.add(((WylViewLiveAvatarWithFrame) findViewById(R.id.rank_03)).setListener(this));
        refreshUserCountAndSeats();
    }

    /**
     * Sets the initial state before the room info arrives: the current online count and all rank
     * slots empty.
     */
    private void refreshUserCountAndSeats() {
        userCountText.setText(String.valueOf(PartyRoomState.getInstance().getOnlineCount()));
        for (int i = 0; i < rankAvatars.size(); i++) {
            rankAvatars.get(i).clear();
        }
    }

    /**
     * configure gives each avatar the seat index that matches its list position and this activity
     * as callback. Reordering these lines would break guestAvatars.get(seatNum).
     */
    public final void initGuestAvatars() {
        guestAvatars.add(((ViewPartyGuestAvatar) findViewById(R.id.guest_01)).configure(0, this));
        guestAvatars.add(((ViewPartyGuestAvatar) findViewById(R.id.guest_02)).configure(1, this));
        guestAvatars.add(((ViewPartyGuestAvatar) findViewById(R.id.guest_03)).configure(2, this));
        guestAvatars.add(((ViewPartyGuestAvatar) findViewById(R.id.guest_04)).configure(3, this));
        guestAvatars.add(((ViewPartyGuestAvatar) findViewById(R.id.guest_05)).configure(4, this));
        guestAvatars.add(((ViewPartyGuestAvatar) findViewById(R.id.guest_06)).configure(5, this));
    }

    public final void initJoinView() {
        joinView = findViewById(R.id.joinView);
        joinView.setClickFilter(this);
    }

    private void initHeader() {
        headView = findViewById(R.id.head_view);
        anchorAvatar = findViewById(R.id.anchor_avatar);
        anchorName = findViewById(R.id.anchor_name);
        findViewById(R.id.user_list_btn).setOnClickListener(this::onUserListClick);
    }

    /**
     * Flying gift icons are 50 dp squares anchored to the parent's top-start corner (0 is
     * ConstraintLayout's parent id), so their X, Y and translation values act as positions
     * measured from that corner.
     */
    private void initGiftViews() {
        buttonOffset = CommonUtil.dp2px(this, 5);
        flyOffset = CommonUtil.dp2px(this, 9);
        rootLayout = findViewById(R.id.parent_view);
        giftItemParams = new ConstraintLayout.LayoutParams(CommonUtil.dp2px(this, 50), CommonUtil.dp2px(this, 50));
        giftItemParams.topToTop = 0;
        giftItemParams.startToStart = 0;
        sendGiftContinue = findViewById(R.id.wylViewSendGiftContinue);
        sendGiftContinue.setFilter(new WylViewSendGiftContinue.GiftContinueListener() {
            @Override
            public boolean isPaused() {
                // Stops the continue widget once the activity is finishing or destroyed.
                return isDestroyed() || isFinishing();
            }

            @Override
            public void onContinue(List<WylRoomUserInfo> users, GiftResource gift, int reminder) {
                if (UserSession.getInstance().getUserInfo().getBalance() < gift.getDiamond() * reminder) {
                    CommonUtil.showTips(R.string.str_balance_in_not_enough_to_pay);
                    return;
                }
                sendGift(users, gift, reminder);
            }
        });
        giftShowView = findViewById(R.id.wylGiftShowView);
        giftShowView.setWylLiveGiftShowFilter(this::canShowGift);
        giftSelector = (PartyGiftSelectorLayout) findViewById(R.id.gift_view);
        // Sends from the selector go straight to sendGift without the balance pre-check.
        // onBalanceRefresh reloads the profile from the server.
        giftSelector.setSelectGiftFilter(new PartyGiftSelectorLayout.GiftSendListener() {
            @Override
            public void onSend(List<WylRoomUserInfo> users, GiftResource gift, int reminder) {
                sendGift(users, gift, reminder);
            }

            @Override
            public void onBalanceRefresh() {
                refreshBalance();
            }
        });
        giftView = findViewById(R.id.giftView);
        findViewById(R.id.btn_gift).setOnClickListener(this::onGiftClick);
    }

    /**
     * Gift banners are shown only while the activity is alive.
     */
    public final boolean canShowGift() {
        return !isFinishing() && !isDestroyed();
    }

    /**
     * Opens the selector with the default receivers from getGiftReceivers(null).
     */
    public final void onGiftClick(View view) {
        giftSelector.show(getGiftReceivers(null));
    }

    /**
     * Reloads the user profile, replaces the session's UserInfo and has the selector redraw the
     * balance. A failure, an unsuccessful response or a null profile leaves the old balance in
     * place.
     */
    private void refreshBalance() {
        subscribeAsync(giftApi.loadUserBasicInfo(), new HttpObserver<HttpBaseBean<UserInfo>>() {

            @Override
            public void onFailure(Throwable e) {
            }

            @Override
            public void onSuccess(HttpBaseBean<UserInfo> r) {
                if (r.isSuccess()) {
                    UserInfo userInfo = r.getData();
                    if (userInfo == null) {
                        return;
                    }
                    UserSession.getInstance().setUserInfo(userInfo);
                    giftSelector.refreshBalance();
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Each message class is registered with its own row adapter. A new message kind needs a
     * registration here before it can be appended.
     */
    private void initChatList() {
        chatList = findViewById(R.id.rv_chat);
        chatAdapter = new MultiTypeAdapter(messages);
        chatAdapter.register(EmptyViewBean.class, new LiveChatWarningAdapter());
        chatAdapter.register(TextMessage.class, new TextMessageAdapter2(this));
        chatAdapter.register(LikeMessage.class, new LikeMessageAdapter(this));
        chatAdapter.register(FollowedMessage.class, new FollowMessageAdapter(this));
        chatAdapter.register(GiftMessage.class, new GiftMessageAdapter(this));
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        chatList.setLayoutManager(manager);
        chatList.setAdapter(chatAdapter);
        chatList.setHasFixedSize(true);
        // Seeds the list with the warning row at index 0, the row that trimming keeps.
        addEmptyItem();
    }

    private void initInput() {
        chatInput = findViewById(R.id.tv_edit);
        editLayout = findViewById(R.id.ll_edit);
        sendButton = findViewById(R.id.btn_send);
        sendButton.setImageResource(R.mipmap.wyl_ic_chat_send_off);
        // Posted so the keyboard helper starts from the message queue rather than during onCreate.
        editLayout.post(this::focusChatInput);

        // bg_view is also bgImage. Touching it hides the keyboard and the gift selector.
        findViewById(R.id.bg_view).setOnTouchListener(this::onBgTouch);

        chatInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The send icon follows the input: the active icon when there is text, the off
                // icon when it is empty or null.
                if (chatInput.getText() != null && chatInput.getText().toString().length() > 0) {
                    sendButton.setImageResource(R.mipmap.wyl_ic_chat_send);

                } else {
                    sendButton.setImageResource(R.mipmap.wyl_ic_chat_send_off);

                }
            }
        });

        sendButton.setOnClickListener(v -> onSendClick(v));
        findViewById(R.id.btn_chat).setOnClickListener(this::onChatClick);

    }

    /**
     * Only starts the keyboard height helper; it does not focus the input.
     */
    public final void focusChatInput() {
        roomHelper.start();
    }

    /**
     * Returns false so the touch isn't consumed and the view's other handling still runs.
     */
    public final boolean onBgTouch(View v, MotionEvent event) {
        hideKeyboard(this);
        giftSelector.hide();
        return false;
    }

    public final void onSendClick(View v) {
        sendTextMessage();
    }

    private void initGameButton() {
        findViewById(R.id.btn_game).setOnClickListener(this::onGameClick);
    }

    /**
     * The button stays disabled until the dialog's onDismiss re-enables it through
     * ActPartyOwnerGameCallback, so repeated taps can't open a second turntable.
     */
    public final void onGameClick(View v) {
        v.setEnabled(false);
        TurntableDialog.show(this, new ActPartyOwnerGameCallback(this, v));
    }

    private void initTopViews() {
        bgImage = findViewById(R.id.bg_view);
        luckyGiftTips = findViewById(R.id.wylLuckyGiftTips);

        exitButton = findViewById(R.id.btn_exit);

        findViewById(R.id.btn_notice).setOnClickListener(this::onNoticeClick);
        exitButton.setOnClickListener(this::onExitClick);
        findViewById(R.id.btn_setting).setOnClickListener(this::onSettingClick);


    }

    @Override
    public void onCountChanged(int count) {
    }

    /**
     * Sends one paid gift to several receivers in one request. giftSending drops calls while a
     * request is pending and a null gift sends nothing. The sign hashes type, count, the literal
     * "SIGN_SALT" and the gift id joined by "*"; for example, type 4, count 3 and gift id g1 hash
     * "4*3*SIGN_SALT*g1". A successful reply goes to showGiftSend, and an unsuccessful one shows
     * the server's message.
     */
    private void sendGift(List<WylRoomUserInfo> users, GiftResource gift, int reminder) {
        if (giftSending || gift == null) return;
        giftSending = true;
        PartGiftParams params = new PartGiftParams();
        params.setGiftId(gift.getGiftId());
        params.setRoomId(roomInfo.getRoomId());
        // The owner uid sent is PartyRoomState's selected user, not a field of roomInfo.
        params.setRoomOwnerUid(PartyRoomState.getInstance().getSelectedUser().getUid());
        List<Long> recvIds = new ArrayList<>();
        for (WylRoomUserInfo user : users) {
            recvIds.add(user.getUid());
        }
        params.setRecvIds(recvIds);
        params.setType(4);
        params.setCount(reminder);
        params.setSign(CommonUtil.makeMd5CodeWyl(params.getType() + "*" + reminder + "*" + "SIGN_SALT" + "*" + gift.getGiftId()));
        subscribeAsync(roomApi.sendPartyGift(params), new HttpObserver<HttpBaseBean<WylLiveGiftSend>>() {
            @Override
            public void onFailure(Throwable e) {
                giftSending = false;
            }

            @Override
            public void onSuccess(HttpBaseBean<WylLiveGiftSend> r) {
                if (r.isSuccess() && roomInfo != null) {
                    WylLiveGiftSend buyInfo = r.getData();
                    showGiftSend(users, buyInfo, gift, reminder);
                } else {
                    CommonUtil.showTips(r.getMsg());
                }
            }

            @Override
            public void onComplete() {
                giftSending = false;
            }
        });
    }

    /**
     * Applies a successful send. The session balance drops by consumed minus winnings, so
     * consuming 300 with 50 won deducts 250, while the room's consumption grows by the full 300.
     * One code 1101 envelope carries all receivers to the channel. Locally, each receiver gets its
     * own GiftMessage so each gets a flight and a chat row, and only the first carries the
     * winnings. Positive winnings open the lucky win dialog.
     */
    private void showGiftSend(List<WylRoomUserInfo> users, WylLiveGiftSend buyInfo, GiftResource gift, int reminder) {
        UserSession.getInstance().deductBalance(buyInfo.getUserConsumed() - buyInfo.getWinningDiamonds());
        giftSelector.refreshBalance();
        giftSelector.hide();

        PartyRoomState.getInstance().addConsumption(buyInfo.getUserConsumed());
        sendGiftContinue.startCountdown(users, gift, reminder);
        giftShowView.addGift(this, gift.getDiamond(), gift.getGiftId(),
                String.valueOf(PartyRoomState.getInstance().getMySeatUser().getUid()), gift.getName());

        GiftMessage giftMessage = new GiftMessage();
        giftMessage.setGiftId(gift.getGiftId());
        giftMessage.setCount(reminder);
        giftMessage.setDiamond(gift.getDiamond());
        giftMessage.setWinningDiamonds(buyInfo.getWinningDiamonds());
        giftMessage.setReceivers(new ArrayList<>(users));

        ChatRoomMessageVo chatMessage = AgoraRtmManager.buildRoomMessage(roomInfo.getRoomId(), 1101, PartyRoomState.getInstance().getMySeatUser());
        chatMessage.setData(GsonHelper.getInstance().toJson(giftMessage));
        AgoraRtmManager.getInstance().sendChannelMessage(GsonHelper.getInstance().toJson(chatMessage));

        // Every flight starts from the owner's seat, or from the gift button when the owner holds
        // no seat.
        int[] sourcePosition = getGuestPosition(chatMessage.getSender().getUid());
        List<GiftMessage> messages = new ArrayList<>();
        for (int i = 0; i < users.size(); i++) {
            GiftMessage message = new GiftMessage();
            List<WylRoomUserInfo> receivers = new ArrayList<>();
            receivers.add(users.get(i));
            message.setReceivers(receivers);
            message.setGiftId(gift.getGiftId());
            message.setCount(reminder);
            message.setDiamond(gift.getDiamond());
            message.setSender(chatMessage.getSender());
            message.setIconUrl(gift.getIconUrl());
            if (i == 0) {
                message.setWinningDiamonds(buyInfo.getWinningDiamonds());
            }
            giftMessage.setWinningDiamonds(buyInfo.getWinningDiamonds());
            giftView.dispatch(message);
            messages.add(message);
            playGiftAnimation(sourcePosition, message);
        }
        appendGiftMessages(messages);
        refreshUserList();


        if (buyInfo.getWinningDiamonds() > 0) {
            LuckyWinDialog.show(this, buyInfo.getWinningDiamonds());
        }
    }

    /**
     * Flies a temporary icon from the sender to the receiver's seat. Receivers without a seat get
     * no flight because getGuestCenter returns null. The icon is removed on both end and cancel,
     * so no views are left in the layout.
     */
    private void playGiftAnimation(int[] sourcePosition, GiftMessage message) {
        int[] position = getGuestCenter(message.getReceivers().get(0).getUid());
        if (position != null) {
            ImageView imageView = new ImageView(this);
            imageView.setLayoutParams(giftItemParams);
            imageView.setX(sourcePosition[0]);
            imageView.setY(sourcePosition[1]);
            rootLayout.addView(imageView);
            ImageLoadUtil.loadUrlWithError(this, message.getIconUrl(), imageView);
            AnimatorSet set = buildGiftAnimation(imageView, sourcePosition, position);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    rootLayout.removeView(imageView);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    rootLayout.removeView(imageView);
                }
            });
            set.start();
        }
    }

    /**
     * Over 1500 ms the icon fades from 0.3 to full alpha, scales 0.8 to 1.0 and back, and moves
     * from the source to flyOffset pixels right of and below the target. The 300 ms value animator
     * only delays the set's end, so the removal listener fires about 1800 ms after start.
     */
    private AnimatorSet buildGiftAnimation(ImageView imageView, int[] sourcePosition, int[] targetPosition) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(imageView, "alpha", 0.3f, 1.0f, 1.0f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(imageView, "scaleX", 0.8f, 1.0f, 0.8f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(imageView, "scaleY", 0.8f, 1.0f, 0.8f);
        ObjectAnimator moveX = ObjectAnimator.ofFloat(imageView, "translationX", sourcePosition[0],
                targetPosition[0] + flyOffset);
        ObjectAnimator moveY = ObjectAnimator.ofFloat(imageView, "translationY", sourcePosition[1],
                targetPosition[1] + flyOffset);
        AnimatorSet set1 = new AnimatorSet();
        set1.setDuration(1500);
        set1.playTogether(alpha, scaleX, scaleY, moveX, moveY);
        // hold for a short pause after the flight
        AnimatorSet set2 = new AnimatorSet();
        ValueAnimator animator = ValueAnimator.ofInt(0, 300);
        animator.setDuration(300);
        set2.playSequentially(set1, animator);
        return set2;
    }

    /**
     * Finds a flight's start point. A seated sender's location is shifted by flyOffset on both
     * axes; for example, at density 3 (27 px), a seat at (100, 400) gives (127, 427). A sender
     * with no seat starts at the gift button's screen location moved buttonOffset up and left.
     */
    private int[] getGuestPosition(long uid) {
        for (ViewPartyGuestAvatar guestAvatar : guestAvatars) {
            int[] position = guestAvatar.getScreenLocation(uid);
            if (position != null) {
                position[0] += flyOffset;
                position[1] += flyOffset;
                return position;
            }
        }
        int[] position = new int[2];
        findViewById(R.id.btn_gift).getLocationOnScreen(position);
        position[0] -= buttonOffset;
        position[1] -= buttonOffset;
        return position;
    }

    /**
     * Returns the receiver's seat location unshifted, or null when no seat matches the uid.
     */
    private int[] getGuestCenter(long uid) {
        for (ViewPartyGuestAvatar guestAvatar : guestAvatars) {
            int[] position = guestAvatar.getScreenLocation(uid);
            if (position != null) {
                return position;
            }
        }
        return null;
    }

    /**
     * Builds the gift receiver list, which is empty when PartyRoomState has no selected user. When
     * the given user has a non-zero uid, that user is marked and placed first and the uid is
     * passed to each seat. For null, or a user whose uid is 0, the selected user's uid is passed
     * instead. Each seat's non-null markOtherUserForGift result is appended after that.
     */
    private List<WylRoomUserInfo> getGiftReceivers(WylRoomUserInfo selected) {
        List<WylRoomUserInfo> receivers = new ArrayList<>();
        if (PartyRoomState.getInstance().getSelectedUser() == null) {
            return receivers;
        }
        long uid;
        if (selected == null) {
            uid = 0L;
        } else {
            uid = selected.getUid();
        }
        if (uid != 0L) {
            selected.setChooseToSendGift(true);
            receivers.add(selected);
        } else {
            uid = PartyRoomState.getInstance().getSelectedUser().getUid();
        }
        for (ViewPartyGuestAvatar guestAvatar : guestAvatars) {
            WylRoomUserInfo guest = guestAvatar.markOtherUserForGift(uid, true);
            if (guest != null) {
                receivers.add(guest);
            }
        }
        return receivers;
    }

    /**
     * Taps within 800 ms of the last accepted one are ignored; for example, taps at 1000 ms and
     * 1500 ms open one sheet. A completed report removes the message from the local chat list
     * only.
     */
    @Override
    public void onReportMessage(TextMessage message) {
        long now = System.currentTimeMillis();
        if (now - lastClickTime < 800) {
            return;
        }
        lastClickTime = now;
        new ViolationReportSheet(this, new ViolationReportSheet.ReportListener() {


            @Override
            public void onReport() {
                removeMessage(message);
            }
        }).show();

    }

    @Override
    public void onUserClick(WylRoomUserInfo senderInfo) {
        showUserCard(senderInfo);
    }

    @Override
    public void onTranslateClick(ImageView image, TextMessage message) {
    }

    /**
     * Channel callbacks hand the raw JSON here; handling is moved to the UI thread because it
     * updates views.
     */
    private void dispatchRoomMessage(String message) {
        runOnUiThread(() -> handleRoomMessage(message));
    }

    /**
     * Parses the envelope, drops messages for any other channel by comparing the channel id and
     * room id as strings, then branches on the code. Unknown codes are ignored. Any exception from
     * malformed JSON or missing fields is printed, and that message is skipped.
     */
    public final void handleRoomMessage(String message) {
        try {
            ChatRoomMessageVo chatRoomMessageVo = GsonHelper.getInstance().fromJson(message, ChatRoomMessageVo.class);
            if (roomInfo == null || !TextUtils.equals(chatRoomMessageVo.getChannelId().toString(), roomInfo.getRoomId().toString())) {
                return;
            }
            // Codes 1301 and 2401 both add the sender to the room state and refresh the list; only
            // 1301 also posts the sender to joinView.
            if (chatRoomMessageVo.getCode() == 1301) {
                PartyRoomState.getInstance().addUser(chatRoomMessageVo.getSender());
                joinView.postUser(chatRoomMessageVo.getSender());
                refreshUserList();
            } else if (chatRoomMessageVo.getCode() == 2401) {
                PartyRoomState.getInstance().addUser(chatRoomMessageVo.getSender());
                refreshUserList();
            } else if (chatRoomMessageVo.getCode() == 1201) {
                FollowedMessage followedMessage = GsonHelper.getInstance().fromJson(chatRoomMessageVo.getData(), FollowedMessage.class);
                followedMessage.setSender(chatRoomMessageVo.getSender());
                appendMessage(followedMessage);
            } else if (chatRoomMessageVo.getCode() == 200) {
                TextMessage msg = GsonHelper.getInstance().fromJson(chatRoomMessageVo.getData(), TextMessage.class);
                // Text containing a sensitive word is dropped before the sender is attached or the
                // list changes.
                if (ChatMessageHelper.containsSensitiveWord(msg.getContent())) {
                    return;
                }
                msg.setSender(chatRoomMessageVo.getSender());
                appendMessage(msg);
            } else if (chatRoomMessageVo.getCode() == 1101) {
                GiftMessage msg = GsonHelper.getInstance().fromJson(chatRoomMessageVo.getData(), GiftMessage.class);
                PartyRoomState.getInstance().addUser(chatRoomMessageVo.getSender());

                String giftUrl = "";
                String giftName = "";
                for (GiftResource giftResource : UserSession.getInstance().getGiftResources()) {
                    if (TextUtils.equals(giftResource.getGiftId(), msg.getGiftId())) {
                        giftUrl = giftResource.getIconUrl();
                        giftName = giftResource.getName();
                        break;
                    }
                }

                int[] sourcePosition = getGuestPosition(chatRoomMessageVo.getSender().getUid());
                boolean showed = false;
                // A diamond value of 99 or more makes the gift big. For smaller gifts the banner
                // appears only when the current user is among the receivers.
                boolean isBig = msg.getDiamond() >= 99;
                List<GiftMessage> messages = new ArrayList<>();
                for (int i = 0; i < msg.getReceivers().size(); i++) {
                    GiftMessage message1 = new GiftMessage();
                    List<WylRoomUserInfo> receivers = new ArrayList<>();
                    receivers.add(msg.getReceivers().get(i));
                    message1.setReceivers(receivers);
                    message1.setGiftId(msg.getGiftId());
                    message1.setCount(msg.getCount());
                    message1.setDiamond(msg.getDiamond());
                    message1.setSender(chatRoomMessageVo.getSender());
                    message1.setIconUrl(giftUrl);
                    if (i == 0) {
                        message1.setWinningDiamonds(msg.getWinningDiamonds());
                    }

                    // the big gift banner is shown once per message
                    if (!showed && (isBig || msg.getReceivers().get(i).getUid() == UserSession.getInstance().getUserInfo().getUid())) {
                        giftShowView.addGift(this, msg.getDiamond(), msg.getGiftId(), String.valueOf(chatRoomMessageVo.getSender().getUid()), giftName);
                        showed = true;
                    }

                    messages.add(message1);

                    // Being a receiver flags the selector to reload the balance.
                    if (msg.getReceivers().get(i).getUid() == UserSession.getInstance().getUserInfo().getUid()) {
                        giftSelector.setNeedUpdateBalance(true);
                    }
                    playGiftAnimation(sourcePosition, message1);
                    giftView.dispatch(message1);
                }
                appendGiftMessages(messages);
                refreshUserList();
            } else if (chatRoomMessageVo.getCode() == 2221) {
                PartySeatMessage partySeatMessage = GsonHelper.getInstance().fromJson(chatRoomMessageVo.getData(), PartySeatMessage.class);
                partySeatMessage.setSender(chatRoomMessageVo.getSender());
                onSeatMessage(partySeatMessage);
            } else if (chatRoomMessageVo.getCode() == 2231) {
                updateUserMic(chatRoomMessageVo.getSender());
            } else if (chatRoomMessageVo.getCode() == 2232) {
                updateUserMic(chatRoomMessageVo.getSender());
            } else if (chatRoomMessageVo.getCode() == 6026) {
                LuckyGiftTipsMessage luckyGiftTips = GsonHelper.getInstance().fromJson(chatRoomMessageVo.getData(), LuckyGiftTipsMessage.class);
                this.luckyGiftTips.show(luckyGiftTips);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Caches the sender's latest record. If the sender's seat number is valid, that seat's avatar
     * shows the new mic status.
     */
    private synchronized void updateUserMic(WylRoomUserInfo sender) {
        BoxCacheUtil.saveWylRoomUser(sender);
        if (ActPartyOther.isValidSeat(sender.getSeatNum())) {
            guestAvatars.get(sender.getSeatNum()).updateMicStatus(sender.getOpenedMic());
        }
    }

    /**
     * The sender is cleared from any seat first, so moving between seats doesn't show them twice.
     * Only a seat-up with a valid seat number rebinds them, and any other type leaves them
     * unseated. The gift selector's receivers are rebuilt after every seat message.
     */
    private synchronized void onSeatMessage(PartySeatMessage seatMessage) {
        removeGuest(seatMessage.getSender().getUid());
        if (seatMessage.getType() == LiveCode.partyGuestSeatUp && ActPartyOther.isValidSeat(seatMessage.getSeatNum())) {
            guestAvatars.get(seatMessage.getSeatNum()).bindGuestInfo(seatMessage.getSender());
        }

        giftSelector.setGuests(getGiftReceivers(null));
    }

    /**
     * Clears the first seat holding the uid and reports whether one was found.
     */
    private boolean removeGuest(long uid) {
        for (ViewPartyGuestAvatar guestAvatar : guestAvatars) {
            if (guestAvatar.matchesUid(uid)) {
                guestAvatar.bindGuestInfo(null);
                return true;
            }
        }
        return false;
    }

    /**
     * Reports whether the uid holds any seat; the user menu uses this.
     */
    private boolean hasGuest(long uid) {
        for (ViewPartyGuestAvatar guestAvatar : guestAvatars) {
            if (guestAvatar.matchesUid(uid)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Works on a copy, trims from index 1 down to maxMessages, diffs, then replaces the backing
     * list. With 166 items, one new message makes 167, so remove is 1 and the item at index 1
     * goes. The list scrolls to the end only when isNearBottom holds, so a user reading older
     * messages stays in place.
     */
    private void appendMessage(Object message) {
        Items list = new Items();
        list.addAll(messages);
        list.add(message);
        // keep the first item and drop the oldest messages above the limit
        int remove = list.size() - maxMessages;
        for (int i = 0; i < remove; i++) {
            list.remove(1);
        }
        ListDiffer.applyDiff(messages, list, chatAdapter);
        messages.clear();
        messages.addAll(list);
        if (isNearBottom()) {
            chatList.scrollToPosition(messages.size() - 1);
        }
    }

    /**
     * Batch form of appendMessage. For example, 160 items plus 10 gifts make 170, so 4 items are
     * removed starting at index 1.
     */
    private void appendGiftMessages(List<GiftMessage> gifts) {
        Items list = new Items();
        list.addAll(messages);
        list.addAll(gifts);
        int remove = list.size() - maxMessages;
        for (int i = 0; i < remove; i++) {
            list.remove(1);
        }
        ListDiffer.applyDiff(messages, list, chatAdapter);
        messages.clear();
        messages.addAll(list);
        if (isNearBottom()) {
            chatList.scrollToPosition(messages.size() - 1);
        }
    }

    /**
     * True when rows are laid out, the last visible position is among the final three items, and
     * the user isn't dragging. For example, with 50 items the last visible position must be 47 or
     * more.
     */
    private boolean isNearBottom() {
        LinearLayoutManager layoutManager = (LinearLayoutManager) chatList.getLayoutManager();
        int lastPosition = layoutManager.findLastVisibleItemPosition();
        int childCount = layoutManager.getChildCount();
        int itemCount = layoutManager.getItemCount();
        int state = chatList.getScrollState();
        if (childCount > 0 && lastPosition > (itemCount - 4) && (state != RecyclerView.SCROLL_STATE_DRAGGING)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Replaces the list with just the warning row and scrolls to it.
     */
    private void addEmptyItem() {
        Items items = new Items();
        items.add(emptyItem);
        ListDiffer.applyDiff(messages, items, chatAdapter);
        messages.clear();
        messages.addAll(items);
        chatList.smoothScrollToPosition(0);
    }

    /**
     * Removes the first item equal to the message and applies the diff; the warning row is
     * unaffected.
     */
    private void removeMessage(TextMessage message) {
        Items items = new Items();
        items.addAll(messages);
        items.remove(message);
        ListDiffer.applyDiff(messages, items, chatAdapter);
        messages.clear();
        messages.addAll(items);
    }

    /**
     * Empty input sends nothing. Otherwise the input is cleared, the text goes out with the device
     * language in a code 200 envelope whose sender is the owner's seat user, and it is appended
     * locally with that sender. The local copy skips the sensitive-word check that incoming code
     * 200 messages get.
     */
    private void sendTextMessage() {
        String text = chatInput.getText().toString();
        if (TextUtils.isEmpty(text)) return;
        chatInput.setText("");
        TextMessage textMessage = new TextMessage();
        textMessage.setContent(text);
        textMessage.setLang(CommonUtil.getLanguage());

        ChatRoomMessageVo chatMessage = AgoraRtmManager.buildRoomMessage(roomInfo.getRoomId(), 200, PartyRoomState.getInstance().getMySeatUser());
        chatMessage.setData(GsonHelper.getInstance().toJson(textMessage));
        AgoraRtmManager.getInstance().sendChannelMessage(GsonHelper.getInstance().toJson(chatMessage));
        textMessage.setSender(chatMessage.getSender());
        appendMessage(textMessage);
    }

    private void onChatClick(View v) {
        showInputMode();
    }

    /**
     * Reverses showInputMode: the edit bar is hidden and the header and exit button return. Each
     * rank avatar is asked to show itself through showIfBound, and the input loses focus.
     */
    private void showHeadView() {
        editLayout.setVisibility(View.INVISIBLE);
        headView.setVisibility(View.VISIBLE);
        exitButton.setVisibility(View.VISIBLE);
        for (WylViewLiveAvatarWithFrame view : rankAvatars) {
            view.showIfBound();
        }
        chatInput.clearFocus();
    }

    public final void onMicClick(View view) {
        toggleOwnerMic();
    }

    private void onSettingClick(View view) {
        bindMicControls();
    }

    /**
     * micButton is found and wired here, and toggleOwnerMic is reached only from this dialog or
     * that button, so micButton is set before onOwnerMicToggled changes its visibility.
     */
    private void bindMicControls() {
        micButton = findViewById(R.id.btn_open_microphone);
        micButton.setOnClickListener(this::onMicClick);
        OwnerSettingDialog.show(ActPartyOwner.this, micBanned, new OwnerSettingDialog.Listener() {
            @Override
            public void onToggleMic() {
                toggleOwnerMic();
            }

            @Override
            public void onOpenSettings() {
                ActPartySet.start();
            }
        });
    }

    /**
     * Asks the server to ban the mic of PartyRoomState's selected user, or to unban it when
     * micBanned is already true. Local state changes only on a true response, through
     * onOwnerMicToggled.
     */
    private synchronized void toggleOwnerMic() {
        if (micBanBusy) {
            return;
        }
        micBanBusy = true;
        if (PartyRoomState.getInstance().getSelectedUser() == null) {
            micBanBusy = false;
            return;
        }
        subscribeAsync(roomApi.manageMic(roomInfo.getRoomId(), PartyRoomState.getInstance().getSelectedUser().getUid(),
                micBanned ? LiveCode.manageTypeBanMicNO : LiveCode.manageTypeBanMicYes), new HttpObserver<HttpBaseBean<Boolean>>() {
            @Override
            public void onFailure(Throwable e) {
                micBanBusy = false;
                CommonUtil.showTips(e.getMessage());
            }

            @Override
            public void onSuccess(HttpBaseBean<Boolean> r) {
                if (r.isSuccess() && r.getData()) {
                    onOwnerMicToggled();
                }
            }

            @Override
            public void onComplete() {
                micBanBusy = false;
            }
        });
    }

    /**
     * Flips micBanned and applies it: the local RTC audio is muted or unmuted, and the mic button
     * is shown when banned and hidden when open. Seat 0 and PartyRoomState get the matching
     * status. Then 2232 is broadcast when banned or 2231 when open; with no owner seat user the
     * broadcast is skipped but the local changes remain.
     */
    public final void onOwnerMicToggled() {
        micBanned = !micBanned;
        RtcEngineManager.getInstance().setLocalAudioMuted(micBanned);
        int micStatus;
        if (micBanned) {
            micButton.setVisibility(View.VISIBLE);
            guestAvatars.get(0).updateMicStatus(LiveCode.partyMicChatStatusBaned);
            micStatus = LiveCode.partyMicChatStatusBaned;
        } else {
            micButton.setVisibility(View.GONE);
            guestAvatars.get(0).updateMicStatus(LiveCode.partyMicChatStatusNormal);
            micStatus = LiveCode.partyMicChatStatusNormal;
        }
        PartyRoomState.getInstance().setMicStatus(micStatus);
        if (PartyRoomState.getInstance().getMySeatUser() == null) {
            return;
        }
        AgoraRtmManager.getInstance().sendChannelMessage(AgoraRtmManager.buildCommonMessageJson(roomInfo.getRoomId(),
                PartyRoomState.getInstance().getMySeatUser().getUid(), micBanned ? 2232 : 2231,
                PartyRoomState.getInstance().getMySeatUser()));
    }

    /**
     * Hides the header, exit button and rank avatars, focuses the input and shows the keyboard 350
     * ms later. When the keyboard closes, onKeyboardHeightChanged brings the header back.
     */
    private void showInputMode() {
        exitButton.setVisibility(View.INVISIBLE);
        headView.setVisibility(View.INVISIBLE);
        editLayout.setVisibility(View.VISIBLE);
        for (WylViewLiveAvatarWithFrame view : rankAvatars) {
            view.setVisibility(View.GONE);
        }
        chatInput.setFocusable(true);
        chatInput.setFocusableInTouchMode(true);
        chatInput.requestFocus();
        editLayout.postDelayed(this::showKeyboard, 350);
    }

    public final void showKeyboard() {
        InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        m.showSoftInput(chatInput, InputMethodManager.SHOW_FORCED);
        m.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public final void onOwnerClick(PartyRoomBasicVo basicInfo, View view) {
        showUserCard(basicInfo.getRoomOwnerInfo());
    }

    /**
     * Hides the keyboard and opens a profile card. The primary action switches to input mode and
     * inserts an @ mention, the secondary opens the gift selector with this user first among the
     * receivers, and the tertiary opens the management menu.
     */
    public void showUserCard(WylRoomUserInfo roomOwnerInfo) {
        hideKeyboard(this);
        OwnerProfileDialog.showDialog(ActPartyOwner.this, roomOwnerInfo, UserSession.getInstance().getUserInfo().getUid(), new OwnerProfileDialog.OwnerUserActionListener() {
            @Override
            public void onPrimaryAction(WylRoomUserInfo userInfo) {
                showInputMode();
                chatInput.insertMention(mentionPrefix, userInfo.getNickName(), userInfo.getUid());
            }

            @Override
            public void onSecondaryAction(WylRoomUserInfo userInfo) {
                giftSelector.show(getGiftReceivers(userInfo));
            }


            @Override
            public void onTertiaryAction(WylRoomUserInfo userInfo) {
                showUserMenu(userInfo);
            }
        });
    }

    /**
     * The menu is told whether the user holds a seat. For chat, a normal status becomes a ban
     * (2211) and any other becomes an unban (2212). For the mic, a banned status becomes an unban
     * (2202) and any other becomes a ban (2201). The guest action broadcasts 2101 for the user
     * without a server call.
     */
    private void showUserMenu(WylRoomUserInfo roomOwnerInfo) {
        PartyPersonalControlDialog.showDialog(this, roomOwnerInfo, hasGuest(roomOwnerInfo.getUid()), new PartyPersonalControlDialog.PersonalControlListener() {
            @Override
            public void onKickOut(WylRoomUserInfo userInfo) {
                manageUser(userInfo, LiveCode.manageTypeBanKickOut, 2102);
            }

            @Override
            public void onChatBanToggle(WylRoomUserInfo userInfo) {
                int type;
                int result;
                if (userInfo.getBannedMessage() == LiveCode.roomMsgChatStatusNormal) {
                    type = LiveCode.manageTypeBanMsgYes;
                    result = 2211;
                } else {
                    type = LiveCode.manageTypeBanMsgNo;
                    result = 2212;
                }
                manageUser(userInfo, type, result);
            }

            @Override
            public void onMicToggle(WylRoomUserInfo userInfo) {
                int type;
                int result;
                if (userInfo.getOpenedMic() == LiveCode.partyMicChatStatusBaned) {
                    type = LiveCode.manageTypeBanMicNO;
                    result = 2202;
                } else {
                    type = LiveCode.manageTypeBanMicYes;
                    result = 2201;
                }
                manageUser(userInfo, type, result);
            }

            @Override
            public void onGuestClick(WylRoomUserInfo userInfo) {
                CommonUtil.showTips(R.string.str_setting_success_tips);
                AgoraRtmManager.getInstance().sendChannelMessage(AgoraRtmManager.buildCommonMessageJson(roomInfo.getRoomId(),
                        userInfo.getUid(), 2101, PartyRoomState.getInstance().getMySeatUser()));
            }
        });
    }

    /**
     * Only a true server response changes anything. The user's chat or mic status is then set to
     * match the result code, the record is cached and the code is broadcast for the user. A
     * kick-out (2102) changes no field but is still cached and broadcast.
     */
    private void manageUser(WylRoomUserInfo user, int type, int result) {
        subscribeAsync(roomApi.manageRoomUser(roomInfo.getRoomId(), user.getUid(), type), new HttpObserver<HttpBaseBean<Boolean>>() {
            @Override
            public void onFailure(Throwable e) {
                CommonUtil.showTips(e.getMessage());
            }

            @Override
            public void onSuccess(HttpBaseBean<Boolean> r) {
                if (r.isSuccess() && r.getData()) {
                    if (result == 2211) {
                        user.setBannedMessage(LiveCode.roomMsgChatStatusBaned);
                    } else if (result == 2212) {
                        user.setBannedMessage(LiveCode.roomMsgChatStatusNormal);
                    } else if (result == 2202) {
                        user.setOpenedMic(LiveCode.partyMicChatStatusNormal);
                    } else if (result == 2201) {
                        user.setOpenedMic(LiveCode.partyMicChatStatusBaned);
                    }
                    BoxCacheUtil.saveWylRoomUser(user);
                    CommonUtil.showTips(R.string.str_setting_success_tips);
                    AgoraRtmManager.getInstance().sendChannelMessage(AgoraRtmManager.buildCommonMessageJson(roomInfo.getRoomId(), user.getUid(), result, PartyRoomState.getInstance().getMySeatUser()));
                } else {
                    CommonUtil.showTips(r.getMsg());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Does nothing until the room info has loaded; the popup lists mic users, and a selection
     * opens the user card.
     */
    public final void onUserListClick(View v) {
        if (PartyRoomState.getInstance().getRoomBasicInfo() == null) return;
        LiveUserListPopup.showPopup(ActPartyOwner.this, headView, PartyRoomState.getInstance().getMicUsers(), new ActPartyOwnerUserCallback(this));
    }

    public final void onExitClick(View v) {
        confirmEndRoom();
    }

    private void confirmEndRoom() {
        ConfirmDialog.show(ActPartyOwner.this, R.string.str_live_end_note, () -> endPartyRoom());
    }

    /**
     * A height of zero or less means the keyboard closed, so the header returns.
     */
    @Override
    public void onKeyboardHeightChanged(int count) {
        if (count <= 0) {
            showHeadView();
        }
    }

    /**
     * Asks the server to finish the room; it is reached from the exit confirm, failed loads or
     * joins, connection loss and token expiry. Only a successful response with data broadcasts
     * 1402, leaves RTM and RTC, stops preview, drops the RTC listener and finishes, and the end
     * screen opens only when the error code is 0. Failures just show a tip and leave the room
     * open. Late results after closing are ignored.
     */
    private synchronized void endPartyRoom() {
        subscribeAsync(roomApi.finishLive(roomInfo.getRoomId(), LiveCode.roomTypeChat), new HttpObserver<HttpBaseBean<LiveEndBean>>() {
            @Override
            public void onFailure(Throwable e) {
                CommonUtil.showTips("partyRoomEnd : " + e.getMessage());
            }

            @Override
            public void onSuccess(HttpBaseBean<LiveEndBean> r) {
                if (isDestroyed() || isFinishing() || isDisposed()) {
                    return;
                }
                if (r.isSuccess() && r.getData() != null) {
                    AgoraRtmManager.getInstance().sendChannelMessage(AgoraRtmManager.buildCommonMessageJson(roomInfo.getRoomId(),
                            PartyRoomState.getInstance().getMySeatUser().getUid(), 1402, PartyRoomState.getInstance().getMySeatUser()));
                    AgoraRtmManager.getInstance().leaveChannel();
                    RtcEngineManager.getInstance().leaveChannel();
                    RtcEngineManager.getInstance().stopPreview();
                    RtcEngineManager.getInstance().setCallEventListener(null);
                    if (r.getData().getErrorCode() == 0) {
                        ActPartyEnd.start(r.getData());
                    }
                    finish();
                } else {
                    CommonUtil.showTips("partyRoomEnd : " + r.getMsg());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * CommonUtil.isEnableClick gates repeated taps; saving in the dialog reaches updateRoomNotice
     * through ActPartyOwnerNoticeCallback.
     */
    public final void onNoticeClick(View view) {
        if (!CommonUtil.isEnableClick()) return;
        EditRoomNoticeDialog.show(ActPartyOwner.this, PartyRoomState.getInstance().getRoomNotice(), new ActPartyOwnerNoticeCallback(this));
    }

    /**
     * Sends only the notice. Error code 0 posts the result on the party_update_room_info bus, so
     * onRoomInfoUpdated broadcasts it, stores the notice and shows a success tip. Code 5305 shows
     * a data error and 5310 a length error. Other codes and failed responses show the server's
     * message.
     */
    public final void updateRoomNotice(String notice) {
        PartyRoomInfo wylRoomInfo = new PartyRoomInfo();
        wylRoomInfo.setRoomNotice(notice);
        subscribeAsync(roomApi.updatePartyRoomInfo(wylRoomInfo), new HttpObserver<HttpBaseBean<UpdatePartyRoomInfoResult>>() {
            @Override
            public void onFailure(Throwable e) {
                CommonUtil.showTips(e.getMessage());
            }

            @Override
            public void onSuccess(HttpBaseBean<UpdatePartyRoomInfoResult> r) {
                UpdatePartyRoomInfoResult data = r.getData();
                String tip;
                if (r.isSuccess() && data != null) {
                    if (data.getErrorCode() == 0) {
                        LiveEventBus.get("party_update_room_info").post(data);
                        PartyRoomState.getInstance().setRoomNotice(data.getRoomNotice());
                        CommonUtil.showTips(R.string.str_user_follow_success_tips);
                        return;
                    } else if (data.getErrorCode() == 5305) {
                        CommonUtil.showTips(R.string.error_data);
                        return;
                    } else if (data.getErrorCode() == 5310) {
                        tip = getString(R.string.str_party_room_set_error_length);
                    } else {
                        tip = r.getMsg();
                    }
                } else {
                    tip = r.getMsg();
                }

                CommonUtil.showTips(tip);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Teardown runs after super.finish. The null check covers the early finish in onCreate, which
     * runs before initGiftViews, while roomHelper already exists by then and can be released.
     */
    @Override
    public void finish() {
        super.finish();
        if (sendGiftContinue != null) {
            sendGiftContinue.dismiss();
            giftView.hideAll();
            giftShowView.release();
            luckyGiftTips.hide();
        }
        roomHelper.release();
    }

    /**
     * Back only hides the gift selector and never calls super, so the room is left through the
     * exit button.
     */
    @Override
    public void onBackPressed() {
        if (giftSelector != null) {
            giftSelector.hide();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        // Keyboard callbacks arrive only while resumed; onPause removes the listener.
        roomHelper.setListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard(this);
        roomHelper.setListener(null);
    }

    /**
     * Returns early when the helper reports no open keyboard. Otherwise the keyboard is hidden
     * from the input's window and focus cleared; a null pointer during hiding is swallowed.
     */
    public void hideKeyboard(Activity activity) {
        if (roomHelper.getKeyboardHeight() <= 0) return;
        try {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(chatInput.getWindowToken(), 0);
        } catch (NullPointerException e) {

        }
        chatInput.clearFocus();
    }


    /**
     * Sets up an audio channel and joins it with the room token, room id and the user's uid. The
     * listener lights up speaking seats, renews the token before expiry, and ends the room on
     * connection loss or expiry.
     */
    private void joinRtcChannel() {
        RtcEngineManager.getInstance().setupAudioChannel(1);
        RtcEngineManager.getInstance().joinChannel(roomInfo.getRoomToken(), roomInfo.getRoomId(),
                UserSession.getInstance().getUserInfo().getUid(), true, true);
        RtcEngineManager.getInstance().setCallEventListener(new RtcEngineManager.CallEventListener() {
            @Override
            public void onJoinSuccess() {

            }

            @Override
            public void onAudioVolume(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
                runOnUiThread(() -> updateSpeakingGuests(speakers));
            }

            // A non-zero uid flashes each seat matching it. Uid 0 flashes seat 0 only when voice
            // activity is 1, and the break ends the seat loop for that entry, since only seat 0
            // applies.
            private void updateSpeakingGuests(IRtcEngineEventHandler.AudioVolumeInfo[] speakers) {
                for (IRtcEngineEventHandler.AudioVolumeInfo as : speakers) {
                    for (ViewPartyGuestAvatar avatar : guestAvatars) {
                        if (as.uid != 0) {
                            if (avatar.matchesUid(as.uid)) {
                                avatar.flashVoice();
                            }
                        } else {
                            // uid 0 is the local user, who sits on seat 0
                            if (as.vad == 1) {
                                guestAvatars.get(0).flashVoice();
                            }
                            break;
                        }
                    }
                }
            }

            @Override
            public void onRemoteVideoState(int uid) {
            }

            @Override
            public void onUserJoined2(int uid) {

            }


            @Override
            public void onTokenWillExpire() {
                runOnUiThread(this::refreshRoomToken);
            }

            @Override
            public void onUserOffline2(int uid) {

            }

            @Override
            public void onConnectionLost() {
                runOnUiThread(this::endRoomOnLost);
            }

            @Override
            public void onTokenExpired() {
                runOnUiThread(this::endRoomOnExpired);
            }

            private void endRoomOnLost() {
                endPartyRoom();
            }

            private void endRoomOnExpired() {
                endPartyRoom();
            }

            private void refreshRoomToken() {
                fetchRoomToken();
            }
        });
    }

    /**
     * Requests a fresh token for this room. The encrypted payload becomes a LiveStartBean, and its
     * token is passed to the engine only when the error code is the success code. Failures change
     * nothing, so the old token stays until onTokenExpired ends the room.
     */
    private void fetchRoomToken() {
        subscribeAsync(roomApi.getRoomToken(roomInfo.getRoomId(), LiveCode.roomTypeChat), new HttpObserver<HttpBaseBean<String>>() {
            @Override
            public void onFailure(Throwable e) {
            }

            @Override
            public void onSuccess(HttpBaseBean<String> r) {
                if (r.isSuccess()) {
                    LiveStartBean tokenBean = CommonUtil.yloAESDecrypt(r.getData(), LiveStartBean.class);
                    if (tokenBean != null && tokenBean.getErrorCode() == LiveCode.errorCodeSuc) {
                        RtcEngineManager.getInstance().renewToken(tokenBean.getRoomToken());
                    }
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
