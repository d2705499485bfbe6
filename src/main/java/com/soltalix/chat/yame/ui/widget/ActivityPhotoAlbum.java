/*
 * Shows one user's album images in a grid with pull-to-refresh, for the user id passed to start.
 * loadAlbum requests the album and keeps only media of type 0. It records their resource URLs in
 * the shared static UserMedia.globalResUrls list and appends the media to medias. refreshItems
 * then turns medias into the adapter's item list. The refresh spinner is shown when the screen
 * opens and stopped when the request fails or completes. items is shared by reference with the
 * adapter and the grid's span lookup, so it is only changed in place.
 */
package com.soltalix.chat.yame.ui.widget;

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
import com.soltalix.chat.yame.bean.user.UserAlbumBean;
import com.soltalix.chat.yame.bean.user.UserMedia;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.ListDiffer;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;
import com.soltalix.chat.yame.common.utils.ThemeUtil;
import com.soltalix.chat.yame.ui.widget.bean.FooterTipsViewBean;

import api.UserShowApi;

import app.adapter.home.EmptyViewAdapter;
import app.ui.list.FooterTipsAdapter;
import app.ui.list.MediaGridAdapter;


import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ActivityPhotoAlbum extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    public SwipeRefreshLayout refreshLayout;
    public MultiTypeAdapter adapter;
    /**
     * Same instance that the adapter and span lookup read. It is replaced in place and never
     * reassigned.
     */
    public Items items = new Items();

    public List<UserMedia> medias = new ArrayList<>();
    public EmptyViewBean emptyBean = new EmptyViewBean();
    public FooterTipsViewBean footerBean = new FooterTipsViewBean();

    public UserShowApi albumApi;
    public long viewedId;

    public static void start(long viewedId, String nickName) {
        MyApplication.appContext.startActivity(new Intent(MyApplication.appContext, ActivityPhotoAlbum.class)
                .putExtra("viewedId", viewedId)
                .putExtra("nickName", nickName)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private void startRefreshing() {
        refreshLayout.setRefreshing(true);
    }

    private void startRefreshLater() {
        // Posted to the view's message queue, so it runs on the UI thread after the current work,
        // such as onCreate, finishes.
        refreshLayout.post(this::startRefreshing);
    }

    private void stopRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    private void stopRefreshLater() {
        refreshLayout.post(this::stopRefreshing);
    }

    /**
     * No media gives a single empty-view item; otherwise the list holds all media followed by one
     * footer. For example, three media produce four items, with the media first and the footer
     * last.
     */
    private void refreshItems() {
        Items newItems = new Items();
        if (CommonUtil.isEmpty(medias)) {
            newItems.add(emptyBean);
        } else {
            newItems.addAll(medias);
            newItems.add(footerBean);
        }
        // The diff is applied while items still holds the old list. items is then overwritten to
        // match what the adapter was told.
        ListDiffer.applyDiff(items, newItems, adapter);
        items.clear();
        items.addAll(newItems);
    }

    public final void reloadAlbum() {
        loadAlbum(viewedId);
    }

    private void initViews() {
        // A missing extra gives id 0.
        viewedId = getIntent().getLongExtra("viewedId", 0);
        albumApi = RetrofitUtil.getRetrofit().create(UserShowApi.class);

        CommonTitleBar titleBar = (CommonTitleBar) findViewById(R.id.title_bar);
        titleBar.getCenterTextView().setText(getString(R.string.str_user_album_title));
        titleBar.setListener(this::onTitleBarClick);

        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeColors(ThemeUtil.getThemeColor());
        refreshLayout.setOnRefreshListener(this);

        adapter = new MultiTypeAdapter(items);
        adapter.register(UserMedia.class, new MediaGridAdapter());
        adapter.register(FooterTipsViewBean.class, new FooterTipsAdapter());
        // The empty view receives reloadAlbum as its callback.
        adapter.register(EmptyViewBean.class, new EmptyViewAdapter(this::reloadAlbum));


        RecyclerView recyclerView = findViewById(R.id.rv_resource);
        recyclerView.setLayoutManager(createLayoutManager(items));
        recyclerView.setAdapter(adapter);
    }

    private void onTitleBarClick(View view, int type, String s) {
        if (type == 2) {
            onBackPressed();
        }
    }

    /**
     * Each media item takes spanCount / GRID_NUM = 1 span, so GRID_NUM of them fill a row. The
     * empty view and the footer each take the whole row.
     */
    private GridLayoutManager createLayoutManager(Items items) {
        final int spanCount = UserMedia.GRID_NUM;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, spanCount);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                Object item = items.get(position);
                return item instanceof UserMedia ? spanCount / UserMedia.GRID_NUM : spanCount;
            }
        });
        return gridLayoutManager;
    }

    @Override
    public void onRefresh() {
        stopRefreshLater();
    }

    public final void loadAlbum(long viewedId) {
        // Static list shared by every user of UserMedia. It is cleared so that it holds only URLs
        // from this response.
        UserMedia.globalResUrls.clear();
        // The request always uses the fixed arguments 0 and 10 after the user id.
        subscribeAsync(albumApi.loadViewedAlbum(viewedId, 0L, 10), new HttpObserver<HttpBaseBean<UserAlbumBean>>() {
            @Override
            public void onSuccess(HttpBaseBean<UserAlbumBean> bean) {
                if (bean.isSuccess()) {
                    List<UserMedia> media = bean.getData().getMedia();
                    Iterator<UserMedia> iterator = media.iterator();
                    while (iterator.hasNext()) {
                        UserMedia next = iterator.next();
                        // Entries of any type other than 0 are dropped from the response list. The
                        // rest add their URLs in response order.
                        if (next.getType() != 0) {
                            iterator.remove();
                            continue;
                        } else {
                            UserMedia.globalResUrls.add(next.getResUrl());
                        }
                    }
                    // New media are appended to whatever medias already holds.
                    getMedias(ActivityPhotoAlbum.this).addAll(media);
                } else {
                    CommonUtil.showTips(bean.getMsg());
                }
                // Runs for both successful and rejected responses. A rejected one still rebuilds
                // the list, and shows the empty view if no media were loaded before.
                onAlbumLoaded(ActivityPhotoAlbum.this);
            }

            @Override
            public void onFailure(Throwable throwable) {
                // A failure only stops the spinner; items are not rebuilt.
                onAlbumLoadFinished(ActivityPhotoAlbum.this);
            }

            @Override
            public void onComplete() {
                onAlbumLoadFinished(ActivityPhotoAlbum.this);
            }
        });
    }

    public static void onAlbumLoaded(ActivityPhotoAlbum activity) {
        activity.refreshItems();
    }

    public static void onAlbumLoadFinished(ActivityPhotoAlbum activity) {
        activity.stopRefreshLater();
    }

    public static List<UserMedia> getMedias(ActivityPhotoAlbum activity) {
        return activity.medias;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_photo_album);
        initViews();
        // The spinner is started before the first load, and that load's failure or completion
        // stops it.
        startRefreshLater();
        loadAlbum(viewedId);
    }
}
