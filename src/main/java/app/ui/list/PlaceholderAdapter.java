/*
 * Shows an empty spacer row whose height comes from the PlaceholderView bean, in dp.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.common.PlaceholderView;
import com.soltalix.chat.yame.common.utils.CommonUtil;

import base.BaseRecyclerAdapter;

public class PlaceholderAdapter extends BaseRecyclerAdapter<PlaceholderView, PlaceholderAdapter.PlaceholderViewHolder> {

    public static class PlaceholderViewHolder extends RecyclerView.ViewHolder {

        public TextView divider;

        public PlaceholderViewHolder(View itemView) {
            super(itemView);
            divider = itemView.findViewById(R.id.tv_divider);
        }
    }

    @Override
    public PlaceholderViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        View view = layoutInflater.inflate(R.layout.lyt_empty_text_view, parent, false);
        return new PlaceholderViewHolder(view);
    }

    @Override
    public void bindItem(PlaceholderViewHolder holder, PlaceholderView placeholderView) {
        Context context = holder.itemView.getContext();
        // The height is written into the divider's existing layout params, so only the height
        // changes and the width stays as the layout set it.
        ViewGroup.LayoutParams layoutParams = holder.divider.getLayoutParams();
        // dp2px turns the bean's dp height into pixels for the current screen, so where it scales
        // by 3, a height of 10 gives 30 px.
        layoutParams.height = CommonUtil.dp2px(context, placeholderView.getHeight());
    }
}
