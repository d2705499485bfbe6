/*
 * Supplies rows for a level-detail title list. createViewHolder inflates a fixed layout, and
 * bindItem writes nothing from the item, so every row appears exactly as inflated.
 */
package app.live.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.level.WylLevelDetailBeanTitle;
import base.BaseRecyclerAdapter;

public class LevelTitleAdapter extends BaseRecyclerAdapter<WylLevelDetailBeanTitle, LevelTitleAdapter.TitleViewHolder> {

    @Override
    public void bindItem(TitleViewHolder holder, WylLevelDetailBeanTitle item) {

    }

    @Override
    public TitleViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.wyl_lot_level_detail_title, parent, false);
        return new TitleViewHolder(view);
    }


    /**
     * As a non-static inner class, each holder keeps a reference to its adapter instance.
     */
    public class TitleViewHolder extends RecyclerView.ViewHolder {

        public TitleViewHolder(View itemView) {
            super(itemView);
        }
    }

}
