/*
 * Binds one withdrawal record into a row of three text fields and opens its progress page on tap.
 * ActivityWithdrawProgress does both the date formatting and the navigation, so this binder only
 * passes it the request time and the whole record.
 */
package binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.withdraw.WithdrawResultBean;
import com.soltalix.chat.yame.ui.tabui.mine.withdraw.ActivityWithdrawProgress;

import base.BaseRecyclerAdapter;

/**
 * One withdrawal record: diamonds, request time and channel with account. A tap opens its progress
 * page, which picks the page with or without commission.
 */
public class WithdrawResultViewBinder extends BaseRecyclerAdapter<WithdrawResultBean, WithdrawResultViewBinder.ViewHolder> {

    @Override
    public ViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        return new ViewHolder(inflater.inflate(R.layout.lyt_withdraw_result_view, parent, false));
    }

    @Override
    public void bindItem(ViewHolder holder, WithdrawResultBean item) {
        holder.tvDiamond.setText(String.valueOf(item.getSrcDiamonds()));
        holder.tvTime.setText(ActivityWithdrawProgress.formatDate(item.getRequestTime()));
        // Channel and account are joined as name(account); for example, channel Wallet with
        // account 1234 gives Wallet(1234).
        holder.tvChannel.setText(item.getChannelName() + "(" + item.getAccountId() + ")");
        // The listener is set at each bind, so a recycled row opens the record it currently shows.
        holder.itemView.setOnClickListener(v -> ActivityWithdrawProgress.open(item));
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView tvDiamond;
        public final TextView tvTime;
        public final TextView tvChannel;

        public ViewHolder(View view) {
            super(view);
            tvDiamond = view.findViewById(R.id.tv_diamond);
            tvTime = view.findViewById(R.id.tv_time);
            tvChannel = view.findViewById(R.id.tv_channel);
        }
    }
}
