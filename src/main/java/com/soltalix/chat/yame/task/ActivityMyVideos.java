/*
 * Shows the user's own videos in a grid, with a record tile first and a footer after the videos,
 * and fetches the list again each time the screen resumes. initViews builds the adapter over the
 * shared items list and a grid whose span lookup reads that same list. loadMedia replaces
 * mediaList on success, and updateItems rebuilds items from it and diffs the change into the
 * adapter. The record tile and pull-to-refresh both start the camera and microphone permission
 * request, and recording opens only when both are granted. A stored upload error count of 2 or
 * more closes the screen on resume instead of loading.
 */
package com.soltalix.chat.yame.task;

import http.HttpObserver;
import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.account.VideoRecordingActivity;
import com.soltalix.chat.yame.base.BaseActivity;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.user.AnchorMedia;
import com.soltalix.chat.yame.bean.user.AnchorMediaVo;
import com.soltalix.chat.yame.bean.user.UserMedia;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.ListDiffer;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;
import com.soltalix.chat.yame.common.utils.SpUtil;
import com.soltalix.chat.yame.common.utils.ThemeUtil;
import com.soltalix.chat.yame.ui.widget.bean.AddPictureViewBean;
import com.soltalix.chat.yame.ui.widget.bean.FooterTipsViewBean;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import app.feed.ui.AddPictureAdapter;

import api.ApiService;

import app.dialog.TipsDialog;

import com.soltalix.chat.yame.common.utils.DisplayUtil;

import media.AnchorMediaViewBinder;


import app.ui.list.FooterTipsAdapter;

import com.permissionx.guolindev.PermissionX;

/**
 * desc :我的视频
 */
public class ActivityMyVideos extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, AnchorMediaViewBinder.OnMediaActionListener {
    public SwipeRefreshLayout refreshLayout;
    /**
     * Holds the last list from the server; it is emptied and refilled only on a successful
     * response, so a rejected load keeps the previous entries.
     */
    public final List<AnchorMedia> mediaList = new ArrayList<>();
    /**
     * Single instances reused on every rebuild in updateItems rather than created anew.
     */
    public final FooterTipsViewBean footerTips = new FooterTipsViewBean();
    public final AddPictureViewBean addPicture = new AddPictureViewBean();
    public MultiTypeAdapter adapter;
    /**
     * Backing list read by both the adapter and the grid's span lookup; only updateItems changes
     * it, and only after the diff has been applied.
     */
    public final Items items = new Items();
    public ApiService apiService;
    /**
     * Starts from the application context, which is not an Activity, so FLAG_ACTIVITY_NEW_TASK is
     * needed for startActivity to accept the intent.
     */
    public static void launch() {
        Intent intent = new Intent(MyApplication.appContext, ActivityMyVideos.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.appContext.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_photo_album);
        initViews();
        // Only shows the spinner; the first fetch comes from onResume, which always follows
        // onCreate.
        postStartRefresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the first one after onCreate, so the list is fetched
        // again whenever the screen comes back to the front.
        reload();
    }

    private void initViews() {
        // Three square tiles per row: the screen width minus 20dp of spacing, split three ways.
        // For example, a 1080px screen where 20dp is 60px gives (1080 - 60) / 3 = 340px tiles, and
        // these params are shared by the video and record tile binders.
        int itemWidth = (DisplayUtil.getScreenWidth(ActivityMyVideos.this) - DisplayUtil.dpToPx(ActivityMyVideos.this, 20.0F)) / 3;
        ViewGroup.LayoutParams representParams = new ViewGroup.LayoutParams(itemWidth, itemWidth);
        apiService = RetrofitUtil.getRetrofit().create(ApiService.class);

        CommonTitleBar titlebar = findViewById(R.id.title_bar);
        titlebar.getCenterTextView().setText(R.string.str_detail_my_video_title);
        titlebar.setListener((view, action, title) -> onTitleBarClick(view, action, title));
        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeColors(ThemeUtil.getThemeColor());
        refreshLayout.setOnRefreshListener(this);

        adapter = new MultiTypeAdapter(items);
        /*
        AnchorMediaViewBinder 数据 item 布局绑定器
        */
        adapter.register(AnchorMedia.class, new AnchorMediaViewBinder(this,representParams));
        adapter.register(AddPictureViewBean.class, new AddPictureAdapter(this::requestRecordPermissions, representParams));
        adapter.register(FooterTipsViewBean.class, new FooterTipsAdapter());

        RecyclerView rvResource = findViewById(R.id.rv_resource);
        rvResource.setLayoutManager(createLayoutManager(items));
        rvResource.setAdapter(adapter);
    }

    /**
     * 加载我的视频
     */
    public final void loadMedia() {
        // The spinner is stopped from onError and onComplete, not from onSuccess.
        subscribeAsync(apiService.getMyMedia(), new HttpObserver<HttpBaseBean<AnchorMediaVo>>() {
            @Override
            public void onError(Throwable ex) {
                postStopRefresh();
            }

            @Override
            public void onSuccess(HttpBaseBean<AnchorMediaVo> response) {
                if (response.isSuccess()) {
                    AnchorMediaVo data = response.getData();
                    List<AnchorMedia> list = data.getMediaList();
                    mediaList.clear();
                    mediaList.addAll(list);
                } else {
                    // The server message is shown and mediaList is left as it was, but the grid is
                    // still rebuilt below.
                    CommonUtil.showTips(response.getMsg());
                }
                updateItems();
            }

            @Override
            public void onComplete() {
                postStopRefresh();
            }
        });
    }

