// Stand-in for the RongCloud IM SDK: the tag and message-extra calls, answered from the in-process IM server
// io.rong.imlib.model.ImHub for the connected user. Callbacks run on the main looper.
package io.rong.imlib;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.ConversationIdentifier;
import io.rong.imlib.model.ConversationTagInfo;
import io.rong.imlib.model.ImHub;
import io.rong.imlib.model.TagInfo;

import java.util.List;
import java.util.function.Supplier;

public class RongCoreClient {
    private static final RongCoreClient INSTANCE = new RongCoreClient();

    public static RongCoreClient getInstance() {
        return INSTANCE;
    }

    private static <T> void answer(IRongCoreCallback.ResultCallback<T> callback, Supplier<T> work) {
        IRongCoreEnum.CoreErrorCode error = ImHub.user() == null ? IRongCoreEnum.CoreErrorCode.NOT_CONNECTED : null;
        T value = error == null ? work.get() : null;
        if (callback != null) RongIMClient.post(() -> {
            if (error != null) callback.onError(error);
            else callback.onSuccess(value);
        });
    }

    /** work returns false when the thing to change is missing. */
    private static void operate(IRongCoreCallback.OperationCallback callback, Supplier<Boolean> work) {
        IRongCoreEnum.CoreErrorCode error = ImHub.user() == null ? IRongCoreEnum.CoreErrorCode.NOT_CONNECTED
                : work.get() ? null : IRongCoreEnum.CoreErrorCode.NOT_FOUND;
        if (callback != null) RongIMClient.post(() -> {
            if (error != null) callback.onError(error);
            else callback.onSuccess();
        });
    }

    public void addTag(TagInfo tagInfo, IRongCoreCallback.OperationCallback callback) {
        operate(callback, () -> {
            ImHub.addTag(tagInfo);
            return true;
        });
    }

    public void getTags(IRongCoreCallback.ResultCallback<List<TagInfo>> callback) {
        answer(callback, ImHub::tags);
    }

    public void getTagsFromConversation(ConversationIdentifier identifier, IRongCoreCallback.ResultCallback<List<ConversationTagInfo>> callback) {
        answer(callback, () -> ImHub.tagsOf(identifier));
    }

    public void addConversationsToTag(String tagId, List<ConversationIdentifier> identifiers, IRongCoreCallback.OperationCallback callback) {
        operate(callback, () -> ImHub.tag(tagId, identifiers));
    }

    public void removeTagsFromConversation(ConversationIdentifier identifier, List<String> tagIds, IRongCoreCallback.OperationCallback callback) {
        operate(callback, () -> {
            ImHub.untag(identifier, tagIds);
            return true;
        });
    }

    public void getConversationsFromTagByPage(String tagId, long timestamp, int count, IRongCoreCallback.ResultCallback<List<Conversation>> callback) {
        answer(callback, () -> ImHub.conversationList(timestamp, count, tagId));
    }

    public void setMessageExtra(int messageId, String extra, IRongCoreCallback.ResultCallback<Boolean> callback) {
        answer(callback, () -> ImHub.setExtra(messageId, extra));
    }
}
