/*
 * Lists the invitation income records returned by UserApi.loadInvitationIncome in a single-column
 * RecyclerView with pull-to-refresh. onCreate builds the shared category map, wires a
 * MultiTypeAdapter over itemList, then starts the spinner and the first load. Each load appends
 * its records to flows, and rebuildItemList turns flows into display rows: one empty view when
 * there are none, otherwise a placeholder, the records and a footer. Pull-to-refresh and the empty
 * view's retry both clear flows and load again. The spinner is hidden when the request fails or
 * completes.
 */
package com.soltalix.chat.yame.ui.tabui.mine.invite;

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
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.ListDiffer;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;
import com.soltalix.chat.yame.common.utils.ThemeUtil;
import com.soltalix.chat.yame.ui.tabui.mine.bean.DiamondFlowBean;
import com.soltalix.chat.yame.ui.tabui.mine.bean.DiamondFlowResultBean;
import com.soltalix.chat.yame.ui.widget.bean.FooterTipsViewBean;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.UserApi;
import app.adapter.home.EmptyViewAdapter;
import app.dialog.TipsDialog;
import app.ui.list.FooterTipsAdapter;
import app.ui.list.PlaceholderAdapter;

import history.DiamondFlowAdapter;

public class ActivityInvitePrizeHistory extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    public SwipeRefreshLayout refreshLayout;
    public MultiTypeAdapter listAdapter;

    /**
     * These three view beans are single instances, so each rebuild adds the same objects to the
     * list.
     */
    public final EmptyViewBean emptyView = new EmptyViewBean();
    public final PlaceholderView placeholderView = new PlaceholderView(5);
    public final FooterTipsViewBean footerView = new FooterTipsViewBean();
    /**
     * itemList is the list the adapter was built on and is changed in place. flows holds the raw
     * records that itemList is rebuilt from.
     */
    public final Items itemList = new Items();
    public final List<DiamondFlowBean> flows = new ArrayList<>();

    public UserApi inviteApi;

    public static void start(){
        Intent it = new Intent(MyApplication.appContext, ActivityInvitePrizeHistory.class);
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.appContext.startActivity(it);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_invite_prize_history);

        CommonTitleBar titleBar = findViewById(R.id.title_bar);
        titleBar.setListener(this::onTitleBarAction);

        // Fills the static category map before the first load starts.
        initCategoryMap();

        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeColors(ThemeUtil.getThemeColor());
        refreshLayout.setOnRefreshListener(this);

        listAdapter = new MultiTypeAdapter(itemList);
        listAdapter.register(PlaceholderView.class, new PlaceholderAdapter());
        listAdapter.register(DiamondFlowBean.class, new DiamondFlowAdapter());
        listAdapter.register(FooterTipsViewBean.class, new FooterTipsAdapter());
        listAdapter.register(EmptyViewBean.class, new EmptyViewAdapter(this::onRetry));

        RecyclerView rv = findViewById(R.id.rv_flow);
        rv.setLayoutManager(createLayoutManager());
        rv.setAdapter(listAdapter);

        // inviteApi is assigned before loadFlows, which uses it, is called.
        inviteApi = RetrofitUtil.getRetrofit().create(UserApi.class);

        startRefreshing();
        loadFlows();
    }

    private void startRefreshing(){
        // Posted to the layout's message queue, so it runs after onCreate returns.
        refreshLayout.post(this::showRefreshing);
    }

    /**
     * 创建列表布局管理器
     */
    private GridLayoutManager createLayoutManager() {
        // One span, with every item spanning 1, makes the grid act as a single vertical list.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        return layoutManager;
    }

    /**
     * The map is a static field on DiamondFlowBean, built only while it is null and reused by
     * later instances. Each array entry is "key#label" and must contain '#', or spl[1] throws. A
     * repeated key keeps the last label.
     */
    private void initCategoryMap(){
        if(DiamondFlowBean.cateMap != null){
            return;
        }
        Map<String, String> map = new HashMap<>();
        String[] typeCates = this.getResources().getStringArray(R.array.str_diamond_flow_category);
        for(String cate : typeCates){
            String[] spl = cate.split("#");
            map.put(spl[0], spl[1]);
        }
        DiamondFlowBean.cateMap = map;
    }

    private void onTitleBarAction(View view, int action, String extra) {
        if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
            onBackPressed();
        }
    }

    private void onRetry(){
        onRefresh();
    }

    private void hideRefreshing(){
        refreshLayout.setRefreshing(false);
    }

    private void showRefreshing(){
        refreshLayout.setRefreshing(true);
    }

    /**
     * Appends to flows instead of replacing it, so a caller that wants fresh data clears flows
     * first, as onRefresh does.
     */
    private void loadFlows(){
        subscribeAsync(inviteApi.loadInvitationIncome(), new HttpObserver<HttpBaseBean<DiamondFlowResultBean>>() {
            @Override
            public void onFailure(Throwable e) {
                stopRefreshing();
            }

            @Override
            public void onSuccess(HttpBaseBean<DiamondFlowResultBean> baseBean) {
                if(baseBean.isSuccess()){
                    List<DiamondFlowBean> flowNewly = baseBean.getData().getFlows();
                    // A null or empty result still rebuilds the list, which gives the empty view
                    // when flows is also empty.
                    if(!CommonUtil.isEmpty(flowNewly)){
                        flows.addAll(flowNewly);
                    }
                    rebuildItemList();
                }else{
                    // An invalid token opens a dialog and returns; other errors show the server
                    // message. In both cases itemList keeps its previous rows.
                    if(baseBean.getCode() == EnumErrorCode.TOKEN_INVALID.getCode()){
                        TipsDialog.showTokenInvalid(ActivityInvitePrizeHistory.this);
                        return;
                    }
                    CommonUtil.showTips(baseBean.getMsg());
                }
            }

            @Override
            public void onComplete() {
                stopRefreshing();
            }
        });
    }

    /**
     * 重构列表数据
     */
    private void rebuildItemList(){
        Items listNew = new Items();

        // For example, flows with 3 records produce 5 rows: the placeholder, the 3 records, then
        // the footer.
        if(CommonUtil.isEmpty(flows)){
            listNew.add(emptyView);
        }else{
            listNew.add(placeholderView);
            listNew.addAll(flows);
            listNew.add(footerView);
        }

        // The diff runs while itemList still holds the old rows, so it must come before clear.
        // itemList then takes the new rows to match what the adapter was told.
        ListDiffer.applyDiff(itemList, listNew, listAdapter);
        itemList.clear();
        itemList.addAll(listNew);
    }

    private void stopRefreshing(){
        // Posted for the same reason as startRefreshing, so both spinner changes run on the
        // layout's queue in order.
        refreshLayout.post(this::hideRefreshing);
    }

    @Override
    public void onRefresh() {
        flows.clear();
        loadFlows();
    }
}
