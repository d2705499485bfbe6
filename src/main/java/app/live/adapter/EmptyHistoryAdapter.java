/*
 * Supplies a single static placeholder row for an empty history list. createViewHolder inflates
 * unc_l_empty_history_view and bindItem leaves it untouched, so no field of the EmptyViewBean
 * reaches the view.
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

public class EmptyHistoryAdapter extends BaseRecyclerAdapter<EmptyViewBean, EmptyHistoryAdapter.EmptyHistoryHolder> {

    @Override
    public EmptyHistoryHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new EmptyHistoryHolder(inflater.inflate(R.layout.unc_l_empty_history_view, parent, false));
    }


    /**
     * Nothing to bind; the inflated layout is shown as is for every EmptyViewBean.
     */
    @Override
    public void bindItem(EmptyHistoryHolder holder, EmptyViewBean data) {

    }

    public static class EmptyHistoryHolder extends RecyclerView.ViewHolder {
        public EmptyHistoryHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

}
