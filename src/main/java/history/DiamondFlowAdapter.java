/*
 * Binds diamond transaction rows. The title comes from a static category map keyed by category id.
 * Each row also shows the sender's avatar with frame, the finish time and a signed amount.
 * Positive amounts get a plus icon and accent color. Zero and negative amounts use the primary
 * text color, and only negative ones get a minus icon. The number itself is always shown without
 * its sign.
 */
package history;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.ui.tabui.mine.bean.DiamondFlowBean;
import com.soltalix.chat.yame.view.HeadFrameImageView;

import base.BaseRecyclerAdapter;

import androidx.core.content.ContextCompat;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DiamondFlowAdapter extends BaseRecyclerAdapter<DiamondFlowBean, DiamondFlowAdapter.DiamondFlowViewHolder> {

    /**
     * The argument is epoch milliseconds, wrapped in a Date. Being a primitive, it has no null
     * case.
     */
    public final String formatTime(long time) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        return format.format(new Date(time));
    }

    @Override
    public void bindItem(DiamondFlowViewHolder holder, DiamondFlowBean item) {
        Context context = holder.itemView.getContext();
        String categoryName = DiamondFlowBean.cateMap.get(item.getCategoryId());
        // An unknown or empty category falls back to the map's "99999" entry.
        if (TextUtils.isEmpty(categoryName)) {
            categoryName = DiamondFlowBean.cateMap.get("99999");
        }

        holder.tvTitle.setText(categoryName);
        holder.ivAvatar.setHeadAndFrame(item.getFromAvatar(),item.getAvatarFrameId());
        holder.tvCreatedTime.setText(formatTime(item.getFinishedTime()));
        if (item.getDiamond() > 0) {
            Drawable addImage = ContextCompat.getDrawable(context, R.mipmap.icon_sign_plus);
            // setCompoundDrawables draws using the drawable's own bounds, so they must be set to
            // its size first or the icon would not appear.
            addImage.setBounds(0, 0, addImage.getMinimumWidth(), addImage.getMinimumHeight());

            holder.tvDiamond.setText(String.valueOf(item.getDiamond()));
            holder.tvDiamond.setCompoundDrawables(addImage, null, null, null);
            holder.tvDiamond.setTextColor(context.getResources().getColor(R.color.colorAccent_opacityE0));
        } else {
            Drawable minusImage = ContextCompat.getDrawable(context, R.mipmap.icon_sign_minus);
            minusImage.setBounds(0, 0, minusImage.getMinimumWidth(), minusImage.getMinimumHeight());

            // An amount of -30 shows "30" with the minus icon, 0 shows "0" with no icon, and 45
            // (above) shows "45" with the plus icon in accent color.
            holder.tvDiamond.setText(String.valueOf(Math.abs(item.getDiamond())));
            holder.tvDiamond.setCompoundDrawables(item.getDiamond() == 0 ? null : minusImage, null, null, null);
            holder.tvDiamond.setTextColor(context.getResources().getColor(R.color.textColorPrimary));
        }
    }

    @Override
    public DiamondFlowViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.lyt_diamond_flow_view, parent, false);
        return new DiamondFlowViewHolder(itemView);
    }

    public static class DiamondFlowViewHolder extends RecyclerView.ViewHolder {
        public TextView tvDiamond;
        public TextView tvCreatedTime;
        public TextView tvTitle;
        public HeadFrameImageView ivAvatar;

        public DiamondFlowViewHolder(View view) {
            super(view);
            ivAvatar = view.findViewById(R.id.iv_avatar);

            tvTitle = view.findViewById(R.id.tv_title);
            tvCreatedTime = view.findViewById(R.id.tv_created_time);
            tvDiamond = view.findViewById(R.id.tv_diamond);
        }
    }
}
