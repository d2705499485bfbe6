/*
 * Shows the withdrawable balance, its value in local currency after the fee, and the bound payout
 * account, reloading all of it from the server each time the page resumes. loadData fetches the
 * withdrawal data, and bindBalance and bindAccount fill the views. bindAccount switches between
 * the account card and the empty state by the response's error code. The account card's menu can
 * remove the bound account through a confirm dialog, a server call and a five-second wait before
 * the empty state is shown. formatAmount and setChannelFeeText are static so the withdraw screen
 * formats amounts and fees the same way.
 */
package com.soltalix.chat.yame.ui.tabui.mine.withdraw;

import http.HttpObserver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.base.BaseActivity;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.withdraw.WithdrawAccountFields;
import com.soltalix.chat.yame.bean.withdraw.WithdrawDataInitBean;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.GsonHelper;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import api.WithdrawApi;

import app.dialog.LoadingDialog;


public class ActivityTotalBalance extends BaseActivity {
    /**
     * Dialog of the latest loadData call; each load replaces it, so loadData dismisses the older
     * one first.
     */
    public LoadingDialog loadingDialog;
    public final WithdrawApi withdrawService = RetrofitUtil.getRetrofit().create(WithdrawApi.class);
    public TextView balanceView;
    public TextView exchangeRateView;
    public TextView localCurrencyView;

