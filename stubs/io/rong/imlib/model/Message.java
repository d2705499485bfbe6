// Stand-in for the RongCloud IM SDK: a stored message; ids, times and states are set by the in-process
// server (ImHub).
package io.rong.imlib.model;

public class Message {
    public enum SentStatus {
        /**
         * getValue gives 1, 2 and 3 in this stub, whereas the SDK numbers SENDING, FAILED and SENT
         * as 10, 20 and 30.
         */
        SENDING(1), FAILED(2), SENT(3);

        private final int value;

        SentStatus(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    /** Set on received messages only; flag bit READ marks the message read. */
    public static class ReceivedStatus {
        static final int READ = 1;
        int flag;

        public ReceivedStatus(int flag) {
            this.flag = flag;
        }
    }

    Conversation.ConversationType type;
    String targetId;
    String senderUserId;
    String uid;
    int messageId;
    long sentTime;
    SentStatus sentStatus;
    ReceivedStatus receivedStatus;
    MessageContent content;
    String extra;

    public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
        Message message = new Message();
        message.targetId = targetId;
        message.type = type;
        message.content = content;
        return message;
    }

    public int getMessageId() {
        return messageId;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getSenderUserId() {
        return senderUserId;
    }

    public String getUId() {
        return uid;
    }

    public long getSentTime() {
        return sentTime;
    }

    public SentStatus getSentStatus() {
        return sentStatus;
    }

    public MessageContent getContent() {
        return content;
    }

    public String getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return "Message{id=" + messageId + ", targetId=" + targetId + ", sender=" + senderUserId + ", sentTime=" + sentTime
                + ", sentStatus=" + sentStatus + ", content=" + content + '}';
    }
}
