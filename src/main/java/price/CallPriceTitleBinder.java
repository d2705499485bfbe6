/*
 * Builds the title row of the price tables on the shared price row layout. It writes both column
 * titles once, when the holder is created, so binding has nothing left to set and never reads the
 * item.
 */
package price;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.price.CallPriceListTitle;

import base.BaseRecyclerAdapter;

/**
 * The header row of the price tables (call price setting and rating standards): the column titles.
 */
public class CallPriceTitleBinder extends BaseRecyclerAdapter<CallPriceListTitle, RecyclerView.ViewHolder> {

    @Override
    public RecyclerView.ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        // Uses the same layout as the data rows; its level and price cells hold the column titles
        // instead of values.
        View view = inflater.inflate(R.layout.itm_price_row, parent, false);
        ((TextView) view.findViewById(R.id.tv_level)).setText(R.string.str_price_col_level);
        ((TextView) view.findViewById(R.id.tv_price)).setText(R.string.str_price_col_price);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    /**
     * Left empty because the titles were already fixed in createViewHolder.
     */
    @Override
    public void bindItem(RecyclerView.ViewHolder holder, CallPriceListTitle item) {
    }
}