    public static void start() {
        // Starts from the application context, which needs FLAG_ACTIVITY_NEW_TASK, so callers need
        // no activity of their own.
        MyApplication.appContext.startActivity(new Intent(MyApplication.appContext, ActivityTotalBalance.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Passes the already loaded data on, so the withdraw screen needs no second request.
     */
    public static void startWithdraw(WithdrawDataInitBean bean, View v) {
        ActivityWithdraw.start(bean);
    }

    /**
     * Static accessors like this one let the anonymous callbacks below reach the page's fields and
     * methods.
     */
    public static LoadingDialog getLoadingDialog(ActivityTotalBalance balance) {
        return balance.loadingDialog;
    }

    public static TextView getBalanceView(ActivityTotalBalance balance) {
        return balance.balanceView;
    }

    /**
     * Appends the fee as a percentage to the channel name unless the rate is effectively zero
     * (below 0.00001). The rate string is a fraction: "0.05" becomes 5 and shows as 5%, and
     * "0.025" shows as 2.5%. The pattern keeps at most two decimals, and the English symbols force
     * a dot separator. A null or non-numeric rate makes parseDouble throw.
     */
    public static void setChannelFeeText(Context context, TextView textView, String str, String feeRate) {
        double rate = Double.parseDouble(feeRate);
        if (rate < 1.0E-5d) {
            textView.setText(str);
            return;
        }
        textView.setText(str + " (" + context.getString(R.string.str_withdraw_fee, new DecimalFormat("#0.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH)).format(rate * 100.0d) + "%") + ")");
    }

    /**
     * Converts an amount into local currency after the fee as amount times rate times (1 - fee).
     * For 1000, rate "0.01" and fee "0.05" this is 1000 * 0.01 * 0.95 = 9.5, formatted as "9.50".
     * The English symbols keep a dot as the decimal separator in every locale.
     */
    public static String formatAmount(Long amount, String exchangeRate, String feeRate) {
        double amountLong = amount.longValue() * Double.parseDouble(exchangeRate) * (1.0d - Double.parseDouble(feeRate));
        DecimalFormat decimalFormat = new DecimalFormat("#0.00", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        return decimalFormat.format(amountLong);
    }

    private void onTitleBarAction(View v, int a, String s) {
        // Only title bar action code 2 is handled; every other code is ignored.
        if (a == 2) {
            onBackPressed();
        }
    }

    private void onAccountEmptyClick(View v) {
        openChannelChoose();
    }

    private void dismissDialog(LoadingDialog dialog) {
        // Skips dismissal once the page is finishing or destroyed, since the dialog's window may
        // already be gone. Null is accepted because loadData calls this before the first dialog
        // exists.
        if (dialog != null && dialog.isShowing() && !isDestroyed() && !isFinishing()) {
            dialog.dismiss();
        }
    }

    public static void dismissLoading(ActivityTotalBalance activityTotalBalance, LoadingDialog loadingDialog) {
        activityTotalBalance.dismissDialog(loadingDialog);
    }

    public static void refreshAccount(ActivityTotalBalance activityTotalBalance) {
        activityTotalBalance.checkAndWithdraw();
    }

    public static void showEmptyAccount(ActivityTotalBalance activityTotalBalance) {
        activityTotalBalance.showNoAccount();
    }

    public final void checkAndWithdraw() {
        // The removal runs only after the user confirms in the delete dialog.
        DeleteAccountDialog.showConfirm(this, () -> withdraw());
    }

    /**
     * Removes the bound withdrawal account on the server. A local loading dialog stays up until
     * the page has switched to the empty state.
     */
    public final void withdraw() {
        final LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        subscribeAsync(this.withdrawService.deleteWithdrawalAccount(), new HttpObserver<HttpBaseBean<Boolean>>() {
            @Override
            public void onFailure(Throwable throwable) {
                ActivityTotalBalance.dismissLoading(ActivityTotalBalance.this, dialog);
            }

            // Runs after the delay: switches to the empty account state if the page is still alive
            public final void afterAccountRemoved(LoadingDialog loadingDialog) {
                if (!ActivityTotalBalance.this.isDestroyed() && !ActivityTotalBalance.this.isFinishing()) {
                    ActivityTotalBalance.showEmptyAccount(ActivityTotalBalance.this);
                    ActivityTotalBalance.dismissLoading(ActivityTotalBalance.this, loadingDialog);
                }
            }

            @Override
            public void onSuccess(HttpBaseBean<Boolean> o) {
                if (o.isSuccess()) {
                    // On success the loading dialog stays up for five seconds before the empty
                    // state appears. The delayed task is posted on the balance view, so it runs on
                    // the main thread.
                    ActivityTotalBalance.getBalanceView(ActivityTotalBalance.this).postDelayed(() -> afterAccountRemoved(dialog), 5000L);
                    return;
                }
                // A rejected request closes the dialog at once and shows the server's message.
                ActivityTotalBalance.dismissLoading(ActivityTotalBalance.this, dialog);
                CommonUtil.showTips(o.getMsg());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * withdrawing comes from the loaded data and is passed to the popup. The popup's delete path
     * goes back through the confirm dialog via refreshAccount.
     */
    public final void showMoreMenu(boolean withdrawing) {
        EditWithdrawAccountPopup.show(this, findViewById(R.id.btn_more), withdrawing, new EditWithdrawAccountPopup.EditAccountListener() {
            @Override
            public void onDelete() {
                ActivityTotalBalance.refreshAccount(ActivityTotalBalance.this);
            }

            @Override
            public void onDetail() {
                ActivityAccountEditWeb.startDetails(ActivityTotalBalance.this.getString(R.string.str_account_detail));
            }
        });
    }

    public final void openChannelChoose() {
        ActivityAccountChannelChoose.start();
    }

    public final void onAccountClick(WithdrawDataInitBean bean, View v) {
        showMoreMenu(bean.getWithdrawing());
    }

    public final void checkAccountChannel(View v) {
        // Channel choice opens only after the user agrees in the no-account dialog.
        NoAccountDialog.showDialog(this, () -> openChannelChoose());
    }

    public final void loadData() {
        // onResume calls this each time the page returns, so an earlier dialog is dismissed before
        // a new one takes its place in the field.
        dismissDialog(this.loadingDialog);
        LoadingDialog loadingDialog = new LoadingDialog(this);
        this.loadingDialog = loadingDialog;
        loadingDialog.show();
        subscribeAsync(this.withdrawService.loadWithdrawalData(), new HttpObserver<HttpBaseBean<WithdrawDataInitBean>>() {
            @Override
            public void onFailure(Throwable throwable) {
                ActivityTotalBalance.dismissLoading(ActivityTotalBalance.this, ActivityTotalBalance.getLoadingDialog(ActivityTotalBalance.this));
                // Without data the page has nothing to show, so a network failure closes it.
                ActivityTotalBalance.this.finish();
            }

            @Override
            public void onSuccess(HttpBaseBean<WithdrawDataInitBean> balanceBeanDto) {
                ActivityTotalBalance.dismissLoading(ActivityTotalBalance.this, ActivityTotalBalance.getLoadingDialog(ActivityTotalBalance.this));
                if (balanceBeanDto.isSuccess()) {
                    ActivityTotalBalance.bindData(ActivityTotalBalance.this, balanceBeanDto.getData());
                    return;
                }
                // A server-side failure also closes the page, then shows the server's message.
                ActivityTotalBalance.this.finish();
                CommonUtil.showTips(balanceBeanDto.getMsg());
            }

            @Override
            public void onComplete() {
            }
        });
    }

    public static void bindData(ActivityTotalBalance activityTotalBalance, WithdrawDataInitBean withdrawDataInitBean) {
        activityTotalBalance.bindBalance(withdrawDataInitBean);
    }

    public final void showNoAccount() {
        findViewById(R.id.cv_account).setVisibility(View.GONE);
        findViewById(R.id.lv_account_empty).setVisibility(View.VISIBLE);
        // The withdraw button is rebound here so that it asks the user to add an account instead
        // of starting a withdrawal.
        findViewById(R.id.btn_withdraw).setOnClickListener(view -> checkAccountChannel(view));
    }

    public final void bindBalance(WithdrawDataInitBean withdrawBalance) {
        this.balanceView.setText(String.valueOf(withdrawBalance.getBalance()));
        // The fixed amount 1000 shows what 1000 units of balance are worth after the fee, as a
        // rate line. The next line does the same for the whole balance.
        this.exchangeRateView.setText(formatBalanceText(withdrawBalance.getCurrency(), 1000L, withdrawBalance.getExchangeRate(), withdrawBalance.getFeeRate()));
        this.localCurrencyView.setText(formatBalanceText(withdrawBalance.getCurrency(), withdrawBalance.getBalance(), withdrawBalance.getExchangeRate(), withdrawBalance.getFeeRate()));
        ((TextView) findViewById(R.id.title_withdrawal_tips_01)).setText(getString(R.string.str_withdrawal_tips_01, new Object[]{String.valueOf(withdrawBalance.getThresholdDiamonds())}));
        bindAccount(withdrawBalance);
    }

    public final String formatBalanceText(String currency, Long amount, String exchangeRate, String feeRate) {
        return currency + " " + formatAmount(amount, exchangeRate, feeRate);
    }

    public final void bindAccount(WithdrawDataInitBean withdrawBalance) {
        // Error code 0 means an account is bound, and any other code shows the empty state.
        // accountFields is a JSON string, parsed here into the channel's account id, icon and
        // name.
        if (withdrawBalance.getErrorCode().intValue() == 0) {
            WithdrawAccountFields accountFields = GsonHelper.getInstance().fromJson(withdrawBalance.getAccountFields(), WithdrawAccountFields.class);
            findViewById(R.id.cv_account).setVisibility(View.VISIBLE);
            findViewById(R.id.lv_account_empty).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.tv_channel_account)).setText(accountFields.getAccountId());
            ImageLoadUtil.loadUrlWithError(this, accountFields.getIconUrl(), (ImageView) findViewById(R.id.iv_channel));
            setChannelFeeText(this, (TextView) findViewById(R.id.tv_channel_name), accountFields.getChannelName(), withdrawBalance.getFeeRate());
            // Both listeners capture this response's data, so each reload replaces them.
            findViewById(R.id.btn_withdraw).setOnClickListener(view -> startWithdraw(withdrawBalance, view));
            findViewById(R.id.cv_account).setOnClickListener(view -> onAccountClick(withdrawBalance, view));
            return;
        }
        showNoAccount();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_total_balance);
        ((CommonTitleBar) findViewById(R.id.title_bar)).setListener((view, i, str) -> onTitleBarAction(view, i, str));
        this.balanceView = (TextView) findViewById(R.id.tv_balance);
        this.exchangeRateView = (TextView) findViewById(R.id.tv_exchange_rate);
        this.localCurrencyView = (TextView) findViewById(R.id.tv_local_currency);
        // The empty state view opens channel choice directly, while the withdraw button in that
        // state goes through the no-account dialog first.
        findViewById(R.id.lv_account_empty).setOnClickListener(view -> onAccountEmptyClick(view));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the balance and account after returning
        // from the withdraw, channel or edit pages.
        loadData();
    }
}
