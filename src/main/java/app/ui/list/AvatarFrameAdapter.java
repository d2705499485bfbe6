/*
 * Shows one row per avatar frame level, with the frame drawn over the avatar, a level label, a
 * cost with a progress bar and a reached or not reached state, and lets the user pick a frame to
 * wear. bindItem styles each row from two inputs: whether the bean's level is reached, and whether
 * its frame id equals selectedFrameId. Clicks go through onFrameClick, which only reports an id to
 * the OnFrameSelectListener. Nothing here changes selectedFrameId, so a new choice shows only
 * after setSelectedFrameId is called and the rows are bound again.
 */
package app.ui.list;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.decoration.AvatarFrameBean;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.view.DressedSeekBar;
import com.soltalix.chat.yame.view.HeadFrameImageView;

import base.BaseRecyclerAdapter;

public class AvatarFrameAdapter extends BaseRecyclerAdapter<AvatarFrameBean, AvatarFrameAdapter.AvatarFrameViewHolder> {

    /**
     * Receives the avatar frame id of a row the user is allowed to switch to.
     */
    public interface OnFrameSelectListener {
        void onFrameSelected(String resId);
    }

    public static class AvatarFrameViewHolder extends RecyclerView.ViewHolder {

        public TextView levelText;
        public TextView statusText;
        public HeadFrameImageView avatarFrame;
        public TextView replaceText;
        public DressedSeekBar seekBar;
        public ConstraintLayout itemBackground;
        public LinearLayout statusBackground;
        public View closeView;

        /**
         * Looks up every child view once when the holder is made, so binding only sets values.
         */
        public AvatarFrameViewHolder(View itemView) {
            super(itemView);
            levelText = itemView.findViewById(R.id.level_text);
            statusText = itemView.findViewById(R.id.status_text);
            avatarFrame = itemView.findViewById(R.id.level_icon);
            replaceText = itemView.findViewById(R.id.replace_text);
            seekBar = itemView.findViewById(R.id.seekBar_id);
            itemBackground = itemView.findViewById(R.id.item_bg);
            statusBackground = itemView.findViewById(R.id.status_bg);
            closeView = itemView.findViewById(R.id.v_close);
        }
    }

    public String selectedFrameId = "";
    public OnFrameSelectListener listener;

    public AvatarFrameAdapter(OnFrameSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public AvatarFrameViewHolder createViewHolder(LayoutInflater layoutInflater, ViewGroup parent) {
        // With attachToRoot false, the row takes its layout params from parent but is not added to
        // it here.
        View view = layoutInflater.inflate(R.layout.item_my_dress, parent, false);
        return new AvatarFrameViewHolder(view);
    }

    @Override
    public void bindItem(AvatarFrameViewHolder holder, AvatarFrameBean avatarFrameBean) {
        Context context = holder.itemView.getContext();
        holder.avatarFrame.setHeadAndFrame(avatarFrameBean.getAvatar(), avatarFrameBean.getAvatarFrameId());

        holder.levelText.setText(avatarFrameBean.getLV());
        // The minimum cost is shown with a trailing dollar sign, so 30 reads 30$.
        holder.seekBar.setCostContent(avatarFrameBean.getCostMin() + "$");
        holder.seekBar.setmCurrentPecent(avatarFrameBean.getPercent());

        // Reached rows hide the close view and use the reached background; the others show it.
        if (avatarFrameBean.isArrive()) {
            holder.itemBackground.setBackgroundResource(R.mipmap.hoda_ic_my_dressed_item_get);
            holder.closeView.setVisibility(View.GONE);
            holder.statusText.setText(R.string.hoda_str_level_reached);
        } else {
            holder.itemBackground.setBackgroundResource(R.mipmap.hoda_ic_my_dressed_item_normal);
            holder.closeView.setVisibility(View.VISIBLE);
            holder.statusText.setText(R.string.hoda_str_level_not_reached);
        }

        // The worn frame gets the unlock style and the wearing label whatever its reached state;
        // other rows show the wear label, white when reached and in the lock style when not.
        if (avatarFrameBean.getAvatarFrameId().equals(selectedFrameId)) {
            holder.statusBackground.setBackgroundResource(R.drawable.hoda_bg_dressed_color_unlock);
            holder.replaceText.setText(R.string.hoda_str_appareling);
            holder.replaceText.setTextColor(context.getResources().getColor(R.color.colorWhite));
        } else {
            if (avatarFrameBean.isArrive()) {
                holder.statusBackground.setBackgroundResource(R.drawable.hoda_bg_selector_dress_btn_60);
                holder.replaceText.setTextColor(context.getResources().getColor(R.color.colorWhite));
            } else {
                holder.statusBackground.setBackgroundResource(R.drawable.hoda_bg_dressed_color_lock);
                holder.replaceText.setTextColor(context.getResources().getColor(R.color.color_dressed_text_lock));
            }
            holder.replaceText.setText(R.string.hoda_str_apparel);
        }

        // The listener is set on every bind, so a recycled row always acts on the bean it now
        // shows.
        holder.itemView.setOnClickListener(l -> onFrameClick(avatarFrameBean, l));
    }

    public void setSelectedFrameId(String selectedFrameId) {
        this.selectedFrameId = selectedFrameId;
    }

    /**
     * Checks run in order: a click on the worn frame does nothing, a frame not yet reached shows
     * the not reached tip, and only then is the listener told, if one is set.
     */
    public final void onFrameClick(AvatarFrameBean bean, View view) {
        // 点击的头像框ID和选中的ID相同
        if (selectedFrameId.equals(bean.getAvatarFrameId())) {
            return;
        }

        if (!bean.isArrive()) {
            CommonUtil.showTips(R.string.hoda_str_level_not_reached);
            return;
        }

        if (listener == null) {
            return;
        }

        listener.onFrameSelected(bean.getAvatarFrameId());
    }
}
