/*
 * Lets the user enter an amount of balance to withdraw, shows its local currency value after the
 * fee while they type, and submits it after a confirm dialog. The withdrawal data arrives as a
 * JSON extra from start and is kept across recreation by onSaveInstanceState. Every other method
 * reads it from withdrawData. A text watcher keeps the input within the balance and enables the
 * submit button only for a positive number. validateAndWithdraw then checks the threshold, and
 * handleResult routes the server's error code to a dialog, a tip or the progress page.
 */
package com.soltalix.chat.yame.ui.tabui.mine.withdraw;

import http.HttpObserver;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.base.BaseActivity;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.withdraw.WithdrawAccountFields;
import com.soltalix.chat.yame.bean.withdraw.WithdrawDataInitBean;
import com.soltalix.chat.yame.bean.withdraw.WithdrawResultBean;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.GsonHelper;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;

import api.WithdrawApi;


import ui.DiamondTipDialog;

public class ActivityWithdraw extends BaseActivity {
    public final String defaultAmount = "0.00";
    public EditText diamondCountInput;
    public TextView localCurrencyView;
    public TextView reportButton;
    public final WithdrawApi withdrawService;
    public WithdrawDataInitBean withdrawData;
    public TextView channelAccountView;

    /**
     * The bean travels as JSON under the key "withdrawDataInitBean", the same key that
     * onSaveInstanceState and onCreate use. The new-task flag is needed because the application
     * context starts the activity.
     */
    public static void start(WithdrawDataInitBean withdrawDataInitBean) {
        MyApplication.appContext.startActivity(new Intent(MyApplication.appContext, ActivityWithdraw.class).putExtra("withdrawDataInitBean", GsonHelper.getInstance().toJson(withdrawDataInitBean)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    public ActivityWithdraw() {
        // Each instance creates its own service from the Retrofit instance that RetrofitUtil
        // returns.
        this.withdrawService = RetrofitUtil.getRetrofit().create(WithdrawApi.class);
    }

    /**
     * These static accessors let the anonymous watcher and callbacks reach the page's fields and
     * methods.
     */
    public static TextView getReportButton(ActivityWithdraw withdraw) {
        return withdraw.reportButton;
    }

    public static EditText getDiamondCountInput(ActivityWithdraw withdraw) {
        return withdraw.diamondCountInput;
    }

    public static TextView getLocalCurrencyView(ActivityWithdraw withdraw) {
        return withdraw.localCurrencyView;
    }

    public static WithdrawDataInitBean getWithdrawData(ActivityWithdraw withdraw) {
        return withdraw.withdrawData;
    }

    public static String formatWithCurrency(ActivityWithdraw withdraw, String amount) {
        return withdraw.formatCurrency(amount);
    }

    public static void requestWithdraw(ActivityWithdraw withdraw, long amount) {
        withdraw.submitWithdraw(amount);
    }

    public static void dispatchResult(ActivityWithdraw withdraw, WithdrawResultBean withdrawResultBean) {
        withdraw.handleResult(withdrawResultBean);
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saving the data lets onCreate rebuild the page after the activity is recreated without
        // reading the intent again.
        bundle.putString("withdrawDataInitBean", GsonHelper.getInstance().toJson(this.withdrawData));
    }

    public final void onTitleBarAction(View v, int a, String s) {
        if (a == 2) {
            onBackPressed();
        }
    }

    public final void onReportClick(View v) {
        validateAndWithdraw();
    }

    public final void handleResult(WithdrawResultBean result) {
        // Error code 0 is success. Code 1 leads to choosing a channel, 2 to the threshold tip, 3
        // to the limit tip, and any other code to a generic error tip.
        if (result.getErrorCode().intValue() != 0) {
            if (result.getErrorCode().intValue() == 1) {
                NoAccountDialog.showDialog(this, new NoAccountDialog.NoAccountListener() {
                    @Override
                    public void onSure() {
                        ActivityAccountChannelChoose.start();
                        // The withdraw page closes as the channel chooser opens.
                        ActivityWithdraw.this.finish();
                    }
                });
                return;
            } else if (result.getErrorCode().intValue() == 2) {
                DiamondTipDialog.show(this, this.withdrawData.getThresholdDiamonds());
                return;
            } else {
                CommonUtil.showTips(getString(result.getErrorCode().intValue() == 3 ? R.string.str_withdraw_fail_exceeded_the_limit : R.string.str_withdraw_error_tips));
                return;
            }
        }
        // Posts on the event bus so that listeners for this key can react before the progress page
        // replaces this one.
        LiveEventBus.get("withdraw_success_notify").post("withdrawSuc");
        ActivityWithdrawProgress.open(result);
        finish();
    }

    public final void onAllClick(View v) {
        // Setting the text runs the input watcher, which computes the local amount and enables the
        // button.
        this.diamondCountInput.setText(String.valueOf(this.withdrawData.getBalance()));
    }

    public final void onAccountClick(View v) {
        ActivityAccountEditWeb.startDetails(getString(R.string.str_account_detail));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw);
        // A saved state takes precedence over the intent when the activity is recreated.
        if (savedInstanceState != null) {
            String json = savedInstanceState.getString("withdrawDataInitBean");
            this.withdrawData = GsonHelper.getInstance().fromJson(json, WithdrawDataInitBean.class);
        } else {
            String json = getIntent().getStringExtra("withdrawDataInitBean");
            this.withdrawData = GsonHelper.getInstance().fromJson(json, WithdrawDataInitBean.class);
        }
        // Missing data closes the page before any view is bound, since every later step reads
        // withdrawData; Gson returns null for a null JSON string.
        if (this.withdrawData == null) {
            finish();
            return;
        }
        this.reportButton = (TextView) findViewById(R.id.btn_report);
        this.diamondCountInput = (EditText) findViewById(R.id.ed_diamond_count);
        this.localCurrencyView = (TextView) findViewById(R.id.tv_local_currency);
        this.channelAccountView = (TextView) findViewById(R.id.tv_channel_account);
        // The views must be looked up before these three calls, because they read the fields.
        bindListeners();
        bindInputWatcher();
        bindData();
    }

    public final void validateAndWithdraw() {
        // An empty field shows the minimum threshold tip instead of submitting.
        if (TextUtils.isEmpty(this.diamondCountInput.getText().toString())) {
            DiamondTipDialog.show(this, this.withdrawData.getThresholdDiamonds());
            return;
        }
        final long amount = Long.parseLong(this.diamondCountInput.getText().toString());
        // Amounts below the threshold get the same tip. For example, with a threshold of 100, 99
        // is refused and 100 passes.
        if (amount < this.withdrawData.getThresholdDiamonds().intValue()) {
            DiamondTipDialog.show(this, this.withdrawData.getThresholdDiamonds());
            return;
        }
        // The dialog gets the local amount text the watcher has already computed, so it matches
        // what the user saw. The request is sent only from onConfirm.
        WithdrawConfirmDialog.showConfirm(this, this.withdrawData.getCurrency(), this.localCurrencyView.getText().toString(), String.valueOf(amount), this.withdrawData.getExchangeRate(), this.withdrawData.getFeeRate(), this.channelAccountView.getText().toString(), this.withdrawData.getAnchorCommRate(), new WithdrawConfirmDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                ActivityWithdraw.requestWithdraw(ActivityWithdraw.this, amount);
            }
        });
    }

