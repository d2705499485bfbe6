/*
 * Receives one page of conversations or an error, each together with the start time the page was
 * requested with.
 */
package app.message2;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.util.List;

/**
 * 会话回调
 */
public interface ConversationListCallback {

    void onError(RongIMClient.ErrorCode errorCode,long time);

    void onSuccess(List<Conversation> conversationList, long startTime);
}
