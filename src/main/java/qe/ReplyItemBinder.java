/*
 * Binds quick reply rows. The binder keeps no selection of its own: on each bind it asks the
 * listener whether the row's item id is selected. A tap on the row reports a selection, and a tap
 * on the edit button reports an edit. The listener must be set with setListener before the first
 * bind, because bindItem calls it without checking.
 */
package qe;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.reply.QuickReplyContent;

import base.BaseRecyclerAdapter;

/**
 * One quick reply row: a tap selects it, the edit button opens it in the editor; the listener
 * tells which reply is selected.
 */
public class ReplyItemBinder extends BaseRecyclerAdapter<QuickReplyContent, ReplyItemBinder.ReplyHolder> {

    public interface ReplyItemListener {
        void onContentSelected(QuickReplyContent content);

        void onContentEdit(QuickReplyContent content);

        boolean isContentSelected(String itemId);
    }

    /**
     * Not checked for null; binding a row before setListener throws a NullPointerException.
     */
    public ReplyItemListener listener;

    public void setListener(ReplyItemListener listener) {
        this.listener = listener;
    }

    @Override
    public ReplyHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ReplyHolder(inflater.inflate(R.layout.itm_quick_reply_content, parent, false));
    }

    @Override
    public void bindItem(ReplyHolder holder, QuickReplyContent item) {
        holder.contentText.setText(item.getContent());
        // Recomputed on every bind because holders are recycled. After the selection changes, rows
        // must be rebound for their radio buttons to update.
        holder.selectView.setChecked(listener.isContentSelected(item.getItemId()));
        // The whole row selects the reply, while the edit button has its own handler.
        holder.itemView.setOnClickListener(v -> listener.onContentSelected(item));
        holder.editButton.setOnClickListener(v -> listener.onContentEdit(item));
    }

    /**
     * Looks up the three views once for each holder, so binding does no view searches.
     */
    public static class ReplyHolder extends RecyclerView.ViewHolder {
        public RadioButton selectView;
        public TextView contentText;
        public View editButton;

        public ReplyHolder(View itemView) {
            super(itemView);
            selectView = itemView.findViewById(R.id.rb_select);
            contentText = itemView.findViewById(R.id.tv_content);
            editButton = itemView.findViewById(R.id.btn_edit);
        }
    }
}