    /**
     * 更新列表
     */
    public final void updateItems() {
        // Order is always the record tile, then the videos in server order, then the footer if
        // there is at least one video; two videos give [tile, v1, v2, footer], and none gives just
        // [tile].
        Items newItems = new Items();
        newItems.add(addPicture);
        newItems.addAll(mediaList);

        // 有数据时才显示尾部
        if (!CommonUtil.isEmpty(mediaList)) {
            newItems.add(footerTips);
        }

        // The diff compares the old contents of items with newItems, so it must run before items
        // is overwritten; afterwards both lists would hold the same entries.
        ListDiffer.applyDiff(items, newItems, adapter);
        items.clear();
        items.addAll(newItems);
    }
    // 通用GridLayoutManager配置
    public final GridLayoutManager createLayoutManager(Items items) {
        // spanCount equals GRID_NUM, so the division for media and record-tile items is 1 and each
        // fills one column, while any other item, the footer, fills a whole row.
        int spanCount = UserMedia.GRID_NUM;
        GridLayoutManager manager = new GridLayoutManager(this, spanCount);

        // The lookup reads the list passed in, which is the same object the adapter shows, so
        // spans follow each rebuild without a new layout manager.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // 根据数据类型动态返回SpanSize
                if (items.get(position) instanceof AnchorMedia || items.get(position) instanceof AddPictureViewBean) {
                    return spanCount / UserMedia.GRID_NUM; // 占一格
                }
                return spanCount; // 占满整行
            }
        });

        return manager;
    }
    @Override
    public void reload() {
        //上传视频错误次数大于1时不再请求列表
        int uploadVideoErrorCount = SpUtil.getInt2(this, "uploadVideoErrorCount");
        // A stored count of 2 or more closes the screen after 300 ms; 0 or 1 loads normally.
        if (uploadVideoErrorCount>1){
            finishAfterDelay(300L);
        }else {
            loadMedia();
        }
    }

    @Override
    public void onDelete(long id) {
        // The delete request is sent only from the dialog's positive button.
        TipsDialog.createDialog(this)
                .setTitleRes(R.string.str_delete_confirm)
                .setContentRes(R.string.str_delete_feed_confirm)
                .setNegativeBtnRes(R.string.str_btn_cancel)
                .setPositiveBtnRes(R.string.str_feed_delete)
                .setPositiveListener(() -> deleteMedia(id));
    }

    @Override
    public void onPlay(String url) {
        ActivityPlayVideos.launch(url);
    }

    /**
     * 删除动态
     *
     * @param anchorMediaId 视频 id
     */
    public final void deleteMedia(long anchorMediaId) {
        // On success the whole list is fetched again instead of the entry being removed locally; a
        // rejected delete only shows the server message, and nothing happens on a network error.
        subscribeAsync(apiService.deleteMedia(anchorMediaId), new HttpObserver<HttpBaseBean<Boolean>>() {
            @Override
            public void onError(Throwable ex) {
            }
            @Override
            public void onSuccess(HttpBaseBean<Boolean> response) {
                if (response.isSuccess()) {
                    loadMedia();
                } else {
                    CommonUtil.showTips(response.getMsg());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }
    @Override
    public void onRefresh() {
        requestRecordPermissions();
    }
    /**
     * 请求摄像机和麦克风权限
     */
    public final void requestRecordPermissions() {
        // Camera and microphone are requested together. PermissionX calls the explain callback for
        // denials it can still ask about and the settings callback for those it can no longer
        // request, then passes the outcome to handlePermissionResult.
        PermissionX.init(this)
                .permissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .onExplainRequestReason((scope, deniedList) -> showPermissionRationale(scope, deniedList))
                .onForwardToSettings((scope, deniedList) -> showPermissionForward(scope, deniedList))
                .request((allGranted, grantedList, deniedList) -> handlePermissionResult(allGranted, grantedList, deniedList))
        ;
    }

    public final void showPermissionForward(ForwardScope scope, List<String> deniedList) {
        scope.showForwardToSettingsDialog(
                deniedList,
                getString(R.string.str_ungranted_write_permission),
                getString(R.string.str_btn_ok)
        );
    }

    public final void showPermissionRationale(ExplainScope scope, List<String> deniedList) {
        scope.showRequestReasonDialog(
                deniedList,
                getString(R.string.str_ungranted_write_permission),
                getString(R.string.str_btn_ok),
                getString(R.string.str_btn_cancel)
        );
    }

    public final void handlePermissionResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
        // A partial grant counts as a denial; recording opens only when both permissions were
        // granted.
        if (allGranted) {
            VideoRecordingActivity.launch(1);
        } else {
            CommonUtil.showTips(R.string.str_ungranted_write_permission);
        }
    }
    public final void onTitleBarClick(View view, int action, String title) {
        // 标题栏返回按钮
        if (action == 2) {
            onBackPressed();
        }
    }
    /**
     * Posting runs setRefreshing on the view's UI-thread queue, after pending layout work,
     * whichever thread calls these helpers.
     */
    private void postStartRefresh() {
        refreshLayout.post(this::startRefresh);
    }

    private void postStopRefresh() {
        refreshLayout.post(this::stopRefresh);
    }

    public final void startRefresh() {
        refreshLayout.setRefreshing(true);
    }

    public final void stopRefresh() {
        refreshLayout.setRefreshing(false);
    }
}
