/*
 * Draws a row of selectable levels and tracks one chosen entry, matched by getIndex() rather than
 * by object identity. bindItem highlights the chosen row with a visible indicator, fake-bold text
 * and the "on" color, and gives every other row the normal look. A click on a different level
 * stores it in choosed and forwards it to the listener. The caller sets both through
 * setSelectionListener.
 */
package app.live.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseRecyclerAdapter;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.level.WylLevelDetailChooseBean;

public class LevelChooseAdapter extends BaseRecyclerAdapter<WylLevelDetailChooseBean, LevelChooseAdapter.LevelChooseHolder> {

    /**
     * Currently selected level; null means no row is highlighted.
     */
    public WylLevelDetailChooseBean choosed;
    public OnLevelChosenListener listener;

    @NonNull
    @Override
    public LevelChooseHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.wyl_lot_level_detail_choose, parent, false);
        return new LevelChooseHolder(view);
    }

    @Override
    public void bindItem(LevelChooseHolder holder, WylLevelDetailChooseBean data) {
        holder.levelText.setText(data.getLevelContent());
        // Compared by index, so a different bean with the same index as the chosen one still
        // counts as selected.
        if (choosed != null && choosed.getIndex() == data.getIndex()){
            holder.indicator.setVisibility(View.VISIBLE);
            // Every property set here is reset in the else branch, because holders are reused for
            // other levels.
            holder.levelText.getPaint().setFakeBoldText(true);
            holder.levelText.setTextColor(holder.levelText.getContext().getResources().getColor(R.color.wyl_cor_level_detail_choose_on));
        }else {
            holder.indicator.setVisibility(View.INVISIBLE);
            holder.levelText.getPaint().setFakeBoldText(false);
            holder.levelText.setTextColor(holder.levelText.getContext().getResources().getColor(R.color.wyl_cor_level_detail_choose_normal));
        }
        holder.itemContainer.setOnClickListener(v -> onItemClick(data, v));
    }

    public final void onItemClick(WylLevelDetailChooseBean data, View view) {
        // Repeat taps on the already chosen level are ignored, so the listener fires only when the
        // choice changes.
        if (choosed != null && choosed.getIndex() == data.getIndex()){
            return;
        }
        choosed = data;
        // listener is called without a null check, so setSelectionListener must run before any row
        // can be tapped.
        listener.onLevelChosen(data);
    }

    public void setSelectionListener(WylLevelDetailChooseBean choosed, OnLevelChosenListener listener) {
        this.choosed = choosed;
        this.listener = listener;
    }

    public class LevelChooseHolder extends RecyclerView.ViewHolder {

        public View indicator;
        public TextView levelText;
        public View itemContainer;

        public LevelChooseHolder(@NonNull View itemView) {
            super(itemView);
            indicator = itemView.findViewById(R.id.line);
            itemContainer = itemView.findViewById(R.id.item);
            levelText = itemView.findViewById(R.id.tv_level);
        }
    }

    public interface OnLevelChosenListener {
        void onLevelChosen(WylLevelDetailChooseBean bean);
    }
}
