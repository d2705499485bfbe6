// Stand-in for the RongCloud IM SDK: one conversation of the connected user, kept by the in-process server
// (ImHub); its latest message, time and unread count are computed from the stored messages.
package io.rong.imlib.model;

import java.util.ArrayList;
import java.util.List;

public class Conversation {
    /**
     * Only PRIVATE exists in this stub, so setValue gives null for every other number; the SDK
     * enum also has group, chat room, system and other types.
     */
    public enum ConversationType {
        PRIVATE(1);

        private final int value;

        ConversationType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        public static ConversationType setValue(int value) {
            for (ConversationType type : values()) {
                if (type.value == value) return type;
            }
            return null;
        }
    }

    final ConversationType type;
    final String targetId;
    final List<Message> messages = new ArrayList<>();
    boolean top;
    boolean hidden;

    Conversation(ConversationType type, String targetId) {
        this.type = type;
        this.targetId = targetId;
    }

    public String getTargetId() {
        return targetId;
    }

    public MessageContent getLatestMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1).content;
    }

    public int getLatestMessageId() {
        return messages.isEmpty() ? 0 : messages.get(messages.size() - 1).messageId;
    }

    public long getSentTime() {
        return messages.isEmpty() ? 0 : messages.get(messages.size() - 1).sentTime;
    }

    public int getUnreadMessageCount() {
        int count = 0;
        for (Message m : messages) {
            if (m.receivedStatus != null && (m.receivedStatus.flag & Message.ReceivedStatus.READ) == 0) count++;
        }
        return count;
    }
}
