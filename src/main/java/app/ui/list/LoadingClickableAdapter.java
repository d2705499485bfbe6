/*
 * Shows a loading footer whose text can be tapped to ask for a retry. The RetryListener passed to
 * the constructor is held in a public field, and each tap on the text goes through onRetryClick to
 * it.
 */
package app.ui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.ui.widget.bean.LoadingViewBean;

import base.BaseRecyclerAdapter;

public class LoadingClickableAdapter extends BaseRecyclerAdapter<LoadingViewBean, LoadingClickableAdapter.LoadingClickableViewHolder> {

    public interface RetryListener {
        void onRetry();
    }

    public static class LoadingClickableViewHolder extends RecyclerView.ViewHolder {

        public TextView text;

        public LoadingClickableViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.tv_loading_more);
        }
    }

    public RetryListener retryListener;

    public LoadingClickableAdapter(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    @Override
    public LoadingClickableViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.lyt_loading_clickable, parent, false);
        return new LoadingClickableViewHolder(view);
    }

    @Override
    public void bindItem(LoadingClickableViewHolder holder, LoadingViewBean loadingViewBean) {
        // The handler is attached on each bind, and only the text view, not the whole row,
        // responds to taps.
        holder.text.setOnClickListener(this::onRetryClick);
    }

    /**
     * A null listener turns taps into no-ops instead of failing.
     */
    private void onRetryClick(View view) {
        if (retryListener != null) {
            retryListener.onRetry();
        }
    }
}
