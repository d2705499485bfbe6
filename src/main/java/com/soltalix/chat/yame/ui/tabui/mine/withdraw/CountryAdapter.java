/*
 * Binds CountryInfo items into rows of a country chooser list: each row shows the item's icon and
 * remark, and is styled as selected when its name equals the listener's current country. Tapping a
 * row hands the item back through the same listener. That listener is both the source of the
 * current selection and the receiver of new choices.
 */
package com.soltalix.chat.yame.ui.tabui.mine.withdraw;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.withdraw.CountryInfo;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;
import me.drakeet.multitype.ItemViewBinder;

/***
国家选择
 */
public class CountryAdapter extends ItemViewBinder<CountryInfo, CountryAdapter.CountryViewHolder> {

    /**
     * Holds the three views a row needs, found once when the row is inflated so that later binds
     * reuse them.
     */
    public static class CountryViewHolder extends RecyclerView.ViewHolder {

        public View itemLayout;
        public ImageView flag;
        public TextView label;

        public CountryViewHolder(View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.tv);
            flag = itemView.findViewById(R.id.iv);
            itemLayout = itemView.findViewById(R.id.lv_item);
        }
    }

    /**
     * Queried on every bind for the current country and called on every row tap, so it must be
     * non-null before the first bind.
     */
    public final CountryPopupWindow.CountryChooserListener listener;

    public CountryAdapter(CountryPopupWindow.CountryChooserListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(CountryViewHolder holder, CountryInfo item) {
        Context ctx = holder.itemView.getContext();
        ImageLoadUtil.loadUrlWithError(ctx, item.getIconUrl(), holder.flag);
        holder.label.setText(item.getRemark());
        // The name is the match key, not the displayed remark. getName() must be non-null here,
        // while a null current country leaves every row unselected. Both branches set the text
        // colour and the background, so a recycled row never keeps another row's selected look. A
        // new selection only shows after the rows are bound again.
        if (item.getName().equals(listener.getCurrentCountry())) {
            holder.label.setTextColor(ctx.getResources().getColor(R.color.colorWhite));
            holder.itemLayout.setBackgroundResource(R.drawable.hoda_bg_selector_normal_btn_60);
        } else {
            holder.label.setTextColor(ctx.getResources().getColor(R.color.colorBlack));
            holder.itemLayout.setBackgroundResource(R.drawable.wyl_bg_shape_background_16);
        }
        holder.itemLayout.setOnClickListener(v -> onItemClick(item, v));
    }

    public final void onItemClick(CountryInfo item, View view) {
        listener.onCountrySelected(item);
    }

    @Override
    public CountryViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup container) {
        View itemView = inflater.inflate(R.layout.lyt_item_select_country, container, false);
        return new CountryViewHolder(itemView);
    }
}
