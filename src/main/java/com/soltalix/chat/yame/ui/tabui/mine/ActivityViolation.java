/*
 * Shows call violations in a pull-to-refresh list and lets each row be appealed. onCreate builds
 * the views, shows the refresh indicator and fetches the violations through ViolationApi. Results
 * are appended to violations, and rebuildItems turns them into items, the list the
 * MultiTypeAdapter displays, with either an empty view or a trailing footer. A swipe or the empty
 * view's reload clears violations and fetches again. An appeal request runs behind a
 * LoadingDialog, and on success markViolationHandled swaps in an updated copy of the matched row.
 */
package com.soltalix.chat.yame.ui.tabui.mine;

import http.HttpObserver;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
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
import com.soltalix.chat.yame.bean.enums.common.EnumErrorCode;
import com.soltalix.chat.yame.bean.violation.AnchorViolation;
import com.soltalix.chat.yame.bean.violation.AnchorViolationVo;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.ListDiffer;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;
import com.soltalix.chat.yame.common.utils.ThemeUtil;
import com.soltalix.chat.yame.ui.widget.bean.FooterTipsViewBean;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import app.adapter.home.EmptyViewAdapter;

import api.ViolationApi;

import app.dialog.LoadingDialog;
import app.dialog.TipsDialog;

import history.ViolationAdapter;

import app.ui.list.FooterTipsAdapter;


/**
 * 违规记录
 */
public class ActivityViolation extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, ViolationAdapter.AppealCallback {

    public SwipeRefreshLayout refreshLayout;
    public MultiTypeAdapter adapter;
    /**
     * Backing list the adapter was built on. It is refilled in place and never reassigned, so the
     * adapter keeps seeing the same instance.
     */
    public final Items items = new Items();
    /**
     * Violation rows loaded so far. loadViolations appends to it, and only onRefresh clears it.
     */
    public final List<AnchorViolation> violations = new ArrayList<>();
    /**
     * emptyView and footerTips are single instances reused by every rebuild, so the same object
     * appears in both the old and the new list.
     */
    public final EmptyViewBean emptyView = new EmptyViewBean();
    public final FooterTipsViewBean footerTips = new FooterTipsViewBean();
    public ViolationApi api;
    /**
     * Last dialog created by appeal. It is kept so that a later appeal or the end of the request
     * can dismiss it.
     */
    public LoadingDialog loadingDialog;

    /**
     * 加载违规
     */
    private void loadViolations() {
        // stopRefresh is called from both onFailure and onComplete, so the indicator is stopped on
        // either path.
        subscribeAsync(api.loadCallViolations(), new HttpObserver<HttpBaseBean<AnchorViolationVo>>() {
            @Override
            public void onFailure(Throwable e) {
                stopRefresh();
                // On failure the list is still rebuilt. If onRefresh has already cleared
                // violations, the user sees the empty view with its reload action.
                rebuildItems();
            }

            @Override
            public void onSuccess(HttpBaseBean<AnchorViolationVo> bean) {
                if (bean.isSuccess()) {
                    // The local name shadows the field, which is why the append below goes through
                    // ActivityViolation.this.violations.
                    List<AnchorViolation> violations = bean.getData().getCallViolations();
                    // An empty result adds nothing. rebuildItems then shows the empty view if no
                    // rows were held before.
                    if (!CommonUtil.isEmpty(violations)) {
                        ActivityViolation.this.violations.addAll(violations);
                    }
                    rebuildItems();
                } else {
                    // A token error shows the token dialog and returns before the generic tip. In
                    // either rejected case, items is not rebuilt.
                    if (bean.getCode() == EnumErrorCode.TOKEN_INVALID.getCode()) {
                        TipsDialog.showTokenInvalid(ActivityViolation.this);
                        return;
                    }
                    CommonUtil.showTips(bean.getMsg());
                }
            }

            @Override
            public void onComplete() {
                stopRefresh();
            }
        });
    }

    /**
     * 重新构造items
     */
    private void rebuildItems() {
        // Example: no violations gives [emptyView], and three violations give [v1, v2, v3,
        // footerTips]. The footer only follows real rows and never appears with the empty view.
        Items list = new Items();
        if (CommonUtil.isEmpty(violations)) {
            list.add(emptyView);
        } else {
            list.addAll(violations);
            if (!CommonUtil.isEmpty(violations)) {
                list.add(footerTips);
            }
        }
        // applyDiff receives the old items and the new list before items is overwritten. items is
        // then refilled in place because the adapter holds this exact instance.
        ListDiffer.applyDiff(items, list, adapter);
        items.clear();
        items.addAll(list);
    }

    /**
     * 停止刷新
     */
    private void stopRefresh() {
        // View.post defers the call to the UI thread's queue. If the view is not attached yet, the
        // call waits until it is, which is the case when startRefresh runs from onCreate.
        refreshLayout.post(this::hideRefreshing);
    }

    /**
     * 开始刷新
     */
    private void startRefresh() {
        refreshLayout.post(this::showRefreshing);
    }