    public final void bindData() {
        WithdrawAccountFields accountFields = GsonHelper.getInstance().fromJson(this.withdrawData.getAccountFields(), WithdrawAccountFields.class);
        // The local amount shows "0.00" until the user types.
        this.localCurrencyView.setText(formatCurrency(this.defaultAmount));
        this.channelAccountView.setText(accountFields.getAccountId());
        ((TextView) findViewById(R.id.tv_balance)).setText(String.valueOf(this.withdrawData.getBalance()));
        ImageLoadUtil.loadUrlWithError(this, accountFields.getIconUrl(), (ImageView) findViewById(R.id.iv_channel));
        // Reuses the balance page's formatter so the fee reads the same on both screens.
        ActivityTotalBalance.setChannelFeeText(this, (TextView) findViewById(R.id.tv_channel_name), accountFields.getChannelName(), this.withdrawData.getFeeRate());
    }

    public final String formatCurrency(String s) {
        // Prefixes the currency code and a space; for example, "USD" and "9.50" give "USD 9.50".
        return this.withdrawData.getCurrency() + " " + s;
    }

    public final void bindListeners() {
        ((CommonTitleBar) findViewById(R.id.title_bar)).setListener((view, i, str) -> onTitleBarAction(view, i, str));
        this.reportButton.setOnClickListener(view -> onReportClick(view));
        findViewById(R.id.btn_all).setOnClickListener(view -> onAllClick(view));
        findViewById(R.id.cv_account).setOnClickListener(view -> onAccountClick(view));
    }

