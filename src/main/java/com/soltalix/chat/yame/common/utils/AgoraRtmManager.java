/*
 * Wraps one process-wide Agora RTM client that handles login, peer messages, a single channel and
 * call invitations. On first use, login creates the client through initClient and
 * registerCallListener, then logs in with the session's token and uid; success sets loggedIn and
 * prepares the RTC engine. Incoming peer messages are parsed from JSON into RtmMessageVo. Call
 * events go to the registered listeners, to the app's incoming-call live data or to the callee
 * screen, depending on the current activity. The client, channel and latest local and remote
 * invitations are shared mutable fields that leaveChannel and release clear, and static helpers
 * build room-message JSON.
 */
package com.soltalix.chat.yame.common.utils;

import android.text.TextUtils;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.bean.coupon.NewbieTaskSuccessInfo;
import com.soltalix.chat.yame.bean.coupon.RtmMessageVo;
import com.soltalix.chat.yame.bean.live.WylRoomUserInfo;
import com.soltalix.chat.yame.bean.room.ChatRoomMessageVo;
import com.soltalix.chat.yame.bean.room.CommonMessage;
import com.soltalix.chat.yame.bean.room.LiveHeatValueMessage;
import com.soltalix.chat.yame.bean.user.UserInfo;
import com.soltalix.chat.yame.ui.live.WylActLiveOwner;
import com.soltalix.chat.yame.ui.match.ActMatchChat;
import com.soltalix.chat.yame.ui.party.ActPartyOther;
import com.soltalix.chat.yame.ui.party.ActPartyOwner;
import com.soltalix.chat.yame.ui.widget.bean.CallInvitationBean;
import com.soltalix.chat.yame.ui.widget.call.ActivityVideoChatCallee;

import io.agora.rtm.ErrorInfo;
import io.agora.rtm.LocalInvitation;
import io.agora.rtm.RemoteInvitation;
import io.agora.rtm.ResultCallback;
import io.agora.rtm.RtmCallEventListener;
import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;
import io.agora.rtm.SendMessageOptions;

import java.util.List;
import java.util.Map;

public final class AgoraRtmManager {
    /**
     * Created by initClient and set back to null by release; most methods return early, or show an
     * error tip, while it is null.
     */
    public RtmClient rtmClient;
    /**
     * The one channel tracked here: joinChannel overwrites it, and leaveChannel leaves, releases
     * and clears it.
     */
    public RtmChannel channel;
    /**
     * Last invitation this client sent; each sendInvitation replaces it and cancelLocalInvitation2
     * cancels and clears it.
     */
    public LocalInvitation localInvitation;
    /**
     * Set only when onRemoteInvitationReceived stores an incoming call; acceptInvitation reads it
     * and refuseInvitation clears it.
     */
    public RemoteInvitation remoteInvitation;

    /**
     * Counts retries after login error 9; the post-increment check lets values 0, 1 and 2 retry,
     * so there are three retry rounds, and release resets it to 0.
     */
    public int loginAttempts = 0;

    /**
     * Receives each decoded peer message except type 2512, which goes to the app's newbie-task
     * live data instead.
     */
    public interface PeerMessageListener {
        void onPeerMessage(RtmMessageVo messageInfo);
    }

    /**
     * Outgoing-invitation events, fired from the call event listener set up in
     * registerCallListener.
     */
    public interface LocalCallListener {
        void onAccepted();

        void onRejected();

        void onCanceled();
    }

    /**
     * Incoming-invitation events; onRejected is fired when the remote invitation fails, and a
     * remote refusal fires nothing in this class.
     */
    public interface RemoteCallListener {
        void onAccepted();

        void onRejected();

        void onCanceled();
    }

    /**
     * Per-join callbacks for joinChannel; onJoinFailed covers both a failed join result and a
     * RuntimeException while creating or joining.
     */
    public interface ChannelCallback {
        void onMessage(String text);

        void onJoined();

        void onJoinFailed();

        void onMemberLeft2(String userId);
    }

