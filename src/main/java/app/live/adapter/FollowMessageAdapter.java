/*
 * Renders "followed" events in a chat list. bindItem calls getSpannableString to build one styled
 * line: a level badge drawn over the leading "#", the sender's nickname, a label, then the
 * followed user's nickname, with both names colored. It then sets a VIP or plain background and
 * sends taps to the callback with the sender. createViewHolder inflates the row, and the view
 * holder supplies the TextView and VIP icon that bindItem fills.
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

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.room.FollowedMessage;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import app.gift.ChatActionCallback;
import base.BaseRecyclerAdapter;

public class FollowMessageAdapter extends BaseRecyclerAdapter<FollowedMessage, FollowMessageAdapter.FollowMessageViewHolder> {

    /**
     * Receives row taps; it is set once in the constructor and used for every row.
     */
    public final ChatActionCallback callback;

    public FollowMessageAdapter(ChatActionCallback callback) {
        this.callback = callback;
    }

    /**
     * The text is laid out as "# " + sender + " " + label + " " + followed name, with an extra
     * suffix for the "th" language. Every span offset below depends on this exact order, so a
     * change to the concatenation must be matched in the offsets.
     */
    public final SpannableString getSpannableString(Context context, FollowedMessage worldMessage) {
        String text;
        //按语言分别显示关注的文案
        if (TextUtils.equals(CommonUtil.getLanguage(), "th")) {
            // The suffix comes after the followed nickname, so it does not move either colored
            // range.
            text = "# "
                    //自己的 昵称 挪到前面
                    + worldMessage.getSender().getNickName()
                    + " "
                    + context.getString(R.string.wyl_string_live_chat_followed)
                    + " "
                    //被关注者 昵称 挪到后面
                    + worldMessage.getFollowed().getNickName()
                    + "ไว้";
        } else {
            text = "# "
                    //自己的 昵称 挪到前面
                    + worldMessage.getSender().getNickName()
                    + " "
                    + context.getString(R.string.wyl_string_live_chat_followed)
                    + " "
                    //被关注者 昵称 挪到后面
                    + worldMessage.getFollowed().getNickName();
        }

        // The badge image is chosen from the sender's user level and replaces only the "#"
        // character, so the text must keep starting with "#".
        TextMessageAdapter.SenderBadgeSpan levelIconSpan = new TextMessageAdapter.SenderBadgeSpan(context, CommonUtil.getChatLevelIconBuyLevel(worldMessage.getSender().getUserLevel()));
        SpannableString spannableString = new SpannableString(text);
        // Since the text begins with "# ", indexOf("#") is 0 and the badge covers range 0 to 1.
        spannableString.setSpan(levelIconSpan, text.indexOf("#"), text.indexOf("#") + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // 点击者
        int startNamePosition = text.indexOf(worldMessage.getSender().getNickName());
        // Right after the two-character prefix, index 2 is the first place the sender's name can
        // occur, so indexOf finds it there.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFF6D347")), startNamePosition, startNamePosition + worldMessage.getSender().getNickName().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        //被关注者
        int startNamePosition2 = 2 + worldMessage.getSender().getNickName().length() + 1 + context.getString(R.string.wyl_string_live_chat_followed).length() + 1;
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FFF6D347")), startNamePosition2, startNamePosition2 + worldMessage.getFollowed().getNickName().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    public final void onSenderClick(FollowedMessage item, View v) {
        callback.onUserClick(item.getSender());
    }

    @Override
    public void bindItem(FollowMessageViewHolder holder, FollowedMessage item) {
        // The text and listener are rebuilt on every bind, so a recycled holder never keeps the
        // previous item's line or click target.
        holder.content.setText(getSpannableString(holder.content.getContext(), item));
        holder.content.setOnClickListener(v -> {
            onSenderClick(item, v);
        });
        // INVISIBLE, not GONE, keeps the icon's space, so non-VIP rows keep the same layout as VIP
        // rows.
        if (item.getSender().getVipMember()) {
            holder.content.setBackgroundResource(R.drawable.wyl_bg_shape_live_chat_list_vip);
            holder.vipIcon.setVisibility(View.VISIBLE);
        } else {
            holder.content.setBackgroundResource(R.drawable.wyl_bg_shape_live_chat_list);
            holder.vipIcon.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public FollowMessageViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.wyl_item_live_chat_follow, parent, false);
        return new FollowMessageViewHolder(view);
    }


    /**
     * Caches the two views found once per inflated row.
     */
    public static class FollowMessageViewHolder extends RecyclerView.ViewHolder {

        public TextView content;
        public ImageView vipIcon;

        public FollowMessageViewHolder(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.tv_content);
            vipIcon = itemView.findViewById(R.id.iv_vip);
        }
    }

}
