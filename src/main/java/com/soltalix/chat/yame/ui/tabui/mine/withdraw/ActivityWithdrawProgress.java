/*
 * Shows the progress of one withdrawal without a commission breakdown: the amount, a second-step
 * status, the request time, the channel with its account, and a copyable order id. The record
 * arrives as JSON in the withdrawResultBean extra and is kept under the same key across state
 * saves. onCreate parses it back with GsonHelper, and bindViews then fills the views. open() is
 * the entry point; it sends records whose commission rate exceeds 0.001 to
 * ActivityWithdrawProgressIn instead, and formatDate is shared with that screen.
 */
package com.soltalix.chat.yame.ui.tabui.mine.withdraw;

import android.content.Intent;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.base.BaseActivity;
import com.soltalix.chat.yame.bean.withdraw.WithdrawResultBean;
import com.soltalix.chat.yame.common.utils.GsonHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import helper.ShareHelper;

public class ActivityWithdrawProgress extends BaseActivity {

    public WithdrawResultBean result;

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Both save overrides write the key onCreate reads, so a recreated activity restores the
        // record without the intent.
        outState.putString("withdrawResultBean", GsonHelper.getInstance().toJson(result));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("withdrawResultBean", GsonHelper.getInstance().toJson(result));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_progress);

        // Saved state takes priority over the intent extra; either source holds the record as
        // JSON.
        if (savedInstanceState != null) {
            String json = savedInstanceState.getString("withdrawResultBean");
            result = GsonHelper.getInstance().fromJson(json, WithdrawResultBean.class);
        }
        else {
            String json = getIntent().getStringExtra("withdrawResultBean");
            result = GsonHelper.getInstance().fromJson(json, WithdrawResultBean.class);
        }

        // With nothing in either source, result stays null and the screen closes before binding,
        // since bindViews dereferences result.
        if (result == null) {
            finish();
            return;
        }

        CommonTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setListener(this::onTitleAction);
        bindViews();
    }

    private void onTitleAction(View view, int action, String extra) {
        switch (action) {
            case 2:
                onBackPressed();
                break;
        }
    }

    private void bindViews() {
        TextView tv_diamond_count = findViewById(R.id.tv_diamond_count);

        tv_diamond_count.setText(String.valueOf(result.getSrcDiamonds()));
        TextView tv_step_02 = findViewById(R.id.tv_step_02);
        ImageView iv_step_02 = findViewById(R.id.iv_step_02);

        // Only the second step depends on status: 4 and 1 show the fail icon in the error colour,
        // 3 shows the ok icon in black, and any other value shows the same text as 3 in
        // color30Black with the step-2 icon.
        if (result.getStatus() == 4) {
            // 账户异常
            tv_step_02.setText(R.string.str_withdraw_fail_account_wrong);
            tv_step_02.setTextColor(getResources().getColor(R.color.color_withdrawal_progress_error));
            iv_step_02.setImageResource(R.mipmap.icon_withdraw_progress_fail);
        }
        else if (result.getStatus() == 3) {
            // 状态为转账成功的
            tv_step_02.setText(R.string.str_payment_has_been_made);
            tv_step_02.setTextColor(getResources().getColor(R.color.colorBlack));
            iv_step_02.setImageResource(R.mipmap.icon_withdraw_progress_ok);
        }
        else if (result.getStatus() == 1) {
            // 已拒绝
            tv_step_02.setText(R.string.str_withdraw_fail_reject);
            tv_step_02.setTextColor(getResources().getColor(R.color.color_withdrawal_progress_error));
            iv_step_02.setImageResource(R.mipmap.icon_withdraw_progress_fail);
        }
        else {
            tv_step_02.setText(R.string.str_payment_has_been_made);
            tv_step_02.setTextColor(getResources().getColor(R.color.color30Black));
            iv_step_02.setImageResource(R.mipmap.icon_withdraw_progress_2);
        }


        TextView tv_report_time = findViewById(R.id.tv_report_time);
        TextView tv_report_channel_and_account = findViewById(R.id.tv_report_channel_and_account);
        TextView tv_report_order = findViewById(R.id.tv_report_order);

        tv_report_time.setText(formatDate(result.getRequestTime()));
        // Rendered as channel(account): channel "X" and account "123" give "X(123)", and a null
        // part prints as "null".
        tv_report_channel_and_account.setText(result.getChannelName() + "(" + result.getAccountId() + ")");
        tv_report_order.setText(result.getRequestId());

        // Tapping the order id copies the text shown at that moment, which is the request id.
        tv_report_order.setOnClickListener((v) -> copyOrder(tv_report_order, v));
    }

    public final void copyOrder(TextView tv_report_order, View view) {
        ShareHelper.copyLink(this, tv_report_order.getText().toString());
    }

    public static String formatDate(Date date) {
        // A null time yields an empty string rather than throwing.
        if (date == null) {
            return "";
        }
        // A new formatter is made on each call, so no SimpleDateFormat instance is shared across
        // threads. Locale.US fixes the digits and symbols, and the output is day/month/year with a
        // 24-hour clock in the device's default zone.
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
        dateFormat.setTimeZone(TimeZone.getDefault());
        return dateFormat.format(date);
    }

    public static void open(WithdrawResultBean bean) {
        // A null commRate throws NullPointerException and non-numeric text throws
        // NumberFormatException. "0.05" goes to the commission screen; "0" or "0.001" stays here.
        if (Double.parseDouble(bean.getCommRate()) > 0.001) {
            ActivityWithdrawProgressIn.open(bean);
            return;
        }

        // The application context needs FLAG_ACTIVITY_NEW_TASK; the bean travels as JSON under the
        // key onCreate reads.
        MyApplication.appContext.startActivity(new Intent(MyApplication.appContext, ActivityWithdrawProgress.class)
                .putExtra("withdrawResultBean", GsonHelper.getInstance().toJson(bean))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