    public LocalCallListener localCallListener;
    public PeerMessageListener messageListener;
    public RemoteCallListener remoteCallListener;
    /**
     * True only when RtmClient.createInstance returned without throwing; registerCallListener and
     * login stop early while it is false.
     */
    public volatile boolean clientInitialized = false;
    /**
     * Written from SDK callbacks on other threads, hence volatile; it follows the latest
     * connection state and login outcome.
     */
    public volatile boolean loggedIn = false;

    public AgoraRtmManager() {
    }

    /**
     * INSTANCE is created when InstanceHolder is first loaded, which the JVM does once and
     * thread-safely.
     */
    public static AgoraRtmManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public static class InstanceHolder {
        public static final AgoraRtmManager INSTANCE = new AgoraRtmManager();

        public static AgoraRtmManager getInstance() {
            return INSTANCE;
        }
    }

    /**
     * Sends plain text to the last joined channel; with no client or channel an error tip is
     * shown, and the send result is ignored.
     */
    public void sendChannelMessage(String text) {
        if (rtmClient == null || channel == null) {
            CommonUtil.showTips("system error 25");
            return;
        }
        RtmMessage message = rtmClient.createMessage();
        message.setText(text);
        channel.sendMessage(message, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void entity) {
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
            }
        });
    }

    /**
     * Serialises the object to JSON so onMessageReceived on the receiving side can parse it back;
     * the uid goes out as its decimal string, e.g. 1024 becomes "1024". Without a client nothing
     * is sent.
     */
    public void sendPeerMessage(long targetUid, RtmMessageVo messageInfo) {
        if (rtmClient == null) {
            return;
        }
        RtmMessage message = rtmClient.createMessage();
        message.setText(GsonHelper.getInstance().toJson(messageInfo));
        rtmClient.sendMessageToPeer(String.valueOf(targetUid), message, new SendMessageOptions(), new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void entity) {
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
            }
        });
    }

    public void setMessageListener(PeerMessageListener listener) {
        this.messageListener = listener;
    }

    public void setLocalCallListener(LocalCallListener listener) {
        this.localCallListener = listener;
    }

    public void setRemoteCallListener(RemoteCallListener listener) {
        this.remoteCallListener = listener;
    }

    /**
     * Accepts the stored incoming invitation only if both its caller id and its channel id match
     * the arguments; on a mismatch nothing happens and the callback is not called.
     */
    public synchronized void acceptInvitation(Long callerUid, Long roomId, ResultCallback<Void> callback) {
        if (rtmClient == null || remoteInvitation == null) {
            CommonUtil.showTips("system error 02");
            return;
        }
        if (TextUtils.equals(remoteInvitation.getCallerId(), String.valueOf(callerUid)) && TextUtils.equals(remoteInvitation.getChannelId(), CommonUtil.buildChannelId(roomId))) {
            rtmClient.getRtmCallManager().acceptRemoteInvitation(remoteInvitation, callback);
        }
    }

    /**
     * Cancels without a result callback and clears the field, so a second call returns early.
     */
    public synchronized void cancelLocalInvitation2() {
        if (rtmClient == null || localInvitation == null) {
            return;
        }
        rtmClient.getRtmCallManager().cancelLocalInvitation(localInvitation, null);
        localInvitation = null;
    }

    /**
     * Creates a new invitation to uId with the given content and a channel id from
     * CommonUtil.buildChannelId(roomId); the receiving side recovers the room with
     * CommonUtil.parseChannelId.
     */
    public synchronized void sendInvitation(String uId, Long roomId, String content) {
        if (rtmClient == null) {
            CommonUtil.showTips("system error 01");
            return;
        }
        localInvitation = rtmClient.getRtmCallManager().createLocalInvitation(uId);
        localInvitation.setContent(content);
        localInvitation.setChannelId(CommonUtil.buildChannelId(roomId));
        rtmClient.getRtmCallManager().sendLocalInvitation(localInvitation, null);
    }

    /**
     * Uses the app id from the session's basic data; any exception leaves clientInitialized false,
     * so login stops before logging in.
     */
    public final void initClient() {
        try {
            String baseRtmAppId = UserSession.getInstance().getBasicData().getAgoraAppId();
            rtmClient = RtmClient.createInstance(MyApplication.appContext, baseRtmAppId, new RtmClientListener() {
                @Override
                public void onConnectionStateChanged(int state, int reason) {
                    // State 3 means connected
                    loggedIn = (state == 3);
                    new StringBuilder().append("onConnectionStateChanged: ").append(state).append("...").append(reason)
                            .append(", rtmLoginStatus: ").append(loggedIn);
                }

                @Override
                public void onMessageReceived(RtmMessage message, String peerId) {
                    String context = message.getText();
                    // A null parse result ends handling here, so such messages reach no listener.
                    RtmMessageVo messageInfo = GsonHelper.getInstance().fromJson(context, RtmMessageVo.class);
                    if (messageInfo == null) {
                        return;
                    }
                    // Type 2512 is consumed here: its content is parsed as NewbieTaskSuccessInfo
                    // and posted to app-wide live data, and the peer listener does not see it.
                    if (messageInfo.getType() == 2512) {
                        NewbieTaskSuccessInfo temp = GsonHelper.getInstance().fromJson(messageInfo.getContent(), NewbieTaskSuccessInfo.class);
                        MyApplication.appComponent.getNewbieTaskSuccessInfo().postValue(temp);
                        return;
                    }
                    // With no listener registered the message is dropped.
                    if (messageListener != null) {
                        messageListener.onPeerMessage(messageInfo);
                    }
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
            });
            clientInitialized = true;
        } catch (Exception e) {
            clientInitialized = false;
            new StringBuilder().append("RTM SDK init fatal error: ").append(e.getMessage());
        }
    }

    /**
     * Needs a successfully created client; login calls it right after initClient whenever no
     * client exists yet.
     */
    public final void registerCallListener() {
        if (!clientInitialized) {
            return;
        }
        rtmClient.getRtmCallManager().setEventListener(new RtmCallEventListener() {
            @Override
            public void onLocalInvitationReceivedByPeer(LocalInvitation invitation) {
            }

            @Override
            public void onLocalInvitationAccepted(LocalInvitation invitation, String response) {
                if (localCallListener != null) {
                    localCallListener.onAccepted();
                }
            }

            @Override
            public void onLocalInvitationRefused(LocalInvitation invitation, String response) {
                if (localCallListener != null) {
                    localCallListener.onRejected();
                }
            }

            @Override
            public void onLocalInvitationCanceled(LocalInvitation invitation) {
                // Clears the app-wide incoming-call live data before notifying the listener.
                MyApplication.appComponent.getIncomingCall().postValue(null);
                if (localCallListener != null) {
                    localCallListener.onCanceled();
                }
            }

            @Override
            public void onLocalInvitationFailure(LocalInvitation invitation, int errorCode) {
            }

            @Override
            public void onRemoteInvitationReceived(RemoteInvitation invitation) {
                // Incoming calls are ignored in party rooms; in a live room or an enabled match chat they are
                // forwarded to the open screen, otherwise the callee screen is opened
                if (MyApplication.currentActivityName.contains(ActPartyOwner.class.getSimpleName())
                        || MyApplication.currentActivityName.contains(ActPartyOther.class.getSimpleName())) {
                    return;
                }
                if (MyApplication.currentActivityName.contains(WylActLiveOwner.class.getSimpleName())
                        || (MyApplication.currentActivityName.contains(ActMatchChat.class.getSimpleName()) && ActMatchChat.calleeEnabled)) {
                    HeartbeatManager.getInstance().setLastActiveTime(0L);
                    // Stored so acceptInvitation and refuseInvitation can act on this call later.
                    remoteInvitation = invitation;
                    MyApplication.appComponent.getIncomingCall().postValue(invitation);
                } else if (!MyApplication.currentActivityName.contains(ActMatchChat.class.getSimpleName())) {
                    HeartbeatManager.getInstance().setLastActiveTime(System.currentTimeMillis());
                    remoteInvitation = invitation;
                    // The caller id must be numeric, because Long.parseLong throws on anything
                    // else.
                    Long fromUid = Long.parseLong(invitation.getCallerId());
                    Long channelId = CommonUtil.parseChannelId(invitation.getChannelId());
                    String content = invitation.getContent();
                    CallInvitationBean bean = GsonHelper.getInstance().fromJson(content, CallInvitationBean.class);
                    // Age falls back to CommonUtil.getAge() when the JSON payload has none; the
                    // other fields come straight from the decoded invitation content.
                    ActivityVideoChatCallee.start(channelId, fromUid, bean.getAvatar(), bean.getNickName(), bean.getCalleeToken(), bean.getAge() == null ? CommonUtil.getAge() : bean.getAge(), bean.getAvatarFrameId());
                }
            }

            @Override
            public void onRemoteInvitationAccepted(RemoteInvitation invitation) {
                if (remoteCallListener != null) {
                    remoteCallListener.onAccepted();
                }
            }

            @Override
            public void onRemoteInvitationRefused(RemoteInvitation invitation) {
            }

            @Override
            public void onRemoteInvitationCanceled(RemoteInvitation invitation) {
                // Clears the incoming-call live data, notifies the listener, then schedules the
                // heartbeat again.
                MyApplication.appComponent.getIncomingCall().postValue(null);
                if (remoteCallListener != null) {
                    remoteCallListener.onCanceled();
                }
                HeartbeatManager.getInstance().scheduleHeartbeat();
            }

            @Override
            public void onRemoteInvitationFailure(RemoteInvitation invitation, int errorCode) {
                // A failed incoming invitation is reported to the listener as a rejection.
                if (remoteCallListener != null) {
                    remoteCallListener.onRejected();
                }
            }
        });
    }

    /**
     * Stores the new channel before the join result arrives; callback receives channel text,
     * member departures and the join outcome. With no client it returns without calling callback.
     */
    public synchronized void joinChannel(String channelId, ChannelCallback callback) {
        if (rtmClient == null) {
            return;
        }
        RtmChannelListener listener = new RtmChannelListener() {
            @Override
            public void onMemberCountUpdated(int memberCount) {
            }

            @Override
            public void onAttributesUpdated(List<RtmChannelAttribute> attributes) {
            }

            @Override
            public void onMessageReceived(RtmMessage message, RtmChannelMember fromMember) {
                callback.onMessage(message.getText());
            }

            @Override
            public void onMemberJoined(RtmChannelMember member) {
            }

            @Override
            public void onMemberLeft(RtmChannelMember member) {
                callback.onMemberLeft2(member.getUserId());
            }
        };
        try {
            // A RuntimeException here is reported through onJoinFailed, the same as an
            // asynchronous join failure.
            channel = rtmClient.createChannel(channelId, listener);
            channel.join(new ResultCallback<Void>() {
                @Override
                public void onSuccess(Void entity) {
                    callback.onJoined();
                }

                @Override
                public void onFailure(ErrorInfo errorInfo) {
                    callback.onJoinFailed();
                }
            });
        } catch (RuntimeException e) {
            callback.onJoinFailed();
        }
    }

    /**
     * Leaves without waiting for the result, releases the channel and nulls the field, so
     * sendChannelMessage shows its error tip afterwards.
     */
    public synchronized void leaveChannel() {
        if (channel == null) {
            return;
        }
        channel.leave(null);
        channel.release();
        channel = null;
    }

    /**
     * Lazily builds the client and call listener on first use and stops with loggedIn false if
     * that failed; otherwise it logs in with the stored RTM token and the session uid as a string.
     * Retries run by recursion from the failure callback.
     */
    public synchronized void login() {
        if (rtmClient == null) {
            initClient();
            registerCallListener();
        }
        if (!clientInitialized) {
            loggedIn = false;
            return;
        }
        Long uid = UserSession.getInstance().getUserInfo().getUid();
        String baseRtmToken = UserSession.getInstance().getBasicData().getAgoraRtmToken();
        rtmClient.login(baseRtmToken, String.valueOf(uid), new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void entity) {
                loggedIn = true;
                RtcEngineManager.getInstance().ensureEngine();
            }

            @Override
            public void onFailure(ErrorInfo errorInfo) {
                // Error code 9: log out and retry, at most three times
                if (errorInfo.getErrorCode() == 9) {
                    // Trace: failures seen with loginAttempts 0, 1 and 2 log out and retry; the
                    // next one sees 3, skips the retry and falls through to the failure broadcast.
                    if (loginAttempts++ < 3) {
                        rtmClient.logout(null);
                        login();
                        return;
                    }
                }
                loggedIn = false;
                // Posts false under the RTM login-failure key on LiveEventBus for any subscribed
                // screen.
                LiveEventBus.get("hoda_agora_rtm_login_failure").post(false);
            }
        });
    }

    /**
     * Logs out but keeps the client, so a later login reuses it without calling initClient.
     */
    public void logout2() {
        if (rtmClient != null) {
            rtmClient.logout(null);
        }
    }

    /**
     * Refuses the stored incoming invitation without a callback and clears it; with none stored it
     * shows an error tip.
     */
    public synchronized void refuseInvitation() {
        if (rtmClient == null || remoteInvitation == null) {
            CommonUtil.showTips("system error 03");
            return;
        }
        rtmClient.getRtmCallManager().refuseRemoteInvitation(remoteInvitation, null);
        remoteInvitation = null;
    }

    /**
     * Logs out, releases the SDK client and resets every flag and the retry count, so the next
     * login rebuilds everything.
     */
    public void release() {
        if (rtmClient != null) {
            rtmClient.logout(null);
            rtmClient.release();
            rtmClient = null;
            loginAttempts = 0;
            clientInitialized = false;
            loggedIn = false;
        }
    }

    public boolean isCallReady() {
        return loggedIn && rtmClient.getRtmCallManager() != null;
    }

    /**
     * Builds the shared room-message envelope: the code, the room id as channel id, and the
     * sender, which defaults to the current user.
     */
    public static ChatRoomMessageVo buildRoomMessage(Long roomId, int code, WylRoomUserInfo sender) {
        ChatRoomMessageVo messageVo = new ChatRoomMessageVo();
        messageVo.setCode(code);
        messageVo.setChannelId(roomId);
        messageVo.setSender(fillRoomUserInfo(sender));
        return messageVo;
    }

    /**
     * A non-null sender is returned unchanged; only null is replaced by one built from the
     * session's user info, with gift diamonds set to 0.
     */
    public static WylRoomUserInfo fillRoomUserInfo(WylRoomUserInfo sender) {
        if (sender == null) {
            sender = new WylRoomUserInfo();
            UserInfo userInfo = UserSession.getInstance().getUserInfo();
            sender.setAge(userInfo.getAge());
            sender.setAvatar(userInfo.getAvatar());
            sender.setCountry(userInfo.getCountry());
            sender.setUid(userInfo.getUid());
            sender.setGender(userInfo.getGender());
            sender.setNickName(userInfo.getNickName());
            sender.setVipMember(userInfo.getVipMember());
            sender.setGiftDiamonds(0L);
            sender.setUserLevel(userInfo.getUserLevel());
        }
        return sender;
    }

    /**
     * The payload is encoded twice: CommonMessage becomes a JSON string stored in data, then the
     * whole envelope is serialised again.
     */
    public static String buildCommonMessageJson(Long roomId, Long targetId, int code, WylRoomUserInfo sender) {
        CommonMessage common = new CommonMessage();
        common.setTargetId(targetId);
        ChatRoomMessageVo messageVo = buildRoomMessage(roomId, code, sender);
        messageVo.setData(GsonHelper.getInstance().toJson(common));
        return GsonHelper.getInstance().toJson(messageVo);
    }

    /**
     * Same envelope as buildCommonMessageJson, but with code 2301 and a payload that holds the
     * heat value and liked count.
     */
    public static String buildHeatValueJson(Long roomId, long heatValue, long likedCount, WylRoomUserInfo sender) {
        LiveHeatValueMessage message = new LiveHeatValueMessage();
        message.setHeatValue(heatValue);
        message.setLikedTimes(likedCount);
        ChatRoomMessageVo messageVo = buildRoomMessage(roomId, 2301, sender);
        messageVo.setData(GsonHelper.getInstance().toJson(message));
        return GsonHelper.getInstance().toJson(messageVo);
    }
}
