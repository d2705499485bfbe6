// Stand-in for the Agora RTM 1.x client: peer, channel and call-invitation messaging through an in-process hub.
// The hub is a static registry of logged-in clients by user id and of joined channels, so a second RtmClient in
// the same process (a test, a try) is the other party. All callbacks run on the main looper.
// Login fails when the token or user id is empty; logging in with a user id another client holds logs that
// client out. Connection states: 1 disconnected, 3 connected; reasons: 2 login succeeded, 4 logged out,
// 5 the same user id logged in on another client.
// Error codes (ErrorInfo, onLocalInvitationFailure, onRemoteInvitationFailure): 1 not logged in, 2 empty token or
// user id, 3 peer offline, 4 channel not joined or invitation no longer pending.
package io.agora.rtm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RtmClient {
    static final Object HUB = new Object();
    static final Map<String, RtmClient> ONLINE = new HashMap<>();
    static final Map<String, List<RtmChannel>> CHANNELS = new HashMap<>();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    final RtmClientListener listener;
    final RtmCallManager callManager = new RtmCallManager(this);
    /** The user id while logged in, else null. */
    String userId;

    private RtmClient(RtmClientListener listener) {
        this.listener = listener;
    }

    public static RtmClient createInstance(Context context, String appId, RtmClientListener listener) {
        return new RtmClient(listener);
    }

    public void login(String token, String userId, ResultCallback<Void> callback) {
        if (TextUtils.isEmpty(token) || TextUtils.isEmpty(userId)) {
            fail(callback, 2);
            return;
        }
        RtmClient other;
        synchronized (HUB) {
            other = ONLINE.put(userId, this);
            this.userId = userId;
        }
        if (other != null && other != this) {
            other.drop(5);
        }
        post(() -> listener.onConnectionStateChanged(3, 2));
        ok(callback);
    }

    public void logout(ResultCallback<Void> callback) {
        if (userId == null) {
            fail(callback, 1);
            return;
        }
        drop(4);
        ok(callback);
    }

    public void release() {
        if (userId != null) {
            drop(4);
        }
    }

    public RtmMessage createMessage() {
        return new RtmMessage(null);
    }

    public void sendMessageToPeer(String peerId, RtmMessage message, SendMessageOptions options,
                                  ResultCallback<Void> callback) {
        String from = userId;
        RtmClient peer;
        synchronized (HUB) {
            peer = ONLINE.get(peerId);
        }
        if (from == null || peer == null) {
            fail(callback, from == null ? 1 : 3);
            return;
        }
        RtmMessage copy = new RtmMessage(message.getText());
        post(() -> peer.listener.onMessageReceived(copy, from));
        ok(callback);
    }

    public RtmChannel createChannel(String channelId, RtmChannelListener listener) {
        return new RtmChannel(this, channelId, listener);
    }

    public RtmCallManager getRtmCallManager() {
        return callManager;
    }

    /** Goes offline: leaves every joined channel and reports the disconnection with the given reason. */
    private void drop(int reason) {
        List<RtmChannel> joined = new ArrayList<>();
        synchronized (HUB) {
            if (userId != null && ONLINE.get(userId) == this) {
                ONLINE.remove(userId);
            }
            userId = null;
            for (List<RtmChannel> members : CHANNELS.values()) {
                for (RtmChannel channel : members) {
                    if (channel.client == this) {
                        joined.add(channel);
                    }
                }
            }
        }
        for (RtmChannel channel : joined) {
            channel.leave(null);
        }
        post(() -> listener.onConnectionStateChanged(1, reason));
    }

    static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    static void ok(ResultCallback<Void> callback) {
        if (callback != null) {
            post(() -> callback.onSuccess(null));
        }
    }

    static void fail(ResultCallback<?> callback, int code) {
        if (callback != null) {
            post(() -> callback.onFailure(new ErrorInfo(code)));
        }
    }
}
