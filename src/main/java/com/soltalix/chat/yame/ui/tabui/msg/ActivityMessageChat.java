/*
 * Private chat screen for one peer uid, taken from the launch extras. loadHistory fills the items
 * with pages of stored messages and adds two pay-tip beans at the top once the history is
 * exhausted. LiveEventBus events and send callbacks all go through onMessageArrived, which updates
 * a shown message in place or appends a new one. bubbleIndex then picks, for every Message, one of
 * thirteen binders registered in setupList. Text and pictures are sent by sendText and
 * sendPicture, each of which first marks the pay session as answered.
 */
package com.soltalix.chat.yame.ui.tabui.msg;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.base.BaseActivity;
import com.soltalix.chat.yame.bean.enums.common.EnumOnline;
import com.soltalix.chat.yame.bean.enums.user.EnumGender;
import com.soltalix.chat.yame.bean.reply.PayMessageSessionStatus;
import com.soltalix.chat.yame.bean.translation.TranslationItem;
import com.soltalix.chat.yame.bean.user.UserInfo;
import com.soltalix.chat.yame.common.utils.BoxCacheUtil;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.GlideImageLoader;
import com.soltalix.chat.yame.common.utils.ImageUploader;
import com.soltalix.chat.yame.common.utils.PayMessageSessionManager;
import com.soltalix.chat.yame.common.utils.ThemeUtil;
import com.soltalix.chat.yame.common.utils.UserSession;
import com.soltalix.chat.yame.ui.tabui.msg.bean.CouponsSendMsg;
import com.soltalix.chat.yame.ui.tabui.msg.bean.GiftMessage;
import com.soltalix.chat.yame.ui.tabui.msg.bean.MessageChatTipsCallBean;
import com.soltalix.chat.yame.ui.tabui.msg.bean.MessageChatTipsChatBean;
import com.soltalix.chat.yame.ui.tabui.msg.bean.PayChatTipsCall;
import com.soltalix.chat.yame.ui.tabui.msg.bean.PayChatTipsChat;
import com.soltalix.chat.yame.ui.tabui.msg.bean.SystemVoiceMessage;
import com.soltalix.chat.yame.ui.tabui.msg.bean.VideoCallStatusMessage;
import com.soltalix.chat.yame.ui.widget.ActivityPhotoView;
import com.soltalix.chat.yame.ui.widget.call.ActivityVideoChatCaller;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.chat.adapter.ChatTipsAdapter;
import app.chat.adapter.ChatTipsCopyAdapter;
import app.chat.adapter.MessageTipsCallAdapter;
import app.chat.adapter.ReceiveCallAdapter;
import app.chat.adapter.ReceiveImageAdapter;
import app.chat.adapter.ReceiveImageProvider;
import app.chat.adapter.ReceiveTextProvider;
import app.chat.adapter.ReceiveVoiceProvider;
import app.chat.adapter.SendCallProvider;
import app.chat.adapter.SendCouponProvider;
import app.chat.adapter.SendGiftImageProvider;
import app.chat.adapter.SendImageProvider;
import app.chat.adapter.SendTextProvider;
import app.chat.adapter.SendVoiceProvider;
import app.chat.adapter.TipsCallAdapter;
import app.dialog.ChatEarnTipsDialog;
import app.dialog.MessageAssistantDialog;
import app.dialog.QuickReplyControlDialog;
import app.message2.ChatMessageHelper;
import app.message2.ConversationTagManager;
import app.message2.MessageCallback;
import app.message2.MessageSummary;
import app.message2.RongMessageManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.VoiceMessage;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Private chat with one user: the stored history (older pages by pulling down), incoming messages
 * as they arrive, and sending text through the word filter, pictures and quick replies. System
 * accounts (official, assistant) can only be read.
 */
