/*
 * Lists level rows, each an icon drawable from getLevelRes() next to its coin count.
 * createViewHolder inflates wyl_lot_level_detail_end and caches the text and image views. bindItem
 * fills them, with no click handling or stored state.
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
import com.soltalix.chat.yame.bean.level.WylLevelDetailBeanEnd;

public class LevelDetailEndAdapter extends BaseRecyclerAdapter<WylLevelDetailBeanEnd, LevelDetailEndAdapter.LevelDetailEndHolder> {


    @NonNull
    @Override
    public LevelDetailEndHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.wyl_lot_level_detail_end, parent, false);
        return new LevelDetailEndHolder(view);
    }

    @Override
    public void bindItem(LevelDetailEndHolder holder, WylLevelDetailBeanEnd data) {

        holder.levelImage.setImageResource(data.getLevelRes());
        // The count goes through String.valueOf so the row shows the number as text.
        holder.levelText.setText(String.valueOf(data.getCoinCount()));

    }

    public class LevelDetailEndHolder extends RecyclerView.ViewHolder {

        public TextView levelText;
        public ImageView levelImage;

        public LevelDetailEndHolder(@NonNull View itemView) {
            super(itemView);
            levelText = itemView.findViewById(R.id.tv_level);
            levelImage = itemView.findViewById(R.id.iv_level);
        }
    }
}
