/*
 * Binds match session records, showing the match count, the no-face count, the duration as
 * hours:minutes:seconds, and combined income. It also shows the session's time range as "start ~
 * end" in day-first dates.
 */
package history;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.match.OwnerMatchRecord;

import base.BaseRecyclerAdapter;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class MatchHistoryAdapter extends BaseRecyclerAdapter<OwnerMatchRecord, MatchHistoryAdapter.MatchHistoryViewHolder> {

    /**
     * Formats day/month/year with a 24-hour clock in the default zone. The date must be non-null.
     */
    public static String formatFullDate(Date date) {
        DateFormat format = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getDefault());
        return format.format(date);
    }

    /**
     * 3725 seconds gives 1 h, 2 min and 5 s, so "01:02:05". Hours are not capped at 24, so 360000
     * gives "100:00:00".
     */
    public final String formatDuration(int sec) {
        int hour = sec / 3600;
        int minute = (sec % 3600) / 60;
        int second = sec % 60;

        return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, second);
    }

    @Override
    public void bindItem(MatchHistoryViewHolder holder, OwnerMatchRecord item) {
        holder.tvTimes.setText(String.valueOf(item.getMatchCount()));
        holder.tvNoFaceCount.setText(String.valueOf(item.getNoFaceCount()));
        // Duration, call and gift values are boxed numbers that are unboxed here, so each must be
        // non-null.
        holder.tvDuration.setText(formatDuration(item.getDuration().intValue()));
        // Income is call diamonds plus gift diamonds, added as longs. For example, 120 and 30 show
        // "150".
        holder.tvIncome.setText(String.valueOf(item.getCallDiamonds().longValue() + item.getGiftDiamonds().longValue()));

        holder.tvStartTime.setText(formatFullDate(item.getStartTime()) + " ~ " + formatFullDate(item.getEndTime()));
    }

    @Override
    public MatchHistoryViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.lyt_match_history_view, parent, false);
        return new MatchHistoryViewHolder(view);
    }

    public static class MatchHistoryViewHolder extends RecyclerView.ViewHolder {
        public TextView tvTimes;
        public TextView tvNoFaceCount;
        public TextView tvDuration;
        public TextView tvIncome;
        public TextView tvStartTime;

        public MatchHistoryViewHolder(View view) {
            super(view);
            tvTimes = view.findViewById(R.id.tv_times);
            tvNoFaceCount = view.findViewById(R.id.tv_no_face_count);
            tvDuration = view.findViewById(R.id.tv_duration);
            tvIncome = view.findViewById(R.id.tv_income);
            tvStartTime = view.findViewById(R.id.tv_start_time);
        }
    }
}
