/*
 * Shows the progress of a withdrawal that carries a commission: the requested, commission and
 * received diamonds, the rate as a percent, a second-step status, the request time, the channel
 * with its account, and a copyable order id. It mirrors ActivityWithdrawProgress: the record is
 * passed as JSON under withdrawResultBean, kept under that key across state saves, restored in
 * onCreate and filled in by bindViews, which reuses that class's formatDate. The three diamond
 * figures are read from the record as stored, not recomputed here.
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

import helper.ShareHelper;

public class ActivityWithdrawProgressIn extends BaseActivity {

    public WithdrawResultBean result;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_withdraw_progress_in);

        // Saved state wins over the intent; if neither holds the record, result stays null and the
        // activity finishes before binding.
        if (savedInstanceState != null) {
            String json = savedInstanceState.getString("withdrawResultBean");
            result = GsonHelper.getInstance().fromJson(json, WithdrawResultBean.class);
        }
        else {
            String json = getIntent().getStringExtra("withdrawResultBean");
            result = GsonHelper.getInstance().fromJson(json, WithdrawResultBean.class);
        }

        if (result == null) {
            finish();
            return;
        }

        CommonTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setListener(this::onTitleAction);
        bindViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        super.onSaveInstanceState(outState, outPersistentState);
        // Written under the same key onCreate reads back after recreation.
        outState.putString("withdrawResultBean", GsonHelper.getInstance().toJson(result));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("withdrawResultBean", GsonHelper.getInstance().toJson(result));
    }

    // Called on onCreate -> CommonTitleBar -> setListener
    private void onTitleAction(View view, int action, String extra) {
        // Only action code 2 is acted on, by going back; other title bar actions are ignored.
        switch (action) {
            case 2:
                onBackPressed();
                break;
        }
    }

    // Called on onCreate -> bindViews -> TextView -> setOnClickListener
    private void copyOrder(TextView tv_report_order, View view) {
        ShareHelper.copyLink(this, tv_report_order.getText().toString());
    }

    // Called on onCreate -> bindViews
    private void bindViews() {
        TextView tv_withdraw_diamond = findViewById(R.id.tv_withdraw_diamond);
        TextView tv_commission = findViewById(R.id.tv_commission);
        TextView tv_real_diamond = findViewById(R.id.tv_real_diamond);

        // Taken from the record's stored values, unlike WithdrawConfirmInDialog, which computes
        // the commission itself.
        tv_withdraw_diamond.setText(String.valueOf(result.getSrcDiamonds()));
        tv_commission.setText(String.valueOf(result.getCommDiamonds()));
        tv_real_diamond.setText(String.valueOf(result.getDstDiamonds()));

        TextView tv_commission_tips = findViewById(R.id.tv_commission_tips);
        // The percent text fills the argument of the str_withdrawal_commission format string.
        tv_commission_tips.setText(getString(R.string.str_withdrawal_commission, formatCommissionRate()));

        TextView tv_step_02 = findViewById(R.id.tv_step_02);
        ImageView iv_step_02 = findViewById(R.id.iv_step_02);

        // Same status mapping as ActivityWithdrawProgress: 4 and 1 show the fail look, 3 the ok
        // look, and any other value the grey look with the step-2 icon.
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

        tv_report_time.setText(ActivityWithdrawProgress.formatDate(result.getRequestTime()));
        tv_report_channel_and_account.setText(result.getChannelName() + "(" + result.getAccountId() + ")");
        tv_report_order.setText(result.getRequestId());

        tv_report_order.setOnClickListener((v) -> copyOrder(tv_report_order, v));
    }

    // Called on bindViews
    public final String formatCommissionRate() {
        // The rate is treated as a fraction, scaled to a percent and rounded half up: "0.05" gives
        // 5 and "5%", and "0.125" gives 12.5, rounded to 13, then "13%". parseDouble throws on
        // null or non-numeric text.
        long dRate = Math.round(Double.parseDouble(result.getCommRate()) * 100.0);
        return dRate + "%";
    }

    public static void open(WithdrawResultBean bean) {
        // No rate check happens here, so a direct caller gets this layout whatever the rate;
        // ActivityWithdrawProgress.open routes here when the rate is above 0.001.
        MyApplication.appContext.startActivity(new Intent(MyApplication.appContext, ActivityWithdrawProgressIn.class)
                .putExtra("withdrawResultBean", GsonHelper.getInstance().toJson(bean))
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
