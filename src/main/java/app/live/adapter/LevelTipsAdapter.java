/*
 * Supplies rows for a level-detail tips list. createViewHolder inflates a fixed layout, and
 * bindItem writes nothing from the item, so every row shows that layout as inflated.
 */
package app.live.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.level.WylLevelDetailBeanTips;
import base.BaseRecyclerAdapter;

public class LevelTipsAdapter extends BaseRecyclerAdapter<WylLevelDetailBeanTips, LevelTipsAdapter.TipsViewHolder> {

    @Override
    public void bindItem(TipsViewHolder holder, WylLevelDetailBeanTips item) {

    }

    @Override
    public TipsViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.wyl_lot_level_detail_tips, parent, false);
        return new TipsViewHolder(view);
    }


    /**
     * As a non-static inner class, each holder keeps a reference to its adapter instance.
     */
    public class TipsViewHolder extends RecyclerView.ViewHolder {

        public TipsViewHolder(View itemView) {
            super(itemView);
        }
    }

}
