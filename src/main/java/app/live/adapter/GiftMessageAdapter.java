/*
 * Renders gift events in a chat list. getSpannableString fills one of two string resources with
 * the sender, count, gift name and first receiver, plus the winnings when they are positive. It
 * then puts a level badge over the leading "#" and colors the sender and receiver names. bindItem
 * sets that text, sends taps to the callback with the sender, and sets a VIP or plain background
 * and icon.
 */
package app.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.room.GiftMessage;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import app.gift.ChatActionCallback;
import app.gift.GiftNameUtil;
import base.BaseRecyclerAdapter;

public class GiftMessageAdapter extends BaseRecyclerAdapter<GiftMessage, GiftMessageAdapter.GiftMessageViewHolder> {

    public final ChatActionCallback callback;

    public GiftMessageAdapter(ChatActionCallback callback) {
        this.callback = callback;
    }

    /**
     * Only the first receiver is shown, so getReceivers() must hold at least one entry or get(0)
     * throws.
     */
    public final SpannableString getSpannableString(Context context, GiftMessage worldMessage) {
        String text;

        // Winnings above zero select the lucky-gift resource, which takes a fifth argument for the
        // diamonds; zero or less uses the four-argument resource.
        if (worldMessage.getWinningDiamonds() > 0) {
            text = "# "
                    + context.getString(R.string.wyl_string_live_chat_send_gift_with_lucky,
                    worldMessage.getSender().getNickName(),
                    String.valueOf(worldMessage.getCount()),
                    GiftNameUtil.getGiftName(worldMessage.getGiftId()),
                    worldMessage.getReceivers().get(0).getNickName(),
                    String.valueOf(worldMessage.getWinningDiamonds()));
        } else {
            text = "# "
                    + context.getString(R.string.wyl_string_live_chat_send_gift,
                    worldMessage.getSender().getNickName(),
                    String.valueOf(worldMessage.getCount()),
                    GiftNameUtil.getGiftName(worldMessage.getGiftId()),
                    worldMessage.getReceivers().get(0).getNickName());
        }

        // The badge is chosen from the sender's level and covers index 0, which holds the "#"
        // prepended to the resource text.
        TextMessageAdapter.SenderBadgeSpan levelIconSpan = new TextMessageAdapter.SenderBadgeSpan(context, CommonUtil.getChatLevelIconBuyLevel(worldMessage.getSender().getUserLevel()));
        SpannableString spannableString = new SpannableString(text);
        spannableString.setSpan(levelIconSpan, text.indexOf("#"), text.indexOf("#") + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // The resource decides where the sender's name sits, so its position is searched for;
        // indexOf takes the first occurrence.
        int startNamePosition = text.indexOf(worldMessage.getSender().getNickName());
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFF6D347")), startNamePosition, startNamePosition + worldMessage.getSender().getNickName().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        //名字可能重复
        ForegroundColorSpan receiverColor = new ForegroundColorSpan(Color.parseColor("#FFF6D347"));
        // lastIndexOf takes the last match, so if sender and receiver are both "Bo", indexOf marks
        // the sender's copy and lastIndexOf the receiver's. This relies on the resource placing
        // the receiver after the sender.
        int startReceiverPosition = text.lastIndexOf(worldMessage.getReceivers().get(0).getNickName());
        spannableString.setSpan(receiverColor, startReceiverPosition, startReceiverPosition + worldMessage.getReceivers().get(0).getNickName().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        return spannableString;
    }

    public final void onSenderClick(GiftMessage item, View v) {
        callback.onUserClick(item.getSender());
    }

    @Override
    public void bindItem(GiftMessageViewHolder holder, GiftMessage item) {
        // Text and listener are replaced on every bind, so recycled rows show the current gift.
        holder.content.setText(getSpannableString(holder.content.getContext(), item));
        holder.content.setOnClickListener(v -> {
            onSenderClick(item, v);
        });
        // INVISIBLE keeps the icon's space reserved on non-VIP rows.
        if (item.getSender().getVipMember()) {
            holder.content.setBackgroundResource(R.drawable.wyl_bg_shape_live_chat_list_vip);
            holder.vipIcon.setVisibility(View.VISIBLE);
        } else {
            holder.content.setBackgroundResource(R.drawable.wyl_bg_shape_live_chat_list);
            holder.vipIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public GiftMessageViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.wyl_item_live_chat_gift, parent, false);
        return new GiftMessageViewHolder(view);
    }


    public static class GiftMessageViewHolder extends RecyclerView.ViewHolder {

        public TextView content;
        public ImageView vipIcon;

        public GiftMessageViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.tv_content);
            vipIcon = itemView.findViewById(R.id.iv_vip);
        }
    }

}
