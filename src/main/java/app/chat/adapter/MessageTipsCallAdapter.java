/*
 * Shows a static call tips row for MessageChatTipsCallBean items: the layout is inflated once per
 * holder and bindItem sets nothing, so every row looks the same whatever the bean holds. The
 * holder keeps no view references because nothing is bound.
 */
package app.chat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.ui.tabui.msg.bean.MessageChatTipsCallBean;

import base.BaseRecyclerAdapter;

public class MessageTipsCallAdapter extends BaseRecyclerAdapter<MessageChatTipsCallBean, MessageTipsCallAdapter.MessageTipsCallHolder> {

    @Override
    public void bindItem(MessageTipsCallHolder viewHolder, MessageChatTipsCallBean item) {
    }

    @Override
    public MessageTipsCallHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_pay_chat_tips_call, parent, false);
        return new MessageTipsCallHolder(itemView);
    }

    public static class MessageTipsCallHolder extends RecyclerView.ViewHolder {

        public MessageTipsCallHolder(View itemView) {
            super(itemView);
        }
    }
}
