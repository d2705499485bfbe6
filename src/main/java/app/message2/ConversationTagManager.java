/*
 * Sorts private conversations into the "replied" and "stranger" tags of the Rong core client.
 * loadTags creates whichever of the two tags is missing. The mark methods then read a
 * conversation's current tags through addTagToConversation and add, swap or drop tags based on
 * what they find, so through that method a conversation tagged only "replied" never gains
 * "stranger". Edits that change membership post on the "conversation_tag_changed" bus key.
 * loadConversationsByTag pages one tag's conversations back to a ConversationListCallback, and the
 * one mutable shared state is the static tagLoading flag.
 */
package app.message2;

import android.text.TextUtils;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.common.utils.ThemeUtil;
import com.soltalix.chat.yame.ui.tabui.msg.bean.GiftMessage;
import com.soltalix.chat.yame.ui.tabui.msg.bean.VideoCallStatusMessage;

import io.rong.imlib.IRongCoreCallback;
import io.rong.imlib.IRongCoreEnum;
import io.rong.imlib.RongCoreClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.ConversationIdentifier;
import io.rong.imlib.model.ConversationTagInfo;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.TagInfo;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 会话标签：用来区分会话是已回复（replied）还是陌生人（stranger）
 */
public final class ConversationTagManager {
    /**
     * Created eagerly; getInstance returns this same object every time.
     */
    public static final ConversationTagManager INSTANCE = new ConversationTagManager();

    public static ConversationTagManager getInstance() {
        return INSTANCE;
    }

    /**
     * Static and volatile so one flag guards loadTags across threads; in this class it is cleared
     * by resetTagLoading, a failed getTags or a failed addTag.
     */
    public static volatile boolean tagLoading = false;

    /**
     * Every conversation-level tag call in this class addresses a PRIVATE conversation whose
     * target is the given id.
     */
    public static ConversationIdentifier privateConversationId(String userId) {
        return new ConversationIdentifier(Conversation.ConversationType.PRIVATE, userId);
    }

    /**
     * True for an empty id, "100001", the official account id, or any id in the colon-separated
     * list. Wrapping the id in colons makes the list check match whole entries only: "100002"
     * matches ":100002:", while "10001" does not, even though "100010" contains it.
     */
    public static boolean isSystemTag(String userId) {
        return TextUtils.isEmpty(userId) || (
                "100001".equals(userId) || ThemeUtil.OFFICIAL_ACCOUNT_ID.equals(userId) ||
                        ":100002:100003:100004:100005:100006:100007:100008:100009:100010:100011:100012:100013:100014:100015:100016:100017:100018:100019:100020:".contains(
                                ":" + userId + ":"));
    }

    /**
     * Only ids containing "global-yame" qualify, and the prefix is stripped before the system-id
     * check, so a prefixed system id is still rejected.
     */
    public final boolean isTrackedConversation(String id) {
        if (TextUtils.isEmpty(id) || !id.contains("global-yame")) {
            return false;
        }
        String realId = RongMessageManager.removeGlobalPrefix(id);
        return !isSystemTag(realId);
    }

    /**
     * 重置标签加载状态
     */
    public void resetTagLoading() {
        tagLoading = false;
    }

