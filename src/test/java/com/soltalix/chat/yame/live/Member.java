/*
 * Plays a second RTM user in the test process: it logs in under its account's uid, joins a room
 * channel when asked, and sends messages built the way the app parses them. Everything it receives
 * is appended to channelTexts or peerTexts, copy-on-write lists that a test thread can scan while
 * callbacks add to them; heard and LivePkTest.got search those texts. A call from the host is
 * answered at once through CallRoutes and the call manager. Tests call join before say, because
 * say sends on the channel that join creates.
 */
package com.soltalix.chat.yame.live;

import com.google.gson.Gson;

import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import com.soltalix.chat.yame.Jobs;

import backend.CallRoutes;
import backend.State;
import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RemoteInvitation;
import io.agora.rtm.RtmCallEventListener;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;

/** Another member of a live room, or another host: a second RtmClient in this process, recording what it gets. */
final class Member implements RtmClientListener, RtmChannelListener, RtmCallEventListener {
    static final Gson GSON = new Gson();
    final State.Account account;
    final List<String> channelTexts = new CopyOnWriteArrayList<>();
    final List<String> peerTexts = new CopyOnWriteArrayList<>();
    final RtmClient client;
    RtmChannel room;
    long roomId;

    Member(State.Account account) {
        this.account = account;
        client = RtmClient.createInstance(RuntimeEnvironment.getApplication(), "stand-in", this);
        // Logs in with the token rtm- plus the uid, and with the uid as text for the user id that
        // the host's app sends peer messages to.
        client.login("rtm-" + account.uid, String.valueOf(account.uid), null);
        client.getRtmCallManager().setEventListener(this);
    }

    /** Rings the host as a user's app does: the server places the call, the invitation goes over RTM. */
    long call(State.Account host) {
        // The backend places the call first; its channelId gets a gl prefix to become the
        // invitation's channel, and the callee token is rtc- plus that id.
        long channel = (Long) CallRoutes.place(Jobs.backend().state, account, host.uid).get("channelId");
        LocalInvitation invitation = client.getRtmCallManager().createLocalInvitation(String.valueOf(host.uid));
        invitation.setChannelId("gl" + channel);
        invitation.setContent(GSON.toJson(Map.of("nickName", account.nickName, "calleeToken", "rtc-" + channel)));
        client.getRtmCallManager().sendLocalInvitation(invitation, null);
        return channel;
    }

    /** A call from the host is answered, as the user's app does. */
    @Override
    public void onRemoteInvitationReceived(RemoteInvitation invitation) {
        // substring(2) drops the two-character prefix, as call() writes it, and parses the rest as
        // the backend channel id; a channel id without a numeric rest would throw here.
        CallRoutes.answer(Jobs.backend().state, Long.parseLong(invitation.getChannelId().substring(2)));
        client.getRtmCallManager().acceptRemoteInvitation(invitation, null);
    }

    @Override public void onLocalInvitationReceivedByPeer(LocalInvitation i) { }
    @Override public void onLocalInvitationAccepted(LocalInvitation i, String r) { }
    @Override public void onLocalInvitationRefused(LocalInvitation i, String r) { }
    @Override public void onLocalInvitationCanceled(LocalInvitation i) { }
    @Override public void onLocalInvitationFailure(LocalInvitation i, int e) { }
    @Override public void onRemoteInvitationAccepted(RemoteInvitation i) { }
    @Override public void onRemoteInvitationRefused(RemoteInvitation i) { }
    @Override public void onRemoteInvitationCanceled(RemoteInvitation i) { }
    @Override public void onRemoteInvitationFailure(RemoteInvitation i, int e) { }

    Member join(long roomId) {
        this.roomId = roomId;
        // The channel name is the host's uid as text. Until join runs, room is null and say cannot
        // send.
        room = client.createChannel(String.valueOf(roomId), this);
        room.join(null);
        return this;
    }

    /** A room message as the app reads it: code, the data as JSON, and this member as sender. */
    void say(int code, Object data) {
        // Apart from uid and nickname, the sender map is fixed for every message: level 3, 0 gift
        // diamonds and bannedMessage 1.
        Map<String, Object> sender = Map.of("uid", account.uid, "nickName", account.nickName, "userLevel", 3,
                "giftDiamonds", 0, "bannedMessage", 1);
        RtmMessage m = client.createMessage();
        // data is JSON inside JSON: the payload is serialized to a string first, then placed in
        // the outer message with channelId, code and sender.
        m.setText(GSON.toJson(Map.of("channelId", roomId, "code", code, "sender", sender, "data", GSON.toJson(data))));
        room.sendMessage(m, null);
    }

    /** A peer message (RtmMessageVo) to a host. */
    void peer(long uid, int type, Object content) {
        RtmMessage m = client.createMessage();
        // A String content is sent as it is, so callers can pass raw JSON such as "{}"; any other
        // value is serialized to JSON text first.
        m.setText(GSON.toJson(Map.of("type", type, "content", content instanceof String ? content : GSON.toJson(content))));
        client.sendMessageToPeer(String.valueOf(uid), m, null, null);
    }

    /** Whether a received channel message has this code. */
    boolean heard(int code) {
        // Matches on the compact serialized text, like LivePkTest.got, so a code that prefixes a
        // longer one would also match.
        return channelTexts.stream().anyMatch(t -> t.contains("\"code\":" + code));
    }

    @Override
    public void onMessageReceived(RtmMessage message, RtmChannelMember fromMember) {
        channelTexts.add(message.getText());
    }

    @Override
    public void onMessageReceived(RtmMessage message, String peerId) {
        peerTexts.add(message.getText());
    }

    @Override
    public void onConnectionStateChanged(int state, int reason) {
    }

    @Override
    public void onTokenExpired() {
    }

    @Override
    public void onPeersOnlineStatusChanged(Map<String, Integer> status) {
    }

    @Override
    public void onTokenPrivilegeWillExpire() {
    }

    @Override
    public void onMemberCountUpdated(int memberCount) {
    }

    @Override
    public void onAttributesUpdated(List<RtmChannelAttribute> attributes) {
    }

    @Override
    public void onMemberJoined(RtmChannelMember member) {
    }

    @Override
    public void onMemberLeft(RtmChannelMember member) {
    }
}
