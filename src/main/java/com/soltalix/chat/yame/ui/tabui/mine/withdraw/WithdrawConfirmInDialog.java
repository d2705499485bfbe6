/*
 * Confirms a withdrawal that carries a commission, computing the split itself from the requested
 * diamonds and the rate. onCreate derives the commission, the net diamonds and a whole-percent
 * rate, fills the views, and formats the net amount in local currency through
 * ActivityTotalBalance.formatAmount. WithdrawConfirmDialog.showConfirm creates it. Confirming
 * dismisses the dialog and then calls the shared ConfirmListener, while close or an outside tap
 * only dismisses it.
 */
package com.soltalix.chat.yame.ui.tabui.mine.withdraw;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.soltalix.chat.yame.R;

public class WithdrawConfirmInDialog extends Dialog {

    public final WithdrawConfirmDialog.ConfirmListener listener;
    public final String diamondCount;
    public final String accountName;
    public final String countryName;
    public final String localCurrency;
    public final String currencyCode;
    public final double commissionRate;

    public WithdrawConfirmInDialog(Context context, String localCurrencyValue, String diamondsValue,
                                   String currencyCode, String countryName, String wechat,
                                   double commissionRate, WithdrawConfirmDialog.ConfirmListener listener) {
        super(context, R.style.Dialog_Yame);
        this.listener = listener;
        this.diamondCount = diamondsValue;
        this.accountName = wechat;
        this.countryName = countryName;
        this.localCurrency = localCurrencyValue;
        this.currencyCode = currencyCode;
        this.commissionRate = commissionRate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_dialog_withdraw_confirm_in);
        setCanceledOnTouchOutside(true);


        // diamondCount must be a whole-number string, or this throws NumberFormatException. For
        // example, 333 at rate 0.05 gives commission round(16.65) = 17, net 316 and "5%".
        long withdrawDiamond = Long.parseLong(diamondCount);
        long commission = Math.round(withdrawDiamond * commissionRate);
        long realDiamond = withdrawDiamond - commission;
        long dRate = Math.round(commissionRate * 100.0);
        String value = dRate + "%";

        TextView tv_account = findViewById(R.id.tv_account);
        TextView tv_commission_tips = findViewById(R.id.tv_commission_tips);
        TextView tv_withdraw_diamond = findViewById(R.id.tv_withdraw_diamond);
        TextView tv_commission = findViewById(R.id.tv_commission);
        TextView tv_real_diamond = findViewById(R.id.tv_real_diamond);
        TextView tv_local_currency = findViewById(R.id.tv_local_currency);

        tv_account.setText(accountName);
        tv_commission_tips.setText(getContext().getString(R.string.str_withdrawal_commission, value));
        tv_withdraw_diamond.setText(diamondCount);
        tv_commission.setText(String.valueOf(commission));
        tv_real_diamond.setText(String.valueOf(realDiamond));
        // The local amount is formatted from the net diamonds after commission and prefixed by
        // localCurrency and a space.
        tv_local_currency.setText(localCurrency + " " + ActivityTotalBalance.formatAmount(realDiamond, currencyCode, countryName));

        findViewById(R.id.iv_close).setOnClickListener(this::onCloseClick);
        findViewById(R.id.tv_sure).setOnClickListener(this::onConfirmClick);
    }

    // Called on onCreate -> iv_close -> setOnClickListener
    public final void onCloseClick(View view) {
        dismiss();
    }

    // Called on onCreate -> tv_sure -> setOnClickListener
    public final void onConfirmClick(View view) {
        dismiss();
        listener.onConfirm();
    }
}
