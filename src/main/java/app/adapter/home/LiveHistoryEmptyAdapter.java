/*
 * Shows one empty-state item for live history, inflating its own layout and passing taps on its
 * icon to the listener given at construction. The listener field is final, so it is fixed for the
 * adapter's lifetime.
 */
package app.adapter.home;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.common.EmptyViewBean;

import base.BaseRecyclerAdapter;

public class LiveHistoryEmptyAdapter extends BaseRecyclerAdapter<EmptyViewBean, LiveHistoryEmptyAdapter.LiveHistoryEmptyHolder> {

    public interface OnLiveHistoryEmptyClickListener {
        void onClick();
    }

    public final OnLiveHistoryEmptyClickListener listener;

    public LiveHistoryEmptyAdapter(final OnLiveHistoryEmptyClickListener clickListener) {
        listener = clickListener;
    }

    @Override
    public LiveHistoryEmptyHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.lyt_empty_view_live_history, parent, false);
        return new LiveHistoryEmptyHolder(itemView);
    }

    @Override
    public void bindItem(LiveHistoryEmptyHolder holder, EmptyViewBean viewBean) {
        holder.icon.setOnClickListener(v -> onEmptyViewClick(v));
    }

    /**
     * The null check runs at tap time, so constructing with a null listener is allowed and leaves
     * the icon doing nothing when tapped.
     */
    private void onEmptyViewClick(View v) {
        if (listener != null) {
            listener.onClick();
        }
    }

    public static class LiveHistoryEmptyHolder extends RecyclerView.ViewHolder {

        public ImageView icon;

        public LiveHistoryEmptyHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_empty);
        }
    }
}
