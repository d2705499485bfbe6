/*
 * Shows a single empty-state item whose icon, when tapped, is passed on to the listener given at
 * construction. createViewHolder inflates the layout and finds the icon. bindItem sends the icon's
 * tap to onEmptyViewClick, which does nothing when there is no listener.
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

public class EmptyViewAdapter extends BaseRecyclerAdapter<EmptyViewBean, EmptyViewAdapter.EmptyViewHolder> {

    public interface OnEmptyClickListener {
        void onClick();
    }

    /**
     * Public and not final, so callers may replace or clear it after construction.
     * onEmptyViewClick reads it at tap time, so a change takes effect on the next tap.
     */
    public OnEmptyClickListener listener;

    public EmptyViewAdapter(final OnEmptyClickListener clickListener) {
        this.listener = clickListener;
    }

    @Override
    public void bindItem(EmptyViewHolder holder, EmptyViewBean viewBean) {
        holder.icon.setOnClickListener(v -> onEmptyViewClick(v));
    }

    public final void onEmptyViewClick(View v) {
        if (listener != null) {
            listener.onClick();
        }
    }

    @Override
    public EmptyViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.lyt_empty_view, parent, false);
        return new EmptyViewHolder(itemView);
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {

        public ImageView icon;


        public EmptyViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_empty);
        }
    }
}
