/*
 * Renders a chat line for a like-type message: a level badge, the sender's highlighted nickname
 * and a fixed localized phrase. buildMessageText writes a "#" placeholder into the text, covers it
 * with TextMessageAdapter.SenderBadgeSpan, and then colors the nickname. VIP senders get the VIP
 * background and a visible VIP icon. Tapping the text reports the sender to the
 * ChatActionCallback.
 */
package app.live.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseRecyclerAdapter;
import app.gift.ChatActionCallback;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.room.LikeMessage;
import com.soltalix.chat.yame.common.utils.CommonUtil;

public class LikeMessageAdapter extends BaseRecyclerAdapter<LikeMessage, LikeMessageAdapter.LikeMessageHolder> {

    public final ChatActionCallback listener;

    public LikeMessageAdapter(ChatActionCallback listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public LikeMessageHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.wyl_item_live_chat_follow, parent, false);
        return new LikeMessageHolder(view);
    }

    @Override
    public void bindItem(LikeMessageHolder holder, LikeMessage data) {
        // getSender() is used without a null check here and below, so each LikeMessage must carry
        // a sender.
        holder.contentText.setText(buildMessageText(holder.contentText.getContext(), data));
        holder.contentText.setOnClickListener(v -> onSenderClick(data, v));

        if (data.getSender().getVipMember()){
            // The background goes on the text view itself. Both branches set background and icon
            // so a recycled row does not keep a previous sender's VIP look.
            holder.contentText.setBackgroundResource(R.drawable.wyl_bg_shape_live_chat_list_vip);
            holder.vipIcon.setVisibility(View.VISIBLE);
        }else {
            holder.contentText.setBackgroundResource(R.drawable.wyl_bg_shape_live_chat_list);
            holder.vipIcon.setVisibility(View.INVISIBLE);
        }
    }

    public final SpannableString buildMessageText(Context context, LikeMessage data) {
            // Example: nickname "Ana" gives "# Ana " followed by the phrase. The badge covers
            // index 0 to 1 and the name color covers 2 to 5.
            String followTitle = "# " + data.getSender().getNickName() + " " + context.getString(R.string.wyl_string_sup_to_anchor);
            TextMessageAdapter.SenderBadgeSpan levelIconSpan = new TextMessageAdapter.SenderBadgeSpan(context, CommonUtil.getChatLevelIconBuyLevel(data.getSender().getUserLevel()));
            SpannableString spannableString = new SpannableString(followTitle);
            //设置标题图片
            spannableString.setSpan(levelIconSpan, followTitle.indexOf("#"), followTitle.indexOf("#")+1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            //设置发送者名称颜色
            int start = followTitle.indexOf(data.getSender().getNickName());
            // indexOf takes the first match, which is index 2 with the "# " prefix unless the
            // nickname also matches earlier. An empty nickname matches at 0 and gives a
            // zero-length span.
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FFF6D347"));
            spannableString.setSpan(colorSpan,start , start + data.getSender().getNickName().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            return spannableString;
        }

    public final void onSenderClick(LikeMessage data, View view) {
        listener.onUserClick(data.getSender());
    }


    public static class LikeMessageHolder extends RecyclerView.ViewHolder {
        public TextView contentText;
        public ImageView vipIcon;

        public LikeMessageHolder(@NonNull View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.tv_content);
            vipIcon = itemView.findViewById(R.id.iv_vip);
        }
    }
}