    /**
     * 创建线性布局管理器
     *
     * @return 布局管理器
     */
    private LinearLayoutManager createLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        return layoutManager;
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        // Must run after setContentView, because every view here is looked up in that layout.
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeColors(ThemeUtil.getThemeColor());
        refreshLayout.setOnRefreshListener(this);
        adapter = new MultiTypeAdapter(items);
        // Registers one binder per row type: violation rows, which get this activity as their
        // appeal callback and 8 dp converted to pixels; the footer; and the empty view, whose
        // action calls reload.
        adapter.register(AnchorViolation.class, new ViolationAdapter(this, CommonUtil.dp2px(this, 8)));
        adapter.register(FooterTipsViewBean.class, new FooterTipsAdapter());
        adapter.register(EmptyViewBean.class, new EmptyViewAdapter(this::reload));
        final RecyclerView rvContent = findViewById(R.id.rv_record);
        rvContent.setLayoutManager(createLayoutManager());
        rvContent.setAdapter(adapter);
        rvContent.setHasFixedSize(true);
        // api must exist before onCreate calls loadViolations, so initViews has to run first.
        api = RetrofitUtil.getRetrofit().create(ViolationApi.class);
        ((CommonTitleBar) findViewById(R.id.title_bar)).getCenterTextView().setText(R.string.str_personal_violation);
        ((CommonTitleBar) findViewById(R.id.title_bar)).setListener(this::onTitleBarAction);
    }

    /**
     * 重新载入
     */
    private void reload() {
        // Goes through onRefresh, so a reload from the empty view clears violations and fetches
        // again. It does not call startRefresh.
        onRefresh();
    }

    /**
     * 点击事件
     */
    private void onTitleBarAction(View v, int action, String extra) {
        // Only the left button acts, as a back press. Other actions are ignored.
        if (action == CommonTitleBar.ACTION_LEFT_BUTTON) {
            onBackPressed();
        }
    }

    /**
     * 隐藏刷新
     */
    private void hideRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    /**
     * 显示刷新
     */
    private void showRefreshing() {
        refreshLayout.setRefreshing(true);
    }

    /**
     * 启动页面
     */
    public static void launch() {
        // Starting an activity from the application context rather than from an activity requires
        // FLAG_ACTIVITY_NEW_TASK on Android.
        MyApplication.appContext.startActivity(new Intent(MyApplication.appContext, ActivityViolation.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters here. The layout must be set before initViews looks up views, and
        // initViews creates the adapter and the api that the load uses.
        setContentView(R.layout.act_call_record);
        initViews();
        startRefresh();
        loadViolations();
    }

    @Override
    public void appeal(final Long id) {
        // Any dialog left from an earlier appeal is dismissed before the field is replaced, so the
        // old dialog does not stay on screen without a reference.
        dismissLoadingDialog();
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        subscribeAsync(api.appealCallViolation(id), new HttpObserver<HttpBaseBean<Boolean>>() {
            @Override
            public void onFailure(Throwable e) {
                dismissLoadingDialog();
            }

            @Override
            public void onSuccess(HttpBaseBean<Boolean> bean) {
                // Success needs both the response flag and a true data value. A successful
                // response that carries false falls into the else branch and shows its message.
                if (bean.isSuccess() && bean.getData()) {
                    CommonUtil.showTips(R.string.str_operate_success_tips);
                    // Only the local row is updated; no reload is made.
                    markViolationHandled(id);
                } else {
                    if (bean.getCode() == EnumErrorCode.TOKEN_INVALID.getCode()) {
                        TipsDialog.showTokenInvalid(ActivityViolation.this);
                        return;
                    }
                    CommonUtil.showTips(bean.getMsg());
                }
            }

            @Override
            public void onComplete() {
                dismissLoadingDialog();
            }
        });
    }

    /**
     * 标记申诉完毕
     */
    public final void markViolationHandled(Long id) {
        // With no rows there is nothing to mark, so the list is left untouched.
        if (CommonUtil.isEmpty(violations)) {
            return;
        }
        int index = -1;
        AnchorViolation newOne = null;
        for (int i = 0; i < violations.size(); i++) {
            // Ids are compared as strings, and the loop stops at the first match. If nothing
            // matches, index stays -1 and violations is unchanged, but items is still rebuilt
            // below.
            if (!TextUtils.equals(id.toString(), violations.get(i).getId().toString())) {
                continue;
            }
            index = i;
            AnchorViolation oldOne = violations.get(i);
            // A new object replaces the old one instead of being modified, so the instance still
            // held in items keeps its old status while the old and new lists are diffed.
            newOne = new AnchorViolation();
            newOne.setOpened(oldOne.isOpened());
            newOne.setViolationTime(oldOne.getViolationTime());
            newOne.setCaptureUrl(oldOne.getCaptureUrl());
            newOne.setUid(oldOne.getUid());
            newOne.setFinishedTime(oldOne.getFinishedTime());
            // The matched row gets status 4 (appeal in progress), and every other field is copied unchanged.
            newOne.setStatus(4);
            newOne.setAvatar(oldOne.getAvatar());
            newOne.setNickName(oldOne.getNickName());
            newOne.setCategoryId(oldOne.getCategoryId());
            newOne.setId(oldOne.getId());
            break;
        }
        if (newOne != null) {
            violations.set(index, newOne);
        }
        // Same layout as rebuildItems, minus the empty view. violations is known to be non-empty
        // here, so the footer is always appended.
        Items list = new Items();
        list.addAll(violations);
        if (!CommonUtil.isEmpty(violations)) {
            list.add(footerTips);
        }
        ListDiffer.applyDiff(items, list, adapter);
        items.clear();
        items.addAll(list);
    }

    @Override
    public boolean isAppealable() {
        // Part of ViolationAdapter.AppealCallback. It returns false as soon as the activity is
        // finishing or destroyed.
        return !isDestroyed() && !isFinishing();
    }

    @Override
    public void onRefresh() {
        // Clearing first makes the next load replace the rows instead of adding to them. Without
        // it, loadViolations would append a second copy of every row.
        violations.clear();
        loadViolations();
    }

    /**
     * 隐藏加载框
     */
    public final void dismissLoadingDialog() {
        // Does nothing for a null or hidden dialog. Dismiss is also not attempted while the
        // activity is finishing or destroyed.
        if (loadingDialog == null || !loadingDialog.isShowing() || isFinishing() || isDestroyed()) {
            return;
        }
        loadingDialog.dismiss();
    }
}
