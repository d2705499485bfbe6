/*
 * Shows one seat in a party room, either as an empty-seat image or as the bound user's avatar,
 * level, nickname, owner or guest badge and microphone state. Clicks go to a ChatActionCallback,
 * as a user click or as an empty-seat click carrying the seat index. configure supplies the index
 * and callback, and bindGuestInfo sets the user. The voice flash, uid match, gift marking, screen
 * position and mic update all read that bound user and treat a null user as an empty seat.
 */
package com.soltalix.chat.yame.ui.party.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.live.LiveCode;
import com.soltalix.chat.yame.bean.live.WylRoomUserInfo;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;
import com.soltalix.chat.yame.common.utils.UserSession;

import app.gift.ChatActionCallback;

public class ViewPartyGuestAvatar extends RelativeLayout {

    /**
     * Stays 1 until configure is called; it is the only value passed to onEmptySeatClick.
     */
    public int seatIndex = 1;

    public ImageView levelIcon;
    public ImageView avatarImage;
    public ImageView identityIcon;
    public ImageView micIcon;
    public ImageView voiceIcon;
    public TextView nicknameView;

    public WylRoomUserInfo guestInfo;
    public ChatActionCallback listener;

    public ViewPartyGuestAvatar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ViewPartyGuestAvatar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.l_party_guest_avatar, this, true);

        voiceIcon = findViewById(R.id.iv_voice);
        levelIcon = findViewById(R.id.iv_level);
        avatarImage = findViewById(R.id.user_avatar);
        identityIcon = findViewById(R.id.iv_identity);
        micIcon = findViewById(R.id.iv_microphone);
        nicknameView = findViewById(R.id.tv_nickname);

        setOnClickListener(this::onAvatarClicked);
    }

    /**
     * Does nothing until configure has supplied a listener; whether a user is bound decides which
     * callback runs.
     */
    public final void onAvatarClicked(View view) {
        if (listener == null) {
            return;
        }

        if (guestInfo != null) {
            listener.onUserClick(guestInfo);
        } else {
            listener.onEmptySeatClick(seatIndex);
        }
    }


    /**
     * Returns this so the call can be chained straight after the view lookup.
     */
    public ViewPartyGuestAvatar configure(int index, ChatActionCallback l) {
        this.seatIndex = index;
        this.listener = l;

        return this;
    }

    public final void hideVoiceIcon() {
        voiceIcon.setVisibility(View.INVISIBLE);
    }

    public WylRoomUserInfo getWylRoomUserInfo() {
        return guestInfo;
    }


    public void bindGuestInfo(WylRoomUserInfo info) {
        guestInfo = info;

        if (info == null) {
            // Level, name and badge become INVISIBLE, so they keep their space, while the mic icon
            // is GONE.
            avatarImage.setImageResource(R.mipmap.ic_party_guest_avatar_normal);
            levelIcon.setVisibility(View.INVISIBLE);

            nicknameView.setVisibility(View.INVISIBLE);
            identityIcon.setVisibility(View.INVISIBLE);
            micIcon.setVisibility(View.GONE);
        } else {
            ImageLoadUtil.loadUrlWithError(getContext(), info.getAvatar(), avatarImage);
            levelIcon.setImageResource(CommonUtil.getLevelIconBuyLevel(info.getUserLevel()));
            nicknameView.setText(info.getNickName());
            // Seat number 0 gets the owner badge; every other seat gets the guest badge.
            identityIcon.setImageResource(info.getSeatNum() == 0 ? R.mipmap.ic_party_room_guest_owner : R.mipmap.ic_party_room_guest);
            // Any value other than partyMicChatStatusNormal shows the closed microphone.
            micIcon.setImageResource(info.getOpenedMic() == LiveCode.partyMicChatStatusNormal
                    ? R.mipmap.ic_party_room_guest_microphone_open : R.mipmap.ic_party_room_guest_microphone_close);
            levelIcon.setVisibility(View.VISIBLE);
            micIcon.setVisibility(View.VISIBLE);
            nicknameView.setVisibility(View.VISIBLE);
            identityIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * An empty seat never shows the voice icon.
     */
    public void flashVoice() {
        if (guestInfo == null) {
            voiceIcon.setVisibility(View.INVISIBLE);
            return;
        }

        ImageLoadUtil.loadResourceWithListener(getContext(), R.mipmap.ic_party_guest_voice, voiceIcon);
        voiceIcon.setVisibility(View.VISIBLE);
        // Each call posts its own hide 1100 ms later, and hides posted earlier still run.
        voiceIcon.postDelayed(this::hideVoiceIcon, 1100);
    }

    public boolean matchesUid(long uid) {
        return guestInfo != null && uid == guestInfo.getUid();
    }


    /**
     * Returns null for an empty seat, the room owner, or the logged-in user. Because the owner is
     * already excluded, the second operand on the next line is always false, so the flag ends up
     * equal to chooseAll.
     */
    public WylRoomUserInfo markOtherUserForGift(long ownerUid, boolean chooseAll) {
        if (guestInfo == null || guestInfo.getUid() == ownerUid || guestInfo.getUid() == UserSession.getInstance().getUserInfo().getUid().longValue()) {
            return null;
        }
        guestInfo.setChooseToSendGift(chooseAll || guestInfo.getUid() == ownerUid);
        return guestInfo;
    }


    /**
     * Returns the avatar image's on-screen x and y, not the whole view's, and only when the uid
     * matches the bound user; otherwise it returns null.
     */
    public int[] getScreenLocation(long uid) {
        if (guestInfo == null || uid != guestInfo.getUid()) {
            return null;
        }
        int[] out = new int[2];
        avatarImage.getLocationOnScreen(out);
        return out;
    }

    /**
     * Requires a bound user, since guestInfo is dereferenced without a null check.
     */
    public void updateMicStatus(int openedMic) {
        guestInfo.setOpenedMic(openedMic);
        micIcon.setImageResource(openedMic == LiveCode.partyMicChatStatusNormal
                ? R.mipmap.ic_party_room_guest_microphone_open : R.mipmap.ic_party_room_guest_microphone_close);
    }
}
