/*
 * Wraps the Rong IM client for one-to-one chats. It initializes the client, connects with a capped
 * retry, sends and inserts messages, reads history and unread counts, and clears or removes
 * conversations. User ids become conversation ids through toConversationId, which adds the
 * "global-yame" prefix, and removeGlobalPrefix takes it off again; several methods instead pass
 * targetId to the client unchanged. Results go out as LiveEventBus posts under string keys rather
 * than as return values. Static fields hold the cached extra JSON, the single receive listener and
 * the login retry counter. initRongCloud calls RongIMClient.init, so it comes before
 * connectRongCloud.
 */
package app.message2;

import android.content.Context;
import android.text.TextUtils;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.msg.MessageExtraBean;
import com.soltalix.chat.yame.bean.translation.RonMessageExtra;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.GsonHelper;
import com.soltalix.chat.yame.common.utils.LogUtil;
import com.soltalix.chat.yame.common.utils.UserSession;
import com.soltalix.chat.yame.ui.tabui.msg.bean.CouponsSendMsg;
import com.soltalix.chat.yame.ui.tabui.msg.bean.GiftMessage;
import com.soltalix.chat.yame.ui.tabui.msg.bean.PayChatTipsCall;
import com.soltalix.chat.yame.ui.tabui.msg.bean.PayChatTipsChat;
import com.soltalix.chat.yame.ui.tabui.msg.bean.SystemVoiceMessage;
import com.soltalix.chat.yame.ui.tabui.msg.bean.VideoCallStatusMessage;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.MessageTag;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.listener.OnReceiveMessageWrapperListener;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.ReceivedProfile;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * 综合封装融云相关的api 及操作方法
 */
public class RongMessageManager {

    /**
     * JSON cache filled by buildMessageExtra; any non-empty value is reused as is, and
     * initRongCloud sets it back to null so the next build reads the current user's data.
     */
    public static String extraInfo;
    /**
     * Kept so that a repeated initRongCloud can remove the previous listener before adding a new
     * one, leaving one receive listener registered.
     */
    public static OnReceiveMessageWrapperListener messageListener;

