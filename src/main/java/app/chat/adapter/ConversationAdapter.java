/*
 * Binds one row per conversation in the message list: avatar, name, last-message preview,
 * pay-message diamond marker, relative send time and unread badge. A tap opens the chat screen for
 * the row's uid, and a long press calls back into the owning ConversationListFragment to show its
 * delete dialog for that conversation. The fragment reference is held for the adapter's lifetime.
 */
package app.chat.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.RelativeTimeFormatter;
import com.soltalix.chat.yame.ui.tabui.msg.ActivityMessageChat;
import com.soltalix.chat.yame.ui.tabui.msg.bean.MessageConversationItemBean;
import com.soltalix.chat.yame.view.HeadFrameImageView;

import app.message.ConversationListFragment;

import app.live.adapter.TextMessageAdapter;

import base.BaseRecyclerAdapter;

public class ConversationAdapter extends BaseRecyclerAdapter<MessageConversationItemBean, ConversationAdapter.ConversationHolder> {

    public final ConversationListFragment listener;

    public ConversationAdapter(ConversationListFragment listener) {
        this.listener = listener;
    }

    /**
     * resId is the string resource and resource the badge image, in that order at the call site.
     * The first "#" in the string is covered by the badge span; the string must contain "#", since
     * indexOf returns -1 otherwise and setSpan rejects the range.
     */
    public final SpannableString buildCouponText(Context context, int resource,int resId){
        String txt = context.getString(resId);
        TextMessageAdapter.SenderBadgeSpan span = new TextMessageAdapter.SenderBadgeSpan(context, resource);
        SpannableString text = new SpannableString(txt);
        text.setSpan(
                span,
                txt.indexOf("#"),
                txt.indexOf("#") + 1,
                0x11
        );
        return text;
    }

    @Override
    public void bindItem(ConversationHolder viewHolder, MessageConversationItemBean item) {
        Context context = viewHolder.itemView.getContext();
        // The fixed uid "100001" gets the bundled logo instead of a loaded avatar, the same rule
        // BaseMessageAdapter applies.
        if (TextUtils.equals("100001", item.getUid())) {
            viewHolder.avatarView.loadHeadResource(R.mipmap.ic_logo_chat);
        } else {
            viewHolder.avatarView.setHeadAndFrame(item.getPortrait(), item.getAvatarFrameId());
        }

        viewHolder.nameText.setText(item.getNickname());
        String message = item.getMessage();
        // The preview value "tag_msg_coupon" is a marker, not display text: it is replaced by a
        // resource string with an inline coupon icon. The application context is used here, unlike
        // the row context used elsewhere in this method.
        if (TextUtils.equals("tag_msg_coupon",message)){
            viewHolder.contentText.setText(buildCouponText(MyApplication.appContext, R.mipmap.ic_msg_list_coupon, R.string.str_receive_coupon_msg_with_img));
        } else {
            viewHolder.contentText.setText(message);
        }
        // 添加 diamond图标
        if (item.isShowPayMessage()==0) {
            viewHolder.diamondIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.diamondIcon.setVisibility(View.GONE);
        }
        // A send time of 0 or less counts as absent and hides the time view rather than formatting
        // it.
        if (item.getSendTime() > 0) {
            viewHolder.sendTimeText.setVisibility(View.VISIBLE);
            viewHolder.sendTimeText.setText(RelativeTimeFormatter.formatRelativeTime(context, item.getSendTime()));
        } else {
            viewHolder.sendTimeText.setVisibility(View.GONE);
        }

        int unreadCount = item.getUnreadMessageCount();
        // Counts up to 9 get a fixed 22 dp width; 10 and above switch to WRAP_CONTENT so the extra
        // digits fit. Example: 7 uses 22 dp, 12 wraps its text. The width is reset on every bind
        // because holders are recycled.
        if (unreadCount > 0) {
            if (unreadCount > 9) {
                viewHolder.unreadCountText.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                viewHolder.unreadCountText.getLayoutParams().width = CommonUtil.dp2px(context, 22);
            }

            viewHolder.unreadCountText.setText(String.valueOf(item.getUnreadMessageCount()));
            viewHolder.unreadCountText.setVisibility(View.VISIBLE);
        } else {
            viewHolder.unreadCountText.setVisibility(View.GONE);
        }

        // Listeners are replaced on every bind so a recycled row always acts on its current item;
        // the tap is on the whole item view, the long press on layout_main.
        viewHolder.itemView.setOnClickListener(v -> openChat(item, v));
        viewHolder.rootLayout.setOnLongClickListener(v -> onConversationLongClick(item, v));
    }

    @Override
    public ConversationHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.itm_message_conversation_layout, parent, false);
        return new ConversationHolder(itemView);
    }

    public static void openChat(MessageConversationItemBean item, View v) {
        ActivityMessageChat.launch(item.getUid(), item.getNickname(), item.getPortrait(), item.getAvatarFrameId());
    }

    /**
     * Returning true marks the long press as consumed, so Android does not also deliver a click
     * for it.
     */
    public final boolean onConversationLongClick(MessageConversationItemBean item, View v) {
        listener.showDeleteDialog(item.getTargetId(), item.getUid(), item.getNickname());
        return true;
    }

    public static class ConversationHolder extends RecyclerView.ViewHolder {

        public View diamondIcon;
        public HeadFrameImageView avatarView;
        public TextView nameText;
        public TextView contentText;
        public TextView sendTimeText;
        public TextView unreadCountText;
        public ConstraintLayout rootLayout;

        public ConversationHolder(View itemView) {
            super(itemView);
            diamondIcon = itemView.findViewById(R.id.iv_diamond);
            avatarView = itemView.findViewById(R.id.iv_avatar);
            nameText = itemView.findViewById(R.id.tv_name);
            contentText = itemView.findViewById(R.id.tv_content);
            sendTimeText = itemView.findViewById(R.id.tv_send_time);
            unreadCountText = itemView.findViewById(R.id.tv_unread_count);
            rootLayout = itemView.findViewById(R.id.layout_main);
        }
    }

}
