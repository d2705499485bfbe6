/*
 * Shows the user's call records as a paged list with pull-to-refresh and load-on-scroll. onCreate
 * shows the spinner and requests the first page with cursor 0. Scrolling to the end calls
 * loadNextPage, which uses the pageId of the last stored record as the cursor. Each successful
 * response appends to records and rebuilds the rows through updateList; hasMore both chooses the
 * footer row and blocks overlapping page requests. A refresh clears records and starts again from
 * cursor 0.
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
import com.soltalix.chat.yame.bean.call.CallRecord;
import com.soltalix.chat.yame.bean.call.CallRecordListBean;
import com.soltalix.chat.yame.bean.common.EmptyViewBean;
import com.soltalix.chat.yame.bean.common.PlaceholderView;
import com.soltalix.chat.yame.bean.enums.common.EnumErrorCode;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.ListDiffer;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;
import com.soltalix.chat.yame.common.utils.ThemeUtil;
import com.soltalix.chat.yame.common.utils.UserSession;
import com.soltalix.chat.yame.ui.widget.bean.FooterTipsViewBean;
import com.soltalix.chat.yame.ui.widget.bean.LoadingViewBean;

import api.CallApi;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import history.CallRecordAdapter;

import app.adapter.home.EmptyViewAdapter;
import app.dialog.TipsDialog;
import app.ui.list.FooterTipsAdapter;
import app.ui.list.LoadingDefaultAdapter;
import app.ui.list.PlaceholderAdapter;

import base.LoadMoreListener;


import java.util.ArrayList;
import java.util.List;

public class ActivityCallRecord extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Threshold for judging whether another page exists: a response with at least this many
     * records means more may follow.
     */
    private static final int PAGE_SIZE = 10;

    public SwipeRefreshLayout refreshLayout;
    public MultiTypeAdapter   adapter;
    /**
     * Backing list handed to the adapter; updateList refills it in place.
     */
    public final Items items = new Items();

    /**
     * Records fetched so far, in server order; the last one supplies the next cursor.
     */
    public final List<CallRecord> records = new ArrayList<>();

    public final EmptyViewBean      emptyView      = new EmptyViewBean();
    public final LoadingViewBean    loadingView    = new LoadingViewBean();
    public final FooterTipsViewBean footerTipsView = new FooterTipsViewBean();

    /**
     * Cursor of the most recent request; 0 means the first page.
     */
    public long lastPageId = 0;
    public boolean hasMore = true;
    /**
     * Read once when the Activity is created and sent as the first request argument; the hasMore
     * check uses PAGE_SIZE instead.
     */
    public final int pageSize = UserSession.getInstance().getPageSize();

    public CallApi apiService;

    // ── 启动 ──────────────────────────────────────────────────────

    public static void launch() {
        // Application context needs FLAG_ACTIVITY_NEW_TASK to start an Activity.
        Intent intent = new Intent(MyApplication.appContext, ActivityCallRecord.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.appContext.startActivity(intent);
    }

    // ── 初始化 ────────────────────────────────────────────────────

    public final PlaceholderView placeholderView=new PlaceholderView(10);

    private void initViews() {
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeColors(ThemeUtil.getThemeColor());
        refreshLayout.setOnRefreshListener(this);

        // --- 在这里注册所有需要的类型 ---
        adapter = new MultiTypeAdapter(items);
        adapter.register(PlaceholderView.class, new PlaceholderAdapter());
        adapter.register(CallRecord.class,new CallRecordAdapter());
        adapter.register(FooterTipsViewBean.class,new FooterTipsAdapter());
        adapter.register(LoadingViewBean.class,new LoadingDefaultAdapter());
        // The empty row's retry action runs a full refresh.
        adapter.register(EmptyViewBean.class,new EmptyViewAdapter(this::retryLoad));

        RecyclerView rv = findViewById(R.id.rv_record);
        rv.setLayoutManager(createLayoutManager());
        rv.setAdapter(adapter);
        rv.setHasFixedSize(true);
        rv.addOnScrollListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                if (hasMore) {
                    // Cleared before the request so repeated scroll callbacks cannot start a
                    // second one; the response or failure sets it again.
                    hasMore = false;
                    loadNextPage();
                }
            }
        });

        apiService = RetrofitUtil.getRetrofit().create(CallApi.class);

        ((CommonTitleBar) findViewById(R.id.title_bar)).setListener(this::onTitleBarAction);
    }

    private void retryLoad() {
        onRefresh();
    }

    private void onTitleBarAction(View v, int action, String title) {
        // Action code 2 triggers back navigation; other actions are ignored.
        if (action == 2) {
            onBackPressed();
        }
    }

    private void loadNextPage() {
        // Empty records give cursor 0; if the last stored record has pageId 57, the next request
        // sends 57.
        long lastPageId = CommonUtil.isEmpty(records)
                ? 0
                : records.get(records.size() - 1).getPageId();
        this.lastPageId = lastPageId;
        loadRecords(lastPageId);
    }


    // ── 数据加载 ──────────────────────────────────────────────────

    public final void loadRecords(final long lastPageId) {
        subscribeAsync(apiService.getCallRecords(pageSize, lastPageId, 10), new HttpObserver<HttpBaseBean<CallRecordListBean>>() {
            @Override
            public void onFailure(Throwable e) {
                // A failed page turns loading back on so the next scroll retries; the list stays
                // as it was.
                hasMore = true;
                postHideRefreshing();
            }

            @Override
            public void onSuccess(HttpBaseBean<CallRecordListBean> httpBaseBean) {
                hasMore = true;
                if (httpBaseBean.isSuccess()) {
                    List<CallRecord> newItems = httpBaseBean.getData().getCallRecords();
                    if (CommonUtil.isEmpty(newItems)) {
                        hasMore = false;
                    } else {
                        // For example, 10 records keep hasMore true and show the loading row,
                        // while 7 records set it false and show the end-of-list tips row.
                        hasMore = newItems.size() >= PAGE_SIZE;
                        records.addAll(newItems);
                    }
                    updateList();
                } else if (httpBaseBean.getCode() == EnumErrorCode.TOKEN_INVALID.getCode()) {
                    TipsDialog.showTokenInvalid(ActivityCallRecord.this);
                } else {
                    CommonUtil.showTips(httpBaseBean.getMsg());
                }
            }

            @Override
            public void onComplete() {
                // Hides the spinner after a response; onFailure hides it on its own path.
                postHideRefreshing();
            }
        });
    }

    @Override
    public void onRefresh() {
        // Records are cleared at once, but the rows on screen change only when the new response
        // arrives, since updateList runs only on success.
        lastPageId = 0;
        records.clear();
        loadRecords(lastPageId);
    }

    public final LinearLayoutManager createLayoutManager() {
        LinearLayoutManager lm = new LinearLayoutManager(this);
        lm.setOrientation(RecyclerView.VERTICAL);
        return lm;
    }

    private void updateList() {
        Items newItems = new Items();

        // Empty shows only the retry row. Otherwise a placeholder row leads the records, and the
        // footer is the loading row while hasMore is true or the tips row when it is false.
        if (CommonUtil.isEmpty(records)) {
            newItems.add(emptyView);
        } else {
            newItems.add(placeholderView);
            newItems.addAll(records);
            if (!CommonUtil.isEmpty(records)) {
                newItems.add(hasMore ? loadingView : footerTipsView);
            }
        }

        // The diff runs against the old contents before items is refilled, because items is the
        // adapter's own list.
        ListDiffer.applyDiff(items, newItems, adapter);
        items.clear();
        items.addAll(newItems);
    }

    // ── SwipeRefresh ──────────────────────────────────────────────

    private void postHideRefreshing() {
        // post queues the change onto the view's message queue so it runs on the main thread.
        refreshLayout.post(this::hideRefreshing);
    }

    private void postShowRefreshing() {
        refreshLayout.post(this::showRefreshing);
    }

    private void hideRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    private void showRefreshing() {
        refreshLayout.setRefreshing(true);
    }

    // ── 生命周期 ──────────────────────────────────────────────────

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_call_record);
        initViews();
        postShowRefreshing();
        loadRecords(lastPageId);
    }
}
