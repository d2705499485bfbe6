/*
 * Screen listing per-day connection rates fetched in one request with no paging. onCreate
 * registers row adapters for rate rows and for an empty placeholder whose action reruns onRefresh,
 * then shows the spinner and loads at once. Each refresh clears earlier subscriptions before
 * subscribing, replaces the whole list on success and stops the spinner on completion or failure.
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
import com.soltalix.chat.yame.bean.user.ConnRateBean;
import com.soltalix.chat.yame.bean.user.ConnectionRateResultBean;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import api.UserShowApi;
import app.adapter.home.EmptyViewAdapter;
import history.ConnectRateAdapter;
import http.HttpObserver;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * The answer rate of each statistics day, newest first as the server sends them; pull to refresh
 * reloads.
 */
public class ActivityConnectRate extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    public final Items items = new Items();
    public final MultiTypeAdapter adapter = new MultiTypeAdapter(items);
    public SwipeRefreshLayout refreshLayout;

    /**
     * Starts from the application context, which is not an activity, so FLAG_ACTIVITY_NEW_TASK is
     * needed for startActivity to accept the intent.
     */
    public static void launch() {
        MyApplication.appContext.startActivity(new Intent(MyApplication.appContext, ActivityConnectRate.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_diamond_flow);
        CommonTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setListener(this::onTitleBarAction);
        titleBar.getCenterTextView().setText(R.string.str_connect_rate_title);
        adapter.register(ConnRateBean.class, new ConnectRateAdapter());
        adapter.register(EmptyViewBean.class, new EmptyViewAdapter(this::onRefresh));
        RecyclerView recyclerView = findViewById(R.id.rv_flow);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        // setRefreshing(true) does not call the refresh listener, so onRefresh is invoked directly
        // to make the first load.
        refreshLayout.setRefreshing(true);
        onRefresh();
    }

    public final void onTitleBarAction(View v, int action, String extra) {
        if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
            onBackPressed();
        }
    }

    // No date type is sent: the server answers with its default range of days.
    @Override
    public void onRefresh() {
        disposables.clear();
        subscribeAsync(RetrofitUtil.getRetrofit().create(UserShowApi.class).loadConnectionRate(null), new HttpObserver<HttpBaseBean<ConnectionRateResultBean>>() {
            @Override
            public void onSuccess(HttpBaseBean<ConnectionRateResultBean> response) {
                // A rejected response leaves the old rows in place and only shows the server's
                // message.
                if (!response.isSuccess()) {
                    CommonUtil.showTips(response.getMsg());
                    return;
                }
                items.clear();
                // When the list counts as empty the screen shows a single EmptyViewBean row, whose
                // adapter was registered with onRefresh as its action.
                if (CommonUtil.isEmpty(response.getData().getConnRates())) {
                    items.add(new EmptyViewBean());
                } else {
                    items.addAll(response.getData().getConnRates());
                }
                // Every row may have changed, so the adapter redraws all of them.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Throwable e) {
                // A failed request keeps the current rows and only stops the spinner.
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onComplete() {
                refreshLayout.setRefreshing(false);
            }
        });
    }
}
