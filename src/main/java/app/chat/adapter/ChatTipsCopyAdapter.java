/*
 * Renders the same pay-chat tips text as ChatTipsAdapter, but as a row type for lists whose items
 * are Message objects. The message is ignored; the text comes from ChatTipsAdapter.buildTipsText
 * on each bind.
 */
package app.chat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.R;

import io.rong.imlib.model.Message;

import base.BaseRecyclerAdapter;

public class ChatTipsCopyAdapter extends BaseRecyclerAdapter<Message, ChatTipsCopyAdapter.ChatTipsCopyHolder> {

    @Override
    public void bindItem(ChatTipsCopyHolder viewHolder, Message item) {
        viewHolder.tips.setText(ChatTipsAdapter.buildTipsText(viewHolder.itemView.getContext()));
    }

    @Override
    public ChatTipsCopyHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Inflates the same layout as ChatTipsAdapter, so a change to that layout or its tv_tips
        // id affects both row types.
        View itemView = inflater.inflate(R.layout.item_pay_chat_tips_chat, parent, false);
        return new ChatTipsCopyHolder(itemView);
    }

    public static class ChatTipsCopyHolder extends RecyclerView.ViewHolder {

        public TextView tips;

        public ChatTipsCopyHolder(View itemView) {
            super(itemView);
            tips = itemView.findViewById(R.id.tv_tips);
        }
    }
}
