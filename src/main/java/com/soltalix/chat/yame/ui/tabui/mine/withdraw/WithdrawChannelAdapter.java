/*
 * Binds WithdrawalChannel items into selectable rows whose label combines the channel name, the
 * currency and, when non-zero, a formatted fee rate. Taps pass the bound item to the
 * ChannelSelectListener given at construction.
 */
package com.soltalix.chat.yame.ui.tabui.mine.withdraw;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.withdraw.WithdrawalChannel;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import me.drakeet.multitype.ItemViewBinder;

/***
提现渠道选择
 */
public class WithdrawChannelAdapter extends ItemViewBinder<WithdrawalChannel,WithdrawChannelAdapter.ChannelViewHolder>{

    public interface ChannelSelectListener {
        void onChannelSelected(WithdrawalChannel channel);
    }

    public static class ChannelViewHolder extends RecyclerView.ViewHolder{

        public ImageView icon;
        public TextView nameText;
        public View container;

        public ChannelViewHolder(View itemView) {
            super(itemView);
            icon = itemView.findViewById(R.id.iv_channel);
            container = itemView.findViewById(R.id.item_parent);
            nameText = itemView.findViewById(R.id.tv_channel_name);
        }
    }

    public final ChannelSelectListener listener;

    public WithdrawChannelAdapter(ChannelSelectListener listener){
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(ChannelViewHolder holder, WithdrawalChannel item) {
        // Example: name "Bank", currency "USD" and fee rate "0.0125" give "Bank (USD " + the
        // str_withdraw_fee text for "1.25%" + ")". A zero fee gives "Bank (USD)".
        String text = item.getName()+" ("+item.getCurrency()+formatFee(holder.icon.getContext(),item.getFeeRate())+")";
        holder.nameText.setText(text);
        ImageLoadUtil.loadUrlWithError(holder.icon.getContext(), item.getIconUrl(), holder.icon);
        holder.container.setOnClickListener(v ->onItemClick(item,v));
    }

    /**
     * Parses the rate as a fraction and returns either "" or a leading space plus the formatted
     * fee string. The rate must be numeric text, because parseDouble throws on null or non-numeric
     * input and nothing here catches it.
     */
    public final String formatFee(Context ctx,String text){
        double fee = Double.parseDouble(text);
        // Any rate below 0.00001, including zero and negatives, counts as no fee and adds nothing
        // to the label.
        if (fee < 0.00001){
            return "";
        }
        // Locale.ENGLISH keeps the decimal point as '.' on every device. The pattern keeps at most
        // two decimals and at least one integer digit, so a rate of 0.005 shows as 0.5%.
        DecimalFormat df = new DecimalFormat("#0.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        String feeStr = df.format(fee*100)+"%";
        feeStr = ctx.getString(R.string.str_withdraw_fee,feeStr);
        return " "+feeStr;
    }

    public final void onItemClick(WithdrawalChannel item, View view) {
        listener.onChannelSelected(item);
    }

    @Override
    public ChannelViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup container) {
        View itemView = inflater.inflate(R.layout.lyt_withdraw_channel_view,container, false);
        return new ChannelViewHolder(itemView);
    }

}
