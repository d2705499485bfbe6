/*
 * Draws each NoticesItem of the notice pages as a single TextView that shows the notice content.
 */
package delegate;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.ui.tabui.home.bean.NoticesItem;

import base.BaseRecyclerAdapter;

/**
 * One page of the start-up notice dialog: the notice text.
 */
public class NoticeItemViewDelegate extends BaseRecyclerAdapter<NoticesItem, NoticeItemViewDelegate.NoticeHolder> {

    public static class NoticeHolder extends RecyclerView.ViewHolder {
        public final TextView content;

        public NoticeHolder(TextView itemView) {
            super(itemView);
            content = itemView;
        }
    }

    @Override
    public NoticeHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // The layout's root must be a TextView, because the cast fails with any other root. The
        // holder then uses that root directly as its text view.
        return new NoticeHolder((TextView) inflater.inflate(R.layout.itm_anchor_notice, parent, false));
    }

    @Override
    public void bindItem(NoticeHolder holder, NoticesItem item) {
        holder.content.setText(item.getContent());
    }
}
