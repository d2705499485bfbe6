/*
 * Shows a summary row of live-session totals: the period's start and end, gift and call diamonds,
 * number of lives and total duration. Tapping the top background reports back through the listener
 * given at construction, which stays fixed for the adapter's life.
 */
package history;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.live.LiveRecordTotalInfo;
import com.soltalix.chat.yame.common.utils.CommonUtil;

import base.BaseRecyclerAdapter;

public class LiveTotalAdapter extends BaseRecyclerAdapter<LiveRecordTotalInfo, LiveTotalAdapter.LiveTotalViewHolder> {

    /**
     * This must be non-null, because onBackClick calls it without a check.
     */
    public final TotalListener listener;

    public LiveTotalAdapter(TotalListener listener) {
        this.listener = listener;
    }

    private void onBackClick(View view) {
        listener.onBack();
    }

    @Override
    public void bindItem(LiveTotalViewHolder holder, LiveRecordTotalInfo total) {
        // Start and end arrive as strings and are shown as given, with no date formatting.
        holder.tvEndTime.setText(total.getEndTime());
        holder.tvStartTime.setText(total.getStartTime());
        holder.tvGift.setText(String.valueOf(total.getGiftDiamonds()));
        holder.tvCall.setText(String.valueOf(total.getCallDiamonds()));
        holder.tvTimesTotal.setText(String.valueOf(total.getTotalLive()));
        holder.tvDurationTotal.setText(CommonUtil.duration2Str(total.getTotalDuration()));

        // Re-registered on every bind, but it always targets the same adapter method, so recycling
        // changes nothing.
        holder.topBg.setOnClickListener(this::onBackClick);
    }

    @Override
    public LiveTotalViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.lyt_live_history_total, parent, false);
        return new LiveTotalViewHolder(view);
    }

    public static class LiveTotalViewHolder extends RecyclerView.ViewHolder {
        public TextView tvGift;
        public TextView tvCall;
        public TextView tvViewerCount;
        public TextView tvDurationTotal;
        public TextView tvTimesTotal;
        public TextView tvStartTime;
        public TextView tvEndTime;
        public View topBg;

        public LiveTotalViewHolder(View view) {
            super(view);
            topBg = view.findViewById(R.id.top_bg);
            tvGift = view.findViewById(R.id.tv_gift);
            tvCall = view.findViewById(R.id.tv_call);
            tvEndTime = view.findViewById(R.id.tv_end_time);
            tvStartTime = view.findViewById(R.id.tv_start_time);
            tvTimesTotal = view.findViewById(R.id.tv_times_total);
            tvDurationTotal = view.findViewById(R.id.tv_duration_total);
            tvViewerCount = view.findViewById(R.id.tv_viewer_count);
        }
    }

    /**
     * Receives the tap on the summary row's top background.
     */
    public interface TotalListener {
        void onBack();
    }
}
