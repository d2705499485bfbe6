package binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.price.PriceListItem;

import base.BaseRecyclerAdapter;
import price.RatingStandardBinder;

/**
 * A row of the call price table: the level needed ("Lv5") and the price per minute. Rows above the
 * user's level are dimmed; size is the number of rows (title included), the last has no divider.
 */
public class PriceItemBinder extends BaseRecyclerAdapter<PriceListItem, RatingStandardBinder.Holder> {

    private final int size;
    private final int userLevel;

    public PriceItemBinder(int size, int userLevel) {
        this.size = size;
        this.userLevel = userLevel;
    }

    @Override
    public RatingStandardBinder.Holder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new RatingStandardBinder.Holder(inflater.inflate(R.layout.itm_price_row, parent, false));
    }

    @Override
    public void bindItem(RatingStandardBinder.Holder holder, PriceListItem item) {
        holder.level.setText("Lv" + item.getLevel());
        holder.price.setText(String.valueOf(item.getChargePerMin()));
        holder.itemView.setAlpha(item.getLevel() > userLevel ? 0.4f : 1f);
        holder.line.setVisibility(getPosition(holder) == size - 1 ? View.GONE : View.VISIBLE);
    }
}
