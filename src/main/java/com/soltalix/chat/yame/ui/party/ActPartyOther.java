/*
 * Runs a vertically paged list of party rooms from a participant's side: each page selection joins
 * one room on the server, loads its basic info, binds that page's views, and then joins the room's
 * RTC audio channel and RTM message channel. Incoming channel messages are routed by numeric code
 * into chat rows, gift animations, seat changes and ban handling. Seat, user and mic state lives
 * in the PartyRoomState singleton, and joinData holds the room list and current index. The order
 * is switchRoom, joinCurrentRoom, fetchRoomBasic, bindRoomView, initRealtime. releaseRoomResources
 * runs before every switch, exit, close or kick, and view fields are re-read from whichever page
 * was bound last.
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
import android.view.WindowManager.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import com.soltalix.chat.yame.bean.party.HoldSeatResult;
import com.soltalix.chat.yame.bean.party.PartGiftParams;
import com.soltalix.chat.yame.bean.party.PartHoldSeatParams;
import com.soltalix.chat.yame.bean.party.PartJoinIntentData;
import com.soltalix.chat.yame.bean.party.PartyRoomBasicVo;
import com.soltalix.chat.yame.bean.party.PartyRoomDetail;
import com.soltalix.chat.yame.bean.party.PartyRoomDetailVo;
import com.soltalix.chat.yame.bean.party.RoomInfoUpdateMessage;
import com.soltalix.chat.yame.bean.room.ChatRoomMessageVo;
import com.soltalix.chat.yame.bean.room.CommonMessage;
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
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;
import com.soltalix.chat.yame.common.utils.ListDiffer;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;
import com.soltalix.chat.yame.common.utils.GsonHelper;
import com.soltalix.chat.yame.common.utils.RtcEngineManager;
import com.soltalix.chat.yame.common.utils.UserSession;
import com.soltalix.chat.yame.common.utils.qui.QMUIStatusBarHelper;
import com.soltalix.chat.yame.ui.live.view.LuckyGiftTipsView;
import com.soltalix.chat.yame.ui.live.view.WylLiveChatEditText;
import com.soltalix.chat.yame.ui.live.view.gift.WylGiftView;
import com.soltalix.chat.yame.ui.live.view.gift.WylGiftShowView;
import com.soltalix.chat.yame.ui.live.view.gift.WylViewLiveAvatarWithFrame;
import com.soltalix.chat.yame.ui.live.view.join.WylJoinRoomView;
import com.soltalix.chat.yame.ui.party.tools.WylViewPagerLayoutManager;
import com.soltalix.chat.yame.ui.party.view.ViewPartyGuestAvatar;
import com.soltalix.chat.yame.ui.party.view.WylViewSendGiftContinue;
import com.soltalix.chat.yame.view.PartyGiftSelectorLayout;

import roomlist.PartyRoomHeaderDelegate;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import pager.PageSelectListener;
import partystate.PartyRoomState;

import partydialog.ConfirmActionDialog;
import dialog.ConfirmDialog;
import partydialog.LiveEndDialog;
import partydialog.PartyJoinDialog;
import app.live.dialog.PartyMicBanDialog;
import partydialog.SeatSelectDialog;
import dialog.LuckyWinDialog;
import partydialog.FollowActionDialog;
import app.live.dialog.PersonalOtherDialog;
import app.live.dialog.PartyBanDialog;
import app.live.dialog.PartyGuestSeatBanDialog;
import app.live.dialog.PartyMsgBanDialog;
import app.live.dialog.RoomNoticeDialog;
import app.live.dialog.LiveUserListPopup;

import io.agora.rtc.IRtcEngineEventHandler;

import java.util.ArrayList;
import java.util.List;

import app.dialog.LoadingDialog;
import app.dialog.TipsDialog;

import app.message2.ChatMessageHelper;

import app.live.adapter.FollowMessageAdapter;
import app.live.adapter.LikeMessageAdapter;
import app.live.adapter.LiveChatWarningAdapter;
import app.live.adapter.GiftMessageAdapter;
import app.live.adapter.TextMessageAdapter;


import api.LiveApi;
import api.UserApi;

import app.gift.ChatActionCallback;
import app.gift.LiveAudienceManager;
import chat.KeyboardHeightHelper;

import app.live.dialog2.ViolationReportSheet;
import app.live.dialog2.TurntableDialog;

/**
 * Party room mode: other user's (guest) perspective activity.
 */
public class ActPartyOther extends BaseActivity implements KeyboardHeightHelper.HeightListener, ChatActionCallback, LiveEndDialog.Listener {
    /**
     * Retrofit service for every room endpoint used here: join, basic info, token, seats, mic,
     * gifts, room paging and leave or end.
     */
    public final LiveApi liveApi = RetrofitUtil.getRetrofit().create(LiveApi.class);
    /**
     * Room list, current index, region and paging state. onCreate restores it from saved state or
     * the intent as JSON under "argData", and onSaveInstanceState writes it back under the same
     * key.
     */
    public PartJoinIntentData joinData;
    /**
     * Set in fetchRoomBasic once a join succeeds and never cleared here. Several callbacks return
     * early while it is still null, that is, before the first room has joined.
     */
    public LiveStartBean liveInfo;
    /**
     * Both fields are reassigned or filled per page. roomList is set once in initRoomList, while
     * chatList and the view fields below are re-read from the current page in bindRoomView, so
     * they stay null until the first room binds.
     */
    public RecyclerView roomList, chatList;
    public View headView;
    public ImageView bgView;
    public TextView userListCount;
    public ImageView chatButton;
    public WylGiftView giftView;
    public WylGiftShowView giftShowView;
    public WylJoinRoomView joinView;
    public LuckyGiftTipsView tipsView;
    public WylViewSendGiftContinue sendGiftContinue;
    public MultiTypeAdapter roomAdapter;
    public MultiTypeAdapter chatAdapter;
    public WylViewPagerLayoutManager pagerLayoutManager;
    public View openMicView;
    /**
     * Cleared by next() and set back to true when the join request completes or fails.
     * canScrollPage reads it to block paging during that window.
     */
    public boolean scrollEnabled = true;
    public final UserApi userApi = RetrofitUtil.getRetrofit().create(UserApi.class);
    /**
     * Time of the last accepted report tap, used for the 800 ms debounce in onReportMessage.
     */
    public long lastClickTime;
    public PersonalOtherDialog personalDialog;
    /**
     * Backing list of roomAdapter. refreshRoomList keeps it in step with joinData's rooms by
     * diffing, then replacing its contents.
     */
    public final Items roomItems = new Items();
    public PartyGiftSelectorLayout giftSelector;
    /**
     * Pixel shift, from 9dp, applied to avatar screen points so flying gift icons land on the
     * avatar rather than its corner.
     */
    public int avatarOffset;
    /**
     * Pixel shift, from 5dp, that getAvatarLocation subtracts when a gift starts from the gift
     * button instead of a seat.
     */
    public int giftButtonOffset;
    public ConstraintLayout rootLayout;
    /**
     * One shared 50dp by 50dp params object for every flying gift icon. It is anchored to the
     * parent's top-start, so setX and setY place the icon in root-layout coordinates.
     */
    public ConstraintLayout.LayoutParams avatarLayoutParams;
    public View inputContainer;
    public WylLiveChatEditText chatInput;
    public ImageView sendButton;
    /**
     * Set while a manageMic request is in flight so banMic drops repeated calls. Callbacks clear
     * it on completion or failure.
     */
    public volatile boolean micBanPending = false;
    /**
     * Keeps at most one room-page request running. Cleared in onComplete and onFailure.
     */
    public boolean loadingMore = false;
    public PartyJoinDialog joinDialog;
    public KeyboardHeightHelper roomController;
    public LiveEndDialog liveEndDialog;
    /**
     * Starts true so the first switchRoom runs even when the target index equals the stored
     * current index. switchRoom clears it, and next() sets it again before a forced switch.
     */
    public boolean forceSwitch = true;
    /**
     * Placeholder row that always sits at chat index 0. The trimming loops remove index 1, so it
     * survives every trim.
     */
    public final EmptyViewBean emptyBean = new EmptyViewBean();
    /**
     * Six seat views whose list position equals the seat number, so seat n is guestAvatars.get(n)
     * once isValidSeat(n) holds.
     */
    public final List<ViewPartyGuestAvatar> guestAvatars = new ArrayList<>();
    /**
     * Top-ranked avatar views, three after bindRoomView, filled in mic-user order by
     * refreshRankList.
     */
    public final List<WylViewLiveAvatarWithFrame> rankAvatars = new ArrayList<>();
    /**
     * Prevents a second gift request until the current one completes or fails.
     */
    public boolean giftSending = false;
    /**
     * Values stored in chatButton's tag. onOpenToggle compares against openTag to choose between
     * opening the input and showing the message-ban dialog.
     */
    public final String openTag = "open";
    public final String closeTag = "close";
    public boolean micBanned = false;
    /**
     * Upper bound on chat rows including the placeholder. Both append paths trim down to this
     * size.
     */
    public final int maxChatItems = 166;
    public final Items chatItems = new Items();
    public final String mentionPrefix = "@";

    /**
     * Seats are 0..5, matching the six guest avatars. The -1 that leaveSeat stores as "no seat"
     * fails this check, so callers skip avatar updates for it.
     */
    public static boolean isValidSeat(int seatIndex) {
        return seatIndex >= 0 && seatIndex < 6;
    }

    private void initViews() {
        tipsView = findViewById(R.id.wylLuckyGiftTips);
        // dp2px converts density-independent sizes to pixels for this screen, so the offsets scale
        // with display density.
        giftButtonOffset = CommonUtil.dp2px(this, 5);
        avatarOffset = CommonUtil.dp2px(this, 9);
        rootLayout = findViewById(R.id.parent_view);
        avatarLayoutParams = new ConstraintLayout.LayoutParams(CommonUtil.dp2px(this, 50), CommonUtil.dp2px(this, 50));
        // Zero is ConstraintLayout's parent id, which pins the icon to the root's top-left before
        // translation.
        avatarLayoutParams.topToTop = 0;
        avatarLayoutParams.startToStart = 0;
    }

