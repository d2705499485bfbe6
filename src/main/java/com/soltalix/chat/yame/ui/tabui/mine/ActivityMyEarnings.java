/*
 * Displays an anchor's earnings summary and links each income category to a detailed history
 * screen. loadEarnings fetches the summary in onCreate and again whenever a
 * withdraw_success_notify event arrives. It writes diamond counts, call count, formatted
 * durations, statistics time and connect rate into the text views bound in onCreate. Income rows
 * open the diamond flow screen with a flow type, while invitation, connect rate, withdrawal and
 * withdrawal history open their own screens.
 */
package com.soltalix.chat.yame.ui.tabui.mine;

import http.HttpObserver;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.base.BaseActivity;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;
import com.soltalix.chat.yame.common.utils.UserSession;
import com.soltalix.chat.yame.ui.tabui.mine.bean.AnchorWorkVo;
import com.soltalix.chat.yame.ui.tabui.mine.bean.enums.EnumFlowType;
import com.soltalix.chat.yame.ui.tabui.mine.invite.ActivityInvitePrizeHistory;
import com.soltalix.chat.yame.ui.tabui.mine.withdraw.ActivityTotalBalance;
import com.soltalix.chat.yame.ui.tabui.mine.withdraw.ActivityWithdrawFlow;

import api.UserApi;

import app.message2.HelpCenter;


import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

//收益明細
public class ActivityMyEarnings extends BaseActivity {

    /**
     * Bound in onCreate before the first load; the load callback writes into all of them, so they
     * must be set before loadEarnings runs.
     */
    public TextView totalEarnings;
    public TextView videoReturns;
    public TextView giftIncome;
    public TextView rechargeIncome;
    public TextView rewardIncome;
    public TextView callCount;
    public TextView inviteIncome;
    public TextView callDuration;
    public TextView onlineTime;
    public TextView statisticalTime;
    public TextView connectRate;

    /**
     * Created when the activity object is constructed, so it is ready before onCreate issues the
     * first request.
     */
    public final UserApi earningsApi = RetrofitUtil.getRetrofit().create(UserApi.class);

    // 2 = back button, 3 = history query
    private void onTitleBarAction(View v, int action, String extra) {
        switch (action) {
            case 3:
                ActivityHistoryQuery.launch();
                break;
            case 2:
                onBackPressed();
                break;
        }
    }

    //视频通话收益
    private static void onVideoIncomeClick(View view) {
        // Each diamond income row opens the same flow screen, filtered by the EnumFlowType value
        // of its category.
        ActivityDiamondFlow.launch(EnumFlowType.CALL.getValue());
    }

    //礼物收益
    private static void onGiftIncomeClick(View view) {
        ActivityDiamondFlow.launch(EnumFlowType.GIFT.getValue());
    }

    //充值回佣
    private static void onRechargeIncomeClick(View view) {
        ActivityDiamondFlow.launch(EnumFlowType.RECHARGE.getValue());
    }

    //奖励收益
    private static void onRewardIncomeClick(View view) {
        // Reward income is listed under the OTHER flow type.
        ActivityDiamondFlow.launch(EnumFlowType.OTHER.getValue());
    }

    //邀请收益
    private static void onInviteIncomeClick(View view) {
        // Invitation income has its own history screen instead of the diamond flow.
        ActivityInvitePrizeHistory.start();
    }

    //接通率
    public static void onConnectRateClick(View view) {
        ActivityConnectRate.launch();
    }

    //提现
    public static void onWithdrawClick(View view) {
        ActivityTotalBalance.start();
    }

    //提现历史
    public static void onWithdrawHistoryClick(View view) {
        ActivityWithdrawFlow.launch();
    }