    /**
     * 进来新的私信消息
     *
     * @param targetId
     * @param content
     * @param msgType
     * @param baseTime
     */
    public static void insertReceivedMessage(String targetId, MessageContent content, int msgType, long baseTime) {
        // The self-check compares the unprefixed id with the current uid; a null targetId skips
        // the check.
        if (targetId != null && targetId.equals(UserSession.getInstance().getUserInfo().getUid().toString())) {
            LogUtil.logDebug("不能给自己发送消息");
            return;
        }
        // The prefixed id is passed as both the conversation target and the sender, so the message
        // appears as sent by the other party; msgType becomes the received-status flags and
        // baseTime the sent time.
        RongIMClient.getInstance().insertIncomingMessage(Conversation.ConversationType.PRIVATE, toConversationId(targetId), toConversationId(targetId), new Message.ReceivedStatus(msgType), content, baseTime, new RongIMClient.ResultCallback<Message>() {

            @Override
            public void onSuccess(Message message) {
                // The stored message is broadcast; no event is posted when the insert fails.
                LiveEventBus.get("hd_message_insert_receive_success").post(message);

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * Unlike insertReceivedMessage, targetId must be non-null here because equals is called on it
     * directly.
     */
    public static void insertSentMessage(String targetId, MessageContent content, long baseTime) {
        if (targetId.equals(UserSession.getInstance().getUserInfo().getUid().toString())) {
            LogUtil.logDebug("不能给自己发消息");
            return;
        }
        // The local copy is stored as already SENT, with baseTime as its time.
        RongIMClient.getInstance().insertOutgoingMessage(Conversation.ConversationType.PRIVATE, toConversationId(targetId), Message.SentStatus.SENT, content, baseTime,
                new RongIMClient.ResultCallback<Message>() {
                    @Override
                    public void onSuccess(Message integer) {
                        LiveEventBus.get("hd_message_insert_send_success").post(integer);

                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {

                    }
                });


    }

    /**
     * RongIM函数封装
     */
    public static void connectRongCloud() {
        // The token comes from the session's basic data, so the session must be loaded before
        // connecting.
        String token = UserSession.getInstance().getBasicData().getRongCloudToken();
        RongIMClient.connect(token, new RongIMClient.ConnectCallback() {

            /**
             * 连接融云成功
             * @param userid 融云用户 id
             */
            @Override
            public void onSuccess(String userid) {
                //融云的账号和当前app的账号不一致，注销后重新连接
                if (!TextUtils.equals(removeGlobalPrefix(userid), UserSession.getInstance().getUserInfo().getUid() + "")) {
                    // The counter is read before it is incremented. Tracing repeated mismatches:
                    // reads of 0 through 4 each trigger a reconnect (five attempts), and the sixth
                    // mismatch reads 5 and posts the failure event instead.
                    int retryCount = getLoginRetryCount();
                    setLoginRetryCount(retryCount + 1);
                    // Logout runs before the retry so the wrong account's session is dropped, and
                    // it also resets the tag loading state.
                    logoutRongCloud();
                    if (retryCount < 5) {
                        connectRongCloud();
                    } else {
                        //融云多次登录失败
                        LiveEventBus.get("hoda_agora_rtm_login_failure").post(false);
                    }
                    // Returning here keeps the extra JSON, the tag refresh and the success event
                    // from running for the mismatched account.
                    return;
                }
                // Only the cached extraInfo matters here; the returned string is ignored.
                buildMessageExtra();
                //融云会话标签
                ConversationTagManager.getInstance().refreshTags();
                // Fired only when the connected id, with the prefix removed, matches the app uid.
                LiveEventBus.get("rongyun_login_success").post(1);
            }

            /**
             * 连接異常
             * @param errorCode 錯誤碼
             */
            @Override
            public void onError(RongIMClient.ConnectionErrorCode errorCode) {
                // Errors are only logged; this callback does not reconnect.
                LogUtil.logInfoTagged("zz", "connect  onError   " + errorCode + "  连接融云失败");
            }

            @Override
            public void onDatabaseOpened(RongIMClient.DatabaseOpenStatus databaseOpenStatus) {
                LogUtil.logInfoTagged("zz", "数据库打开状态  " + databaseOpenStatus.name());
            }
        });
    }


    /**
     * Registered in initRongCloud as the connection status listener. UNCONNECTED and
     * NETWORK_UNAVAILABLE start a full connectRongCloud, TOKEN_INCORRECT only shows a tip, and
     * KICKED_OFFLINE_BY_OTHER_CLIENT only logs.
     */
    public static void onConnectionStatusChanged(RongIMClient.ConnectionStatusListener.ConnectionStatus state) {
        switch (state) {
            case CONNECTED:
                LogUtil.logDebugTagged("zz", "RongIMClient连接成功");
                break;

            case UNCONNECTED:
                LogUtil.logInfoTagged("zz", "RongIMClient断开连接");
                //登錄失敗，重新登錄
                connectRongCloud();
                break;
            case CONNECTING:
                LogUtil.logDebugTagged("zz", "RongIMClient正在连接");

                break;
            case NETWORK_UNAVAILABLE:
                LogUtil.logInfoTagged("zz", "RongIMClient连接失败");
                //登錄失敗，重新登錄
                connectRongCloud();

                break;
            case KICKED_OFFLINE_BY_OTHER_CLIENT:
                LogUtil.logDebugTagged("zz", "RongIMClient其他地方登录");

                break;
            case TOKEN_INCORRECT:
                LogUtil.logInfoTagged("zz", "RongIMClienttoken失效");
                CommonUtil.showTips(R.string.str_rong_yun_token_incorrect);
                break;
            default:
                LogUtil.logInfoTagged("zz", "RongIMClient其他问题");

                break;
        }
    }

    /**
     * The ids are local message ids, as in sendMessageOptionallyDelete; the outcome is only
     * logged.
     */
    public static void deleteMessagesByIds(int[] ids) {
        RongIMClient.getInstance().deleteMessages(ids, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                LogUtil.logDebugTagged("zz", "删除成功: " + aBoolean);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtil.logInfoTagged("zz", "删除失败: " + errorCode.getMessage());
            }
        });
    }


    //分页从融云接口获取会话列表
    public static void getConversationListByPage2(final ConversationListCallback callback, final long timestamp, int count) {
        // The request's timestamp is passed back in both callbacks so the caller can tell which
        // page a reply belongs to; timestamp is the page start, count the page size, and only
        // PRIVATE conversations are listed.
        RongIMClient.getInstance().getConversationListByPage(new RongIMClient.ResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> conversations) {
                callback.onSuccess(conversations, timestamp);

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                callback.onError(errorCode, timestamp);
            }
        }, timestamp, count, Conversation.ConversationType.PRIVATE);
    }

    /**
     * 1.会话：PRIVATE (一对一会话)
     * targetId : 用户 Id
     * 2.global-yame 是yame前缀
     */
    public static void getHistoryMessages2(String targetId, int beforeTime, int count, RongIMClient.ResultCallback<List<Message>> callback) {
        // History is read under the prefixed id; beforeTime is passed straight through as the int
        // argument.
        String conversationId = toConversationId(targetId);
        RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, conversationId, beforeTime, count, callback);
    }

