// Stand-in for the callee's side of an RTM call invitation: caller id, content and channel id as sent, the
// caller's invitation it answers and both sides' call managers. pending stays true until it is accepted, refused
// or canceled.
package io.agora.rtm;

public class RemoteInvitation {
    final String callerId;
    final String content;
    final String channelId;
    final LocalInvitation local;
    final RtmCallManager caller;
    final RtmCallManager callee;
    boolean pending = true;

    RemoteInvitation(String callerId, LocalInvitation local, RtmCallManager caller, RtmCallManager callee) {
        this.callerId = callerId;
        this.content = local.content;
        this.channelId = local.channelId;
        this.local = local;
        this.caller = caller;
        this.callee = callee;
    }

    public String getCallerId() {
        return callerId;
    }

    public String getContent() {
        return content;
    }

    public String getChannelId() {
        return channelId;
    }
}
