// Stand-in for the RTM client listener: connection state (see RtmClient), peer messages and token events, on
// the main looper.
package io.agora.rtm;

import java.util.Map;

public interface RtmClientListener {
    void onConnectionStateChanged(int state, int reason);

    void onMessageReceived(RtmMessage message, String peerId);

    void onTokenExpired();

    void onPeersOnlineStatusChanged(Map<String, Integer> status);

    void onTokenPrivilegeWillExpire();
}
