// Stand-in for the caller's side of an RTM call invitation: callee, content and channel id, and once sent, the
// callee's RemoteInvitation.
package io.agora.rtm;

public class LocalInvitation {
    final String calleeId;
    String content;
    String channelId;
    RemoteInvitation remote;

    LocalInvitation(String calleeId) {
        this.calleeId = calleeId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }
}
