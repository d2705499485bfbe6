/*
 * Screen showing one flow type's diamond records with cursor paging: each page after the first is
 * requested with the pageId of the last loaded row, PAGE_SIZE rows at a time. flows holds every
 * loaded record, while items mirrors it plus one trailing row, an empty placeholder or a footer,
 * updated through ListDiffer. hasMore also keeps the scroll listener from asking twice, and
 * loadGeneration lets a refresh discard answers from loads started before it.
 * DiamondFlowBean.cateMap is filled before the first load.
 */
package com.soltalix.chat.yame.ui.tabui.mine;

import android.content.Context;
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
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.ListDiffer;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;
import com.soltalix.chat.yame.ui.tabui.mine.bean.DiamondFlowBean;
import com.soltalix.chat.yame.ui.tabui.mine.bean.DiamondFlowResultBean;
import com.soltalix.chat.yame.ui.widget.bean.FooterTipsViewBean;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.UserApi;
import app.adapter.home.EmptyViewAdapter;
import app.ui.list.FooterTipsAdapter;
import base.LoadMoreListener;
import history.DiamondFlowAdapter;
import http.HttpObserver;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * Diamond flow of one flow type (EnumFlowType value), paged by the pageId of the last row. Pull to
 * refresh starts again from the first page; reaching the end loads the next one while a full page
 * came back.
 */
public class ActivityDiamondFlow extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * A page with fewer rows than this marks the end of the flow.
     */
    public static final int PAGE_SIZE = 20;

    public final UserApi userApi = RetrofitUtil.getRetrofit().create(UserApi.class);
    public final List<DiamondFlowBean> flows = new ArrayList<>();
    public final Items items = new Items();
    public final MultiTypeAdapter adapter = new MultiTypeAdapter(items);
    public SwipeRefreshLayout refreshLayout;
    public int flowType;
    public boolean hasMore;
    private int loadGeneration;

    public static void launch(int flowType) {
        MyApplication.appContext.startActivity(new Intent(MyApplication.appContext, ActivityDiamondFlow.class)
                .putExtra("flowType", flowType).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * Fills DiamondFlowBean.cateMap from the "key#label" entries once per process.
     */
    public static void initCategoryMap(Context context) {
        // A later call keeps the first map even if the strings would now read differently, such as
        // after a locale change.
        if (DiamondFlowBean.cateMap != null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        for (String cate : context.getResources().getStringArray(R.array.str_diamond_flow_category)) {
            // Each entry needs a '#': "a#b" maps a to b, while an entry without one gives a
            // one-element array and spl[1] throws; text after a second '#' is dropped.
            String[] spl = cate.split("#");
            map.put(spl[0], spl[1]);
        }
        // The static field is set only once the map is filled, so the check above never returns
        // early on a partly built map.
        DiamondFlowBean.cateMap = map;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_diamond_flow);
        // A missing extra gives flow type 0.
        flowType = getIntent().getIntExtra("flowType", 0);
        initCategoryMap(this);
        CommonTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setListener(this::onTitleBarAction);
        titleBar.getCenterTextView().setText(R.string.str_diamond_flow_title);

        adapter.register(DiamondFlowBean.class, new DiamondFlowAdapter());
        adapter.register(FooterTipsViewBean.class, new FooterTipsAdapter());
        adapter.register(EmptyViewBean.class, new EmptyViewAdapter(this::onRefresh));
        RecyclerView recyclerView = findViewById(R.id.rv_flow);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // hasMore is true only after a full page, so flows is not empty here; clearing it
                // first stops repeated scroll callbacks from requesting the same page again until
                // the answer sets it back.
                if (hasMore) {
                    hasMore = false;
                    loadPage(flows.get(flows.size() - 1).getPageId());
                }
            }
        });
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        // setRefreshing(true) does not fire onRefresh, so the first page is loaded directly.
        refreshLayout.setRefreshing(true);
        loadPage(0L);
    }

    public final void onTitleBarAction(View v, int action, String extra) {
        if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
            onBackPressed();
        }
    }

    @Override
    public void onRefresh() {
        loadPage(0L);
    }

    public final void loadPage(Long pageId) {
        // A first-page load starts a new generation and a later page joins the current one; e.g.
        // page 2 is in flight under generation 3, a refresh makes it 4, so page 2's answer is
        // dropped.
        final int generation = pageId == 0L ? ++loadGeneration : loadGeneration;
        subscribeAsync(userApi.loadDiamondFlow(flowType, pageId, PAGE_SIZE), new HttpObserver<HttpBaseBean<DiamondFlowResultBean>>() {
            @Override
            public void onSuccess(HttpBaseBean<DiamondFlowResultBean> response) {
                if (generation != loadGeneration) {
                    return;
                }
                if (!response.isSuccess()) {
                    // A rejected later page reopens paging so scrolling can try it again; a
                    // rejected first page leaves hasMore as it was.
                    if (pageId != 0L) hasMore = true;
                    CommonUtil.showTips(response.getMsg());
                    return;
                }
                List<DiamondFlowBean> page = response.getData().getFlows();
                // Only a first-page answer replaces the list; later pages append.
                if (pageId == 0L) flows.clear();
                if (!CommonUtil.isEmpty(page)) {
                    flows.addAll(page);
                }
                // Exactly PAGE_SIZE rows means more may follow: 20 rows sets hasMore, 7 or none
                // clears it, so a full last page costs one extra request that comes back short.
                hasMore = page != null && page.size() == PAGE_SIZE;
                Items newItems = new Items();
                newItems.addAll(flows);
                newItems.add(flows.isEmpty() ? new EmptyViewBean() : new FooterTipsViewBean());
                // items still holds the old rows while applyDiff compares them with newItems, and
                // is replaced only afterwards.
                ListDiffer.applyDiff(items, newItems, adapter);
                items.clear();
                items.addAll(newItems);
            }

            @Override
            public void onFailure(Throwable e) {
                // A failure from an older generation leaves hasMore alone, so it cannot reopen
                // paging on the newer list.
                if (pageId != 0L && generation == loadGeneration) hasMore = true;
                refreshLayout.setRefreshing(false);
            }

            @Override
            public void onComplete() {
                refreshLayout.setRefreshing(false);
            }
        });
    }
}
