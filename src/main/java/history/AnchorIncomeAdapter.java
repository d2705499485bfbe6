/*
 * Binds anchor income records to list rows that show when each was operated and its diamond
 * amount, using rows inflated from a fixed layout.
 */
package history;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.ui.tabui.mine.bean.AnchorIncome;

import base.BaseRecyclerAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class AnchorIncomeAdapter extends BaseRecyclerAdapter<AnchorIncome, AnchorIncomeAdapter.AnchorIncomeViewHolder> {

    /**
     * A null date gives an empty string, so a recycled row's old time is replaced instead of kept.
     * The pattern is a zero-padded year-month-day with a 24-hour clock, in the default time zone.
     * A new formatter is built per call, so no formatter state is shared between rows.
     */
    private String formatOperatedTime(Date date) {
        if (date == null) return "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        return format.format(date);
    }

    @Override
    public void bindItem(AnchorIncomeViewHolder holder, AnchorIncome item) {
        holder.tvCreatedTime.setText(formatOperatedTime(item.getOperatedTime()));
        holder.tvDiamond.setText(String.valueOf(item.getDiamond()));
    }

    @Override
    public AnchorIncomeViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.lyt_history_query_view, parent, false);
        return new AnchorIncomeViewHolder(itemView);
    }

    public static class AnchorIncomeViewHolder extends RecyclerView.ViewHolder {
        public TextView tvCreatedTime;
        public TextView tvDiamond;

        public AnchorIncomeViewHolder(View view) {
            super(view);
            tvDiamond = view.findViewById(R.id.tv_diamond);
            tvCreatedTime = view.findViewById(R.id.tv_created_time);
        }
    }
}
