package com.soltalix.chat.yame.ui.live.pk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.coupon.RtmMessageVo;
import com.soltalix.chat.yame.bean.live.WylRoomUserInfo;
import com.soltalix.chat.yame.bean.pk.PrileTecCreateResult;
import com.soltalix.chat.yame.bean.pk.PrileTecMsgInvite;
import com.soltalix.chat.yame.bean.room.GiftMessage;
import com.soltalix.chat.yame.bean.user.UserInfo;
import com.soltalix.chat.yame.common.utils.AgoraRtmManager;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.GsonHelper;
import com.soltalix.chat.yame.common.utils.RtcEngineManager;
import com.soltalix.chat.yame.common.utils.UserSession;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The PK area of the live screen: both hosts' videos side by side, the gift score bar, the
 * countdown and each side's supporters. A room's channel is named after its host, so the other
 * host's video comes from their own room channel. The peer messages of a round: 3302 carries a
 * host's name when they (re)join the round, 3305 ends it early, 3306 tells that the other host left
 * for a call, 3307 carries a gift sent in the other room. Scores are the gifts' diamonds.
 */
public class PkContentView extends FrameLayout {

    public static final int PK_SECONDS = 300;
    private final PkProgressBar progressBar;
    private final TextView timerText, resultText, otherNameText, otherStateText;
    private final FrameLayout selfVideo, otherVideo;
    private final Map<Long, WylRoomUserInfo> selfAudiences = new LinkedHashMap<>();
    private final Map<Long, WylRoomUserInfo> otherAudiences = new LinkedHashMap<>();
    private final Runnable tick = this::onTick;
    private final Runnable close = this::closePk;
    private PkEventListener listener;
    private PrileTecCreateResult result;
    private String otherNickName = "";
    private int secondsLeft;
    private boolean paused;

