/*
 * Shows an empty-state message row whose string and text color are fixed when the adapter is
 * built. createViewHolder inflates lyt_empty_user_list and caches its tv_empty view; bindItem
 * applies the stored resources and ignores the EmptyViewBean.
 */
package app.live.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import base.BaseRecyclerAdapter;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.common.EmptyViewBean;

public class EmptyTextAdapter extends BaseRecyclerAdapter<EmptyViewBean, EmptyTextAdapter.EmptyTextHolder> {

    /**
     * String resource id passed to TextView.setText on each bind.
     */
    public final int textRes;
    public final int colorRes;

    /**
     * Defaults the text color to R.color.colorWhite.
     */
    public EmptyTextAdapter(int textRes) {
        this(textRes, R.color.colorWhite);
    }

    public EmptyTextAdapter(int textRes, int colorRes){
        this.textRes = textRes;
        this.colorRes = colorRes;
    }

    @Override
    public EmptyTextHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.lyt_empty_user_list, parent, false);
        return new EmptyTextHolder(view);
    }

    @Override
    public void bindItem(EmptyTextHolder holder, EmptyViewBean data) {
        holder.textView.setText(textRes);
        // colorRes is a color resource id, resolved through the view's own Context each time the
        // row binds.
        holder.textView.setTextColor(holder.textView.getContext().getResources().getColor(colorRes));
    }

    public static class EmptyTextHolder extends RecyclerView.ViewHolder {

        public TextView textView;

        public EmptyTextHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_empty);
        }
    }
}
