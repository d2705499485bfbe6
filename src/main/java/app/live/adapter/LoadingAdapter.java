/*
 * Provides a loading placeholder row by inflating lyt_loading_user_list. bindItem is empty, so no
 * field of the LoadingViewBean reaches the view.
 */
package app.live.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import base.BaseRecyclerAdapter;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.ui.widget.bean.LoadingViewBean;

public class LoadingAdapter extends BaseRecyclerAdapter<LoadingViewBean, LoadingAdapter.LoadingHolder> {

    @Override
    public LoadingHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.lyt_loading_user_list, parent, false);
        return new LoadingHolder(view);
    }

    @Override
    public void bindItem(LoadingHolder holder, LoadingViewBean data) {
    }

    /**
     * No view references are kept, because binding never touches the inflated layout.
     */
    public static class LoadingHolder extends RecyclerView.ViewHolder {

        public LoadingHolder(View itemView) {
            super(itemView);
        }
    }
}