    public static void getUnreadCount2(RongIMClient.ResultCallback<Integer> callback) {
        // Counts unread messages across private conversations only.
        RongIMClient.getInstance().getUnreadCount(callback, Conversation.ConversationType.PRIVATE);
    }

    /**
     * 初始化
     *
     * @param context
     * @param key
     */
    public static void initRongCloud(Context context, String key) {
        // Clearing the cache makes buildMessageExtra rebuild it from whoever logs in next.
        extraInfo = null;
        RongIMClient.init(context, key, false);
        // Registration errors are caught and ignored; these custom types have to be registered for
        // incoming messages of those kinds to be parsed.
        try {
            List<Class<? extends MessageContent>> list = new ArrayList<>();
            list.add(GiftMessage.class);
            list.add(VideoCallStatusMessage.class);
            list.add(SystemVoiceMessage.class);
            list.add(CouponsSendMsg.class);
            list.add(PayChatTipsChat.class);
            list.add(PayChatTipsCall.class);
            RongIMClient.registerMessageType(list);
        } catch (Exception e) {

        }
        // Without this removal, each repeated init would add another listener, and every message
        // would be handled once per listener.
        if (messageListener != null) {
            //先移除之前注册的事件
            RongIMClient.removeOnReceiveMessageListener(messageListener);
        }
        messageListener = new OnReceiveMessageWrapperListener() {
            @Override
            public void onReceivedMessage(Message message, ReceivedProfile receivedProfile) {
                // Every incoming message, whatever its type, goes to
                // ChatMessageHelper.handleReceivedMessage.
                ChatMessageHelper.handleReceivedMessage(message);
            }
        };
        RongIMClient.addOnReceiveMessageListener(messageListener);
        // Status changes are routed to onConnectionStatusChanged, which drives the reconnects.
        RongIMClient.setConnectionStatusListener(RongMessageManager::onConnectionStatusChanged);
    }


