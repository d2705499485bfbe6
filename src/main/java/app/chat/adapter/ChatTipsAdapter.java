/*
 * Shows a fixed pay-chat tips row whose text carries an inline diamond badge span. The bound item
 * is never read, so every row renders the same text, and buildTipsText is static so
 * ChatTipsCopyAdapter reuses it for the same layout.
 */
package app.chat.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.ui.tabui.msg.bean.MessageChatTipsChatBean;

import app.live.adapter.TextMessageAdapter;

import base.BaseRecyclerAdapter;

public class ChatTipsAdapter extends BaseRecyclerAdapter<MessageChatTipsChatBean, ChatTipsAdapter.ChatTipsHolder> {

    /**
     * Formats the string resource with the argument "1_*_", finds the first "_*_" in the result
     * and covers those three characters with a badge span built from the diamond mipmap. The
     * string must contain the marker, since indexOf returns -1 otherwise and setSpan rejects the
     * range.
     */
    public static SpannableString buildTipsText(Context context) {
        String txt = context.getString(R.string.string_pay_chat_tips_chat, "1_*_");
        TextMessageAdapter.SenderBadgeSpan span = new TextMessageAdapter.SenderBadgeSpan(context, R.mipmap.ic_message_chat_tips_diamond);

        SpannableString text = new SpannableString(txt);
        text.setSpan(
                span,
                txt.indexOf("_*_"),
                txt.indexOf("_*_") + 3,
                0x11
        );
        return text;
    }

    @Override
    public void bindItem(ChatTipsHolder viewHolder, MessageChatTipsChatBean item) {
        // Rebuilt on every bind from the row's own context, so the text follows that context's
        // resources.
        viewHolder.tipsText.setText(buildTipsText(viewHolder.itemView.getContext()));
    }

    @Override
    public ChatTipsHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_pay_chat_tips_chat, parent, false);
        return new ChatTipsHolder(itemView);
    }

    public static class ChatTipsHolder extends RecyclerView.ViewHolder {

        public TextView tipsText;

        public ChatTipsHolder(View itemView) {
            super(itemView);
            tipsText = itemView.findViewById(R.id.tv_tips);
        }
    }
}
