package price;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.price.RatingStandardItem;

import base.BaseRecyclerAdapter;

/**
 * A row of the rating standards table: the rating with the diamonds it needs, and its call price.
 * size is the number of rows of the table (title included); the last one has no divider.
 */
public class RatingStandardBinder extends BaseRecyclerAdapter<RatingStandardItem, RatingStandardBinder.Holder> {

    private final int size;

    public RatingStandardBinder(int size) {
        this.size = size;
    }

    @Override
    public Holder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new Holder(inflater.inflate(R.layout.itm_price_row, parent, false));
    }

    @Override
    public void bindItem(Holder holder, RatingStandardItem item) {
        holder.level.setText(holder.itemView.getContext().getString(R.string.str_rating_std_label,
                item.getRatingLabel(), String.valueOf(item.getDiamonds())));
        holder.price.setText(String.valueOf(item.getChargePerMin()));
        holder.line.setVisibility(getPosition(holder) == size - 1 ? View.GONE : View.VISIBLE);
    }

    public static class Holder extends RecyclerView.ViewHolder {
        public final TextView level, price;
        public final View line;

        public Holder(View itemView) {
            super(itemView);
            level = itemView.findViewById(R.id.tv_level);
            price = itemView.findViewById(R.id.tv_price);
            line = itemView.findViewById(R.id.v_line);
        }
    }
}