    /**
     * Passes the two strings to the TagInfo constructor in their given order. Success does
     * nothing, and failure clears tagLoading so a later loadTags can run again.
     */
    public final void addTag2(String tagName, String userId) {
        TagInfo tagInfo = new TagInfo(tagName, userId);
        RongCoreClient.getInstance().addTag(tagInfo, new IRongCoreCallback.OperationCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(IRongCoreEnum.CoreErrorCode coreErrorCode) {
                tagLoading = false;
            }
        });
    }

    /**
     * loadTags passes flags that are true when the matching tag was not found, so only missing
     * tags are created.
     */
    public final void applyInitialTags(boolean hasReplied, boolean isStranger) {
        if (hasReplied) {
            addTag2("replied", "TagNameReplied");
        }
        if (isStranger) {
            addTag2("stranger", "TagNameStranger");
        }
    }

    /**
     * Reads the conversation's tag ids, skipping null entries and empty ids, and then acts by
     * count. With no tags it adds tagName, and with exactly two it removes "stranger". With one
     * tag that differs from tagName it swaps to tagName. One tag equal to tagName, or more than
     * two tags, leaves the conversation as is, and read errors are ignored.
     */
    public final void addTagToConversation(String userId, String tagName) {
        RongCoreClient.getInstance().getTagsFromConversation(
                privateConversationId(userId), new IRongCoreCallback.ResultCallback<List<ConversationTagInfo>>() {
                    @Override
                    public void onSuccess(List<ConversationTagInfo> tagInfos) {
                        List<String> tagIds = new ArrayList<>();
                        if (tagInfos != null) {
                            for (ConversationTagInfo conversationTagInfo : tagInfos) {
                                if (conversationTagInfo != null) {
                                    TagInfo tagInfo = conversationTagInfo.getTagInfo();
                                    if (tagInfo != null) {
                                        String tagId = tagInfo.getTagId();
                                        if (!TextUtils.isEmpty(tagId)) {
                                            tagIds.add(tagId);
                                        }
                                    }
                                }
                            }
                        }
                        if (tagIds.isEmpty()) {
                            addConversationToNamedTag(tagName, userId);
                        } else if (tagIds.size() == 2) {
                            // With exactly two tags only "stranger" is removed, whatever tagName
                            // is, and success posts a change event.
                            removeTagsFromConversation2(userId, ObjectListWrapper.wrapInList("stranger"), true);
                        } else if (!TextUtils.equals(tagIds.get(0), tagName)) {
                            // A request for "stranger" never replaces the existing tag: tags
                            // ["replied"] with tagName "stranger" stay ["replied"].
                            if (tagName.equals("stranger")) {
                                return;
                            }
                            // This removal posts nothing because the add that follows posts on
                            // success. The two calls are issued without waiting for each other.
                            // Example: tags ["stranger"] with tagName "replied" end as
                            // ["replied"].
                            removeTagsFromConversation2(userId, ObjectListHelper.wrapInList("stranger"), false);
                            addConversationToNamedTag(tagName, userId);
                        }
                    }

                    @Override
                    public void onError(IRongCoreEnum.CoreErrorCode coreErrorCode) {

                    }
                });
    }

    /**
     * The first argument is used as the tag id and the second as the private conversation's
     * target, and callers pass (tagName, userId). Only a successful add posts a change event, and
     * errors are ignored.
     */
    public final void addConversationToNamedTag(String userId, String userId2) {
        ArrayList<ConversationIdentifier> conversationIdentifiers = new ArrayList<>();

        conversationIdentifiers.add(privateConversationId(userId2));

        RongCoreClient.getInstance().addConversationsToTag(userId, conversationIdentifiers,
                new IRongCoreCallback.OperationCallback() {
                    @Override
                    public void onSuccess() {
                        postTagChanged();
                    }

                    @Override
                    public void onError(IRongCoreEnum.CoreErrorCode coreErrorCode) {

                    }
                });
    }

    /**
     * A null or empty list returns before any client call. isShowChat only decides whether success
     * posts a change event, and errors are ignored either way.
     */
    public final void removeTagsFromConversation2(String userId, List<String> tagIds, boolean isShowChat) {
        if (tagIds == null || tagIds.isEmpty()) return;
        RongCoreClient.getInstance()
                .removeTagsFromConversation(privateConversationId(userId), tagIds, new IRongCoreCallback.OperationCallback() {
                    @Override
                    public void onSuccess() {
                        if (isShowChat) {
                            postTagChanged();
                        }
                    }

                    @Override
                    public void onError(IRongCoreEnum.CoreErrorCode e) {
                    }
                });
    }

    /**
     * 加载标签
     */
    public final void loadTags() {
        // Success does not clear the flag, so after one successful load later calls return here
        // until resetTagLoading or an addTag failure clears it.
        if (tagLoading) return;
        tagLoading = true;
        RongCoreClient.getInstance().getTags(new IRongCoreCallback.ResultCallback<List<TagInfo>>() {
            @Override
            public void onSuccess(List<TagInfo> tags) {
                // Each flag starts true and is cleared when its tag already exists. If getTags
                // returns only "replied", applyInitialTags(false, true) creates just "stranger",
                // and a null list creates both.
                boolean hasReply = true;
                boolean isStranger = true;
                if (tags != null) {
                    for (TagInfo tag : tags) {
                        if (tag == null) continue;
                        if ("replied".equals(tag.getTagId())) {
                            hasReply = false;
                        } else if ("stranger".equals(tag.getTagId())) {
                            isStranger = false;
                        }
                    }
                }
                applyInitialTags(hasReply, isStranger);
            }

            @Override
            public void onError(IRongCoreEnum.CoreErrorCode errorCode) {
                tagLoading = false;
            }
        });
    }

    /**
     * 通知标签变化
     */
    public final void postTagChanged() {
        // Observers of this key receive the same constant value on every post.
        LiveEventBus.get("conversation_tag_changed").post(1);
    }

    /**
     * 分页请求标签下的会话数据
     */
    public void loadConversationsByTag(final String tag, final long pageTime, int pageSize, final ConversationListCallback listener) {
        //限制pageSize的大小
        pageSize = Math.min(pageSize, 100);
        // Together with the line before, this clamps pageSize to 20..100: 5 becomes 20, 500
        // becomes 100 and 50 stays 50.
        pageSize = Math.max(pageSize, 20);
        RongCoreClient.getInstance()
                .getConversationsFromTagByPage(tag, pageTime, pageSize, new IRongCoreCallback.ResultCallback<List<Conversation>>() {
                    @Override
                    public void onSuccess(List<Conversation> conversations) {
                        // The request's pageTime is passed back with the result on success and on
                        // error alike.
                        listener.onSuccess(conversations, pageTime);
                    }

                    @Override
                    public void onError(IRongCoreEnum.CoreErrorCode errorCode) {
                        // The core error code is not mapped, so onError always receives a null
                        // error code alongside pageTime.
                        listener.onError(null, pageTime);
                    }
                });
    }

    /**
     * 更新所有标签
     */
    public void refreshTags() {
        // Subject to the same tagLoading guard as loadTags.
        loadTags();
    }

    /**
     * 标签：标记为已回复
     */
    public void markReplied(String userId, long messageId) {
        // Skips empty ids, non-positive message ids and system ids. The id is converted with
        // RongMessageManager.toConversationId before tagging, whereas markFromMessage uses the
        // message's target id as it is.
        if (TextUtils.isEmpty(userId) || messageId <= 0 || isSystemTag(userId)) return;
        addTagToConversation(RongMessageManager.toConversationId(userId), "replied");
    }

    /**
     * 标签：根据消息标记为已回复或陌生人
     */
    public void markFromMessage(Message message) {
        // The message must be non-null, and only tracked conversations are tagged.
        String targetId = message.getTargetId();
        if (!isTrackedConversation(targetId)) return;
        MessageContent content = message.getContent();
        // 礼物：送礼后标记为已回复
        if (content instanceof GiftMessage) {
            addTagToConversation(targetId, "replied");
            return;
        }
        // 视频：接听并且通话时长有效后标记为已回复
        if (content instanceof VideoCallStatusMessage) {
            VideoCallStatusMessage videoMessage = (VideoCallStatusMessage) content;
            if (videoMessage.getCallStatus() == VideoCallStatusMessage.Status.PICK_UP.getStatus() && hasDuration(
                    videoMessage.getDuration())) {
                addTagToConversation(targetId, "replied");
                return;
            }
        }
        // Every other message requests "stranger", including a video call not picked up or one
        // whose duration starts with "00:00". addTagToConversation ignores that request for a
        // conversation already tagged only "replied".
        addTagToConversation(targetId, "stranger");
    }


    /**
     * 判断条件：只有非自动回复的才标记为已回复
     */
    public void markReplyFromMessage(Message message, boolean isAutoReply) {
        // result set to true means tagging is skipped. An auto reply, a null message or null
        // content tags nothing, and an untracked conversation is skipped too.
        boolean result = false;
        if (!isAutoReply && message != null && message.getContent() != null) {
            String targetId = message.getTargetId();
            if (!isTrackedConversation(targetId)) {
                result = true;
            } else {
                MessageContent content = message.getContent();
                if (content instanceof TextMessage) {
                    TextMessage textContent = (TextMessage) content;
                    String textbody = textContent.getContent();
                    // 过滤掉默认问候语
                    if (!TextUtils.isEmpty(textbody)) {
                        // Both strings are trimmed and compared ignoring case, so the default
                        // greeting with extra spaces or different letter case is still filtered
                        // out.
                        String hiText = MyApplication.appContext.getString(R.string.str_say_hi_content).trim();
                        if (textbody.trim().equalsIgnoreCase(hiText)) {
                            result = true;
                        }
                    }
                }
                // 视频：接听并且通话时长有效后标记为已回复
                if (content instanceof VideoCallStatusMessage) {
                    VideoCallStatusMessage videoMessage = (VideoCallStatusMessage) content;
                    // A call counts as a reply only when picked up and hasDuration is true:
                    // "00:02:10" counts, "00:00:40" does not.
                    if (videoMessage.getCallStatus() != VideoCallStatusMessage.Status.PICK_UP.getStatus() || !hasDuration(
                            videoMessage.getDuration())) {
                        result = true;
                    }
                }
                // Any content not filtered above, including message types other than text and
                // video, tags the conversation "replied".
                if (!result) addTagToConversation(targetId, "replied");
            }
        }
    }

    /**
     * 过滤视频时长为非00:00:00的（有效接听时长）
     *
     * @param duration 视频时长
     * @return bool
     */
    public static boolean hasDuration(String duration) {
        // Null or empty gives false, and any value starting with "00:00" gives false, so
        // "00:00:45" is false and "00:01:00" is true.
        return !TextUtils.isEmpty(duration) && !duration.startsWith("00:00");
    }

    /**
     * 清除标签：清除replied、stranger标签，并通知标签变化
     */
    public void clearTags(String userId) {
        if (TextUtils.isEmpty(userId)) return;
        // Both tag ids are removed in one call, and success posts a change event.
        removeTagsFromConversation2(userId, Arrays.asList("replied", "stranger"), true);
    }
}
