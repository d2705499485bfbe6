// Stand-in for an RTM text message, made by RtmClient.createMessage and carried by the in-process hub.
package io.agora.rtm;

public class RtmMessage {
    private String text;

    RtmMessage(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
