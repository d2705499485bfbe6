/*
 * Shows the signed-in user's rating page by requesting it once through UserApi on creation, then
 * filling the current rating, an optional progress panel, the call price, an optional income panel
 * and a non-scrolling list of rating standards. A failed or empty response shows a tappable empty
 * view, and tapping it sends the same request again. The loading flag keeps one request in flight
 * at a time. The stored rating feeds the charge dialog, and a changed charge is written back to
 * that rating, the user session and the price text without reloading.
 */
package com.soltalix.chat.yame.ui.tabui.mine;

import http.HttpObserver;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.base.BaseActivity;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.price.CallPriceListTitle;
import com.soltalix.chat.yame.bean.price.RatingStandardItem;
import com.soltalix.chat.yame.bean.user.QueryMyRatingVo;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;
import com.soltalix.chat.yame.common.utils.UserSession;

import api.UserApi;

import charge.ChargeSettingDialog;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;


import price.CallPriceTitleBinder;
import price.RatingStandardBinder;

import app.live.adapter.TextMessageAdapter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ActivityMyRating extends BaseActivity {

    /**
     * Shown when a load fails or returns no data, and clicking it retries; bindRating hides it
     * again.
     */
    public View emptyView;

    public final UserApi api = RetrofitUtil.getRetrofit().create(UserApi.class);

    /**
     * Stays null until the first successful load; onChargeClick reloads instead of opening the
     * dialog while it is null.
     */
    public QueryMyRatingVo rating;

    /**
     * Set before each request and cleared in both onError and onComplete, so it only ever blocks
     * overlapping requests.
     */
    public boolean loading = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_rating);
        emptyView = findViewById(R.id.cv_empty);
        emptyView.setOnClickListener(this::onEmptyClick);
        CommonTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setListener(this::onTitleBarClick);
        loadRating();
    }

    /**
     * Only action code 2 is handled, and it goes back; every other code from the title bar is
     * ignored.
     */
    private void onTitleBarClick(View view, int action, String extra) {
        if (action == 2) {
            onBackPressed();
        }
    }

    private void onEmptyClick(View view) {
        loadRating();
    }

    public final void loadRating() {
        // A tap on the empty view while a request is still pending is dropped rather than starting
        // a second request.
        if (loading) {
            return;
        }
        loading = true;
        subscribeAsync(api.queryMyRating(), new HttpObserver<HttpBaseBean<QueryMyRatingVo>>() {
            @Override
            public void onNext(HttpBaseBean<QueryMyRatingVo> queryMyRatingVoHttpBaseBean) {
                // A success flag with null data is treated like a failure, so bindRating never
                // receives null.
                if (queryMyRatingVoHttpBaseBean.isSuccess() && queryMyRatingVoHttpBaseBean.getData() != null) {
                    bindRating(queryMyRatingVoHttpBaseBean.getData());
                } else {
                    showEmptyView();
                }
            }

            @Override
            public void onError(Throwable throwable) {
                showEmptyView();
                // Clearing the flag on error matters as much as on completion; without it the
                // empty view could never start another request.
                loading = false;
            }

            @Override
            public void onComplete() {
                loading = false;
            }
        });
    }

    /**
     * Runs on every successful load and rebuilds the list adapter and layout manager each time.
     * The edit button is wired only here, so it does nothing until data has arrived.
     */
    public final void bindRating(QueryMyRatingVo data) {
        emptyView.setVisibility(View.GONE);
        this.rating = data;
        //Edit
        findViewById(R.id.iv_edit).setOnClickListener(this::onEditClick);

        //自己的等级
        TextView tvMyRating = findViewById(R.id.tv_my_rating);
        tvMyRating.setText(getString(R.string.str_my_rating_current, String.valueOf(data.getCurRatingLabel())));
        //状态
        View clState = findViewById(R.id.cv_progress);
        // A showProgress of 0 hides the panel. Any other value reads both the current and next
        // rating standards, so the response is expected to carry both whenever the flag is
        // nonzero.
        if (data.getShowProgress() == 0) {
            clState.setVisibility(View.GONE);
        } else {
            clState.setVisibility(View.VISIBLE);
            ProgressBar progressBar = findViewById(R.id.progress);
            int progress = data.getProgress();
            progressBar.setProgress(progress);
            ((TextView) findViewById(R.id.tv_pro_rating_cur)).setText(String.valueOf(data.getCurRatingStd().getRatingLabel()));
            ((TextView) findViewById(R.id.tv_pro_rating_next)).setText(String.valueOf(data.getNextRatingStd().getRatingLabel()));
            ((TextView) findViewById(R.id.tv_next_tips)).setText(getString(R.string.str_next_rating_tips, String.valueOf(data.getDiamondsToNext()), String.valueOf(data.getNextRatingStd().getRatingLabel())));
        }

        //设置
        ((TextView) findViewById(R.id.tv_cur_call_price)).setText(formatCallPrice(String.valueOf(data.getChargePerMin())));
        //收益
        View clIncome = findViewById(R.id.cv_income);
        // Same flag rule as the progress panel: 0 hides the income block, and any other value
        // fills the weekly total, its time range and the call, match and gift amounts.
        if (data.getShowIncome() == 0) {
            clIncome.setVisibility(View.GONE);
        } else {
            clIncome.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_income_week)).setText(String.valueOf(data.getTotalDiamonds()));
            ((TextView) findViewById(R.id.tv_income_week_time)).setText(formatStatTime(data.getStatStartTime(), data.getStatEndTime()));
            ((TextView) findViewById(R.id.tv_income_video_call)).setText(String.valueOf(data.getCallDiamonds()));
            ((TextView) findViewById(R.id.tv_income_match)).setText(String.valueOf(data.getMatchDiamonds()));
            ((TextView) findViewById(R.id.tv_income_gift)).setText(String.valueOf(data.getGiftDiamonds()));
        }

        //等级
        Items itemList = new Items();
        // The title row always comes first and the standards follow, so the list holds one more
        // item than the response has standards.
        CallPriceListTitle title = new CallPriceListTitle();
        itemList.add(title);
        itemList.addAll(data.getRatingStandards());
        MultiTypeAdapter adapter = new MultiTypeAdapter(itemList);
        adapter.register(CallPriceListTitle.class, new CallPriceTitleBinder());
        // The binder receives the size including the title row, so five standards give it 6.
        adapter.register(RatingStandardItem.class, new RatingStandardBinder(itemList.size()));
        RecyclerView recyclerView = findViewById(R.id.recyclerview);
        recyclerView.setAdapter(adapter);
        // Turning off vertical scrolling makes the RecyclerView lay out every row instead of
        // scrolling them within its own bounds.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        linearLayoutManager.setOrientation(RecyclerView.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    /**
     * Both arguments are epoch milliseconds, formatted in the device time zone with US digits as
     * day/month/two-digit-year and 24-hour time, joined by " - ".
     */
    public final String formatStatTime(long statStartTime, long statEndTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM/yy HH:mm:ss", Locale.US);
        return simpleDateFormat.format(new Date(statStartTime)) + " - " + simpleDateFormat.format(new Date(statEndTime));
    }

    public final void onEditClick(View v) {
        onChargeClick();
    }

    /**
     * With no data loaded it reloads instead, since the dialog needs the loaded call charges and
     * current charge.
     */
    public final void onChargeClick() {
        if (rating == null) {
            loadRating();
            return;
        }
        ChargeSettingDialog.show(this,
                rating.getCallCharges(),
                rating.getChargePerMin(),
                new ChargeSettingDialog.ChargeListener() {
                    @Override
                    public Activity getActivity() {
                        return ActivityMyRating.this;
                    }

                    @Override
                    public void onChargeChanged(int callChargePerMin) {
                        // The local copy, the session and the visible price are all updated in
                        // place, so no reload is needed to show the new charge.
                        rating.setChargePerMin(callChargePerMin);
                        UserSession.getInstance().setChargePerMin(callChargePerMin);
                        CommonUtil.showTips(R.string.str_setting_success_tips);
                        TextView tvCallPrice = findViewById(R.id.tv_cur_call_price);
                        tvCallPrice.setText(formatCallPrice(String.valueOf(callChargePerMin)));
                    }
                });
    }

    /**
     * The string resource receives the price and a literal "#". The first "#" in the result is
     * covered by a one-character diamond badge span, so the formatted text must contain a "#".
     */
    public final SpannableString formatCallPrice(String price) {
        String rating = getString(R.string.str_rating_current_call_price, price, "#");
        TextMessageAdapter.SenderBadgeSpan span = new TextMessageAdapter.SenderBadgeSpan(this, R.mipmap.ic_rating_income_diamond);
        SpannableString spanString = new SpannableString(rating);
        spanString.setSpan(span, rating.indexOf("#"), rating.indexOf("#") + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanString;
    }

    public final void showEmptyView() {
        emptyView.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the application context rather than an Activity, which is why FLAG_ACTIVITY_NEW_TASK is
     * required to start the screen.
     */
    public static void start() {
        Intent intent = new Intent(MyApplication.appContext, ActivityMyRating.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.appContext.startActivity(intent);
    }
}
