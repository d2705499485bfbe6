/*
 * Renders plain text messages in a party chat. getSpannableString builds "# name : content", with
 * a level badge over the "#" and the sender's name colored. bindItem sets that line and sends taps
 * on it to onUserClick with the sender. It also applies VIP styling and shows a report button,
 * which calls onReportMessage, only on messages not sent by the signed-in user.
 */
package app.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.gift.ChatActionCallback;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.room.TextMessage;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.UserSession;
import base.BaseRecyclerAdapter;

public class TextMessageAdapter2 extends BaseRecyclerAdapter<TextMessage, TextMessageAdapter2.TextMessageViewHolder> {

    public final ChatActionCallback callback;

    public TextMessageAdapter2(ChatActionCallback callback) {
        this.callback = callback;
    }

    private SpannableString getSpannableString(Context context, TextMessage item) {
        // The fixed "# " prefix puts the sender at index 2, and the " : " separator leaves the
        // message content uncolored after the name.
        String text = "# " + item.getSender().getNickName() + " : " + item.getContent();

        // Uses the badge span from TextMessageAdapter, sized from the sender's chat level icon and
        // placed over index 0.
        TextMessageAdapter.SenderBadgeSpan levelIconSpan = new TextMessageAdapter.SenderBadgeSpan(context, CommonUtil.getChatLevelIconBuyLevel(item.getSender().getUserLevel()));
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(levelIconSpan, text.indexOf("#"), text.indexOf("#") + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // Index 2 is the first place the name can occur, so indexOf finds it even when the content
        // repeats the name.
        int startNamePosition = text.indexOf(item.getSender().getNickName());
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFF6D347")), startNamePosition, startNamePosition + item.getSender().getNickName().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    private void onSenderClick(TextMessage item, View v) {
        callback.onUserClick(item.getSender());
    }


    public final void onReportClick(TextMessage item, View v) {
        callback.onReportMessage(item);
    }

    @Override
    public void bindItem(TextMessageViewHolder holder, TextMessage item) {
        // Text and listeners are replaced on every bind, so a recycled holder acts on the current
        // message.
        holder.content.setText(getSpannableString(holder.content.getContext(), item));
        holder.content.setOnClickListener(v -> {
            onSenderClick(item, v);
        });
        // INVISIBLE keeps the VIP icon's space on non-VIP rows, so the text stays aligned.
        if (item.getSender().getVipMember()) {
            holder.content.setBackgroundResource(R.drawable.wyl_bg_shape_live_chat_list_vip);
            holder.vipIcon.setVisibility(View.VISIBLE);
        } else {
            holder.content.setBackgroundResource(R.drawable.wyl_bg_shape_live_chat_list);
            holder.vipIcon.setVisibility(View.INVISIBLE);
        }

        // The ids are compared as decimal strings, as in LiveUserListAdapter, and the session must
        // hold user info here.
        boolean isCurrentUser = TextUtils.equals(UserSession.getInstance().getUserInfo().getUid().toString(), String.valueOf(item.getSender().getUid()));
        // The button is GONE on the user's own messages; the listener is still set below but
        // cannot be reached while the button is hidden.
        holder.reportButton.setVisibility(!isCurrentUser ? View.VISIBLE : View.GONE);
        holder.reportButton.setOnClickListener(view -> {
            onReportClick(item, view);
        });
    }

    @Override
    public TextMessageViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.wyl_item_party_chat_text, parent, false);
        return new TextMessageViewHolder(view);
    }


    /**
     * Caches the content text, report button and VIP icon, each found once per inflated row.
     */
    public static class TextMessageViewHolder extends RecyclerView.ViewHolder {

        public TextView content;
        public View reportButton;
        public ImageView vipIcon;

        public TextMessageViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.tv_content);
            reportButton = itemView.findViewById(R.id.iv_report);
            vipIcon = itemView.findViewById(R.id.iv_vip);
        }
    }

}
