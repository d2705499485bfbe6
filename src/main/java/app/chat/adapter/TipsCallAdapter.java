/*
 * Shows the same static call tips layout as MessageTipsCallAdapter, but as a row type for Message
 * items. Binding is empty, so the message never affects the row.
 */
package app.chat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.R;

import io.rong.imlib.model.Message;

import base.BaseRecyclerAdapter;

public class TipsCallAdapter extends BaseRecyclerAdapter<Message, TipsCallAdapter.TipsCallHolder> {

    @Override
    public void bindItem(TipsCallHolder viewHolder, Message item) {
    }

    @Override
    public TipsCallHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.item_pay_chat_tips_call, parent, false);
        return new TipsCallHolder(itemView);
    }

    public static class TipsCallHolder extends RecyclerView.ViewHolder {

        public TipsCallHolder(View itemView) {
            super(itemView);
        }
    }
}
