// Stand-in for the RTM peer-message options; the in-process hub delivers at once, so it holds no option.
package io.agora.rtm;

public class SendMessageOptions {
}
