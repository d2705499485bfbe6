/*
 * Lists level rows with an icon, a coin count and a striped background. bindItem fills the views
 * from the WylLevelDetailBeanMid and picks the rounded background from the holder's layout
 * position. The stripes therefore follow where the row sits in the list rather than any field of
 * the bean.
 */
package app.live.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseRecyclerAdapter;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.level.WylLevelDetailBeanMid;

public class LevelDetailMidAdapter extends BaseRecyclerAdapter<WylLevelDetailBeanMid, LevelDetailMidAdapter.LevelDetailMidHolder> {


    @NonNull
    @Override
    public LevelDetailMidHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.wyl_lot_level_detail_mid, parent, false);
        return new LevelDetailMidHolder(view);
    }

    @Override
    public void bindItem(LevelDetailMidHolder holder, WylLevelDetailBeanMid data) {
        holder.levelImage.setImageResource(data.getLevelRes());
        holder.levelText.setText(String.valueOf(data.getCoinCount()));
        // Even positions get the dark shape and odd ones the light shape, so positions 0, 1 and 2
        // come out dark, light, dark. Both branches set the background so a recycled holder never
        // keeps its old stripe.
        if (holder.getLayoutPosition() % 2 == 0){
            holder.background.setBackgroundResource(R.drawable.wyl_corner_level_detail_dark);
        }else {
            holder.background.setBackgroundResource(R.drawable.wyl_corner_level_detail_light);
        }
    }

    public class LevelDetailMidHolder extends RecyclerView.ViewHolder {

        public View background;
        public TextView levelText;
        public ImageView levelImage;

        public LevelDetailMidHolder(@NonNull View itemView) {
            super(itemView);
            background = itemView.findViewById(R.id.bg);
            levelText = itemView.findViewById(R.id.tv_level);
            levelImage = itemView.findViewById(R.id.iv_level);
        }
    }
}