    /**
     * Builds the paging room list. Each PartyRoomDetail page is drawn by PartyRoomHeaderDelegate,
     * whose button callbacks come back into this activity.
     */
    private void initRoomList() {
        roomList = findViewById(R.id.rv_list);
        roomAdapter = new MultiTypeAdapter(roomItems);
        roomAdapter.register(PartyRoomDetail.class, new PartyRoomHeaderDelegate(new PartyRoomHeaderDelegate.HeaderActionListener() {
            @Override
            public void onProfileClick() {
                RoomNoticeDialog.show(ActPartyOther.this, PartyRoomState.getInstance().getRoomNotice());
            }

            @Override
            public void onMemberListClick() {
                // Basic room info only exists after bindRoomView stores it, so the member popup
                // waits until then.
                if (PartyRoomState.getInstance().getRoomBasicInfo() == null) {
                    return;
                }
                LiveUserListPopup.showPopup(ActPartyOther.this, headView, PartyRoomState.getInstance().getMicUsers(), new LiveUserListPopup.UserSelectListener() {
                    @Override
                    public void onUserSelected(WylRoomUserInfo info) {
                        showUserPopup(info);
                    }
                });
            }

            @Override
            public void onOpenToggle() {
                // The tag reflects the last of setChatOpenState or setChatBanned, driven by room
                // info at bind time and by channel codes 2211 and 2212.
                if (TextUtils.equals(chatButton.getTag().toString(), openTag)) {
                    showChatInput();
                } else {
                    PartyMsgBanDialog.show(ActPartyOther.this);
                }
            }

            @Override
            public void onGiftClick() {
                // Passing null makes collectGiftReceivers preselect the state's selected user.
                giftSelector.show(collectGiftReceivers(null));
            }

            @Override
            public void onTurntableClick(View view) {
                // The button stays disabled while the dialog is open, so repeated taps cannot
                // stack dialogs. onDismiss re-enables it.
                view.setEnabled(false);
                TurntableDialog.show(ActPartyOther.this, new TurntableDialog.Listener() {
                    @Override
                    public void onBalanceChanged() {
                        giftSelector.refreshBalance();
                    }

                    @Override
                    public void onSpinNotAllowed() {
                        TipsDialog.showInfoRes(ActPartyOther.this, R.string.str_game_balance_not_enough);
                    }

                    @Override
                    public Activity getActivity() {
                        return ActPartyOther.this;
                    }

                    @Override
                    public void onDismiss() {
                        view.setEnabled(true);
                    }
                });
            }

            @Override
            public void onFirstGuestClick() {
                if (!CommonUtil.isEmpty(guestAvatars)) {
                    WylRoomUserInfo info = guestAvatars.get(0).getWylRoomUserInfo();
                    // Falls back to the selected user when the first seat has no user bound.
                    showUserPopup(info != null ? info : PartyRoomState.getInstance().getSelectedUser());
                }
            }

            @Override
            public void onExitClick() {
                showExitDialog();
            }

            @Override
            public void onFollowClick() {
                // The dialog receives the current mic-ban flag and whether the local uid sits in
                // any guest seat, which decides what it offers.
                FollowActionDialog.show(ActPartyOther.this, micBanned, isOnMic(UserSession.getInstance().getUserInfo().getUid()), new FollowActionDialog.ActionListener() {
                    @Override
                    public void onBanMicToggle() {
                        banMic(!micBanned);
                    }

                    @Override
                    public void onSeatSelectRequest() {
                        onEmptySeatClick(999);
                    }

                    @Override
                    public void onLeaveSeatRequest() {
                        ConfirmActionDialog.show(ActPartyOther.this, new ConfirmActionDialog.ConfirmListener() {
                            @Override
                            public void onConfirm() {
                                leaveSeat();
                            }
                        });
                    }
                });
            }
        }));
        // Any touch on the pager closes the keyboard and gift selector. Returning false lets the
        // touch still reach the pager for scrolling.
        roomList.setOnTouchListener((view, event) -> onChatTouch(view, event));
        // The layout manager asks this guard before scrolling, so paging is blocked while a join
        // is in progress.
        pagerLayoutManager = new WylViewPagerLayoutManager(this, new WylViewPagerLayoutManager.ScrollGuard() {
            @Override
            public boolean canScroll() {
                return canScrollPage();
            }
        });
        pagerLayoutManager.setPageListener(new PageSelectListener() {
            @Override
            public void onPageSelected(int position) {
                // With no rooms left there is nothing to show, so the activity exits immediately.
                if (CommonUtil.isEmpty(joinData.getPartyRoomDetails())) {
                    exitRoom(0);
                    return;
                }
                // A settled page switches the room first, then may fetch more pages when close to
                // the end of the list.
                switchRoom(position);
                loadMoreRooms(position);
            }

            @Override
            public void onPageRelease(boolean up, int offset) {
            }

            @Override
            public void onInitComplete() {
                // On first layout the activity opens the room index that came in with joinData.
                switchRoom(joinData.getCurrentRoomIndex());
                loadMoreRooms(joinData.getCurrentRoomIndex());
            }
        });
        roomList.setAdapter(roomAdapter);
        roomList.setLayoutManager(pagerLayoutManager);
        // Fills the adapter and scrolls to the starting index, or exits when the list is empty.
        refreshRoomList();
    }

    private void initRtm() {
        // Joins the message channel named by the room id. Callbacks may arrive off the UI thread,
        // so UI work is posted with runOnUiThread.
        AgoraRtmManager.getInstance().joinChannel(String.valueOf(liveInfo.getRoomId()), new AgoraRtmManager.ChannelCallback() {
            @Override
            public void onJoined() {
                if (liveInfo == null) {
                    return;
                }
                // Announces this user with code 1301, which onChannelMessage on receiving clients
                // handles by adding the sender to the user list and showing the join view.
                AgoraRtmManager.getInstance().sendChannelMessage(AgoraRtmManager.buildCommonMessageJson(liveInfo.getRoomId(), UserSession.getInstance().getUserInfo().getUid(), 1301, PartyRoomState.getInstance().getMySeatUser()));
                joinView.postUser(AgoraRtmManager.fillRoomUserInfo(PartyRoomState.getInstance().getMySeatUser()));
            }

            @Override
            public void onMemberLeft2(String user) {
                // Rank avatars are refreshed only when the departed member was actually in the
                // user list.
                if (PartyRoomState.getInstance().removeUserById(user)) {
                    PartyRoomState.getInstance().notifyUsersChanged();
                    runOnUiThread(() -> refreshRankListAsync());
                }
                runOnUiThread(() -> {
                    // Frees any seat the leaver held. The gift receiver list is rebuilt only if a
                    // seat was actually cleared.
                    if (releaseGuestSeat(Long.parseLong(user))) {
                        giftSelector.setGuests(collectGiftReceivers(null));
                    }
                });
            }

            private void refreshRankListAsync() {
                refreshRankList();
            }

            @Override
            public void onMessage(String msg) {
                // Raw JSON is handed to onChannelMessage on the UI thread via postChannelMessage.
                postChannelMessage(msg);
            }

            @Override
            public void onJoinFailed() {
                // A failed channel join is handled like the current room closing: teardown, then
                // an end dialog or exit.
                onRoomClosed(joinData.getCurrentRoomDetail().getUid());
            }
        });
    }

    private void initRtcEngine() {
        // A new room starts unmuted locally. Seat and mic state come later from holdSeat or ban
        // messages.
        micBanned = false;
        RtcEngineManager.getInstance().setupAudioChannel(2);
        RtcEngineManager.getInstance().joinChannel(liveInfo.getRoomToken(), liveInfo.getRoomId(), UserSession.getInstance().getUserInfo().getUid(), true, true);
        // The listener is replaced on each room join and set to null in releaseRoomResources, so
        // stale callbacks from a left channel are not delivered here.
        RtcEngineManager.getInstance().setCallEventListener(new RtcEngineManager.CallEventListener() {
            @Override
            public void onTokenWillExpire() {
                runOnUiThread(() -> refreshRoomToken());
            }

            @Override
            public void onJoinSuccess() {
                // The join dialog stays up until the audio channel confirms the join, which also
                // keeps paging blocked through canScrollPage.
                dismissJoinDialog();
            }

            @Override
            public void onAudioVolume(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
                runOnUiThread(() -> updateVolumes(speakers));
            }

            @Override
            public void onRemoteVideoState(int uid) {
            }

            @Override
            public void onUserJoined2(int uid) {
            }

            @Override
            public void onUserOffline2(int uid) {
            }

            @Override
            public void onConnectionLost() {
                runOnUiThread(() -> reloadOnConnectionLost());
            }

            @Override
            public void onTokenExpired() {
                runOnUiThread(() -> reloadOnTokenExpired());
            }

            // For a remote uid, each avatar in that seat flashes. For uid 0, the local seat
            // flashes only when vad is 1, and the inner loop breaks because the result does not
            // depend on the avatar. For example, speakers {uid 0, vad 1} with own seat 2 flashes
            // guestAvatars[2] once.
            private void updateVolumes(IRtcEngineEventHandler.AudioVolumeInfo[] speakers) {
                for (IRtcEngineEventHandler.AudioVolumeInfo speaker : speakers) {
                    for (ViewPartyGuestAvatar avatar : guestAvatars) {
                        if (speaker.uid != 0) {
                            if (avatar.matchesUid(speaker.uid)) {
                                avatar.flashVoice();
                            }
                            continue;
                        }
                        // uid 0 is the local user speaking
                        int self = PartyRoomState.getInstance().getMySeatUser().getSeatNum();
                        if (speaker.vad == 1 && isValidSeat(self)) {
                            guestAvatars.get(self).flashVoice();
                        }
                        break;
                    }
                }
            }

            private void refreshRoomToken() {
                // Requests a fresh token from the server and hands it to the RTC engine.
                fetchRoomToken();
            }

            private void reloadOnTokenExpired() {
                // Token expiry and connection loss both tear the room down through onRoomClosed
                // for the current room.
                onRoomClosed(joinData.getCurrentRoomDetail().getUid());
            }

            private void reloadOnConnectionLost() {
                onRoomClosed(joinData.getCurrentRoomDetail().getUid());
            }
        });
    }

