/*
 * Shows the anchor's income entries in a pull-to-refresh list. onCreate wires the title bar and
 * list, turns the spinner on and calls onRefresh once. onRefresh, run again by a pull or by the
 * empty view's reload, fetches the income list. It then replaces the shared items with the
 * entries, or with a single empty-view bean when there are none.
 */
package com.soltalix.chat.yame.ui.tabui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.base.BaseActivity;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.common.EmptyViewBean;
import com.soltalix.chat.yame.ui.tabui.mine.bean.AnchorIncome;
import com.soltalix.chat.yame.ui.tabui.mine.bean.AnchorIncomeVo;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import api.UserApi;
import app.adapter.home.EmptyViewAdapter;
import history.AnchorIncomeAdapter;
import http.HttpObserver;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The anchor's income entries with their time and diamonds, opened from the earnings title bar;
 * pull to refresh reloads.
 */
public class ActivityHistoryQuery extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Holds either the income entries or one EmptyViewBean, never both. The adapter reads this
     * list directly, so each change must be followed by a notify call.
     */
    public final Items items = new Items();
    public final MultiTypeAdapter adapter = new MultiTypeAdapter(items);
    public SwipeRefreshLayout refreshLayout;

    /**
     * Starts from the application context rather than an Activity, which is why
     * FLAG_ACTIVITY_NEW_TASK is needed.
     */
    public static void launch() {
        MyApplication.appContext.startActivity(new Intent(MyApplication.appContext, ActivityHistoryQuery.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_diamond_flow);
        CommonTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setListener(this::onTitleBarAction);
        titleBar.getCenterTextView().setText(R.string.str_history_query_title);
        adapter.register(AnchorIncome.class, new AnchorIncomeAdapter());
        // The empty view's reload runs the same onRefresh as a pull, so both paths share one
        // request routine.
        adapter.register(EmptyViewBean.class, new EmptyViewAdapter(this::onRefresh));
        RecyclerView recyclerView = findViewById(R.id.rv_flow);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        // SwipeRefreshLayout only shows its spinner by itself for a user's pull, so it is switched
        // on by hand before this first load.
        refreshLayout.setRefreshing(true);
        onRefresh();
    }

    public final void onTitleBarAction(View v, int action, String extra) {
        if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
            onBackPressed();
        }
    }

    @Override
    public void onRefresh() {
        // Clears the activity's earlier subscriptions before starting a new request, so a repeated
        // pull or reload does not leave an older request running beside the new one.
        disposables.clear();
        subscribeAsync(RetrofitUtil.getRetrofit().create(UserApi.class).loadAnchorIncome(), new HttpObserver<HttpBaseBean<AnchorIncomeVo>>() {
            @Override
            public void onSuccess(HttpBaseBean<AnchorIncomeVo> response) {
                // A response the server marks as failed leaves the shown list untouched and only
                // shows its message.
                if (!response.isSuccess()) {
                    CommonUtil.showTips(response.getMsg());
                    return;
                }
                items.clear();
                // A null or empty income list becomes one EmptyViewBean, which draws the empty
                // view with its reload.
                if (CommonUtil.isEmpty(response.getData().getAnchorIncomes())) {
                    items.add(new EmptyViewBean());
                } else {
                    items.addAll(response.getData().getAnchorIncomes());
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Throwable e) {
                // The spinner is stopped both on failure and on normal completion, because either
                // one ends the request.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onComplete() {
                refreshLayout.setRefreshing(false);
            }
        });
    }
}