    public final void bindInputWatcher() {
        this.diamondCountInput.addTextChangedListener(new TextWatcher() {
            // Strips a leading zero, caps the input at the balance and updates the local currency amount
            @Override
            public void afterTextChanged(Editable s) {
                String input = s.toString().trim();
                // A leading zero is dropped by setting the text again, which reruns this method on
                // the new text. "05" becomes "5", and "007" takes two passes to reach "7", with
                // the cursor moved to the end each time.
                if (input.length() > 1 && input.charAt(0) == '0') {
                    String newInput = input.substring(1);
                    ActivityWithdraw.getDiamondCountInput(ActivityWithdraw.this).setText(newInput);
                    ActivityWithdraw.getDiamondCountInput(ActivityWithdraw.this).setSelection(newInput.length());
                } else if (input.isEmpty() || input.equals("0")) {
                    ActivityWithdraw.getReportButton(ActivityWithdraw.this).setAlpha(0.5f);
                    ActivityWithdraw.getReportButton(ActivityWithdraw.this).setEnabled(false);
                    ActivityWithdraw.getLocalCurrencyView(ActivityWithdraw.this).setText(ActivityWithdraw.formatWithCurrency(ActivityWithdraw.this, ActivityWithdraw.this.defaultAmount));
                } else {
                    try {
                        long diamond = Long.parseLong(input);
                        long balance = ActivityWithdraw.getWithdrawData(ActivityWithdraw.this).getBalance();
                        // Amounts above the balance are replaced by the balance; typing 1500 with
                        // a balance of 1200 sets "1200". That setText reruns the watcher, which
                        // formats the clamped value, so this pass returns early.
                        if (diamond > balance) {
                            String s2 = String.valueOf(balance);
                            ActivityWithdraw.getDiamondCountInput(ActivityWithdraw.this).setText(s2);
                            // The cursor index is capped at the text's actual length in case the
                            // field holds fewer characters than were set.
                            int endIndex = Math.min(s2.length(), ActivityWithdraw.getDiamondCountInput(ActivityWithdraw.this).getText().length());
                            ActivityWithdraw.getDiamondCountInput(ActivityWithdraw.this).setSelection(endIndex);
                            return;
                        }
                        // Uses the same formula as the balance page: amount times rate times (1 -
                        // fee).
                        String local = ActivityTotalBalance.formatAmount(Long.valueOf(diamond), ActivityWithdraw.getWithdrawData(ActivityWithdraw.this).getExchangeRate(), ActivityWithdraw.getWithdrawData(ActivityWithdraw.this).getFeeRate());
                        ActivityWithdraw.getLocalCurrencyView(ActivityWithdraw.this).setText(ActivityWithdraw.formatWithCurrency(ActivityWithdraw.this, local));
                        ActivityWithdraw.getReportButton(ActivityWithdraw.this).setAlpha(1.0f);
                        ActivityWithdraw.getReportButton(ActivityWithdraw.this).setEnabled(true);
                    } catch (NumberFormatException e) {
                        ActivityWithdraw.getReportButton(ActivityWithdraw.this).setAlpha(0.5f);
                        ActivityWithdraw.getReportButton(ActivityWithdraw.this).setEnabled(false);
                        ActivityWithdraw.getLocalCurrencyView(ActivityWithdraw.this).setText(ActivityWithdraw.formatWithCurrency(ActivityWithdraw.this, ActivityWithdraw.this.defaultAmount));
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
    }

    public final void submitWithdraw(long amount) {
        subscribeAsync(this.withdrawService.submitWithdrawal(amount), new HttpObserver<HttpBaseBean<WithdrawResultBean>>() {
            @Override
            public void onFailure(Throwable throwable) {
            }

            @Override
            public void onSuccess(HttpBaseBean<WithdrawResultBean> o) {
                // Only a successful response reaches handleResult; a rejected request shows the
                // server's message.
                if (o.isSuccess()) {
                    ActivityWithdraw.dispatchResult(ActivityWithdraw.this, o.getData());
                } else {
                    CommonUtil.showTips(o.getMsg());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
