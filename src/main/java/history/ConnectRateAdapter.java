/*
 * Lists connection-rate statistics, with each row showing a whole-number percentage and the date
 * it was recorded for.
 */
package history;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.user.ConnRateBean;

import base.BaseRecyclerAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ConnectRateAdapter extends BaseRecyclerAdapter<ConnRateBean, ConnectRateAdapter.ConnectRateViewHolder> {

    /**
     * A rate of 85 gives "85 %", with a space before the sign. The percent sign is passed as an
     * argument rather than written in the pattern, so it is never read as a format specifier.
     */
    public final String formatRate(long rate) {
        return String.format(Locale.US, "%1$d %2$s", rate, "%");
    }

    /**
     * Date only, with no time part. A null date gives an empty string so a recycled row is
     * cleared.
     */
    public final String formatDate(Date date) {
        if (date == null) return "";
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        return format.format(date);
    }

    @Override
    public void bindItem(ConnectRateViewHolder holder, ConnRateBean item) {
        holder.tvAnswerRate.setText(formatRate(item.getConnRate()));
        holder.tvTime.setText(formatDate(item.getStatDate()));
    }

    @Override
    public ConnectRateViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.itm_connect_rate_view, parent, false);
        return new ConnectRateViewHolder(itemView);
    }

    public static class ConnectRateViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTime;
        public TextView tvAnswerRate;

        public ConnectRateViewHolder(View view) {
            super(view);
            tvTime = view.findViewById(R.id.tv_time);
            tvAnswerRate = view.findViewById(R.id.tv_answer_rate);
        }
    }
}