    private void refreshRankList() {
        // The count shows the online total. The avatars show the first mic users in list order,
        // for example two users fill avatars 0 and 1 and clear avatar 2.
        userListCount.setText(String.valueOf(PartyRoomState.getInstance().getOnlineCount()));
        List<com.soltalix.chat.yame.bean.live.WylRoomUserInfo> users = PartyRoomState.getInstance().getMicUsers();
        for (int i = 0; i < rankAvatars.size(); i++) {
            if (i < users.size()) {
                rankAvatars.get(i).bindUserWithVisibility(users.get(i), View.VISIBLE);
            } else {
                rankAvatars.get(i).clear();
            }
        }
    }

    private void fetchRoomToken() {
        // The response payload is an encrypted string that yloAESDecrypt turns into LiveStartBean.
        // The token is renewed only for a success error code, and failures are ignored.
        subscribeAsync(liveApi.getRoomToken(liveInfo.getRoomId(), LiveCode.roomTypeChat), new HttpObserver<HttpBaseBean<String>>() {
            @Override
            public void onSuccess(HttpBaseBean<String> data) {
                if (data.isSuccess()) {
                    LiveStartBean live = CommonUtil.yloAESDecrypt(data.getData(), LiveStartBean.class);
                    if (live != null && live.getErrorCode() == LiveCode.errorCodeSuc) {
                        RtcEngineManager.getInstance().renewToken(live.getRoomToken());
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public final void initGiftSelector() {
        giftSelector = findViewById(R.id.gift_view);
        // Selector sends go through sendGift, and balance requests reload the user's profile.
        giftSelector.setSelectGiftFilter(new PartyGiftSelectorLayout.GiftSendListener() {
            @Override
            public void onSend(List<WylRoomUserInfo> giftUsers, GiftResource wylLiveGift, int count) {
                sendGift(giftUsers, wylLiveGift, count);
            }

            @Override
            public void onBalanceRefresh() {
                refreshSelfInfo();
            }
        });
    }

    public final boolean canScrollPage() {
        // Paging is refused while a join dialog is showing or after next() until the join request
        // finishes.
        if (!scrollEnabled || (joinDialog != null && joinDialog.isShowing())) {
            return false;
        }
        return true;
    }

    public final boolean isOnMic(long uid) {
        // True when any guest seat view matches the uid.
        for (ViewPartyGuestAvatar avatar : guestAvatars) {
            if (avatar.matchesUid(uid)) {
                return true;
            }
        }
        return false;
    }

    private void postChannelMessage(String message) {
        runOnUiThread(() -> onChannelMessage(message));
    }

    /**
     * Wired as the pager's touch listener. It hides input panels without consuming the event.
     */
    public final boolean onChatTouch(View view, MotionEvent event) {
        closeInputPanel();
        return false;
    }

    /**
     * Called 350 ms after showChatInput requests focus. It both asks the input to show and forces
     * a toggle.
     */
    public final void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(chatInput, InputMethodManager.SHOW_FORCED);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
    }

    public final void confirmExit() {
        exitRoom(0);
    }

    public final void showLiveEnd(LiveEndBean live) {
        // This activity is the dialog's listener, so its exit() and next() decide what happens
        // after the room ends.
        liveEndDialog = LiveEndDialog.show(this, live, ActPartyOther.this);
    }

    /**
     * Passed to giftShowView as a filter so gift effects stop once the activity is finishing or
     * destroyed.
     */
    public final boolean isActive() {
        return !isFinishing() && !isDestroyed();
    }

    public final void onInputReady() {
        // Posted from bindRoomView so keyboard height tracking starts after the input container
        // has been laid out.
        roomController.start();
    }

    public final void onSendClick(View view) {
        sendChatText();
    }

    public final void reportRoomLeave() {
        // Nothing to report before the first successful join. The request is fire-and-forget, and
        // failures are only logged.
        if (liveInfo == null) {
            return;
        }
        subscribeAsync(liveApi.notifyRoomLeave(liveInfo.getRoomId(), liveInfo.getRoomType()), new HttpObserver<HttpBaseBean<Boolean>>() {
            @Override
            public void onSuccess(HttpBaseBean<Boolean> data) {
            }

            @Override
            public void onFailure(Throwable e) {
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Called from switchRoom, exitRoom, onRoomClosed and onKicked, so it can run more than once
     * for the same room. It leaves both channels, stops the preview and drops the RTC listener.
     */
    public final void releaseRoomResources() {
        reportRoomLeave();
        AgoraRtmManager.getInstance().leaveChannel();
        RtcEngineManager.getInstance().leaveChannel();
        RtcEngineManager.getInstance().stopPreview();
        RtcEngineManager.getInstance().setCallEventListener(null);
    }

    /**
     * Gives up the local user's guest seat on the server, keyed by the current room owner's uid,
     * while a loading dialog blocks the screen.
     */
    public final void leaveSeat() {
        LoadingDialog loading = new LoadingDialog(this);
        loading.show();
        final Long uid = joinData.getCurrentRoomDetail().getUid();
        subscribeAsync(liveApi.leaveSeat(uid), new HttpObserver<HttpBaseBean<Boolean>>() {
            // Runs on the UI thread after the server confirms. It clears the mic flag, switches
            // the RTC client role with mute, empties the own avatar and broadcasts a code 2221
            // seat-down message, then resets the stored seat to -1.
            private void onSeatLeft() {
                micBanned = false;
                refreshMicButton();
                RtcEngineManager.getInstance().setClientRoleWithMute(2, true);
                releaseGuestSeat(UserSession.getInstance().getUserInfo().getUid());
                PartySeatMessage seatMessage = new PartySeatMessage();
                // The outgoing message must carry the seat being left, so the seat number is read
                // here, before updateSeat(-1, ...) below erases it.
                seatMessage.setSeatNum(PartyRoomState.getInstance().getMySeatUser().getSeatNum());
                seatMessage.setType(LiveCode.partyGuestSeatDown);
                ChatRoomMessageVo chatMessage = AgoraRtmManager.buildRoomMessage(liveInfo.getRoomId(), 2221, PartyRoomState.getInstance().getMySeatUser());
                chatMessage.setData(GsonHelper.getInstance().toJson(seatMessage));
                AgoraRtmManager.getInstance().sendChannelMessage(GsonHelper.getInstance().toJson(chatMessage));
                PartyRoomState.getInstance().updateSeat(-1, LiveCode.partyMicChatStatusNormal);
            }

            @Override
            public void onSuccess(HttpBaseBean<Boolean> data) {
                if (!isDestroyed() && !isFinishing() && !isDisposed()) {
                    // Only a successful response whose Boolean payload is true counts as leaving.
                    // Otherwise the server message is shown.
                    if (data.isSuccess() && data.getData()) {
                        roomList.post(() -> onSeatLeft());
                    } else {
                        CommonUtil.showTips(data.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
                CommonUtil.showTips(e.getMessage());
                // The loading dialog is closed in both onFailure and onComplete, whichever
                // arrives.
                if (!isFinishing() && !isDisposed()) {
                    CommonUtil.closeHodaLoadingDialog(loading);
                }
            }

            @Override
            public void onComplete() {
                if (!isFinishing() && !isDisposed()) {
                    CommonUtil.closeHodaLoadingDialog(loading);
                }
            }
        });
    }

    /**
     * Ends the current room locally and asks the server for end details. Uids are compared as
     * strings, so a close event for any other room is ignored.
     */
    public final void onRoomClosed(Long closedUid) {
        final Long currentUid = joinData.getCurrentRoomDetail().getUid();
        if (!TextUtils.equals(closedUid.toString(), currentUid.toString())) {
            return;
        }
        PersonalOtherDialog.dismissIfShowing(personalDialog);
        closeInputPanel();
        releaseRoomResources();
        // A decoded result with an error code other than errorCodeWrong shows the end dialog. A
        // network failure exits at once.
        subscribeAsync(liveApi.endLive(currentUid, LiveCode.roomTypeChat), new HttpObserver<HttpBaseBean<String>>() {
            @Override
            public void onSuccess(HttpBaseBean<String> data) {
                if (!isDestroyed() && !isFinishing()) {
                    LiveEndBean live = CommonUtil.yloAESDecrypt(data.getData(), LiveEndBean.class);
                    if (data.isSuccess() && live != null && live.getErrorCode() != LiveCode.errorCodeWrong) {
                        onLiveEnd(live);
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
                exitRoom(0);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Fetches the next page of 66 rooms once the selected index is within the last five. With 20
     * rooms, index 15 loads and index 14 does not. synchronized plus loadingMore keeps one request
     * in flight.
     */
    public final synchronized void loadMoreRooms(int index) {
        if (!joinData.isCanLoadMore() || loadingMore || index < joinData.getPartyRoomDetails().size() - 5) {
            return;
        }
        loadingMore = true;
        // addPageNo advances the stored page number as part of building this request.
        subscribeAsync(liveApi.getPartyRooms(joinData.getRegion(), 66, joinData.addPageNo(), ""), new HttpObserver<HttpBaseBean<String>>() {
            @Override
            public void onSuccess(HttpBaseBean<String> data) {
                if (!isDestroyed() && !isFinishing() && !isDisposed()) {
                    if (data.isSuccess()) {
                        PartyRoomDetailVo followedLive = CommonUtil.yloAESDecrypt(data.getData(), PartyRoomDetailVo.class);
                        if (followedLive == null) {
                            joinData.setCanLoadMore(false);
                            return;
                        }
                        // Paging continues only after a full page. 66 rooms keeps it on, while 40
                        // stops further loads.
                        joinData.setCanLoadMore(followedLive.getPartyRooms().size() >= 66);
                        joinData.getPartyRoomDetails().addAll(followedLive.getPartyRooms());
                        // Appending and re-diffing keeps existing pages in place and adds the new
                        // rows after them.
                        refreshRoomList();
                    } else {
                        joinData.setCanLoadMore(false);
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
                loadingMore = false;
                joinData.setCanLoadMore(false);
                e.printStackTrace();
            }

            @Override
            public void onComplete() {
                loadingMore = false;
            }
        });
    }

    public final void onMsgBanned() {
        // The chat button switches to its banned state before the dialog explains the ban.
        setChatBanned();
        PartyMsgBanDialog.show(this);
    }

    /**
     * Appends several gift rows in one diff. Example: 165 rows plus 3 gifts makes 168, so overflow
     * is 2 and the two oldest rows after the placeholder are removed, leaving 166.
     */
    public final void appendGiftItems(List<GiftMessage> items) {
        Items next = new Items();
        next.addAll(chatItems);
        next.addAll(items);
        // trim the oldest messages, keeping the first item
        int overflow = next.size() - maxChatItems;
        for (int i = 0; i < overflow; i++) {
            next.remove(1);
        }
        // The diff against the old list drives adapter notifications, then the backing list is
        // swapped to the new contents.
        ListDiffer.applyDiff(chatItems, next, chatAdapter);
        chatItems.clear();
        chatItems.addAll(next);
        // The view follows new rows only when the user was already near the bottom and not
        // dragging.
        if (isNearBottom()) {
            chatList.scrollToPosition(chatItems.size() - 1);
        }
    }

    public final void refreshRoomList() {
        // An empty room list leaves nothing to show, so the activity exits.
        if (CommonUtil.isEmpty(joinData.getPartyRoomDetails())) {
            exitRoom(0);
            return;
        }
        Items next = new Items();
        next.addAll(joinData.getPartyRoomDetails());
        ListDiffer.applyDiff(roomItems, next, roomAdapter);
        roomItems.clear();
        roomItems.addAll(next);
        // Scrolls only when the stored index is still inside the list.
        if (joinData.getCurrentRoomIndex() < joinData.getPartyRoomDetails().size()) {
            roomList.scrollToPosition(joinData.getCurrentRoomIndex());
        }
    }

    public final void setChatOpenState() {
        // Marks the chat button as open, which onOpenToggle reads to show the input.
        chatButton.setTag(openTag);
        chatButton.setImageResource(R.mipmap.wyl_ic_live_chat);
    }

    public final void refreshSeatUsers() {
        // Binds every known seat user to the avatar at their seat number. Users whose seat is
        // outside 0..5 are skipped.
        for (WylRoomUserInfo info : PartyRoomState.getInstance().getSeatUsers()) {
            if (isValidSeat(info.getSeatNum())) {
                guestAvatars.get(info.getSeatNum()).bindGuestInfo(info);
            }
        }
    }

    /**
     * Applies a mic ban locally: mutes or unmutes the RTC audio, shows or hides the open-mic
     * button, stores the status and updates the own seat avatar.
     */
    public final void setMicBanned(boolean b) {
        micBanned = b;
        RtcEngineManager.getInstance().setLocalAudioMuted(b);
        int self = PartyRoomState.getInstance().getMySeatUser().getSeatNum();
        if (b) {
            openMicView.setVisibility(View.VISIBLE);
            PartyRoomState.getInstance().setMicStatus(LiveCode.partyMicChatStatusBaned);
            if (isValidSeat(self)) {
                guestAvatars.get(self).updateMicStatus(LiveCode.partyMicChatStatusBaned);
            }
        } else {
            openMicView.setVisibility(View.GONE);
            PartyRoomState.getInstance().setMicStatus(LiveCode.partyMicChatStatusNormal);
            if (isValidSeat(self)) {
                guestAvatars.get(self).updateMicStatus(LiveCode.partyMicChatStatusNormal);
            }
        }
        if (PartyRoomState.getInstance().getMySeatUser() == null) {
            return;
        }
        // Broadcasts 2232 when banned and 2231 when open. Receivers handle both codes the same
        // way, through updateGuestMic with the sender's info.
        AgoraRtmManager.getInstance().sendChannelMessage(AgoraRtmManager.buildCommonMessageJson(liveInfo.getRoomId(), PartyRoomState.getInstance().getMySeatUser().getUid(), b ? 2232 : 2231, PartyRoomState.getInstance().getMySeatUser()));
    }

    private void initRealtime() {
        // Audio joins first, then messaging. Both read liveInfo, so this must follow
        // fetchRoomBasic.
        initRtcEngine();
        initRtm();
    }

    public final synchronized void onSeatMessage(PartySeatMessage message) {
        // Any seat the sender held is cleared first. A move from seat 1 to seat 3 therefore leaves
        // only seat 3 bound, and a seat-down message only clears.
        releaseGuestSeat(message.getSender().getUid());
        if (message.getType() == LiveCode.partyGuestSeatUp) {
            if (isValidSeat(message.getSeatNum())) {
                guestAvatars.get(message.getSeatNum()).bindGuestInfo(message.getSender());
            }
        }
        // Seat changes alter who can receive gifts, so the selector's guest list is rebuilt.
        giftSelector.setGuests(collectGiftReceivers(null));
    }

    public final void onKicked() {
        PersonalOtherDialog.dismissIfShowing(personalDialog);
        // Page views exist only after a bind, and giftShowView stands in for all of them in this
        // check.
        if (giftShowView != null) {
            giftShowView.release();
            tipsView.hide();
            sendGiftContinue.dismiss();
            joinView.reset();
        }
        releaseRoomResources();
        // The user must confirm the ban dialog. Exit then waits 300 ms.
        PartyBanDialog.show(this, new PartyBanDialog.BanListener() {
            @Override
            public void onConfirm() {
                exitRoom(300);
            }
        });
    }

    /**
     * Asks the server to change mic state for the selected user in the current room. Local state
     * changes only after the server returns true, and calls made while a request is pending are
     * dropped.
     */
    public final synchronized void banMic(boolean banned) {
        if (micBanPending) {
            return;
        }
        micBanPending = true;
        // Without a selected user there is no target, so the pending flag is reset and nothing is
        // sent.
        if (PartyRoomState.getInstance().getSelectedUser() == null) {
            micBanPending = false;
            return;
        }
        subscribeAsync(liveApi.manageMic(liveInfo.getRoomId(), PartyRoomState.getInstance().getSelectedUser().getUid(), banned ? LiveCode.manageTypeBanMicYes : LiveCode.manageTypeBanMicNO), new HttpObserver<HttpBaseBean<Boolean>>() {
            @Override
            public void onSuccess(HttpBaseBean<Boolean> data) {
                if (data.isSuccess() && data.getData()) {
                    setMicBanned(banned);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                micBanPending = false;
                CommonUtil.showTips(e.getMessage());
            }

            @Override
            public void onComplete() {
                micBanPending = false;
            }
        });
    }

    public final synchronized void updateGuestMic(WylRoomUserInfo message) {
        // Updates the mic icon of the sender's seat with the open-mic value carried in their user
        // info.
        if (isValidSeat(message.getSeatNum())) {
            guestAvatars.get(message.getSeatNum()).updateMicStatus(message.getOpenedMic());
        }
    }

    /**
     * Clears the first seat bound to uid and reports whether one was found.
     */
    public final boolean releaseGuestSeat(long uid) {
        for (ViewPartyGuestAvatar avatar : guestAvatars) {
            if (avatar.matchesUid(uid)) {
                avatar.bindGuestInfo(null);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the screen point from the first avatar that recognises uid, or null when the uid
     * holds no seat.
     */
    public final int[] findAvatarLocation(long uid) {
        for (ViewPartyGuestAvatar avatar : guestAvatars) {
            int[] point = avatar.getScreenLocation(uid);
            if (point != null) {
                return point;
            }
        }
        return null;
    }

    /**
     * Builds a 1500 ms flight with fade-in, a scale pulse of 0.8 to 1 to 0.8, and translation from
     * the sender point to the receiver point plus avatarOffset. It then adds 300 ms of an animator
     * that changes nothing, so the whole set lasts 1800 ms before its end listener fires.
     */
    public final AnimatorSet buildFlyAnimator(ImageView view, int[] from, int[] to) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 0.3f, 1, 1f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(view, "scaleX", 0.8f, 1f, 0.8f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(view, "scaleY", 0.8f, 1f, 0.8f);
        ObjectAnimator tx = ObjectAnimator.ofFloat(view, "translationX", from[0], to[0] + avatarOffset);
        ObjectAnimator ty = ObjectAnimator.ofFloat(view, "translationY", from[1], to[1] + avatarOffset);
        AnimatorSet move = new AnimatorSet();
        move.setDuration(1500);
        move.playTogether(alpha, scaleX, scaleY, tx, ty);
        AnimatorSet sequence = new AnimatorSet();
        ValueAnimator delay = ValueAnimator.ofInt(0, 300);
        delay.setDuration(300);
        sequence.playSequentially(move, delay);
        return sequence;
    }

    public final void animateGiftToReceiver(int[] from, GiftMessage message) {
        // Only the first receiver is animated. Callers pass single-receiver items, and nothing
        // flies when that receiver has no seat.
        int[] to = findAvatarLocation(message.getReceivers().get(0).getUid());
        if (to != null) {
            ImageView icon = new ImageView(this);
            icon.setLayoutParams(avatarLayoutParams);
            icon.setX(from[0]);
            icon.setY(from[1]);
            // The icon is added to the root layout for this one flight and removed again on end or
            // cancel.
            rootLayout.addView(icon);
            ImageLoadUtil.loadUrlBasic(this, message.getIconUrl(), icon);
            AnimatorSet set = buildFlyAnimator(icon, from, to);
            set.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animator) {
                    rootLayout.removeView(icon);
                }

                @Override
                public void onAnimationEnd(Animator animator) {
                    rootLayout.removeView(icon);
                }
            });
            set.start();
        }
    }

    public final void showExitDialog() {
        // Exiting goes through this confirmation, since back does not close the activity.
        ConfirmDialog.show(this, R.string.wyl_string_live_exit_confirm, () -> confirmExit());
    }

    public final void onLiveEnd(LiveEndBean live) {
        // End events for a room the user has already paged away from are ignored.
        if (!TextUtils.equals(live.getUid().toString(), joinData.getCurrentRoomDetail().getUid().toString())) {
            return;
        }
        roomList.post(() -> showLiveEnd(live));
    }

    public final void showJoinDialog() {
        // Any previous dialog is closed first, so at most one is tracked in joinDialog.
        dismissJoinDialog();
        joinDialog = new PartyJoinDialog(this, this);
        joinDialog.show();
    }

    public final void dismissJoinDialog() {
        if (joinDialog != null && joinDialog.isShowing()) {
            joinDialog.dismiss();
        }
    }

    /**
     * Joins the current room on the server. An undecodable response, errorCodeFinish, or any code
     * other than errorCodeBusy or errorCodeSuc closes the room. errorCodeBan routes to onKicked.
     * Busy or success proceeds to load basic info on the UI thread.
     */
    public final void joinCurrentRoom() {
        final Long uid = joinData.getCurrentRoomDetail().getUid();
        subscribeAsync(liveApi.joinPartyRoom(uid), new HttpObserver<HttpBaseBean<String>>() {
            @Override
            public void onSuccess(HttpBaseBean<String> data) {
                if (!isDestroyed() && !isFinishing()) {
                    LiveStartBean live = CommonUtil.yloAESDecrypt(data.getData(), LiveStartBean.class);
                    if (data.isSuccess() && live != null && live.getErrorCode() != LiveCode.errorCodeFinish) {
                        if (live.getErrorCode() == LiveCode.errorCodeBan) {
                            dismissJoinDialog();
                            onKicked();
                            return;
                        }
                        if (live.getErrorCode() != LiveCode.errorCodeBusy && live.getErrorCode() != LiveCode.errorCodeSuc) {
                            dismissJoinDialog();
                            onRoomClosed(uid);
                            return;
                        }
                        roomList.post(() -> onRoomJoined(live, uid));
                        return;
                    }
                    dismissJoinDialog();
                    onRoomClosed(uid);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // Paging is re-enabled whatever the join outcome, because onComplete and onFailure
                // both set the flag.
                scrollEnabled = true;
                dismissJoinDialog();
                onRoomClosed(uid);
                CommonUtil.showTips(e.getMessage());
            }

            @Override
            public void onComplete() {
                scrollEnabled = true;
            }

            private void onRoomJoined(LiveStartBean live, Long targetUid) {
                fetchRoomBasic(live, targetUid);
            }
        });
    }

    /**
     * Binds the current page to freshly loaded room info. The info is stored in state first, then
     * binding stops if the user has paged to another room or the page view is not laid out yet.
     */
    public final void bindRoomView(PartyRoomBasicVo detailVo, Long requestUid) {
        PartyRoomState.getInstance().setRoomInfo(detailVo);
        if (!TextUtils.equals(requestUid.toString(), joinData.getCurrentRoomDetail().getUid().toString())) {
            dismissJoinDialog();
            return;
        }
        View page = pagerLayoutManager.findViewByPosition(joinData.getCurrentRoomIndex());
        if (page == null) {
            dismissJoinDialog();
            return;
        }
        // Every view field is re-read from this page, so all later handlers act on the page that
        // is currently visible.
        bgView = page.findViewById(R.id.bg_view);
        ImageLoadUtil.loadUrlSimple(this, detailVo.getBgPicUrl(), bgView);
        chatButton = page.findViewById(R.id.btn_chat);
        headView = page.findViewById(R.id.head_view);
        giftView = page.findViewById(R.id.giftView);
        giftShowView = page.findViewById(R.id.wylGiftShowView);
        giftShowView.setWylLiveGiftShowFilter(() -> isActive());
        joinView = page.findViewById(R.id.joinView);
        openMicView = page.findViewById(R.id.btn_open_microphone);
        openMicView.setOnClickListener(view -> onMicToggleClick(view));
        sendGiftContinue = page.findViewById(R.id.wylViewSendGiftContinue);
        sendGiftContinue.setFilter(new WylViewSendGiftContinue.GiftContinueListener() {
            @Override
            public void onContinue(List<WylRoomUserInfo> wylRoomUsers, GiftResource bean, int number) {
                // Repeat sends are checked against the cached balance first. For example, a gift
                // costing 10 diamonds sent 5 times needs a balance of at least 50.
                if (UserSession.getInstance().getUserInfo().getBalance() < (bean.getDiamond() * number)) {
                    CommonUtil.showTips(R.string.str_balance_in_not_enough_to_pay);
                    return;
                }
                sendGift(wylRoomUsers, bean, number);
            }

            @Override
            public boolean isPaused() {
                return isDestroyed() || isFinishing();
            }
        });
        inputContainer = page.findViewById(R.id.ll_edit);
        chatInput = inputContainer.findViewById(R.id.tv_edit);
        sendButton = inputContainer.findViewById(R.id.btn_send);
        // The send icon starts in its off state and follows the text length afterwards.
        sendButton.setImageResource(R.mipmap.wyl_ic_chat_send_off);
        // Posting delays keyboard tracking until the input container has been laid out.
        inputContainer.post(() -> onInputReady());
        chatInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (chatInput.getText() != null && chatInput.getText().toString().length() > 0) {
                    sendButton.setImageResource(R.mipmap.wyl_ic_chat_send);
                } else {
                    sendButton.setImageResource(R.mipmap.wyl_ic_chat_send_off);
                }
            }
        });
        sendButton.setOnClickListener(view -> onSendClick(view));
        WylViewLiveAvatarWithFrame anchorAvatar = page.findViewById(R.id.anchor_avatar);
        anchorAvatar.bindAvatarUrl(detailVo.getRoomOwnerInfo().getAvatar(), detailVo.getRoomOwnerInfo().getUserLevel());
        userListCount = page.findViewById(R.id.user_list_count);
        chatList = page.findViewById(R.id.rv_chat);
        // A new adapter wraps the same chatItems list on every bind, and resetChatList then clears
        // it down to the placeholder.
        chatAdapter = new MultiTypeAdapter(chatItems);
        chatAdapter.register(EmptyViewBean.class, new LiveChatWarningAdapter());
        chatAdapter.register(TextMessage.class, new TextMessageAdapter(this));
        chatAdapter.register(LikeMessage.class, new LikeMessageAdapter(this));
        chatAdapter.register(FollowedMessage.class, new FollowMessageAdapter(this));
        chatAdapter.register(GiftMessage.class, new GiftMessageAdapter(this));
        LinearLayoutManager adapterListMange = new LinearLayoutManager(this);
        adapterListMange.setOrientation(LinearLayoutManager.VERTICAL);
        chatList.setLayoutManager(adapterListMange);
        chatList.setAdapter(chatAdapter);
        chatList.setHasFixedSize(true);
        resetChatList();
        joinView.setClickFilter(this);
        rankAvatars.clear();
        rankAvatars.add(((WylViewLiveAvatarWithFrame) page.findViewById(R.id.rank_01)).setListener(this));
        rankAvatars.add(((WylViewLiveAvatarWithFrame) page.findViewById(R.id.rank_02)).setListener(this));
        rankAvatars.add(((WylViewLiveAvatarWithFrame) page.findViewById(R.id.rank_03)).setListener(this));
        // The seat index given to each avatar equals its list position, which isValidSeat and the
        // seat lookups rely on.
        guestAvatars.clear();
        guestAvatars.add(((ViewPartyGuestAvatar) page.findViewById(R.id.guest_01)).configure(0, this));
        guestAvatars.add(((ViewPartyGuestAvatar) page.findViewById(R.id.guest_02)).configure(1, this));
        guestAvatars.add(((ViewPartyGuestAvatar) page.findViewById(R.id.guest_03)).configure(2, this));
        guestAvatars.add(((ViewPartyGuestAvatar) page.findViewById(R.id.guest_04)).configure(3, this));
        guestAvatars.add(((ViewPartyGuestAvatar) page.findViewById(R.id.guest_05)).configure(4, this));
        guestAvatars.add(((ViewPartyGuestAvatar) page.findViewById(R.id.guest_06)).configure(5, this));
        // The user's own message-ban state from room info decides the chat button's starting
        // state.
        if (detailVo.getMyselfInfo().getBannedMessage() == LiveCode.roomMsgChatStatusNormal) {
            setChatOpenState();
        } else {
            setChatBanned();
        }
        refreshRankList();
        refreshSeatUsers();
        // Realtime channels join only after the page views are bound, because message handlers
        // write into them.
        initRealtime();
    }

    public final void refreshMicButton() {
        // The open-mic button is the visible sign of a local mic ban. It is null before the first
        // bind.
        if (openMicView != null) {
            openMicView.setVisibility(micBanned ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onUserClick(WylRoomUserInfo bean) {
        showUserPopup(bean);
    }

    @Override
    public void onEmptySeatClick(int index) {
        // The chosen seat goes straight to holdSeat.
        SeatSelectDialog.show(this, index, new SeatSelectDialog.SeatListener() {
            @Override
            public void onSeatSelected(int seat) {
                holdSeat(seat);
            }
        });
    }

    @Override
    public void onTranslateClick(ImageView view, TextMessage message) {
    }

    /**
     * Asks the server to seat the local user in a seat of the current room while a loading dialog
     * blocks the screen.
     */
    public final void holdSeat(int seat) {
        LoadingDialog loading = new LoadingDialog(this);
        loading.show();
        final Long uid = joinData.getCurrentRoomDetail().getUid();
        PartHoldSeatParams params = new PartHoldSeatParams();
        params.setSeatNum(seat);
        params.setRoomOwnerUid(uid);
        subscribeAsync(liveApi.holdSeat(params), new HttpObserver<HttpBaseBean<String>>() {
            // Clears the avatar at the previously pending seat. If the state accepts the new seat,
            // it sets the ban flag from the returned mic status, switches the RTC client role with
            // mute applied, binds the own avatar and broadcasts a code 2221 seat-up message.
            private void onSeatHeld(HoldSeatResult holdSeatResult) {
                int previous = PartyRoomState.getInstance().getPendingSeatIndex();
                if (isValidSeat(previous)) {
                    guestAvatars.get(previous).bindGuestInfo(null);
                }
                if (PartyRoomState.getInstance().updateSeat(holdSeatResult.getSeatNum(), holdSeatResult.getOpenedMic())) {
                    micBanned = holdSeatResult.getOpenedMic() == LiveCode.partyMicChatStatusBaned;
                    refreshMicButton();
                    RtcEngineManager.getInstance().setClientRoleWithMute(1, micBanned);
                    guestAvatars.get(holdSeatResult.getSeatNum()).bindGuestInfo(PartyRoomState.getInstance().getMySeatUser());
                    PartySeatMessage seatMessage = new PartySeatMessage();
                    seatMessage.setSeatNum(holdSeatResult.getSeatNum());
                    seatMessage.setType(LiveCode.partyGuestSeatUp);
                    ChatRoomMessageVo chatMessage = AgoraRtmManager.buildRoomMessage(liveInfo.getRoomId(), 2221, PartyRoomState.getInstance().getMySeatUser());
                    chatMessage.setData(GsonHelper.getInstance().toJson(seatMessage));
                    AgoraRtmManager.getInstance().sendChannelMessage(GsonHelper.getInstance().toJson(chatMessage));
                }
            }

            @Override
            public void onSuccess(HttpBaseBean<String> data) {
                if (!isDestroyed() && !isFinishing() && !isDisposed()) {
                    HoldSeatResult seatResult = CommonUtil.yloAESDecrypt(data.getData(), HoldSeatResult.class);
                    if (seatResult == null) {
                        CommonUtil.showTips(data.getMsg());
                        return;
                    }
                    // A finished room closes through onRoomClosed instead of reporting a seat
                    // error.
                    if (seatResult.getErrorCode() == LiveCode.errorCodeFinish) {
                        onRoomClosed(uid);
                        return;
                    }
                    if (seatResult.getErrorCode() == LiveCode.errorCodeHoldSeatFail) {
                        CommonUtil.showTips(R.string.str_hold_seat_fail_5309);
                    } else if (seatResult.getErrorCode() == LiveCode.errorCodeHoldSeatFail2) {
                        CommonUtil.showTips(getString(R.string.str_hold_seat_fail_5311));
                    } else if (seatResult.getErrorCode() != 0) {
                        // Any other nonzero code is shown as the code followed by the server
                        // message. Zero means success.
                        CommonUtil.showTips(seatResult.getErrorCode() + data.getMsg());
                    } else {
                        roomList.post(() -> onSeatHeld(seatResult));
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
                CommonUtil.showTips(e.getMessage());
                if (!isFinishing() && !isDisposed()) {
                    CommonUtil.closeHodaLoadingDialog(loading);
                }
            }

            @Override
            public void onComplete() {
                if (!isFinishing() && !isDisposed()) {
                    CommonUtil.closeHodaLoadingDialog(loading);
                }
            }
        });
    }

    /**
     * Out-of-range indexes exit. The same index is skipped unless forceSwitch is set.
     */
    public final void switchRoom(int index) {
        if (index >= joinData.getPartyRoomDetails().size() || index < 0) {
            exitRoom(0);
            return;
        }
        if (!forceSwitch && index == joinData.getCurrentRoomIndex()) {
            return;
        }
        forceSwitch = false;
        showJoinDialog();
        // chatInput is non-null only after a page has been bound, so the teardown of the previous
        // room runs only when one was set up.
        if (chatInput != null) {
            chatInput.setText("");
            sendGiftContinue.dismiss();
            giftView.hideAll();
            giftShowView.release();
            tipsView.hide();
            joinView.reset();
            releaseRoomResources();
            resetChatList();
            resetUserCount();
            clearGuestAvatars();
            refreshMicButton();
            if (liveEndDialog != null && liveEndDialog.isShowing()) {
                liveEndDialog.dismiss();
            }
        }
        // The index is stored before joining because every callback checks the current room's uid
        // to drop stale results.
        joinData.setCurrentRoomIndex(index);
        joinCurrentRoom();
    }

    /**
     * Adds one row with the same trimming as appendGiftItems. At 166 rows, one more gives overflow
     * 1, and the oldest row after the placeholder is dropped.
     */
    private void appendChatItem(Object data) {
        Items next = new Items();
        next.addAll(chatItems);
        next.add(data);
        // trim the oldest messages, keeping the first item
        int overflow = next.size() - maxChatItems;
        for (int i = 0; i < overflow; i++) {
            next.remove(1);
        }
        ListDiffer.applyDiff(chatItems, next, chatAdapter);
        chatItems.clear();
        chatItems.addAll(next);
        if (isNearBottom()) {
            chatList.scrollToPosition(chatItems.size() - 1);
        }
    }

    public final void setChatBanned() {
        // Marks the chat button as closed, so onOpenToggle shows the ban dialog, and hides the
        // keyboard.
        chatButton.setTag(closeTag);
        chatButton.setImageResource(R.mipmap.wyl_ic_live_chat_banned);
        hideKeyboard(this);
    }

    private void resetUserCount() {
        // Before the first bind the count view does not exist yet.
        if (userListCount == null) {
            return;
        }
        userListCount.setText("0");
        for (int i = 0; i < rankAvatars.size(); i++) {
            rankAvatars.get(i).clear();
        }
    }

    private void resetChatList() {
        // Before the first bind there is no chat list to reset.
        if (chatList == null) {
            return;
        }
        // Chat is reduced to the single placeholder row.
        Items next = new Items();
        next.add(emptyBean);
        ListDiffer.applyDiff(chatItems, next, chatAdapter);
        chatItems.clear();
        chatItems.addAll(next);
        chatList.smoothScrollToPosition(0);
    }

    /**
     * Swaps the header and rank avatars for the input row. The keyboard opens 350 ms after focus,
     * and onKeyboardHeightChanged swaps them back when it closes.
     */
    private void showChatInput() {
        headView.setVisibility(View.INVISIBLE);
        inputContainer.setVisibility(View.VISIBLE);
        for (WylViewLiveAvatarWithFrame avatar : rankAvatars) {
            avatar.setVisibility(View.GONE);
        }
        chatInput.setFocusable(true);
        chatInput.setFocusableInTouchMode(true);
        chatInput.requestFocus();
        inputContainer.postDelayed(() -> showKeyboard(), 350);
    }

    public void hideKeyboard(Activity activity) {
        // Skipped when the height tracker reports no visible keyboard.
        if (roomController.getKeyboardHeight() <= 0) {
            return;
        }
        try {
            InputMethodManager im = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(chatInput.getWindowToken(), 0);
        } catch (NullPointerException ignored) {
        }
        chatInput.clearFocus();
    }

    /**
     * Sends the typed text as a code 200 channel message tagged with the device language, then
     * appends the local copy with the sender filled in.
     */
    private void sendChatText() {
        String text = chatInput.getText().toString();
        if (TextUtils.isEmpty(text)) {
            return;
        }
        chatInput.setText("");
        TextMessage message = new TextMessage();
        message.setContent(text);
        message.setLang(CommonUtil.getLanguage());
        ChatRoomMessageVo chatMessage = AgoraRtmManager.buildRoomMessage(liveInfo.getRoomId(), 200, PartyRoomState.getInstance().getMySeatUser());
        chatMessage.setData(GsonHelper.getInstance().toJson(message));
        AgoraRtmManager.getInstance().sendChannelMessage(GsonHelper.getInstance().toJson(chatMessage));
        message.setSender(chatMessage.getSender());
        appendChatItem(message);
    }

    /**
     * Reports near-bottom when rows are laid out, the last visible index is within the last three
     * rows and the user is not dragging. For example, with 50 rows the last visible index must be
     * 47 or more.
     */
    private boolean isNearBottom() {
        LinearLayoutManager lm = (LinearLayoutManager) chatList.getLayoutManager();
        int lastVisible = lm.findLastVisibleItemPosition();
        int visibleCount = lm.getChildCount();
        int totalCount = lm.getItemCount();
        int state = chatList.getScrollState();
        if (visibleCount > 0 && lastVisible > totalCount - 4 && state != RecyclerView.SCROLL_STATE_DRAGGING) {
            return true;
        }
        return false;
    }

    @Override
    public void exit() {
        exitRoom(300);
    }

    public final void clearGuestAvatars() {
        for (ViewPartyGuestAvatar avatar : guestAvatars) {
            avatar.bindGuestInfo(null);
        }
    }

    public final void closeInputPanel() {
        hideKeyboard(this);
        giftSelector.hide();
    }

    @Override
    public void finish() {
        // Closes the activity, then stops gift effects and dialogs that outlive the page, and
        // releases the keyboard tracker created in onCreate.
        super.finish();
        if (sendGiftContinue != null) {
            sendGiftContinue.dismiss();
        }
        if (giftShowView != null) {
            giftShowView.release();
        }
        if (tipsView != null) {
            tipsView.hide();
        }
        if (giftView != null) {
            giftView.hideAll();
        }
        if (liveEndDialog != null && liveEndDialog.isShowing()) {
            liveEndDialog.dismiss();
        }
        roomController.release();
    }

    @Override
    public void next() {
        scrollEnabled = false;
        if (joinData.getCurrentRoomIndex() + 1 < joinData.getPartyRoomDetails().size()) {
            // Forcing the switch makes switchRoom run even when the index check would otherwise
            // skip it.
            forceSwitch = true;
            roomList.scrollToPosition(joinData.getCurrentRoomIndex() + 1);
            switchRoom(joinData.getCurrentRoomIndex() + 1);
            loadMoreRooms(joinData.getCurrentRoomIndex() + 1);
        } else {
            exitRoom(300);
        }
    }

    @Override
    public void onBackPressed() {
        // Back only hides the gift selector. Leaving goes through the exit dialog.
        if (giftSelector != null) {
            giftSelector.hide();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_party_other);
        // FLAG_SECURE stops screenshots and screen recording of this window, and the screen stays
        // on while in a room.
        getWindow().addFlags(LayoutParams.FLAG_SECURE);
        getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
        roomController = new KeyboardHeightHelper(this);
        // Cached room users and the shared room state are cleared so nothing carries over from an
        // earlier room.
        BoxCacheUtil.clearWylRoomUsers();
        PartyRoomState.getInstance().reset();
        // Saved state is preferred over the intent, so a recreated activity resumes with its
        // updated room list and index.
        joinData = savedInstanceState != null ? GsonHelper.getGson().fromJson(savedInstanceState.getString("argData"), PartJoinIntentData.class) : GsonHelper.getGson().fromJson(getIntent().getStringExtra("argData"), PartJoinIntentData.class);
        // Without join data there is no room to show, so the activity finishes.
        if (joinData == null) {
            finish();
            return;
        }
        initViews();
        initGiftSelector();
        initRoomList();
    }

    @Override
    public void onResume() {
        super.onResume();
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
        // Keyboard height events are delivered only while resumed. onPause detaches the listener.
        roomController.setListener(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        hideKeyboard(this);
        roomController.setListener(null);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("argData", GsonHelper.getInstance().toJson(joinData));
        super.onSaveInstanceState(outState);
    }

    public final void onMicToggleClick(View view) {
        // The open-mic button asks the server to lift the ban, through banMic(false).
        banMic(false);
    }

    /**
     * Applies a confirmed gift locally. The balance drops by cost minus winnings, for example 100
     * consumed and 30 won is a net deduction of 70. Consumption is added to room state and the
     * send-again countdown starts.
     */
    public final void onGiftSent(List<WylRoomUserInfo> giftReceivers, WylLiveGiftSend wylLiveGiftSend, GiftResource bean, int count) {
        UserSession.getInstance().deductBalance(wylLiveGiftSend.getUserConsumed() - wylLiveGiftSend.getWinningDiamonds());
        giftSelector.refreshBalance();
        giftSelector.hide();
        PartyRoomState.getInstance().addConsumption(wylLiveGiftSend.getUserConsumed());
        sendGiftContinue.startCountdown(giftReceivers, bean, count);
        giftShowView.addGift(this, bean.getDiamond(), bean.getGiftId(), String.valueOf(PartyRoomState.getInstance().getMySeatUser().getUid()), bean.getName());
        GiftMessage giftMessage = new GiftMessage();
        giftMessage.setGiftId(bean.getGiftId());
        giftMessage.setCount(count);
        giftMessage.setDiamond(bean.getDiamond());
        giftMessage.setWinningDiamonds(wylLiveGiftSend.getWinningDiamonds());
        giftMessage.setReceivers(new ArrayList<>(giftReceivers));
        // One code 1101 message carries the full receiver list, and receivers split it the same
        // way this method does below.
        ChatRoomMessageVo channelMessage = AgoraRtmManager.buildRoomMessage(liveInfo.getRoomId(), 1101, PartyRoomState.getInstance().getMySeatUser());
        channelMessage.setData(GsonHelper.getInstance().toJson(giftMessage));
        AgoraRtmManager.getInstance().sendChannelMessage(GsonHelper.getInstance().toJson(channelMessage));
        int[] senderPosition = getAvatarLocation(channelMessage.getSender().getUid());
        // Each receiver gets its own item, so every receiver has a chat row, a dispatched gift and
        // a flying icon. Winnings are attached to the first item only, so they appear once.
        List<GiftMessage> split = new ArrayList<>();
        for (int index = 0; index < giftReceivers.size(); index++) {
            GiftMessage item = new GiftMessage();
            List<WylRoomUserInfo> g = new ArrayList<>();
            g.add(giftReceivers.get(index));
            item.setReceivers(g);
            item.setGiftId(bean.getGiftId());
            item.setCount(count);
            item.setDiamond(bean.getDiamond());
            item.setSender(channelMessage.getSender());
            item.setIconUrl(bean.getIconUrl());
            if (index == 0) {
                item.setWinningDiamonds(wylLiveGiftSend.getWinningDiamonds());
            }
            giftMessage.setWinningDiamonds(wylLiveGiftSend.getWinningDiamonds());
            giftView.dispatch(item);
            split.add(item);
            animateGiftToReceiver(senderPosition, item);
        }
        appendGiftItems(split);
        refreshRankList();
        // Positive winnings also open the lucky win dialog.
        if (wylLiveGiftSend.getWinningDiamonds() > 0) {
            LuckyWinDialog.show(this, wylLiveGiftSend.getWinningDiamonds());
        }
    }

    /**
     * Sends a gift request for the chosen receivers, identified by uid, with the selected user as
     * room owner. Requests are ignored while one is in flight or when no gift is given.
     */
    public final void sendGift(List<WylRoomUserInfo> receivers, GiftResource gift, int count) {
        if (!giftSending && gift != null) {
            giftSending = true;
            PartGiftParams params = new PartGiftParams();
            params.setGiftId(gift.getGiftId());
            params.setRoomId(liveInfo.getRoomId());
            params.setRoomOwnerUid(PartyRoomState.getInstance().getSelectedUser().getUid());
            List<Long> receiverIds = new ArrayList<>();
            for (WylRoomUserInfo info : receivers) {
                receiverIds.add(Long.valueOf(info.getUid()));
            }
            params.setRecvIds(receiverIds);
            params.setType(4);
            params.setCount(count);
            // The signature is an MD5 of the type, count and gift id joined with a fixed literal,
            // all computed from the request values.
            params.setSign(CommonUtil.makeMd5CodeWyl(params.getType() + "*" + count + "*yame*" + gift.getGiftId()));
            subscribeAsync(liveApi.sendPartyGift(params), new HttpObserver<HttpBaseBean<WylLiveGiftSend>>() {
                @Override
                public void onSuccess(HttpBaseBean<WylLiveGiftSend> data) {
                    // A success arriving after liveInfo was cleared would have no room to post to,
                    // so it is only applied while liveInfo is set.
                    if (data.isSuccess() && liveInfo != null) {
                        onGiftSent(receivers, data.getData(), gift, count);
                    } else {
                        CommonUtil.showTips(data.getMsg());
                    }
                }

                @Override
                public void onFailure(Throwable e) {
                    giftSending = false;
                }

                @Override
                public void onComplete() {
                    giftSending = false;
                }
            });
        }
    }

    public final void exitRoom(int delay) {
        // Channels are released before closing. A delay above zero waits that many milliseconds,
        // otherwise the activity finishes now.
        releaseRoomResources();
        if (delay > 0) {
            finishAfterDelay(delay);
        } else {
            finish();
        }
    }

    /**
     * Parses one channel message and acts on it by code. Messages for other rooms are dropped.
     * Only the 1301, 2401 and 1101 branches fall through to refresh the rank list. Any exception,
     * such as malformed JSON, is logged and the message is skipped.
     */
    public final void onChannelMessage(String message) {
        try {
            ChatRoomMessageVo chatMessage = GsonHelper.getInstance().fromJson(message, ChatRoomMessageVo.class);
            if (liveInfo == null || !TextUtils.equals(chatMessage.getChannelId().toString(), liveInfo.getRoomId().toString())) {
                return;
            }
            if (chatMessage.getCode() == 1301) {
                PartyRoomState.getInstance().addUser(chatMessage.getSender());
                joinView.postUser(chatMessage.getSender());
            } else if (chatMessage.getCode() == 2401) {
                PartyRoomState.getInstance().addUser(chatMessage.getSender());
            } else if (chatMessage.getCode() == 2102) {
                // Targeted codes act only when the message's target id equals the local user's
                // uid, compared as strings.
                if (TextUtils.equals(GsonHelper.getInstance().fromJson(chatMessage.getData(), CommonMessage.class).getTargetId().toString(), UserSession.getInstance().getUserInfo().getUid().toString())) {
                    closeInputPanel();
                    onKicked();
                }
                return;
            } else if (chatMessage.getCode() == 1201) {
                FollowedMessage followed = GsonHelper.getInstance().fromJson(chatMessage.getData(), FollowedMessage.class);
                followed.setSender(chatMessage.getSender());
                appendChatItem(followed);
                return;
            } else if (chatMessage.getCode() == 200) {
                TextMessage textMessage = GsonHelper.getInstance().fromJson(chatMessage.getData(), TextMessage.class);
                // Incoming text containing a sensitive word is dropped before reaching the chat
                // list.
                if (ChatMessageHelper.containsSensitiveWord(textMessage.getContent())) {
                    return;
                }
                textMessage.setSender(chatMessage.getSender());
                appendChatItem(textMessage);
                return;
            } else if (chatMessage.getCode() == 1101) {
                GiftMessage giftMessage = GsonHelper.getInstance().fromJson(chatMessage.getData(), GiftMessage.class);
                PartyRoomState.getInstance().addUser(chatMessage.getSender());
                String icon = "", name = "";
                // Icon and name come from the locally cached gift list, and stay empty strings
                // when the gift id is unknown.
                for (GiftResource bean : UserSession.getInstance().getGiftResources()) {
                    if (TextUtils.equals(bean.getGiftId(), giftMessage.getGiftId())) {
                        icon = bean.getIconUrl();
                        name = bean.getName();
                        break;
                    }
                }
                int[] senderPosition = getAvatarLocation(chatMessage.getSender().getUid());
                boolean showed = false;
                // Gifts of 99 diamonds or more show the big effect for every viewer. Cheaper ones
                // show it only when the local user is a receiver, for example a 50-diamond gift
                // sent to someone else shows no effect.
                boolean highlight = giftMessage.getDiamond() >= 99;
                List<GiftMessage> split = new ArrayList<>();
                for (int index = 0; index < giftMessage.getReceivers().size(); index++) {
                    GiftMessage item = new GiftMessage();
                    List<WylRoomUserInfo> g = new ArrayList<>();
                    g.add(giftMessage.getReceivers().get(index));
                    item.setReceivers(g);
                    item.setGiftId(giftMessage.getGiftId());
                    item.setCount(giftMessage.getCount());
                    item.setDiamond(giftMessage.getDiamond());
                    item.setSender(chatMessage.getSender());
                    item.setIconUrl(icon);
                    if (index == 0) {
                        item.setWinningDiamonds(giftMessage.getWinningDiamonds());
                    }
                    // show the big gift effect once, for expensive gifts or gifts sent to this user
                    if (!showed && (highlight || giftMessage.getReceivers().get(index).getUid() == UserSession.getInstance().getUserInfo().getUid())) {
                        giftShowView.addGift(this, giftMessage.getDiamond(), giftMessage.getGiftId(), String.valueOf(chatMessage.getSender().getUid()), name);
                        showed = true;
                    }
                    split.add(item);
                    if (giftMessage.getReceivers().get(index).getUid() == UserSession.getInstance().getUserInfo().getUid()) {
                        // Receiving a gift marks the selector's balance as needing an update.
                        giftSelector.setNeedUpdateBalance(true);
                    }
                    animateGiftToReceiver(senderPosition, item);
                    giftView.dispatch(item);
                }
                appendGiftItems(split);
            } else if (chatMessage.getCode() == 2221) {
                PartySeatMessage seatMessage = GsonHelper.getInstance().fromJson(chatMessage.getData(), PartySeatMessage.class);
                seatMessage.setSender(chatMessage.getSender());
                onSeatMessage(seatMessage);
                return;
            } else if (chatMessage.getCode() == 2231) {
                updateGuestMic(chatMessage.getSender());
                return;
            } else if (chatMessage.getCode() == 2232) {
                updateGuestMic(chatMessage.getSender());
                return;
            } else if (chatMessage.getCode() == 2601) {
                RoomInfoUpdateMessage updateMessage = GsonHelper.getInstance().fromJson(chatMessage.getData(), RoomInfoUpdateMessage.class);
                if (!TextUtils.isEmpty(updateMessage.getRoomNotice())) {
                    PartyRoomState.getInstance().setRoomNotice(updateMessage.getRoomNotice());
                }
                if (!TextUtils.isEmpty(updateMessage.getBgPicUrl())) {
                    ImageLoadUtil.loadUrlSimple(this, updateMessage.getBgPicUrl(), bgView);
                }
                return;
            } else if (chatMessage.getCode() == 2211) {
                if (TextUtils.equals(GsonHelper.getInstance().fromJson(chatMessage.getData(), CommonMessage.class).getTargetId().toString(), UserSession.getInstance().getUserInfo().getUid().toString())) {
                    onMsgBanned();
                }
                return;
            } else if (chatMessage.getCode() == 2212) {
                if (TextUtils.equals(GsonHelper.getInstance().fromJson(chatMessage.getData(), CommonMessage.class).getTargetId().toString(), UserSession.getInstance().getUserInfo().getUid().toString())) {
                    setChatOpenState();
                }
                return;
            } else if (chatMessage.getCode() == 2202) {
                if (TextUtils.equals(GsonHelper.getInstance().fromJson(chatMessage.getData(), CommonMessage.class).getTargetId().toString(), UserSession.getInstance().getUserInfo().getUid().toString())) {
                    // Code 2202 lifts the local mic ban through the server, and code 2201 below
                    // shows a dialog and then applies it.
                    banMic(false);
                }
                return;
            } else if (chatMessage.getCode() == 2201) {
                if (TextUtils.equals(GsonHelper.getInstance().fromJson(chatMessage.getData(), CommonMessage.class).getTargetId().toString(), UserSession.getInstance().getUserInfo().getUid().toString())) {
                    PartyMicBanDialog.show(this);
                    banMic(true);
                }
                return;
            } else if (chatMessage.getCode() == 2101) {
                if (TextUtils.equals(GsonHelper.getInstance().fromJson(chatMessage.getData(), CommonMessage.class).getTargetId().toString(), UserSession.getInstance().getUserInfo().getUid().toString())) {
                    PartyGuestSeatBanDialog.show(this);
                    // Being banned from seats shows a dialog and then gives the seat up.
                    leaveSeat();
                }
                return;
            } else if (chatMessage.getCode() == 1402) {
                giftShowView.release();
                joinView.reset();
                tipsView.hide();
                // Code 1402 clears gift and join effects, then closes the current room.
                onRoomClosed(joinData.getCurrentRoomDetail().getUid());
                return;
            } else if (chatMessage.getCode() == 6026) {
                LuckyGiftTipsMessage tipsMessage = GsonHelper.getInstance().fromJson(chatMessage.getData(), LuckyGiftTipsMessage.class);
                tipsView.show(tipsMessage);
                return;
            } else {
                return;
            }
            refreshRankList();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onReportMessage(TextMessage message) {
        long now = System.currentTimeMillis();
        // Taps within 800 ms of the last accepted one are ignored.
        if (now - lastClickTime < 800) {
            return;
        }
        lastClickTime = now;
        new ViolationReportSheet(this, new ViolationReportSheet.ReportListener() {
            @Override
            public void onReport() {
                // A submitted report removes that message from this user's chat list.
                removeChatMessage(message);
            }
        }).show();
    }

    public final void removeChatMessage(TextMessage message) {
        Items next = new Items();
        next.addAll(chatItems);
        // Removal uses the message's equals, then the same diff-and-swap as the other chat
        // updates.
        next.remove(message);
        ListDiffer.applyDiff(chatItems, next, chatAdapter);
        chatItems.clear();
        chatItems.addAll(next);
    }

    /**
     * Opens the profile sheet for a user. Its actions start a mention in chat, open the gift
     * selector with that user preselected, or announce a follow.
     */
    public void showUserPopup(WylRoomUserInfo bean) {
        hideKeyboard(this);
        personalDialog = PersonalOtherDialog.showDialog(this, bean, UserSession.getInstance().getUserInfo().getUid(), new PersonalOtherDialog.OtherUserActionListener() {
            @Override
            public void onPrimaryAction(WylRoomUserInfo bean) {
                showChatInput();
                chatInput.insertMention(mentionPrefix, bean.getNickName(), bean.getUid());
            }

            @Override
            public void onSecondaryAction(WylRoomUserInfo bean) {
                giftSelector.show(collectGiftReceivers(bean));
            }

            @Override
            public void onTertiaryAction(WylRoomUserInfo bean) {
                // The follow announcement is sent only for the selected user while in a room. It
                // goes out as code 1201 with sender info from LiveAudienceManager, and the local
                // copy is appended directly.
                if (liveInfo == null || PartyRoomState.getInstance().getSelectedUser() == null ||
                        PartyRoomState.getInstance().getSelectedUser().getUid() != bean.getUid()) {
                    return;
                }
                FollowedMessage followedBean = new FollowedMessage();
                followedBean.setFollowed(bean);
                ChatRoomMessageVo chatMessage = AgoraRtmManager.buildRoomMessage(liveInfo.getRoomId(), 1201, LiveAudienceManager.getInstance().getMyselfInfo());
                chatMessage.setData(GsonHelper.getInstance().toJson(followedBean));
                AgoraRtmManager.getInstance().sendChannelMessage(GsonHelper.getInstance().toJson(chatMessage));
                followedBean.setSender(chatMessage.getSender());
                appendChatItem(followedBean);
            }
        });
    }

    /**
     * Builds gift receivers with the preselected user first. That is the given user when one is
     * passed, otherwise the selected user, and either is flagged as chosen. After it comes
     * whatever each guest avatar returns from markOtherUserForGift for that uid. With no selected
     * user the list is empty.
     */
    public final List<WylRoomUserInfo> collectGiftReceivers(WylRoomUserInfo info) {
        List<WylRoomUserInfo> list = new ArrayList<>();
        if (PartyRoomState.getInstance().getSelectedUser() == null) {
            return list;
        }
        long uid;
        if (info == null) {
            uid = 0L;
        } else {
            uid = info.getUid();
        }
        // without a chosen user the room owner is preselected
        if (uid != 0L) {
            info.setChooseToSendGift(true);
        } else {
            uid = PartyRoomState.getInstance().getSelectedUser().getUid();
            PartyRoomState.getInstance().getSelectedUser().setChooseToSendGift(true);
            info = PartyRoomState.getInstance().getSelectedUser();
        }
        list.add(info);
        for (ViewPartyGuestAvatar avatar : guestAvatars) {
            WylRoomUserInfo guest = avatar.markOtherUserForGift(uid, false);
            if (guest != null) {
                list.add(guest);
            }
        }
        return list;
    }

    public final void refreshSelfInfo() {
        // Reloads the user's profile so the selector shows the current balance. Failures are
        // ignored.
        subscribeAsync(userApi.loadUserBasicInfo(), new HttpObserver<HttpBaseBean<UserInfo>>() {
            @Override
            public void onSuccess(HttpBaseBean<UserInfo> data) {
                if (data.isSuccess()) {
                    UserInfo userInfo = data.getData();
                    if (userInfo == null) {
                        return;
                    }
                    UserSession.getInstance().setUserInfo(userInfo);
                    giftSelector.refreshBalance();
                }
            }

            @Override
            public void onFailure(Throwable throwable) {
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Stores the join result as liveInfo, then fetches the room's basic info. A failed or
     * undecodable response closes the room, and success binds the page on the UI thread.
     */
    public final void fetchRoomBasic(LiveStartBean live, Long targetUid) {
        liveInfo = live;
        subscribeAsync(liveApi.getPartyRoomBasicInfo(live.getRoomId(), targetUid), new HttpObserver<HttpBaseBean<String>>() {
            @Override
            public void onSuccess(HttpBaseBean<String> data) {
                if (!isDestroyed() && !isFinishing()) {
                    PartyRoomBasicVo detailVo = CommonUtil.yloAESDecrypt(data.getData(), PartyRoomBasicVo.class);
                    if (data.isSuccess() && detailVo != null) {
                        roomList.post(() -> onRoomBasicLoaded(detailVo, targetUid));
                        return;
                    }
                    dismissJoinDialog();
                    onRoomClosed(targetUid);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                dismissJoinDialog();
                onRoomClosed(targetUid);
                CommonUtil.showTips(e.getMessage());
            }

            @Override
            public void onComplete() {
            }

            private void onRoomBasicLoaded(PartyRoomBasicVo detailVo, Long targetUid) {
                bindRoomView(detailVo, targetUid);
            }
        });
    }

    @Override
    public void onKeyboardHeightChanged(int count) {
        if (count <= 0) {
            showHeadView();
        }
    }

    private void showHeadView() {
        // The input row becomes invisible and the header and any bound rank avatars return.
        inputContainer.setVisibility(View.INVISIBLE);
        headView.setVisibility(View.VISIBLE);
        for (WylViewLiveAvatarWithFrame avatar : rankAvatars) {
            avatar.showIfBound();
        }
        chatInput.clearFocus();
    }

    /**
     * Start point for a gift flight. A seated sender starts from their avatar shifted by
     * avatarOffset, and anyone else starts from the gift button shifted back by giftButtonOffset.
     */
    public final int[] getAvatarLocation(long u) {
        int[] point = findAvatarLocation(u);
        if (point != null) {
            point[0] += avatarOffset;
            point[1] += avatarOffset;
            return point;
        }
        // senders without a seat start from the gift button
        point = new int[2];
        findViewById(R.id.btn_gift).getLocationOnScreen(point);
        point[0] -= giftButtonOffset;
        point[1] -= giftButtonOffset;
        return point;
    }

}
