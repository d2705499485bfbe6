// Stand-in for the RTM call manager: call invitations between logged-in clients of the in-process hub. Sending
// delivers a RemoteInvitation to the callee (onRemoteInvitationReceived) and tells the caller it arrived
// (onLocalInvitationReceivedByPeer), or fails with code 3 when the callee is offline (onLocalInvitationFailure).
// Accept, refuse and cancel end a pending invitation and fire the matching callback on both sides; accepting after
// the caller went offline fails with code 3 (onRemoteInvitationFailure). All callbacks run on the main looper.
package io.agora.rtm;

import java.util.function.Consumer;

public class RtmCallManager {
    private final RtmClient client;
    private RtmCallEventListener listener;

    RtmCallManager(RtmClient client) {
        this.client = client;
    }

    public void setEventListener(RtmCallEventListener listener) {
        this.listener = listener;
    }

    public LocalInvitation createLocalInvitation(String calleeId) {
        return new LocalInvitation(calleeId);
    }

    public void sendLocalInvitation(LocalInvitation invitation, ResultCallback<Void> callback) {
        String callerId = client.userId;
        RtmClient callee;
        synchronized (RtmClient.HUB) {
            callee = RtmClient.ONLINE.get(invitation.calleeId);
        }
        if (callerId == null || callee == null) {
            int code = callerId == null ? 1 : 3;
            RtmClient.fail(callback, code);
            event(l -> l.onLocalInvitationFailure(invitation, code));
            return;
        }
        RemoteInvitation remote = new RemoteInvitation(callerId, invitation, this, callee.callManager);
        invitation.remote = remote;
        RtmClient.ok(callback);
        callee.callManager.event(l -> l.onRemoteInvitationReceived(remote));
        event(l -> l.onLocalInvitationReceivedByPeer(invitation));
    }

    public void cancelLocalInvitation(LocalInvitation invitation, ResultCallback<Void> callback) {
        RemoteInvitation remote = invitation.remote;
        if (!end(remote)) {
            RtmClient.fail(callback, 4);
            return;
        }
        RtmClient.ok(callback);
        remote.caller.event(l -> l.onLocalInvitationCanceled(invitation));
        remote.callee.event(l -> l.onRemoteInvitationCanceled(remote));
    }

    public void acceptRemoteInvitation(RemoteInvitation invitation, ResultCallback<Void> callback) {
        int code = !end(invitation) ? 4 : invitation.caller.client.userId == null ? 3 : 0;
        if (code != 0) {
            RtmClient.fail(callback, code);
            if (code == 3) {
                invitation.callee.event(l -> l.onRemoteInvitationFailure(invitation, 3));
            }
            return;
        }
        RtmClient.ok(callback);
        invitation.callee.event(l -> l.onRemoteInvitationAccepted(invitation));
        invitation.caller.event(l -> l.onLocalInvitationAccepted(invitation.local, ""));
    }

    public void refuseRemoteInvitation(RemoteInvitation invitation, ResultCallback<Void> callback) {
        if (!end(invitation)) {
            RtmClient.fail(callback, 4);
            return;
        }
        RtmClient.ok(callback);
        invitation.callee.event(l -> l.onRemoteInvitationRefused(invitation));
        invitation.caller.event(l -> l.onLocalInvitationRefused(invitation.local, ""));
    }

    /** Ends a pending invitation; false when it was not pending. */
    private static boolean end(RemoteInvitation invitation) {
        synchronized (RtmClient.HUB) {
            boolean pending = invitation != null && invitation.pending;
            if (pending) {
                invitation.pending = false;
            }
            return pending;
        }
    }

    private void event(Consumer<RtmCallEventListener> callback) {
        RtmClient.post(() -> {
            if (listener != null) {
                callback.accept(listener);
            }
        });
    }
}
