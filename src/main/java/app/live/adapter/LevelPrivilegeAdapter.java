/*
 * Shows level privileges, each made of a title string resource and an icon. A click on a row's
 * inner item view reports that row's layout position to the OnPrivilegeClickListener set through
 * setListener. The report is sent only when CommonUtil.isEnableClick() allows it.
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
import com.soltalix.chat.yame.bean.level.WylLevelDetailPrivilegeBean;
import com.soltalix.chat.yame.common.utils.CommonUtil;

public class LevelPrivilegeAdapter extends BaseRecyclerAdapter<WylLevelDetailPrivilegeBean, LevelPrivilegeAdapter.LevelPrivilegeHolder> {
    public OnPrivilegeClickListener listener;

    @NonNull
    @Override
    public LevelPrivilegeHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.wyl_lot_level_detail_privilege, parent, false);
        return new LevelPrivilegeHolder(view);
    }

    /**
     * The index passed on is the holder's layout position at click time, not a field of the bean.
     */
    public final void onItemClick(LevelPrivilegeHolder holder, View view) {
        if (CommonUtil.isEnableClick()){
            // listener is called without a null check, so setListener must run before any row can
            // be tapped.
            listener.onPrivilegeClick(holder.getLayoutPosition());
        }
    }

    @Override
    public void bindItem(LevelPrivilegeHolder holder, WylLevelDetailPrivilegeBean data) {

        holder.titleText.setText(data.getTitleRes());
        holder.iconImage.setImageResource(data.getIconRes());

        // Registers on the holder's own itemView field, which is the inner item view and not the
        // row root.
        holder.itemView.setOnClickListener(v -> onItemClick(holder, v));
    }

    public void setListener(OnPrivilegeClickListener listener) {
        this.listener = listener;
    }

    public class LevelPrivilegeHolder extends RecyclerView.ViewHolder {

        // The clickable "item" view inside the layout; hides ViewHolder.itemView
        public View itemView;
        public ImageView iconImage;
        public TextView titleText;

        public LevelPrivilegeHolder(@NonNull View itemView) {
            super(itemView);
            this.itemView = itemView.findViewById(R.id.item);
            iconImage = itemView.findViewById(R.id.iv_privilege);
            titleText = itemView.findViewById(R.id.tv_privilege);
        }


    }

    public interface OnPrivilegeClickListener {
        /**
         * Receives the tapped row's layout position.
         */
        void onPrivilegeClick(int privilegeIndex);
    }
}
