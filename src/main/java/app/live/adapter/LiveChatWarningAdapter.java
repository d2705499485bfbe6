/*
 * Adds a static warning row to the live chat list. createViewHolder inflates
 * wyl_item_live_chat_warring and bindItem does nothing, so every EmptyViewBean shows the same
 * layout.
 */
package app.live.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseRecyclerAdapter;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.common.EmptyViewBean;

public class LiveChatWarningAdapter extends BaseRecyclerAdapter<EmptyViewBean, LiveChatWarningAdapter.LiveChatWarningHolder> {

    @Override
    public LiveChatWarningHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.wyl_item_live_chat_warring, parent, false);
        return new LiveChatWarningHolder(view);
    }

    @Override
    public void bindItem(LiveChatWarningHolder holder, EmptyViewBean data) {
    }

    /**
     * Holds no view references, because nothing in the row changes after inflation.
     */
    public static class LiveChatWarningHolder extends RecyclerView.ViewHolder {

        public LiveChatWarningHolder(@NonNull View itemView) {
            super(itemView);
        }
    }
}