    public PkContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_pk_content, this, true);
        progressBar = findViewById(R.id.pk_progress);
        timerText = findViewById(R.id.tv_pk_timer);
        resultText = findViewById(R.id.tv_pk_result);
        otherNameText = findViewById(R.id.tv_other_name);
        otherStateText = findViewById(R.id.tv_other_state);
        selfVideo = findViewById(R.id.fl_self_video);
        otherVideo = findViewById(R.id.fl_other_video);
        findViewById(R.id.tv_self_audiences).setOnClickListener(v -> listener.onSelfAudiencesClick(
                new ArrayList<>(selfAudiences.values()), UserSession.getInstance().getUserInfo().getNickName()));
        findViewById(R.id.tv_other_audiences).setOnClickListener(v -> listener.onOtherAudiencesClick(
                new ArrayList<>(otherAudiences.values()), otherNickName));
        setVisibility(GONE);
    }

    /** Peer messages reach the host screen through the listener; 3302 is read here. */
    public void init(Long roomId, Long uid, PkEventListener listener) {
        this.listener = listener;
        AgoraRtmManager.getInstance().setMessageListener(message -> {
            if (message.getType() == 3302) {
                post(() -> onOtherHostJoined(message));
            } else {
                listener.onPkMessage(message);
            }
        });
    }

    public PrileTecCreateResult getPrileTecCreateResult() {
        return result;
    }

    /** Starts the round; elapsedSeconds of it have already passed. */
    public void startPk(PrileTecCreateResult result, int elapsedSeconds) {
        this.result = result;
        secondsLeft = PK_SECONDS - elapsedSeconds;
        selfAudiences.clear();
        otherAudiences.clear();
        progressBar.reset();
        otherNameText.setText(String.valueOf(result.getTargetUid()));
        otherStateText.setVisibility(GONE);
        resultText.setVisibility(GONE);
        setVisibility(VISIBLE);
        removeCallbacks(close);
        removeCallbacks(tick);
        onTick();
        joinRtcChannel();
    }

    /** Shows both videos and tells the other host who is in the round. */
    public void joinRtcChannel() {
        paused = false;
        selfVideo.removeAllViews();
        otherVideo.removeAllViews();
        RtcEngineManager.getInstance().setupLocalVideo(getContext(), selfVideo);
        RtcEngineManager.getInstance().setupRemoteVideoPlain(getContext(), otherVideo, result.getTargetUid(),
                CommonUtil.buildChannelId(result.getTargetUid()));
        UserInfo me = UserSession.getInstance().getUserInfo();
        PrileTecMsgInvite info = new PrileTecMsgInvite();
        info.setRoundId(result.getRoundId());
        info.setAnchorUid(me.getUid());
        info.setUserName(me.getNickName());
        info.setUserAvatar(me.getAvatar());
        send(3302, GsonHelper.getInstance().toJson(info));
    }

    /** The host leaves for a call; the round goes on and the other host is told. */
    public void pausePk() {
        if (result == null) return;
        paused = true;
        send(3306, "{\"roundId\":" + result.getRoundId() + "}");
    }

    /** Back in the room: a round left for a call is joined again if it is still running. */
    public void restoreLastPk() {
        if (result != null && paused) {
            post(this::joinRtcChannel);
        }
    }

    /** Ends the round from this side and tells the other host. */
    public void endLocalPk() {
        if (result == null) return;
        send(3305, "{\"roundId\":" + result.getRoundId() + "}");
        closePk();
    }

    public void onPkEndMessage(RtmMessageVo message) {
        if (result == null) return;
        CommonUtil.showTips(R.string.str_pk_ended);
        closePk();
    }

    public void onRemoteCallLeave(RtmMessageVo message) {
        if (result == null) return;
        otherStateText.setVisibility(VISIBLE);
    }

    /** A gift in this room counts for this side and is passed on to the other host. */
    public void onLocalGiftSent(GiftMessage gift) {
        if (result == null || secondsLeft <= 0) return;
        progressBar.addSelf(addSupporter(selfAudiences, gift));
        send(3307, GsonHelper.getInstance().toJson(gift));
    }

    public void onGiftReceived(RtmMessageVo message) {
        if (result == null || secondsLeft <= 0) return;
        progressBar.addOther(addSupporter(otherAudiences, GsonHelper.getInstance().fromJson(message.getContent(), GiftMessage.class)));
    }

    /** Adds the gift's diamonds to its sender's total for this round and returns them. */
    private int addSupporter(Map<Long, WylRoomUserInfo> supporters, GiftMessage gift) {
        int diamonds = gift.getDiamond() * gift.getCount();
        WylRoomUserInfo sender = supporters.get(gift.getSender().getUid());
        if (sender == null) {
            sender = GsonHelper.getInstance().fromJson(GsonHelper.getInstance().toJson(gift.getSender()), WylRoomUserInfo.class);
            sender.setGiftDiamonds(0);
            supporters.put(sender.getUid(), sender);
        }
        sender.setGiftDiamonds(sender.getGiftDiamonds() + diamonds);
        return diamonds;
    }

    private void onOtherHostJoined(RtmMessageVo message) {
        PrileTecMsgInvite info = GsonHelper.getInstance().fromJson(message.getContent(), PrileTecMsgInvite.class);
        if (result == null || !result.getRoundId().equals(info.getRoundId())) return;
        otherNickName = info.getUserName();
        otherNameText.setText(otherNickName);
        otherStateText.setVisibility(GONE);
    }

    private void onTick() {
        timerText.setText(String.format(Locale.US, "%02d:%02d", secondsLeft / 60, secondsLeft % 60));
        if (secondsLeft <= 0) {
            long self = progressBar.selfCount, other = progressBar.otherCount;
            resultText.setText(self > other ? R.string.str_pk_win : self < other ? R.string.str_pk_lose : R.string.str_pk_draw);
            resultText.setVisibility(VISIBLE);
            postDelayed(close, 3000L);
            return;
        }
        secondsLeft--;
        postDelayed(tick, 1000L);
    }

    private void closePk() {
        removeCallbacks(tick);
        removeCallbacks(close);
        result = null;
        paused = false;
        selfVideo.removeAllViews();
        otherVideo.removeAllViews();
        setVisibility(GONE);
        listener.onPkClosed();
    }

    private void send(int type, String content) {
        RtmMessageVo message = new RtmMessageVo();
        message.setType(type);
        message.setContent(content);
        AgoraRtmManager.getInstance().sendPeerMessage(result.getTargetUid(), message);
    }

    public interface PkEventListener {
        void onPkClosed();

        void onPkMessage(RtmMessageVo message);

        void onSelfAudiencesClick(List<WylRoomUserInfo> users, String nickName);

        void onOtherAudiencesClick(List<WylRoomUserInfo> users, String nickName);
    }
}
