/*
 * Lists private conversations in pages of PAGE_SIZE. With no tag set they come from
 * RongMessageManager, otherwise from ConversationTagManager, and this fragment is the callback for
 * both. refresh loads from time 0, and loadMore passes the send time of the last row as the paging
 * cursor. onSuccess turns each Conversation into a MessageConversationItemBean, applies the
 * pay-message flags and appends the rows. Each observed bus event triggers a full refresh for as
 * long as the view lifecycle lasts.
 */
package app.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.common.YameOfficialMessage;
import com.soltalix.chat.yame.bean.user.RemoteUserInfo;
import com.soltalix.chat.yame.common.utils.BoxCacheUtil;
import com.soltalix.chat.yame.common.utils.GsonHelper;
import com.soltalix.chat.yame.common.utils.PayMessageSessionManager;
import com.soltalix.chat.yame.common.utils.ThemeUtil;
import com.soltalix.chat.yame.ui.tabui.msg.bean.MessageConversationItemBean;

import java.util.ArrayList;
import java.util.List;

import app.chat.adapter.ConversationAdapter;
import app.dialog.TipsDialog;
import app.message2.ConversationListCallback;
import app.message2.ConversationTagManager;
import app.message2.MessageSummary;
import app.message2.RongMessageManager;
import base.BaseListFragment;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.MessageContent;
import io.rong.message.TextMessage;

/**
 * The private conversations, newest first in pages, all of them or those under one tag ("replied",
 * "stranger"). The list reloads whenever messages, read marks, tags or conversations change.
 */
public class ConversationListFragment extends BaseListFragment implements ConversationListCallback {
    /**
     * In onSuccess, a page shorter than this marks the end of the list.
     */
    public static final int PAGE_SIZE = 20;
    /**
     * null means all conversations; the value is read from the arguments in initView.
     */
    public String tag;

    public static ConversationListFragment newInstance(String tag) {
        ConversationListFragment fragment = new ConversationListFragment();
        Bundle args = new Bundle();
        args.putString("tag", tag);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * An official message as text: its content, of which a list row shows the first line only.
     */
    public static String buildOfficialMessageText(YameOfficialMessage message, boolean inList) {
        // A null content becomes empty text. For "Hi\nmore", a list row gets "Hi" while inList
        // false returns the whole string.
        String text = message.getContent() == null ? "" : message.getContent();
        return inList && text.contains("\n") ? text.substring(0, text.indexOf('\n')) : text;
    }

    @Override
    public int getLayoutId() {
        return -1;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        // Without arguments the tag stays null and every conversation is listed.
        tag = getArguments() == null ? null : getArguments().getString("tag");
        listAdapter.register(MessageConversationItemBean.class, new ConversationAdapter(this));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        for (String event : new String[]{"message_receive", "message_clear_status_success", "conversation_tag_changed",
                "message_remove_conversation_success", "hd_message_insert_receive_success", "hd_message_insert_send_success",
                "message_send_success"}) {
            // Observing with the view lifecycle owner stops delivery once the view is destroyed,
            // so these events do not trigger refreshes after that.
            LiveEventBus.get(event).observe(getViewLifecycleOwner(), data -> refresh());
        }
    }

    @Override
    public void initData() {
        prepareState();
        refresh();
    }

    @Override
    public void release() {
    }

    @Override
    public void refresh() {
        load(0);
    }

    @Override
    public void loadMore() {
        // A last row of another type, or no row at all, gives 0, which reloads from the start.
        Object last = items.isEmpty() ? null : items.get(items.size() - 1);
        load(last instanceof MessageConversationItemBean ? ((MessageConversationItemBean) last).getSendTime() : 0);
    }

    public final void load(long pageTime) {
        if (tag == null) {
            RongMessageManager.getConversationListByPage2(this, pageTime, PAGE_SIZE);
        } else {
            ConversationTagManager.getInstance().loadConversationsByTag(tag, pageTime, PAGE_SIZE, this);
        }
    }

    @Override
    public void onSuccess(List<Conversation> conversationList, long startTime) {
        stopLoading();
        // Results can arrive after the view is gone; loading is still stopped, but the rows are
        // left untouched.
        if (getView() == null) return;
        // A startTime of 0 is a refresh, so the old rows are replaced; any other value appends a
        // page.
        if (startTime == 0) items.clear();
        List<MessageConversationItemBean> rows = new ArrayList<>();
        for (Conversation conversation : conversationList) {
            rows.add(toItem(conversation));
        }
        items.addAll(PayMessageSessionManager.applyPayMessageFlags(rows));
        // With PAGE_SIZE 20, a page of 20 allows another loadMore while 19 stops it. A final page
        // of exactly 20 therefore costs one more, empty, request.
        hasMore = conversationList.size() >= PAGE_SIZE;
        listAdapter.notifyDataSetChanged();
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorCode, long time) {
        stopLoading();
    }

    public final MessageConversationItemBean toItem(Conversation conversation) {
        MessageConversationItemBean item = new MessageConversationItemBean();
        // The prefix is stripped so the uid matches the user-cache key and the official and
        // assistant ids compared below.
        String uid = RongMessageManager.removeGlobalPrefix(conversation.getTargetId());
        MessageContent latest = conversation.getLatestMessage();
        item.setUid(uid);
        item.setTargetId(conversation.getTargetId());
        item.setUnreadMessageCount(conversation.getUnreadMessageCount());
        item.setSendTime(conversation.getSentTime());
        item.setLatestMessageId(conversation.getLatestMessageId());
        item.setMessage(MessageSummary.getMessageSummary(latest));
        RemoteUserInfo user = BoxCacheUtil.findRemoteUserInfo(uid);
        // Official accounts are checked first, so any cached profile for them is ignored.
        if ("100001".equals(uid) || ThemeUtil.OFFICIAL_ACCOUNT_ID.equals(uid)) {
            item.setNickname(getString(R.string.str_msg_official_account));
            try {
                // The latest message is parsed as a JSON official message. A non-text message
                // fails the cast, and a null message or malformed JSON throws; all of these land
                // in the catch below.
                item.setMessage(buildOfficialMessageText(GsonHelper.getInstance().fromJson(((TextMessage) latest).getContent(), YameOfficialMessage.class), true));
            } catch (Exception e) {
                // not an official notice: the summary stays
            }
        } else if (ThemeUtil.ASSISTANT_UID.equals(uid)) {
            item.setNickname(getString(R.string.str_message_assistant));
        } else if (user != null) {
            item.setNickname(user.getNickName());
            item.setPortrait(user.getAvatar());
        } else if (latest != null && latest.getUserInfo() != null && !TextUtils.isEmpty(latest.getUserInfo().getName())) {
            item.setNickname(latest.getUserInfo().getName());
        } else {
            item.setNickname(uid);
        }
        return item;
    }

    /**
     * Asks before deleting the conversation with nickname; the conversation and its history go,
     * and its unread count with them.
     */
    public void showDeleteDialog(String targetId, String uid, String nickname) {
        TipsDialog.createDialog(getContext())
                .setContent(getString(R.string.str_msg_delete_conversation, nickname))
                .setPositiveBtnRes(R.string.str_msg_delete)
                .setNegativeBtnRes(R.string.str_msg_cancel)
                .setPositiveListener(() -> {
                    // Removal goes by targetId, while the unread clear goes by the prefix-stripped
                    // uid.
                    RongMessageManager.removeConversationWithNotify(targetId, 1);
                    RongMessageManager.clearUnreadStatus(uid);
                });
    }
}
