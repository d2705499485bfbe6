// Stand-in for the RongCloud IM SDK: the client of the in-process IM server io.rong.imlib.model.ImHub (see
// there for the token rule and how a test injects a message). Every callback and listener runs on the main
// looper.
package io.rong.imlib;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import io.rong.imlib.listener.OnReceiveMessageWrapperListener;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.ImHub;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.ReceivedProfile;
import io.rong.message.ImageMessage;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

public class RongIMClient {
    public enum ErrorCode {
        NOT_CONNECTED(1, "not connected"), UNKNOWN_MESSAGE_TYPE(2, "message type not registered"), UPLOAD_FAILED(3, "upload failed");

        public final int code;
        public final String msg;

        ErrorCode(int code, String msg) {
            this.code = code;
            this.msg = msg;
        }

        public String getMessage() {
            return msg;
        }
    }

    public enum ConnectionErrorCode { TOKEN_INCORRECT }

    public enum DatabaseOpenStatus { DATABASE_OPEN_SUCCESS }

    public abstract static class ConnectCallback {
        public abstract void onSuccess(String userId);

        public abstract void onError(ConnectionErrorCode errorCode);

        public abstract void onDatabaseOpened(DatabaseOpenStatus status);
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class OperationCallback {
        public abstract void onSuccess();

        public abstract void onError(ErrorCode errorCode);
    }

    public interface ConnectionStatusListener {
        /** SIGN_OUT follows logout(). */
        enum ConnectionStatus { CONNECTED, CONNECTING, UNCONNECTED, NETWORK_UNAVAILABLE, KICKED_OFFLINE_BY_OTHER_CLIENT, TOKEN_INCORRECT, SIGN_OUT }

        void onChanged(ConnectionStatus status);
    }

    public interface TypingStatusListener {
        void onTypingStatusChanged(Conversation.ConversationType type, String targetId, Collection<String> typingUserIds);
    }

    /** Handed to onAttached: the app uploads the image, then reports progress, the remote uri, or failure. */
    public static class UploadImageStatusListener {
        private final Message message;
        private final SendImageMessageWithUploadListenerCallback callback;

        UploadImageStatusListener(Message message, SendImageMessageWithUploadListenerCallback callback) {
            this.message = message;
            this.callback = callback;
        }

        public void update(int progress) {
            post(() -> callback.onProgress(message, progress));
        }

        public void success(Uri remoteUri) {
            if (message.getContent() instanceof ImageMessage) ((ImageMessage) message.getContent()).setRemoteUri(remoteUri);
            post(() -> {
                ImHub.transmit(message);
                callback.onSuccess(message);
            });
        }

        public void error() {
            ImHub.fail(message);
            post(() -> callback.onError(message, ErrorCode.UPLOAD_FAILED));
        }
    }

    public abstract static class SendImageMessageWithUploadListenerCallback {
        public abstract void onAttached(Message message, UploadImageStatusListener uploadListener);

        public abstract void onError(Message message, ErrorCode errorCode);

        public abstract void onProgress(Message message, int progress);

        public abstract void onSuccess(Message message);
    }

    private static final RongIMClient INSTANCE = new RongIMClient();
    private static final Handler main = new Handler(Looper.getMainLooper());
    private static final List<OnReceiveMessageWrapperListener> receiveListeners = new CopyOnWriteArrayList<>();
    private static ConnectionStatusListener statusListener;
    private static TypingStatusListener typingListener;

    private static final ImHub.Client client = new ImHub.Client() {
        @Override
        public void onMessage(Message message) {
            post(() -> {
                for (OnReceiveMessageWrapperListener l : receiveListeners) l.onReceivedMessage(message, new ReceivedProfile());
            });
        }

        @Override
        public void onTyping(Conversation.ConversationType type, String fromUserId) {
            post(() -> {
                if (typingListener != null) typingListener.onTypingStatusChanged(type, fromUserId, Collections.singleton(fromUserId));
            });
        }
    };

    public static RongIMClient getInstance() {
        return INSTANCE;
    }

    static void post(Runnable r) {
        main.post(r);
    }

    /**
     * The body is empty, so the context, app key and push flag are ignored, whereas the SDK's init
     * sets up the client for that app key and must run before connect.
     */
    public static void init(Context context, String appKey, boolean enablePush) {
    }

    public static void registerMessageType(List<Class<? extends MessageContent>> types) {
        for (Class<? extends MessageContent> type : types) ImHub.register(type);
    }

    public static void addOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) {
        receiveListeners.add(listener);
    }

