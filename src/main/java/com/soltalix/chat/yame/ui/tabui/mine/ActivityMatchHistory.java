/*
 * Shows match records in a pull-to-refresh list, loaded from the server when the screen opens, on
 * swipe and from the empty-state row. Each refresh clears matchRecords, shows the spinner and
 * requests records starting at today's local midnight, sent as a UTC timestamp string. A
 * successful reply appends the records and rebuilds items as either one empty view or a
 * placeholder, the records and a footer, diffing against the previous rows. The spinner is turned
 * off when the request fails or completes, while server error codes only show a dialog or a tip.
 */
package com.soltalix.chat.yame.ui.tabui.mine;

import http.HttpObserver;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.base.BaseActivity;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.common.EmptyViewBean;
import com.soltalix.chat.yame.bean.common.PlaceholderView;
import com.soltalix.chat.yame.bean.enums.common.EnumErrorCode;
import com.soltalix.chat.yame.bean.match.OwnerMatchRecord;
import com.soltalix.chat.yame.bean.match.OwnerMatchRecordVo;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.ListDiffer;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;
import com.soltalix.chat.yame.common.utils.ThemeUtil;
import com.soltalix.chat.yame.ui.widget.bean.FooterTipsViewBean;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import api.MatchApi;

import app.adapter.home.EmptyViewAdapter;
import app.dialog.TipsDialog;
import app.ui.list.FooterTipsAdapter;
import app.ui.list.PlaceholderAdapter;
import history.MatchHistoryAdapter;


import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class ActivityMatchHistory extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Set in initViews and used by posted callbacks to show or hide the refresh spinner.
     */
    public SwipeRefreshLayout refreshLayout;

    public MatchApi service;

    /**
     * Backing list of the adapter; refreshList replaces its contents in place rather than
     * assigning a new list, because the adapter was constructed on this object.
     */
    public final Items items = new Items();

    /**
     * Records for the current refresh; cleared at the start of each onRefresh, appended to on
     * success, then mapped into rows by refreshList.
     */
    public final List<OwnerMatchRecord> matchRecords = new ArrayList<>();

    public MultiTypeAdapter adapter;

    public final EmptyViewBean emptyView = new EmptyViewBean();

    public final PlaceholderView placeholderView = new PlaceholderView(12);

    public final FooterTipsViewBean footerView = new FooterTipsViewBean();

    private LinearLayoutManager createVerticalLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        return layoutManager;
    }

    private void initViews() {

        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeColors(ThemeUtil.getThemeColor());
        refreshLayout.setOnRefreshListener(this);

        adapter = new MultiTypeAdapter(items);
        adapter.register(PlaceholderView.class, new PlaceholderAdapter());
        adapter.register(OwnerMatchRecord.class, new MatchHistoryAdapter());
        adapter.register(FooterTipsViewBean.class, new FooterTipsAdapter());
        // The empty-state row gets onRefresh as its callback, so tapping it starts a new load just
        // like a swipe.
        adapter.register(EmptyViewBean.class, new EmptyViewAdapter(this::onRefresh));

        RecyclerView rvMatchHistory = findViewById(R.id.rv_record);
        rvMatchHistory.setLayoutManager(createVerticalLayoutManager());
        rvMatchHistory.setAdapter(adapter);
        // The list's own size does not depend on its contents, so adapter changes need not trigger
        // a full relayout.
        rvMatchHistory.setHasFixedSize(true);

        // Must exist before onCreate calls onRefresh, which uses it straight away.
        service = RetrofitUtil.getRetrofit().create(MatchApi.class);

        final CommonTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setListener(this::onTitleBarAction);
    }

    private void onTitleBarAction(View v, int action, String extra) {
        // 2 = back button
        if (action == 2) {
            onBackPressed();
        }
    }

    public static void openActivity() {
        // Started from the application context rather than an activity, which is why
        // FLAG_ACTIVITY_NEW_TASK is added; Android requires it in that case.
        Intent intent = new Intent(MyApplication.appContext, ActivityMatchHistory.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.appContext.startActivity(intent);
    }

    private void loadMatchRecords() {
        // The start time is today's midnight in the device time zone; for example, on a device at
        // UTC+8 that instant is formatted by formatTimestamp as 16:00:00 of the previous UTC day.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        final long matchTime = calendar.getTimeInMillis();
        subscribeAsync(service.getMatchRecords(formatTimestamp(matchTime)), new HttpObserver<HttpBaseBean<OwnerMatchRecordVo>>() {
            @Override
            public void onSuccess(HttpBaseBean<OwnerMatchRecordVo> response) {
                if (response.isSuccess()) {
                    // When the reply has no records, matchRecords stays empty and refreshList
                    // shows the empty view.
                    final List<OwnerMatchRecord> records = response.getData().getMatchRecords();
                    if (!CommonUtil.isEmpty(records)) {
                        matchRecords.addAll(records);
                    }
                    refreshList();
                } else {
                    // Error replies leave the list untouched: an invalid token opens the token
                    // dialog, and any other code shows the server message.
                    if (response.getCode() == EnumErrorCode.TOKEN_INVALID.getCode()) {
                        TipsDialog.showTokenInvalid(ActivityMatchHistory.this);
                    } else {
                        CommonUtil.showTips(response.getMsg());
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // Both terminal callbacks stop the spinner, so it is cleared whichever way the
                // request ends.
                onLoadFinished();
            }

            @Override
            public void onComplete() {
                onLoadFinished();
            }
        });
    }

    private void refreshList() {
        final Items newItems = new Items();
        // An empty result becomes one empty-state row; otherwise the records sit between a leading
        // placeholder and a trailing footer, so 3 records give 5 rows.
        if (CommonUtil.isEmpty(matchRecords)) {
            newItems.add(emptyView);
        } else {
            newItems.add(placeholderView);
            newItems.addAll(matchRecords);
            newItems.add(footerView);
        }
        // The diff is taken while items still holds the previous rows; only after that are its
        // contents replaced with the new ones.
        ListDiffer.applyDiff(items, newItems, adapter);

        items.clear();
        items.addAll(newItems);
    }

    private void onLoadFinished() {
        // Posted to the view so the spinner change runs on the UI thread's queue.
        refreshLayout.post(this::stopRefresh);
    }

    @Override
    public void onRefresh() {
        // Clearing first makes a reload replace the records instead of appending a second copy to
        // the previous result.
        matchRecords.clear();

        // Posted so that the call made from onCreate takes effect once the view is attached.
        refreshLayout.post(this::startRefresh);

        loadMatchRecords();
    }

    public final void startRefresh() {
        refreshLayout.setRefreshing(true);
    }

    public final void stopRefresh() {
        refreshLayout.setRefreshing(false);
    }

    public final String formatTimestamp(long timestamp) {
        // A new formatter is built per call rather than sharing a SimpleDateFormat, which is not
        // thread-safe; the UTC zone shifts the string from local time by the device offset.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(timestamp);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_match_history);

        // Views and the API service must exist before onRefresh starts the first load.
        initViews();

        onRefresh();
    }

}
