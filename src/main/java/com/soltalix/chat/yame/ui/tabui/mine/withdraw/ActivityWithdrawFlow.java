/*
 * Shows the user's withdrawal records as a pull-to-refresh list fetched from WithdrawApi. onCreate
 * caches the category map, wires the title bar, adapter and spinner, then shows the spinner and
 * starts the first load; onRefresh clears results and loads again. loadRecords appends the
 * server's records to results, and buildItems turns them into rows: either an empty view alone, or
 * a placeholder, then the records, then a footer tip. The spinner is shown and hidden by posting
 * to the SwipeRefreshLayout, and the category map, parsed from a string array resource, lives in a
 * static field on DiamondFlowBean.
 */
package com.soltalix.chat.yame.ui.tabui.mine.withdraw;

import http.HttpObserver;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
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
import com.soltalix.chat.yame.bean.withdraw.WithdrawRecordsResult;
import com.soltalix.chat.yame.bean.withdraw.WithdrawResultBean;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.ListDiffer;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;
import com.soltalix.chat.yame.common.utils.ThemeUtil;
import com.soltalix.chat.yame.ui.tabui.mine.bean.DiamondFlowBean;
import com.soltalix.chat.yame.ui.widget.bean.FooterTipsViewBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.adapter.home.EmptyViewAdapter;

import api.WithdrawApi;

import binder.WithdrawResultViewBinder;

import app.dialog.TipsDialog;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;


import app.ui.list.FooterTipsAdapter;
import app.ui.list.PlaceholderAdapter;

public class ActivityWithdrawFlow extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    public final WithdrawApi withdrawService = RetrofitUtil.getRetrofit().create(WithdrawApi.class);
    /**
     * Reused on every rebuild, so the old and new item lists share these same row objects.
     */
    public final EmptyViewBean emptyViewBean = new EmptyViewBean();
    public final PlaceholderView placeholderView = new PlaceholderView(16);
    public final FooterTipsViewBean footerTipsViewBean = new FooterTipsViewBean();
    public final Items itemList = new Items();
    /**
     * Collects every record loaded since the last clear; loadRecords only appends to it.
     */
    public final List<WithdrawResultBean> results = new ArrayList<>();

    public SwipeRefreshLayout refreshLayout;
    public MultiTypeAdapter adapter;

    // Called on onCreate
    private GridLayoutManager createLayoutManager() {
        // One span per row, with each item taking that span, so the grid acts as a plain vertical
        // list.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        return layoutManager;
    }

    // Called on onCreate
    private void loadCategoryMap() {
        // Built once per process; a map already set by an earlier call is reused.
        if (DiamondFlowBean.cateMap != null) {
            return;
        }

        Map<String, String> que = new HashMap<>();
        String[] categories = getResources().getStringArray(R.array.str_diamond_flow_category);
        for (String category : categories) {
            // Entries read as key#value: "a#b" maps "a" to "b", extra '#' parts are dropped, a
            // repeated key keeps the later value, and an entry without '#' throws
            // ArrayIndexOutOfBoundsException.
            String[] vals = category.split("#");
            que.put(vals[0], vals[1]);
        }

        // Assigned only when fully built, so a throw while parsing leaves the field null and the
        // next call tries again.
        DiamondFlowBean.cateMap = que;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_withdraw_flow);

        CommonTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setListener(this::onTitleAction);

        loadCategoryMap();

        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeColors(ThemeUtil.getThemeColor());
        refreshLayout.setOnRefreshListener(this);

        adapter = new MultiTypeAdapter(itemList);
        adapter.register(PlaceholderView.class, new PlaceholderAdapter());
        adapter.register(WithdrawResultBean.class, new WithdrawResultViewBinder());
        adapter.register(FooterTipsViewBean.class, new FooterTipsAdapter());
        // The empty view's retry uses onRefresh, so it clears and reloads just like a pull.
        adapter.register(EmptyViewBean.class, new EmptyViewAdapter(this::onRefresh));

        RecyclerView recyclerView = findViewById(R.id.rv_flow);
        recyclerView.setLayoutManager(createLayoutManager());
        recyclerView.setAdapter(adapter);

        postShowRefreshing();
        loadRecords();
    }

    // Called on onCreate and onRefresh
    private void loadRecords() {
        // Both onFailure and onComplete post a hide, so the spinner stops whichever way the
        // request ends.
        subscribeAsync(withdrawService.loadWithdrawalRecords(),
                new HttpObserver<HttpBaseBean<WithdrawRecordsResult>>() {
                    @Override
                    public void onFailure(Throwable e) {
                        postHideRefreshing();
                    }

                    @Override
                    public void onSuccess(HttpBaseBean<WithdrawRecordsResult> result) {
                        // On an error code, nothing here touches results or the rows.
                        if (result.isSuccess()) {
                            List<WithdrawResultBean> records = result.getData().getResults();

                            // Rows are rebuilt even when no records arrive, so a reload that
                            // returns none shows the empty view.
                            if (!CommonUtil.isEmpty(records)) {
                                results.addAll(records);
                            }

                            buildItems();
                        }
                        else {
                            // An invalid-token code opens the token dialog; any other code shows
                            // the server's message.
                            if (result.getCode() == EnumErrorCode.TOKEN_INVALID.getCode()) {
                                TipsDialog.showTokenInvalid(ActivityWithdrawFlow.this);
                            }
                            else {
                                CommonUtil.showTips(result.getMsg());
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        postHideRefreshing();
                    }
                });
    }

    // Called on loadRecords
    private void buildItems() {
        Items newItems = new Items();
        if (CommonUtil.isEmpty(results)) {
            newItems.add(emptyViewBean);
        }
        else {
            newItems.add(placeholderView);
            newItems.addAll(results);
            newItems.add(footerTipsViewBean);
        }
        // itemList still holds the previous rows here, so the diff compares old against new;
        // itemList is overwritten only afterwards.
        ListDiffer.applyDiff(itemList, newItems, adapter);
        itemList.clear();
        itemList.addAll(newItems);
    }

    // Called on loadRecords when the request fails or completes
    private void postHideRefreshing() {
        refreshLayout.post(this::hideRefreshing);
    }

    // Called on onCreate
    private void postShowRefreshing() {
        refreshLayout.post(this::showRefreshing);
    }

    // Called on postShowRefreshing
    private void showRefreshing() {
        refreshLayout.setRefreshing(true);
    }

    // Called on postHideRefreshing
    private void hideRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    // Called on onCreate -> CommonTitleBar -> setListener
    private void onTitleAction(View view, int action, String extra) {
        switch (action) {
            case 2:
                onBackPressed();
                break;
        }
    }

    // Called on pull to refresh and from the empty view
    @Override
    public void onRefresh() {
        // Cleared first because loadRecords appends; without this, every refresh would duplicate
        // the list.
        results.clear();
        loadRecords();
    }

    public static void launch() {
        // Started from the application context, which needs FLAG_ACTIVITY_NEW_TASK.
        MyApplication.appContext.startActivity(new Intent(MyApplication.appContext, ActivityWithdrawFlow.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