    public static void openActivity() {
        // Uses the application context, so FLAG_ACTIVITY_NEW_TASK is needed to start the activity
        // outside an activity context.
        Intent intent = new Intent(MyApplication.appContext, ActivityMyEarnings.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.appContext.startActivity(intent);
    }

    public final String formatDate(Date date) {
        // A missing statistics time yields an empty string, leaving only the label prefix on
        // screen.
        if (date == null) {
            return "";
        }
        // No time zone is set, so the date is shown in the device's default zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        return sdf.format(date);
    }

    public final String formatDuration(long seconds) {
        // Hours are not wrapped at 24: 3725 seconds gives 1 hour, 3725 / 60 = 62 % 60 = 2 minutes
        // and 5 seconds, while 90000 seconds gives 25 hours.
        long hour = seconds / 3600;
        long minute = seconds / 60 % 60;
        long second = seconds % 60;

        String pHour;
        // Values below 10 get one leading zero, so 1, 2, 5 become 01, 02, 05; hours of 100 or more
        // keep all their digits.
        if (hour < 10) {
            pHour = "0" + hour;
        } else {
            pHour = String.valueOf(hour);
        }
        String pMinute;
        if (minute < 10) {
            pMinute = "0" + minute;
        } else {
            pMinute = String.valueOf(minute);
        }

        String pSecond;
        if (second < 10) {
            pSecond = "0" + second;
        } else {
            pSecond = String.valueOf(second);
        }

        // The three padded parts fill the str_call_duration_date_2 template in hour, minute,
        // second order.
        return String.format(MyApplication.appContext.getString(R.string.str_call_duration_date_2), pHour, pMinute, pSecond);
    }

    public final void onWithdrawSuccess(Object message) {
        // The event payload is ignored; any withdrawal success simply reloads the whole summary.
        loadEarnings();
    }

    public final void onContactUsClick(View view) {
        HelpCenter.getInstance().requestHelpConfig(this);
    }

    //加载主播的收益数据
    public final void loadEarnings() {
        // There is no loading indicator; the views keep their previous values until a successful
        // reply arrives.
        subscribeAsync(earningsApi.loadAnchorWork(), new HttpObserver<HttpBaseBean<AnchorWorkVo>>() {

            @Override
            public void onFailure(Throwable e) {
                // Network failures show the exception message as a tip.
                CommonUtil.showTips(e.getMessage());
            }

            @Override
            public void onSuccess(HttpBaseBean<AnchorWorkVo> response) {
                if (response.isSuccess()) {
                    final AnchorWorkVo work = response.getData();
                    totalEarnings.setText(String.valueOf(work.getTotalDiamonds()));    //主播收益，直接是钻石数量，不需要显示小数点之类的
                    videoReturns.setText(String.valueOf(work.getCallDiamonds())); //视频通话收益
                    giftIncome.setText(String.valueOf(work.getGiftDiamonds()));
                    rechargeIncome.setText(String.valueOf(work.getRechargeDiamonds()));
                    rewardIncome.setText(String.valueOf(work.getRewardDiamonds()));
                    callCount.setText(String.valueOf(work.getCallCount()));
                    inviteIncome.setText(String.valueOf(work.getInvitationDiamonds()));
                    // Both durations are treated as seconds and shown as padded hours, minutes and
                    // seconds through formatDuration.
                    callDuration.setText(formatDuration(work.getCallDuration()));
                    onlineTime.setText(formatDuration(work.getOnlineDuration()));

                    // The label comes from resources and the time from formatDate, so a null stat
                    // time shows the label with nothing after the colon.
                    statisticalTime.setText(getResources().getString(R.string.str_personal_statistics_time) + ": " + formatDate(work.getStatTime()));

                    //region为af时，接通率显示成Answer rate
                    if (TextUtils.equals(UserSession.getInstance().getCountryInfo().getRegion(), "af")) {
                        ((TextView) findViewById(R.id.tips_connect_rate)).setText("Answer rate");
                    }
                    // The rate is shown as received with a percent sign appended, without
                    // rounding.
                    connectRate.setText(work.getConnRate() + "%");
                } else {
                    // Server errors only show the message; the values already on screen stay.
                    CommonUtil.showTips(response.getMsg());
                }
            }

            @Override
            public void onComplete() {

            }

        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_earnings);

        final CommonTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setListener(this::onTitleBarAction);

        inviteIncome = findViewById(R.id.tv_invite_income);
        totalEarnings = findViewById(R.id.tv_money_earnings);

        videoReturns = findViewById(R.id.tv_video_returns);
        giftIncome = findViewById(R.id.tv_present_income);
        rechargeIncome = findViewById(R.id.tv_recharge_income);

        callCount = findViewById(R.id.tv_call_number);
        callDuration = findViewById(R.id.tv_call_duration);
        onlineTime = findViewById(R.id.tv_online_time);
        statisticalTime = findViewById(R.id.tv_statistical_time);
        rewardIncome = findViewById(R.id.tv_reward_income);
        connectRate = findViewById(R.id.tv_connect_rate);

        // Handlers that only launch other screens are static and need no activity instance.
        findViewById(R.id.rl_video_income).setOnClickListener(ActivityMyEarnings::onVideoIncomeClick);
        findViewById(R.id.rl_gift_income).setOnClickListener(ActivityMyEarnings::onGiftIncomeClick);
        findViewById(R.id.rl_recharge_income).setOnClickListener(ActivityMyEarnings::onRechargeIncomeClick);
        findViewById(R.id.rl_reward_income).setOnClickListener(ActivityMyEarnings::onRewardIncomeClick);
        findViewById(R.id.rl_invite_income).setOnClickListener(ActivityMyEarnings::onInviteIncomeClick);
        findViewById(R.id.rl_connect_rate).setOnClickListener(ActivityMyEarnings::onConnectRateClick);
        // Contact us is bound to this instance because HelpCenter is handed the activity.
        findViewById(R.id.tv_contact_us).setOnClickListener(this::onContactUsClick);

        findViewById(R.id.btn_withdraw).setOnClickListener(ActivityMyEarnings::onWithdrawClick);
        findViewById(R.id.rl_withdraw_history).setOnClickListener(ActivityMyEarnings::onWithdrawHistoryClick);

        //接收提现成功消息
        LiveEventBus.get("withdraw_success_notify").observe(this, this::onWithdrawSuccess);

        // Runs after every view is bound and after the withdrawal listener is registered, which is
        // tied to this activity as lifecycle owner.
        loadEarnings();
    }

}
