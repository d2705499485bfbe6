/*
 * Shows an indeterminate progress footer tinted with the theme colour from ThemeUtil.
 */
package app.ui.list;

import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.common.utils.ThemeUtil;
import com.soltalix.chat.yame.ui.widget.bean.LoadingViewBean;

import base.BaseRecyclerAdapter;

public class LoadingDefaultAdapter extends BaseRecyclerAdapter<LoadingViewBean, LoadingDefaultAdapter.LoadingDefaultViewHolder> {

    public static class LoadingDefaultViewHolder extends RecyclerView.ViewHolder {

        public ProgressBar progressBar;

        public LoadingDefaultViewHolder(View itemView) {
            super(itemView);
            progressBar = itemView.findViewById(R.id.progress_footer);
        }
    }

    @Override
    public LoadingDefaultViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.lyt_loading_default, parent, false);
        return new LoadingDefaultViewHolder(view);
    }

    @Override
    public void bindItem(LoadingDefaultViewHolder holder, LoadingViewBean loadingViewBean) {
        // The theme colour is read on every bind, so a footer bound after the theme changes picks
        // up the new colour.
        int color = ThemeUtil.getThemeColor();
        // SRC_IN keeps the drawable's shape and alpha and replaces its colour with the theme
        // colour.
        holder.progressBar.getIndeterminateDrawable().setColorFilter(color, PorterDuff.Mode.SRC_IN);
    }
}
