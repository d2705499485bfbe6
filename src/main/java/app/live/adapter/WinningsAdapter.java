/*
 * Lists a user's turntable winnings, one row per UncMyWinnings, showing the bonus with a leading
 * plus sign and the finish time. bindItem fills the two cached text views, and formatTime renders
 * the Date as day/month/year with 24-hour time.
 */
package app.live.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseRecyclerAdapter;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.turntable.UncMyWinnings;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class WinningsAdapter extends BaseRecyclerAdapter<UncMyWinnings, WinningsAdapter.WinningsHolder> {


    @Override
    public WinningsHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new WinningsHolder(inflater.inflate(R.layout.unc_l_item_turntable_my_winnning, parent, false));
    }

    @Override
    public void bindItem(WinningsHolder holder, UncMyWinnings data) {
        // Example: a bonus of 50 is shown as "+50".
        holder.goldText.setText("+" + data.getBonus());
        holder.timeText.setText(formatTime(data.getFinishedTime()));
    }

    private String formatTime(Date finishedTime) {
        // Locale.US keeps digits and separators fixed whatever the device locale. A new formatter
        // is built on each call, so no formatter is shared between binds.
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
        return sdf.format(finishedTime);
    }

    public static class WinningsHolder extends RecyclerView.ViewHolder {

        public TextView goldText;
        public TextView timeText;

        public WinningsHolder(@NonNull View itemView) {
            super(itemView);
            goldText = itemView.findViewById(R.id.tv_gold);
            timeText = itemView.findViewById(R.id.tv_created_time);
        }
    }
}
