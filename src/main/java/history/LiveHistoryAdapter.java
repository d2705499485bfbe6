/*
 * Binds past live sessions, showing gift and call diamond totals, a duration string, a viewer
 * count abbreviated by CommonUtil.number2Kilo, and the start time.
 */
package history;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.live.ChatRoomDetail;
import com.soltalix.chat.yame.common.utils.CommonUtil;

import base.BaseRecyclerAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LiveHistoryAdapter extends BaseRecyclerAdapter<ChatRoomDetail, LiveHistoryAdapter.LiveHistoryViewHolder> {
    /**
     * The pattern is day/month/year with a 24-hour clock, in the default time zone. This method
     * has no empty-string fallback, so the date must be non-null. Being static, it can be called
     * without an adapter instance.
     */
    public static String formatTime(Date date) {
        return new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US).format(date);
    }

    @Override
    public void bindItem(LiveHistoryViewHolder holder, ChatRoomDetail item) {
        holder.tvGift.setText(String.valueOf(item.getGiftDiamonds()));
        holder.tvCall.setText(String.valueOf(item.getCallDiamonds()));
        // Duration and viewer count are turned into display text by shared CommonUtil helpers, so
        // their formats match other screens.
        holder.tvDuration.setText(CommonUtil.duration2Str(item.getDuration()));
        holder.tvViewerCount.setText(CommonUtil.number2Kilo(item.getViewerCount()));
        holder.tvStartTime.setText(formatTime(item.getStartTime()));
    }

    @Override
    public LiveHistoryViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.lyt_live_history, parent, false);
        return new LiveHistoryViewHolder(view);
    }

    public static class LiveHistoryViewHolder extends RecyclerView.ViewHolder {
        public TextView tvGift;
        public TextView tvCall;
        public TextView tvViewerCount;
        public TextView tvDuration;
        public TextView tvStartTime;

        public LiveHistoryViewHolder(View view) {
            super(view);
            tvGift = view.findViewById(R.id.tv_gift);
            tvCall = view.findViewById(R.id.tv_call);
            tvDuration = view.findViewById(R.id.tv_duration);
            tvViewerCount = view.findViewById(R.id.tv_viewer_count);
            tvStartTime = view.findViewById(R.id.tv_start_time);
        }
    }
}