public class ActivityMessageChat extends BaseActivity implements MessageCallback, QuickReplyControlDialog.QuickReplyCallback {
    /**
     * Messages asked for per history page. A page shorter than this means the stored history is
     * used up.
     */
    public static final int PAGE_SIZE = 20;
    public static final int PICK_IMAGE = 301;

    public String uid, nickname, avatar, avatarFrameId;
    /**
     * Mixes Message objects with the two pay-tip beans, in top-to-bottom display order.
     */
    public final Items items = new Items();
    public MultiTypeAdapter adapter;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public EditText input;
    public TextView titleText;

    public static void launch(String uid, String nickname, String avatar, String avatarFrameId) {
        MyApplication.appContext.startActivity(new Intent(MyApplication.appContext, ActivityMessageChat.class)
                .putExtra("uid", uid).putExtra("nickname", nickname).putExtra("avatar", avatar)
                .putExtra("avatarFrameId", avatarFrameId).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * The anchor answers uid: the pay session counts as replied from now on, and the income its
     * earlier messages brought is reported.
     */
    public static void updatePaySession(String uid) {
        // Nothing is written when no status is cached or it is already marked replied. The income
        // report below runs in every case.
        PayMessageSessionStatus status = BoxCacheUtil.findPayMessageStatus(uid);
        if (status != null && !status.isReplied()) {
            BoxCacheUtil.updatePayMessageStatus(status, null, null, true, null);
        }
        PayMessageSessionManager.reportPayIncome(uid);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_message_chat);
        uid = getIntent().getStringExtra("uid");
        nickname = getIntent().getStringExtra("nickname");
        avatar = getIntent().getStringExtra("avatar");
        avatarFrameId = getIntent().getStringExtra("avatarFrameId");
        titleText = findViewById(R.id.tv_title);
        titleText.setText(nickname);
        input = findViewById(R.id.et_input);
        findViewById(R.id.iv_back).setOnClickListener(v -> finish());
        View info = findViewById(R.id.iv_info);
        // The info button appears only in the assistant's conversation.
        info.setVisibility(TextUtils.equals(ThemeUtil.ASSISTANT_UID, uid) ? View.VISIBLE : View.GONE);
        info.setOnClickListener(v -> MessageAssistantDialog.showDialog(this));
        // System conversations hide the input bar, so they can only be read.
        findViewById(R.id.layout_input).setVisibility(ConversationTagManager.isSystemTag(uid) ? View.GONE : View.VISIBLE);
        findViewById(R.id.btn_send).setOnClickListener(v -> onSendClick());
        findViewById(R.id.btn_image).setOnClickListener(v -> EasyPhotos.createAlbum(this, false, false, GlideImageLoader.getInstance())
                .setPuzzleMenu(false).setCleanMenu(false).start(PICK_IMAGE));
        findViewById(R.id.btn_quick_reply).setOnClickListener(v -> QuickReplyControlDialog.showDialog(this, this));
        setupList();
        RongMessageManager.setTypingStatusListener((type, targetId, typingUserIds) -> onPeerTyping(targetId));
        input.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(android.text.Editable s) {
                // A typing status is sent on every edit that leaves text in the box, and nothing
                // is sent once it is emptied.
                if (s.length() > 0) RongMessageManager.sendTypingStatus2(uid);
            }
        });
        // All five message events feed onMessageArrived, which drops messages of other
        // conversations. Observing with this activity as owner ties the subscriptions to its
        // lifecycle.
        LiveEventBus.get("message_receive", Message.class).observe(this, this::onMessageArrived);
        LiveEventBus.get("hd_message_insert_receive_success", Message.class).observe(this, this::onMessageArrived);
        LiveEventBus.get("hd_message_insert_send_success", Message.class).observe(this, this::onMessageArrived);
        LiveEventBus.get("message_send_success", Message.class).observe(this, this::onMessageArrived);
        LiveEventBus.get("message_send_error", Message.class).observe(this, this::onMessageArrived);
        LiveEventBus.get("message_translation_result", TranslationItem.class).observe(this, item -> refreshMessage(item.getMessageId()));
        // Id 0 asks for the newest page. Unread status is cleared after the load is started.
        loadHistory(0);
        RongMessageManager.clearUnreadStatus(uid);
        ChatEarnTipsDialog.showIfNeeded(this);
    }

    public final void setupList() {
        UserInfo me = UserSession.getInstance().getUserInfo();
        // Own uid, avatar, frame and name go to the send binders, and the peer's values from the
        // extras go to the receive binders.
        String myUid = String.valueOf(me.getUid());
        String myAvatar = me.getAvatar();
        String myFrame = me.getAvatarFrameId();
        String myName = me.getNickName();
        adapter = new MultiTypeAdapter(items);
        // The order of the binders here is the index bubbleIndex returns: 0 own text, 1 peer text,
        // 2 and 3 pictures, 4 and 5 voice, 6 and 7 calls, 8 own gift, 9 peer gift, 10 own coupon,
        // 11 and 12 the two pay tips.
        adapter.register(Message.class).to(
                new SendTextProvider(myUid, myAvatar, this, myFrame, myName),
                new ReceiveTextProvider(uid, avatar, avatarFrameId, nickname),
                new SendImageProvider(myUid, myAvatar, this, myFrame, myName),
                new ReceiveImageProvider(uid, avatar, this, avatarFrameId, nickname),
                new SendVoiceProvider(myUid, myAvatar, this, myFrame, myName),
                new ReceiveVoiceProvider(uid, avatar, avatarFrameId, nickname),
                new SendCallProvider(myUid, myAvatar, this, myFrame, myName),
                new ReceiveCallAdapter(uid, avatar, this, avatarFrameId, nickname),
                new SendGiftImageProvider(myUid, myAvatar, this, myFrame, myName),
                new ReceiveImageAdapter(uid, avatar, avatarFrameId, nickname),
                new SendCouponProvider(myUid, myAvatar, myFrame, myName),
                new ChatTipsCopyAdapter(),
                new TipsCallAdapter()
        ).withLinker((position, message) -> bubbleIndex(message));
        adapter.register(MessageChatTipsChatBean.class, new ChatTipsAdapter());
        adapter.register(MessageChatTipsCallBean.class, new MessageTipsCallAdapter());
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        refreshLayout = findViewById(R.id.refresh_layout);
        // A pull asks for the page before the topmost shown message.
        refreshLayout.setOnRefreshListener(() -> loadHistory(oldestMessageId()));
    }

    /**
     * The binder for a message: even indexes draw own messages, the odd one after each the peer's;
     * the pay tips come last. A received coupon has no bubble of its own and falls to the text one.
     */
    public final int bubbleIndex(Message message) {
        MessageContent content = message.getContent();
        if (content instanceof PayChatTipsChat) return 11;
        if (content instanceof PayChatTipsCall) return 12;
        int index = content instanceof ImageMessage ? 2
                : content instanceof VoiceMessage || content instanceof SystemVoiceMessage ? 4
                : content instanceof VideoCallStatusMessage ? 6
                : content instanceof GiftMessage ? 8
                : content instanceof CouponsSendMsg ? 10 : 0;
        // Own messages are recognised by comparing the sender with the conversation id built from
        // the session's own uid. Example: a gift from the peer gets 8, then 8 + 1 = 9, the peer
        // gift binder.
        if (TextUtils.equals(message.getSenderUserId(), RongMessageManager.toConversationId(String.valueOf(UserSession.getInstance().getUserInfo().getUid())))) {
            return index;
        }
        return index == 10 ? 1 : index + 1;
    }

    public final int oldestMessageId() {
        // Items run oldest to newest, so the first Message found is the oldest shown. The tip
        // beans at the top are skipped by the type check.
        for (Object item : items) {
            if (item instanceof Message) return ((Message) item).getMessageId();
        }
        // With no message shown this gives 0, which loadHistory treats as a request for the newest
        // page.
        return 0;
    }

    /**
     * Loads the page of messages older than oldestId (the newest page for 0) above the shown ones.
     */
    public final void loadHistory(int oldestId) {
        RongMessageManager.getHistoryMessages2(uid, oldestId, PAGE_SIZE, new RongIMClient.ResultCallback<List<Message>>() {
            @Override
            public void onSuccess(List<Message> messages) {
                refreshLayout.setRefreshing(false);
                // The page is copied and reversed before it goes in.
                List<Message> page = new ArrayList<>(messages);
                Collections.reverse(page);
                int tips = 0;
                // The pay tips head a conversation once its first page is the whole history.
                if (messages.size() < PAGE_SIZE && !PayMessageSessionManager.isPayMessageDisabled() && !ConversationTagManager.isSystemTag(uid)
                        && !(!items.isEmpty() && items.get(0) instanceof MessageChatTipsChatBean)) {
                    items.add(0, new MessageChatTipsCallBean());
                    items.add(0, new MessageChatTipsChatBean());
                    tips = 2;
                }
                // The page goes right below any tips added in this call. Example: a first load of
                // 7 messages (fewer than 20) puts the tips at 0 and 1 and the messages at 2 to 8.
                items.addAll(tips, page);
                adapter.notifyDataSetChanged();
                // Only the first load jumps to the newest message. Older pages leave the scroll
                // position alone.
                if (oldestId == 0) scrollToBottom();
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                refreshLayout.setRefreshing(false);
            }
        });
    }

    public final void scrollToBottom() {
        if (!items.isEmpty()) recyclerView.scrollToPosition(items.size() - 1);
    }

    /**
     * A message of this conversation that was received, stored or sent: an update of a shown one
     * redraws it, a new one is appended.
     */
    public final void onMessageArrived(Message message) {
        if (message == null || !TextUtils.equals(RongMessageManager.removeGlobalPrefix(message.getTargetId()), uid)) {
            return;
        }
        // Matching first uses equals. If that fails and the id is positive, the list is scanned by
        // message id, and the last match wins.
        int index = items.indexOf(message);
        if (index < 0 && message.getMessageId() > 0) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof Message && ((Message) items.get(i)).getMessageId() == message.getMessageId()) index = i;
            }
        }
        if (index >= 0) {
            // A known message, for example one that moved from sending to sent, replaces its old
            // copy without scrolling.
            items.set(index, message);
            adapter.notifyItemChanged(index);
            return;
        }
        items.add(message);
        adapter.notifyItemInserted(items.size() - 1);
        scrollToBottom();
        // A newly appended message counts as read at once, because the conversation is open.
        RongMessageManager.clearUnreadStatus(uid);
    }

    public final void refreshMessage(int messageId) {
        // Every Message with the id is redrawn, for example to show a translation result that has
        // arrived.
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i) instanceof Message && ((Message) items.get(i)).getMessageId() == messageId) {
                adapter.notifyItemChanged(i);
            }
        }
    }

    public final void onPeerTyping(String targetId) {
        if (!TextUtils.equals(RongMessageManager.removeGlobalPrefix(targetId), uid)) return;
        titleText.setText(R.string.str_msg_typing);
        // Removing the pending reset first means each typing event restarts the 3000 ms before the
        // nickname comes back.
        titleText.removeCallbacks(resetTitle);
        titleText.postDelayed(resetTitle, 3000);
    }

    public final Runnable resetTitle = () -> titleText.setText(nickname);

    public final void onSendClick() {
        String text = input.getText().toString();
        // Whitespace-only text is ignored, but the text that is sent keeps its spaces. The box is
        // cleared before sending.
        if (TextUtils.isEmpty(text.trim())) return;
        input.setText("");
        sendText(text);
    }

    public final void sendText(String text) {
        // Marks the pay session as answered before the filtered text goes out.
        updatePaySession(uid);
        ChatMessageHelper.sendFilteredText(false, uid, text);
    }

    @Override
    public void onSendContent(String content) {
        sendText(content);
    }

    @Override
    public void dismiss() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null) return;
        ArrayList<Photo> photos = data.getParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS);
        if (CommonUtil.isEmpty(photos)) return;
        // Only the first picked photo is sent.
        sendPicture(photos.get(0).path);
    }

    /** Sends a picture: it shows as sending while it is uploaded, then goes out with its address. */
    public final void sendPicture(String path) {
        // The picture is first attached as a message, so it can show as sending. Its file is then
        // uploaded on a new thread, and the upload listener learns the resulting URL, the progress
        // or the failure.
        updatePaySession(uid);
        ChatMessageHelper.sendImage(uid, path, new RongIMClient.SendImageMessageWithUploadListenerCallback() {
            @Override
            public void onAttached(Message message, RongIMClient.UploadImageStatusListener upload) {
                onMessageArrived(message);
                new Thread(() -> ImageUploader.getInstance().uploadImages(ActivityMessageChat.this, "", Collections.singletonList(path), "message_image", uid, new ImageUploader.MiniUploadCallback() {
                    @Override
                    public void onUploadSuccess(String url) {
                        upload.success(Uri.parse(url));
                    }

                    @Override
                    public void onUploadProgress(int imgIdx, long currentSize, long totalSize) {
                        // Progress is a whole percent, with the multiplication done in long before
                        // the division. Example: 512 of 2048 bytes gives 51200 / 2048 = 25. A
                        // total of 0 reports 0.
                        upload.update(totalSize > 0 ? (int) (currentSize * 100 / totalSize) : 0);
                    }

                    @Override
                    public void onUploadFailure(String msg) {
                        upload.error();
                    }
                })).start();
            }

            @Override
            public void onError(Message message, RongIMClient.ErrorCode errorCode) {
                // A failed send also goes to onMessageArrived, which redraws the message in its
                // failed state.
                onMessageArrived(message);
            }

            @Override
            public void onProgress(Message message, int progress) {
            }

            @Override
            public void onSuccess(Message message) {
                onMessageArrived(message);
            }
        });
    }

    /**
     * The red mark of a message that failed to send: it is sent again in place of the failed copy.
     */
    @Override
    public void onMessage(Message msg) {
        // The failed copy leaves both the list and the store before a new copy is sent. A picture
        // is sent again from the path of its media URI, and any other content is sent again as is.
        items.remove(msg);
        adapter.notifyDataSetChanged();
        ChatMessageHelper.deleteMessage(msg);
        if (msg.getContent() instanceof ImageMessage) {
            sendPicture(((ImageMessage) msg.getContent()).getMediaUrl().getPath());
        } else {
            RongMessageManager.sendPrivateMessage(uid, msg.getContent(), MessageSummary.getMessageSummary(msg.getContent()));
        }
    }

    @Override
    public void onDestroy() {
        // The typing listener and any pending title reset are removed so neither can reach this
        // finished screen.
        RongMessageManager.setTypingStatusListener(null);
        titleText.removeCallbacks(resetTitle);
        super.onDestroy();
    }

    /** A received picture was tapped. */
    @Override
    public void onUriReceived(Uri uri) {
        ArrayList<String> list = new ArrayList<>(1);
        list.add(uri.toString());
        // The viewer opens on a one-item list at position 0.
        ActivityPhotoView.start(list, 0);
    }

    /** A call record was tapped: call the user. */
    @Override
    public void onCancel() {
        // The peer uid is parsed with Long.valueOf, so a uid that is not a number throws here.
        ActivityVideoChatCaller.launch(this, EnumOnline.ONLINE.getValue(), Long.valueOf(uid), avatar, nickname, 0,
                avatarFrameId, EnumGender.MALE.getValue(), null);
    }
}