    public static void removeOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) {
        receiveListeners.remove(listener);
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    public static void setTypingStatusListener(TypingStatusListener listener) {
        typingListener = listener;
    }

    private static void status(ConnectionStatusListener.ConnectionStatus status) {
        post(() -> {
            if (statusListener != null) statusListener.onChanged(status);
        });
    }

    public static void connect(String token, ConnectCallback callback) {
        status(ConnectionStatusListener.ConnectionStatus.CONNECTING);
        String userId = ImHub.userOf(token);
        if (userId == null) {
            status(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT);
            post(() -> callback.onError(ConnectionErrorCode.TOKEN_INCORRECT));
            return;
        }
        ImHub.online(userId, client);
        post(() -> callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS));
        status(ConnectionStatusListener.ConnectionStatus.CONNECTED);
        post(() -> callback.onSuccess(userId));
    }

    public void logout() {
        ImHub.offline();
        status(ConnectionStatusListener.ConnectionStatus.SIGN_OUT);
    }

    private static <T> void reply(ResultCallback<T> callback, ErrorCode error, T value) {
        if (callback != null) post(() -> {
            if (error != null) callback.onError(error);
            else callback.onSuccess(value);
        });
    }

    private static <T> void answer(ResultCallback<T> callback, Supplier<T> work) {
        if (ImHub.user() == null) reply(callback, ErrorCode.NOT_CONNECTED, null);
        else reply(callback, null, work.get());
    }

    /**
     * pushContent and pushData are dropped here; in the SDK they set the push notification a
     * receiver gets while offline.
     */
    public void sendMessage(Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
        ErrorCode error = ImHub.user() == null ? ErrorCode.NOT_CONNECTED : ImHub.isRegistered(message.getContent()) ? null : ErrorCode.UNKNOWN_MESSAGE_TYPE;
        if (error != null) {
            post(() -> callback.onError(message, error));
            return;
        }
        ImHub.attach(message);
        post(() -> callback.onAttached(message));
        post(() -> {
            ImHub.transmit(message);
            callback.onSuccess(message);
        });
    }

    /**
     * As in sendMessage, the push arguments go unused here, unlike the SDK.
     */
    public void sendImageMessage(Message message, String pushContent, String pushData, SendImageMessageWithUploadListenerCallback callback) {
        ErrorCode error = ImHub.user() == null ? ErrorCode.NOT_CONNECTED : ImHub.isRegistered(message.getContent()) ? null : ErrorCode.UNKNOWN_MESSAGE_TYPE;
        if (error != null) {
            post(() -> callback.onError(message, error));
            return;
        }
        ImHub.attach(message);
        UploadImageStatusListener upload = new UploadImageStatusListener(message, callback);
        post(() -> callback.onAttached(message, upload));
    }

    public void insertOutgoingMessage(Conversation.ConversationType type, String targetId, Message.SentStatus sentStatus,
                                      MessageContent content, long sentTime, ResultCallback<Message> callback) {
        answer(callback, () -> ImHub.insert(type, targetId, ImHub.user(), sentStatus, null, content, sentTime));
    }

    public void insertIncomingMessage(Conversation.ConversationType type, String targetId, String senderUserId, Message.ReceivedStatus receivedStatus,
                                      MessageContent content, long sentTime, ResultCallback<Message> callback) {
        answer(callback, () -> ImHub.insert(type, targetId, senderUserId, Message.SentStatus.SENT, receivedStatus, content, sentTime));
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        answer(callback, () -> ImHub.delete(messageIds));
    }

    /**
     * The conversation type is ignored, so history is looked up by target id alone, and
     * clearMessagesUnreadStatus and removeConversation do the same; the SDK tells conversations
     * apart by type and target id together.
     */
    public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count, ResultCallback<List<Message>> callback) {
        answer(callback, () -> ImHub.history(targetId, oldestMessageId, count));
    }

    public void getConversationListByPage(ResultCallback<List<Conversation>> callback, long timeStamp, int count, Conversation.ConversationType... types) {
        answer(callback, () -> ImHub.conversationList(timeStamp, count, null, types));
    }

    public void getUnreadCount(ResultCallback<Integer> callback, Conversation.ConversationType... types) {
        answer(callback, () -> ImHub.unreadCount(types));
    }

    public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        answer(callback, () -> ImHub.clearUnread(targetId));
    }

    /**
     * Both type and cleanRemote are ignored, so only the hub's copy is cleaned; in the SDK a true
     * cleanRemote also deletes the history kept on the server.
     */
    public void cleanHistoryMessages(Conversation.ConversationType type, String targetId, long recordTime, boolean cleanRemote, OperationCallback callback) {
        boolean connected = ImHub.user() != null;
        if (connected) ImHub.clean(targetId, recordTime);
        post(() -> {
            if (connected) callback.onSuccess();
            else callback.onError(ErrorCode.NOT_CONNECTED);
        });
    }

    public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
        answer(callback, () -> ImHub.remove(targetId));
    }

    public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop, boolean needCreate, ResultCallback<Boolean> callback) {
        answer(callback, () -> ImHub.setTop(type, targetId, isTop, needCreate));
    }

    /**
     * typingContentType is dropped here; in the SDK it travels to the receiver with the typing
     * status.
     */
    public void sendTypingStatus(Conversation.ConversationType type, String targetId, String typingContentType) {
        if (ImHub.user() != null) ImHub.typing(type, targetId);
    }
}