    /**
     * 清除某个会话的历史消息
     *
     * @param targetId
     */
    public static void cleanHistoryMessages2(String targetId) {
        // The current time is the cutoff, so every message before this moment is covered.
        long timestamp = System.currentTimeMillis();
        // targetId is used as given, without toConversationId, unlike the history and unread
        // methods.
        RongIMClient.getInstance().cleanHistoryMessages(Conversation.ConversationType.PRIVATE, targetId, timestamp, false, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * 会话标记已读(收件箱中不显示数字角标)
     *
     * @param targetId
     */
    public static void clearUnreadStatus(String targetId) {
        // Passes true, so the success event goes out under "message_clear_status_success".
        clearUnreadStatusNotify(targetId, true);
    }

    public static void clearUnreadStatusNotify(String targetId, boolean isNotifyBus) {
        String conversationId = toConversationId(targetId);
        RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, conversationId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                // isNotifyBus only picks the event key; either way the payload is the prefixed
                // conversation id.
                LiveEventBus.get(isNotifyBus ? "message_clear_status_success" : "message_clear_unread_status").post(conversationId);

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    /**
     * 移除会话列表，可用于用户删除会话列表详情
     *
     * @param targetId 单聊用户 Id
     */
    public static void removeConversation2(String targetId) {
        // targetId is used unchanged, and tags are cleared only after the removal succeeds.
        RongIMClient.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, targetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                ConversationTagManager.getInstance().clearTags(targetId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }


    /**
     * 移除会话列表，可用于用户删除会话列表详情
     *
     * @param targetId 单聊用户 Id
     * @param pageType 为1时发送移除成功事件
     */
    public static void removeConversationWithNotify(String targetId, final int pageType) {
        // On success it also clears the history and the tags; only pageType 1 posts the removal
        // event, whose payload is the raw targetId.
        RongIMClient.getInstance().removeConversation(Conversation.ConversationType.PRIVATE, targetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                RongMessageManager.clearConversationHistory(targetId);
                ConversationTagManager.getInstance().clearTags(targetId);
                if (pageType == 1) {
                    LiveEventBus.get("message_remove_conversation_success").post(targetId);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    public static void setConversationTop(String targetId) {
        // targetId is passed without the prefix.
        RongIMClient.getInstance().setConversationToTop(Conversation.ConversationType.PRIVATE, targetId, true, true, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {

            }
        });
    }

    public static void setTypingStatusListener(RongIMClient.TypingStatusListener typingListener) {
        RongIMClient.setTypingStatusListener(typingListener);
    }

    /**
     * 发送 "正在输入" 的状态时，需要调用该方法
     *
     * @param targetId
     */
    public static void sendTypingStatus2(String targetId) {
        String conversationId = toConversationId(targetId);
        // The typing notice carries the message tag value of TextMessage, so it is reported as
        // text typing.
        RongIMClient.getInstance().sendTypingStatus(Conversation.ConversationType.PRIVATE, conversationId, TextMessage.class.getAnnotation(MessageTag.class).value());
    }

    /**
     * 消息发送
     *
     * @param fromId
     * @param mgsContent
     * @param pushAlertContent
     */
    public static void sendPrivateMessage(String fromId, MessageContent mgsContent, String pushAlertContent) {
        // deleteOnSent is false, so the message is kept and the success and error events are
        // posted.
        sendPrivateMessageFlagged(fromId, mgsContent, pushAlertContent, false);
    }

    /**
     * 图片消息发送
     *
     * @param fromId
     */
    public static void sendPrivateImageMessage(String fromId, MessageContent mgsContent, RongIMClient.SendImageMessageWithUploadListenerCallback callback) {
        // fromId is the recipient; sending to the current uid is refused.
        if (fromId.equals(UserSession.getInstance().getUserInfo().getUid().toString())) {
            LogUtil.logDebug("不能给自己发送消息");
            return;
        }
        // The message is addressed to the prefixed recipient id.
        sendImageMessageWithCallback(Message.obtain(toConversationId(fromId), Conversation.ConversationType.PRIVATE, mgsContent), callback);
    }

    /**
     * 设置消息文字扩展信息
     *
     * @return
     */
    public static String buildMessageExtra() {
        // An empty string counts as no cache, so the JSON is built again.
        if (!TextUtils.isEmpty(extraInfo)) {
            return extraInfo;
        }
        MessageExtraBean messageExtra = new MessageExtraBean();
        messageExtra.setAge(UserSession.getInstance().getUserInfo().getAge());
        messageExtra.setUserLevel(UserSession.getInstance().getUserInfo().getUserLevel());
        messageExtra.setAvatarFrameId(UserSession.getInstance().getUserInfo().getAvatarFrameId());
        // Holds age, user level and avatar frame id from the session user info.
        extraInfo = GsonHelper.getInstance().toJson(messageExtra);
        return extraInfo;
    }

    /**
     * Returns null for empty input and for text that fails to parse; it parses into
     * RonMessageExtra, not the MessageExtraBean that buildMessageExtra writes.
     */
    public static RonMessageExtra parseMessageExtra(String extra) {
        if (TextUtils.isEmpty(extra)) {
            return null;
        }
        RonMessageExtra ronMessageExtra = null;
        try {
            ronMessageExtra = GsonHelper.getInstance().fromJson(extra, RonMessageExtra.class);
        } catch (Exception e) {

        }
        return ronMessageExtra;
    }

    /**
     * Example: "123" becomes "global-yame123"; a null id gives "global-yamenull".
     */
    public static String toConversationId(String id) {
        return "global-yame" + id;
    }

    public static String removeGlobalPrefix(String id) {
        // Every occurrence is removed, so "global-yame123" gives "123" and an id without the
        // prefix is returned unchanged.
        return id.contains("global-yame") ? id.replaceAll("global-yame", "") : id;
    }

    /**
     * 消息发送
     *
     * @param mgsContent 消息
     */
    public static void sendPrivateMessageFlagged(String fromId, MessageContent mgsContent, String pushAlertContent, Boolean deleteOnSent) {
        // deleteOnSent is unboxed when passed on, so it must not be null.
        if (fromId.equals(UserSession.getInstance().getUserInfo().getUid().toString())) {
            LogUtil.logDebug("不能给自己发送消息");
            return;
        }
        sendMessageOptionallyDelete(Message.obtain(toConversationId(fromId), Conversation.ConversationType.PRIVATE, mgsContent), pushAlertContent, deleteOnSent);
    }

    /**
     * 消息发送
     *
     * @param mgsContent 消息
     */
    public static void sendMessage2(Message mgsContent, String pushAlertContent) {
        sendMessageOptionallyDelete(mgsContent, pushAlertContent, false);
    }

    /**
     * With isIgnore true the message is deleted locally in onAttached, onError and onSuccess, so
     * no local copy remains and no send event is posted; with false, onSuccess posts
     * "message_send_success" and onError posts "message_send_error".
     */
    public static void sendMessageOptionallyDelete(Message mgsContent, String pushAlertContent, boolean isIgnore) {
        RongIMClient.getInstance().sendMessage(mgsContent, pushAlertContent, null, new IRongCallback.ISendMessageCallback() {
            @Override
            public void onAttached(Message message) {
                LogUtil.logInfoTagged("zz", "消息保存成功  " + message.getMessageId());
                // onAttached fires once the message is stored locally, so deletion can be
                // requested here and again in onSuccess or onError for the same id.
                if (isIgnore) {
                    LogUtil.logDebugTagged("zz", "消息删除 onAttached   " + message.getMessageId());
                    RongMessageManager.deleteMessagesByIds(new int[]{message.getMessageId()});
                }
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                if (isIgnore) {
                    LogUtil.logDebugTagged("zz", "消息删除    " + message.getMessageId());
                    RongMessageManager.deleteMessagesByIds(new int[]{message.getMessageId()});
                } else {
                    LogUtil.logDebugTagged("zz", "消息发送失败 errorCode = " + errorCode.code + "  / " + errorCode.msg + "，message = " + message);
                    LiveEventBus.get("message_send_error").post(message);
                }
            }

            @Override
            public void onSuccess(Message message) {
                LogUtil.logDebugTagged("zz", "消息发送成功     " + message.getMessageId());
                // The tag manager is told about every successful send, deleted or not, with
                // isIgnore passed along.
                ConversationTagManager.getInstance().markReplyFromMessage(message, isIgnore);
                if (!isIgnore) {
                    LiveEventBus.get("message_send_success").post(message);
                } else {
                    LogUtil.logDebugTagged("zz", "消息删除 onSuccess  " + message.getMessageId());
                    RongMessageManager.deleteMessagesByIds(new int[]{message.getMessageId()});
                }

            }
        });
    }

    /**
     * 图片消息发送
     *
     * @param mgsContent 消息
     */
    public static void sendImageMessageWithCallback(Message mgsContent, RongIMClient.SendImageMessageWithUploadListenerCallback pushAlertContent) {
        // The push text is the localized picture string; the second parameter is the send callback
        // handed to the client, not push text.
        RongIMClient.getInstance().sendImageMessage(mgsContent, MyApplication.appContext.getString(R.string.str_message_type_picture), null, pushAlertContent);
    }

    /**
     * 会话清除消息
     *
     * @param targetId
     */
    public static void clearConversationHistory(String targetId) {
        // targetId reaches cleanHistoryMessages2 unchanged, without the prefix.
        cleanHistoryMessages2(targetId);
    }

    /**
     * 注销
     */
    public static void logoutRongCloud() {
        // Tag loading is reset together with the logout; connectRongCloud calls this on an account
        // mismatch.
        ConversationTagManager.getInstance().resetTagLoading();
        RongIMClient.getInstance().logout();
    }

    /**
     * A static counter shared by every connectRongCloud call in the process; it caps mismatch
     * retries at five.
     */
    public static int loginRetryCount ;
    public static int getLoginRetryCount(){
        return loginRetryCount;
    }
    public static void setLoginRetryCount(int retryCount){
        loginRetryCount = retryCount;
    }
}
