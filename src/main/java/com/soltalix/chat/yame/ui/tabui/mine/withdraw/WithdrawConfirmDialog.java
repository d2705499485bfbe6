/*
 * Asks the user to confirm a withdrawal when no commission applies, showing the account, the
 * local-currency amount and the diamond count, and calls the listener on confirm. showConfirm is
 * the entry point: it parses the commission rate and opens WithdrawConfirmInDialog instead when
 * the rate is above 0.00001. Close and outside taps dismiss without notifying the listener.
 */
package com.soltalix.chat.yame.ui.tabui.mine.withdraw;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.soltalix.chat.yame.R;

public class WithdrawConfirmDialog extends Dialog {

    public interface ConfirmListener {
        void onConfirm();
    }

    public final String localCurrency;
    public final String diamondCount;
    public final String accountName;
    public final ConfirmListener listener;

    public WithdrawConfirmDialog(Context context, String localCurrencyValue, String diamondsValue,
                                 String wechat, ConfirmListener listener) {
        super(context, R.style.Dialog_Yame);
        this.localCurrency = localCurrencyValue;
        this.diamondCount = diamondsValue;
        // The wechat parameter is stored as the shown account name.
        this.accountName = wechat;
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_dialog_withdraw_confirm);
        setCanceledOnTouchOutside(true);

        TextView tv_account = findViewById(R.id.tv_account);
        TextView tv_local_currency = findViewById(R.id.tv_local_currency);
        TextView tv_withdraw_diamond = findViewById(R.id.tv_withdraw_diamond);

        tv_account.setText(accountName);
        tv_local_currency.setText(localCurrency);
        tv_withdraw_diamond.setText(diamondCount);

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

    public static void showConfirm(Context context, String progressViewStrValue,
                                   String localCurrency, String diamondCount, String currencyCode,
                                   String countryCode, String accountName, String commissionRate,
                                   ConfirmListener listener) {

        // parseDouble throws on null or non-numeric text. For example, "0.05" opens the commission
        // dialog and "0" opens this one.
        double commRate = Double.parseDouble(commissionRate);
        if (commRate > 0.00001) {
            // Arguments shift here: progressViewStrValue becomes that dialog's localCurrencyValue
            // and countryCode its countryName, while localCurrency is not passed on.
            new WithdrawConfirmInDialog(context, progressViewStrValue, diamondCount, currencyCode,
                    countryCode, accountName, commRate, listener).show();
            return;
        }

        new WithdrawConfirmDialog(context, localCurrency, diamondCount, accountName, listener).show();
    }
}
