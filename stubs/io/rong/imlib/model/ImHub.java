/*
 * Stand-in for the RongCloud IM SDK: the in-process IM server behind RongIMClient and RongCoreClient. It keeps,
 * per user id, the conversations with their messages, the user's tags and which conversations carry them.
 *
 * Token rule: a token connects once registerToken(token, userId) has named its user (the backend stand-in does
 * this when it hands the app its IM token; a test may too). The app's IM user ids are "global-yame" + uid, and
 * a private conversation's target id is the other user's IM id. Any other token fails with TOKEN_INCORRECT.
 *
 * Sending stores the message for the sender, then for the receiver as a copy rebuilt from the content's
 * encode() bytes by the byte[] constructor of the type registered under its @MessageTag value (flag bit 1:
 * stored, bit 2: counted as unread), and hands the copy to the connected client if the receiver is the
 * connected user. A test injects a message from another user with deliver(fromUserId, toUserId, content),
 * and reads what a user holds with messages(userId, targetId).
 */
package io.rong.imlib.model;

import io.rong.imlib.MessageTag;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class ImHub {
    /** The connected client: gets what the server delivers to its user. */
    public interface Client {
        void onMessage(Message message);

        void onTyping(Conversation.ConversationType type, String fromUserId);
    }

    private static final Map<String, String> tokens = new HashMap<>();
    private static final Map<String, Class<? extends MessageContent>> types = new HashMap<>();
    private static final Map<String, Map<String, Conversation>> conversations = new HashMap<>();
    private static final Map<String, Map<String, TagInfo>> tags = new HashMap<>();
    private static final Map<String, Map<String, Set<String>>> conversationTags = new HashMap<>();
    private static int lastId;
    private static String user;
    private static Client client;

    static {
        for (Class<? extends MessageContent> type : Arrays.asList(TextMessage.class, ImageMessage.class, VoiceMessage.class)) {
            register(type);
        }
    }

    private ImHub() {
    }

    // ---- test and backend side ----

    public static synchronized void registerToken(String token, String userId) {
        tokens.put(token, userId);
    }

    /** A message from fromUserId reaches toUserId as if sent by a connected client of fromUserId. */
    public static synchronized Message deliver(String fromUserId, String toUserId, MessageContent content) {
        return receive(Conversation.ConversationType.PRIVATE, fromUserId, toUserId, content, System.currentTimeMillis(),
                UUID.randomUUID().toString());
    }

    /** What userId holds in the conversation with targetId, oldest first. */
    public static synchronized List<Message> messages(String userId, String targetId) {
        Conversation c = conversations(userId).get(targetId);
        return c == null ? new ArrayList<>() : new ArrayList<>(c.messages);
    }

    /** Forgets tokens, users, messages and tags (registered types stay, as in a running process). */
    public static synchronized void reset() {
        tokens.clear();
        conversations.clear();
        tags.clear();
        conversationTags.clear();
        user = null;
        client = null;
    }

    // ---- client side ----

    public static synchronized String userOf(String token) {
        return tokens.get(token);
    }

    public static synchronized void online(String userId, Client c) {
        user = userId;
        client = c;
    }

    public static synchronized void offline() {
        user = null;
        client = null;
    }

    public static synchronized String user() {
        return user;
    }

    public static synchronized void register(Class<? extends MessageContent> type) {
        MessageTag tag = type.getAnnotation(MessageTag.class);
        if (tag == null) throw new IllegalArgumentException(type.getName() + " has no @MessageTag");
        types.put(tag.value(), type);
    }

    public static synchronized boolean isRegistered(MessageContent content) {
        MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
        return tag != null && types.get(tag.value()) == content.getClass();
    }

    /** Stores an outgoing message of the connected user as SENDING. */
    public static synchronized void attach(Message m) {
        m.senderUserId = user;
        m.sentStatus = Message.SentStatus.SENDING;
        m.sentTime = System.currentTimeMillis();
        if ((flag(m.content) & 1) != 0) store(user, m);
    }

    /** Sends an attached message on to its receiver and marks it SENT. */
    public static synchronized void transmit(Message m) {
        m.uid = UUID.randomUUID().toString();
        m.sentStatus = Message.SentStatus.SENT;
        m.sentTime = System.currentTimeMillis();
        receive(m.type, m.senderUserId, m.targetId, m.content, m.sentTime, m.uid);
    }

    public static synchronized void fail(Message m) {
        m.sentStatus = Message.SentStatus.FAILED;
    }

    /** Stores a message for the connected user only; received ones carry a ReceivedStatus. */
    public static synchronized Message insert(Conversation.ConversationType type, String targetId, String senderUserId,
                                              Message.SentStatus sent, Message.ReceivedStatus received, MessageContent content, long sentTime) {
        Message m = Message.obtain(targetId, type, content);
        m.senderUserId = senderUserId;
        m.sentStatus = sent;
        m.receivedStatus = received;
        m.sentTime = sentTime;
        store(user, m);
        return m;
    }

    public static synchronized boolean delete(int[] ids) {
        boolean found = false;
        for (Conversation c : conversations(user).values()) {
            for (Iterator<Message> it = c.messages.iterator(); it.hasNext(); ) {
                int id = it.next().messageId;
                for (int wanted : ids) {
                    if (id == wanted) {
                        it.remove();
                        found = true;
                        break;
                    }
                }
            }
        }
        return found;
    }

    /** Up to count messages older than oldestMessageId (all when it is not positive), newest first. */
    public static synchronized List<Message> history(String targetId, int oldestMessageId, int count) {
        List<Message> result = new ArrayList<>();
        Conversation c = conversations(user).get(targetId);
        if (c == null) return result;
        for (int i = c.messages.size() - 1; i >= 0 && result.size() < count; i--) {
            Message m = c.messages.get(i);
            if (oldestMessageId <= 0 || m.messageId < oldestMessageId) result.add(m);
        }
        return result;
    }

    /** Listed conversations of the given types, top ones first, then newest first; before sentTime when it is positive. */
    public static synchronized List<Conversation> conversationList(long before, int count, String tagId, Conversation.ConversationType... ofTypes) {
        List<Conversation> result = new ArrayList<>();
        Map<String, Set<String>> tagged = conversationTags(user);
        for (Conversation c : conversations(user).values()) {
            if (c.hidden || (ofTypes.length > 0 && !Arrays.asList(ofTypes).contains(c.type))) continue;
            if (before > 0 && c.getSentTime() >= before) continue;
            if (tagId != null && !tagged.getOrDefault(c.targetId, Collections.emptySet()).contains(tagId)) continue;
            result.add(c);
        }
        result.sort(Comparator.comparing((Conversation c) -> !c.top).thenComparing(c -> -c.getSentTime()));
        return new ArrayList<>(result.subList(0, Math.min(count, result.size())));
    }

    public static synchronized int unreadCount(Conversation.ConversationType... ofTypes) {
        int count = 0;
        for (Conversation c : conversationList(0, Integer.MAX_VALUE, null, ofTypes)) count += c.getUnreadMessageCount();
        return count;
    }

    public static synchronized boolean clearUnread(String targetId) {
        Conversation c = conversations(user).get(targetId);
        if (c == null) return false;
        for (Message m : c.messages) {
            if (m.receivedStatus != null) m.receivedStatus.flag |= Message.ReceivedStatus.READ;
        }
        return true;
    }

    /** Drops the messages sent up to recordTime. */
    public static synchronized void clean(String targetId, long recordTime) {
        Conversation c = conversations(user).get(targetId);
        if (c != null) c.messages.removeIf(m -> m.sentTime <= recordTime);
    }

    /** Takes the conversation off the list (its messages stay, read); a new message lists it again. */
    public static synchronized boolean remove(String targetId) {
        Conversation c = conversations(user).get(targetId);
        if (c == null) return false;
        clearUnread(targetId);
        c.hidden = true;
        c.top = false;
        return true;
    }

    public static synchronized boolean setTop(Conversation.ConversationType type, String targetId, boolean top, boolean create) {
        Conversation c = conversations(user).get(targetId);
        if (c == null && !create) return false;
        if (c == null) conversations(user).put(targetId, c = new Conversation(type, targetId));
        c.top = top;
        c.hidden = false;
        return true;
    }

    public static synchronized void typing(Conversation.ConversationType type, String toUserId) {
        if (client != null && toUserId.equals(user)) client.onTyping(type, user);
    }

    public static synchronized boolean setExtra(int messageId, String extra) {
        for (Conversation c : conversations(user).values()) {
            for (Message m : c.messages) {
                if (m.messageId == messageId) {
                    m.extra = extra;
                    return true;
                }
            }
        }
        return false;
    }

    public static synchronized void addTag(TagInfo tag) {
        tags.computeIfAbsent(user, k -> new LinkedHashMap<>()).put(tag.getTagId(), tag);
    }

    public static synchronized List<TagInfo> tags() {
        return new ArrayList<>(tags.getOrDefault(user, Collections.emptyMap()).values());
    }

    public static synchronized List<ConversationTagInfo> tagsOf(ConversationIdentifier id) {
        List<ConversationTagInfo> result = new ArrayList<>();
        Map<String, TagInfo> known = tags.getOrDefault(user, Collections.emptyMap());
        for (String tagId : conversationTags(user).getOrDefault(id.targetId, Collections.emptySet())) {
            if (known.containsKey(tagId)) result.add(new ConversationTagInfo(known.get(tagId)));
        }
        return result;
    }

    /** False when the connected user has no such tag. */
    public static synchronized boolean tag(String tagId, List<ConversationIdentifier> ids) {
        if (!tags.getOrDefault(user, Collections.emptyMap()).containsKey(tagId)) return false;
        for (ConversationIdentifier id : ids) {
            conversationTags(user).computeIfAbsent(id.targetId, k -> new LinkedHashSet<>()).add(tagId);
        }
        return true;
    }

    public static synchronized void untag(ConversationIdentifier id, List<String> tagIds) {
        Set<String> set = conversationTags(user).get(id.targetId);
        if (set != null) set.removeAll(tagIds);
    }

    // ---- storage ----

    private static Message receive(Conversation.ConversationType type, String from, String to, MessageContent content, long sentTime, String uid) {
        Message m = Message.obtain(from, type, transcode(content));
        m.senderUserId = from;
        m.uid = uid;
        m.sentTime = sentTime;
        m.sentStatus = Message.SentStatus.SENT;
        int flag = flag(content);
        m.receivedStatus = new Message.ReceivedStatus((flag & 2) != 0 ? 0 : Message.ReceivedStatus.READ);
        if ((flag & 1) != 0) store(to, m);
        if (client != null && to.equals(user)) client.onMessage(m);
        return m;
    }

    private static MessageContent transcode(MessageContent content) {
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        Class<? extends MessageContent> type = tag == null ? null : types.get(tag.value());
        if (type == null) throw new IllegalArgumentException("message type not registered: " + content.getClass().getName());
        try {
            return type.getConstructor(byte[].class).newInstance((Object) content.encode());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot decode " + tag.value(), e);
        }
    }

    private static int flag(MessageContent content) {
        MessageTag tag = content.getClass().getAnnotation(MessageTag.class);
        return tag == null ? 0 : tag.flag();
    }

    private static void store(String owner, Message m) {
        Map<String, Conversation> map = conversations(owner);
        Conversation c = map.get(m.targetId);
        if (c == null) map.put(m.targetId, c = new Conversation(m.type, m.targetId));
        c.hidden = false;
        m.messageId = ++lastId;
        c.messages.add(m);
    }

    private static Map<String, Conversation> conversations(String owner) {
        return conversations.computeIfAbsent(String.valueOf(owner), k -> new LinkedHashMap<>());
    }

    private static Map<String, Set<String>> conversationTags(String owner) {
        return conversationTags.computeIfAbsent(String.valueOf(owner), k -> new HashMap<>());
    }
}
