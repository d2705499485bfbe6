// Stand-in for an RTM channel in the in-process hub: joining, leaving and messages reach the other members'
// listeners (member joined/left, member count, message received) on the main looper.
package io.agora.rtm;

import java.util.ArrayList;
import java.util.List;

public class RtmChannel {
    final RtmClient client;
    private final String channelId;
    private final RtmChannelListener listener;
    /** The member's user id while joined, else null. */
    private String memberId;

    RtmChannel(RtmClient client, String channelId, RtmChannelListener listener) {
        this.client = client;
        this.channelId = channelId;
        this.listener = listener;
    }

    /**
     * A second join while already joined is reported as success here, whereas the Agora SDK fails
     * it with an already-joined error.
     */
    public void join(ResultCallback<Void> callback) {
        List<RtmChannel> members;
        synchronized (RtmClient.HUB) {
            if (client.userId == null) {
                RtmClient.fail(callback, 1);
                return;
            }
            if (memberId != null) {
                RtmClient.ok(callback);
                return;
            }
            memberId = client.userId;
            members = RtmClient.CHANNELS.computeIfAbsent(channelId, k -> new ArrayList<>());
            members.add(this);
            members = new ArrayList<>(members);
        }
        RtmClient.ok(callback);
        RtmChannelMember member = new RtmChannelMember(memberId);
        int count = members.size();
        for (RtmChannel m : members) {
            if (m != this) {
                RtmClient.post(() -> m.listener.onMemberJoined(member));
            }
            RtmClient.post(() -> m.listener.onMemberCountUpdated(count));
        }
    }

    public void leave(ResultCallback<Void> callback) {
        List<RtmChannel> rest;
        RtmChannelMember member;
        synchronized (RtmClient.HUB) {
            List<RtmChannel> members = RtmClient.CHANNELS.get(channelId);
            if (memberId == null || members == null) {
                RtmClient.fail(callback, 4);
                return;
            }
            members.remove(this);
            if (members.isEmpty()) {
                RtmClient.CHANNELS.remove(channelId);
            }
            rest = new ArrayList<>(members);
            member = new RtmChannelMember(memberId);
            memberId = null;
        }
        RtmClient.ok(callback);
        for (RtmChannel m : rest) {
            RtmClient.post(() -> m.listener.onMemberLeft(member));
            RtmClient.post(() -> m.listener.onMemberCountUpdated(rest.size()));
        }
    }

    public void sendMessage(RtmMessage message, ResultCallback<Void> callback) {
        List<RtmChannel> members;
        synchronized (RtmClient.HUB) {
            members = memberId == null ? null : new ArrayList<>(RtmClient.CHANNELS.get(channelId));
        }
        if (members == null) {
            RtmClient.fail(callback, 4);
            return;
        }
        RtmChannelMember from = new RtmChannelMember(memberId);
        for (RtmChannel m : members) {
            if (m != this) {
                RtmMessage copy = new RtmMessage(message.getText());
                RtmClient.post(() -> m.listener.onMessageReceived(copy, from));
            }
        }
        RtmClient.ok(callback);
    }

    /** Leaves the channel if still joined; the object is not used afterwards. */
    public void release() {
        if (memberId != null) {
            leave(null);
        }
    }
}
