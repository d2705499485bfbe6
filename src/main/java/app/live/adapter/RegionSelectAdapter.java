/*
 * Shows a list of regions to choose from. The current choice is held in selectedRegion and matched
 * by region and country. bindItem highlights the matching row with the selected background and
 * text color. onRegionClick stores a different tapped entry as the new choice and reports it to
 * the listener.
 */
package app.live.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.live.YloChooseRegion;
import base.BaseRecyclerAdapter;

public class RegionSelectAdapter extends BaseRecyclerAdapter<YloChooseRegion, RegionSelectAdapter.RegionViewHolder> {

    /**
     * Must be non-null from construction, since every bind and click reads its region and country.
     */
    public YloChooseRegion selectedRegion;
    public final OnRegionSelectedListener listener;
    /**
     * Color ints applied directly with setTextColor.
     */
    public final int normalTextColor;
    public final int selectedTextColor;

    public RegionSelectAdapter(YloChooseRegion selectedRegion, int normalTextColor, int selectedTextColor, OnRegionSelectedListener listener) {
        this.normalTextColor = normalTextColor;
        this.selectedTextColor = selectedTextColor;
        this.selectedRegion = selectedRegion;
        this.listener = listener;
    }

    public final void onRegionClick(YloChooseRegion item, View view) {
        // A tap on the entry already selected does nothing. With a null listener, a tap changes
        // nothing, not even the selection.
        if (!(TextUtils.equals(item.getRegion(), selectedRegion.getRegion())
                && TextUtils.equals(item.getCountry(), selectedRegion.getCountry())) && listener != null) {
            // Only the field changes and nothing here notifies the adapter, so rows already drawn
            // keep their old highlight until they are rebound.
            setSelectedRegion(item);
            listener.onRegionSelected(item);
        }
    }

    @Override
    public void bindItem(RegionViewHolder holder, YloChooseRegion item) {
        holder.langText.setText(item.getLanguage());

        holder.item.setOnClickListener(v -> onRegionClick(item, v));

        // Rows match by region and country only; the language text shown is not compared.
        if (TextUtils.equals(item.getRegion(), selectedRegion.getRegion())
                && TextUtils.equals(item.getCountry(), selectedRegion.getCountry())) {
            holder.item.setBackgroundResource(R.drawable.ylo_bg_shape_select_region_on);
            holder.langText.setTextColor(selectedTextColor);
        } else {
            holder.langText.setTextColor(normalTextColor);
            holder.item.setBackgroundResource(R.drawable.ylo_bg_shape_select_region_normal);
        }
    }

    @Override
    public RegionViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.ylo_item_select_region, parent, false);
        return new RegionViewHolder(view);
    }

    public void setSelectedRegion(YloChooseRegion selectedRegion) {
        this.selectedRegion = selectedRegion;
    }

    public static class RegionViewHolder extends RecyclerView.ViewHolder {
        public View item;
        public TextView langText;


        public RegionViewHolder(View itemView) {
            super(itemView);
            item = itemView.findViewById(R.id.lv_item);
            langText = itemView.findViewById(R.id.tv_lang);
        }
    }

    /**
     * Called only when the tapped entry differs from the stored selection.
     */
    public interface OnRegionSelectedListener {
        void onRegionSelected(YloChooseRegion region);
    }
}
