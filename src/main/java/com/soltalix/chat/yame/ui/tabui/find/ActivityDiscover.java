/*
 * Shows the discover feed for the uid passed in the intent, with pull-to-refresh, scroll-triggered
 * paging and the like, follow, delete and report actions that the feed adapter calls back into.
 * loadFeeds asks for 10 items after a given feed id, and an id of 0 is a refresh that replaces the
 * local list once the reply succeeds. Replies fill feeds, and rebuildList turns it into adapter
 * rows: a placeholder, the feeds, then a loading or end footer, or else a lone empty view. hasMore
 * both records whether more pages may exist and serves as the lock against overlapping page loads.
 */
package com.soltalix.chat.yame.ui.tabui.find;

import http.HttpObserver;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.base.BaseActivity;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.common.EmptyViewBean;
import com.soltalix.chat.yame.bean.common.PlaceholderView;
import com.soltalix.chat.yame.bean.enums.common.EnumErrorCode;
import com.soltalix.chat.yame.bean.enums.common.EnumFollow;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.ListDiffer;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;
import com.soltalix.chat.yame.common.utils.ThemeUtil;
import com.soltalix.chat.yame.common.utils.UserSession;
import com.soltalix.chat.yame.ui.tabui.find.bean.DiscoverFeedBean;
import com.soltalix.chat.yame.ui.tabui.find.bean.DiscoverFeedResultBean;
import com.soltalix.chat.yame.ui.widget.bean.FooterTipsViewBean;
import com.soltalix.chat.yame.ui.widget.bean.LoadingViewBean;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.adapter.home.EmptyViewAdapter;
import app.dialog.TipsDialog;
import app.dialog.ViolationReportDialog;
import app.feed.ui.DiscoverFeedAdapter;
import app.ui.list.FooterTipsAdapter;
import app.ui.list.LoadingDefaultAdapter;
import app.ui.list.PlaceholderAdapter;
import api.FeedApi;
import api.UserShowApi;
import base.LoadMoreListener;

public class ActivityDiscover extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, DiscoverFeedAdapter.FeedActionListener {


    /**
     * The list the adapter was built with; rebuildList replaces its contents in place so the
     * adapter keeps the same instance.
     */
    public Items items = new Items();
    public PlaceholderView placeholder = new PlaceholderView(5);
    public EmptyViewBean emptyView = new EmptyViewBean();
    public LoadingViewBean loadingView = new LoadingViewBean();
    public FooterTipsViewBean footerView = new FooterTipsViewBean();

    public SwipeRefreshLayout refreshLayout;
    public MultiTypeAdapter adapter;
    public RecyclerView feedList;

    public long targetUid;
    public FeedApi feedApi;

    public UserShowApi followApi;

    public final List<DiscoverFeedBean> feeds = new ArrayList<>();
    /**
     * Paging cursor: 0 asks for the first page, and any other value is the id of the last feed
     * already shown.
     */
    public long lastFeedId = 0;
    /**
     * Doubles as the load-more lock. It is cleared before a page request, set again by a
     * successful response and restored when the request fails.
     */
    public boolean hasMore = true;

    /**
     * Both session values are read once, when the activity instance is created.
     */
    public final int viewerType = UserSession.getInstance().getRole2();
    public final long myUid = UserSession.getInstance().getUserInfo().getUid();

    public static void launch(long targetUid) {
        // The application context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed to start
        // an activity from it.
        Intent intent = new Intent(MyApplication.appContext, ActivityDiscover.class)
                .putExtra("intent_data_uid", targetUid)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.appContext.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_discover);

        readIntentUid();

        initViews();

        // setRefreshing does not call onRefresh, so the spinner is turned on and the first load is
        // started separately.
        beginRefreshAsync();
        onRefresh();
    }

    private void readIntentUid() {
        targetUid = getIntent().getLongExtra("intent_data_uid", 0L);
    }

    private void initViews() {

        refreshLayout = findViewById(R.id.refresh_layout);
        refreshLayout.setColorSchemeColors(ThemeUtil.getThemeColor());
        refreshLayout.setOnRefreshListener(this);

        adapter = new MultiTypeAdapter(items);
        adapter.register(PlaceholderView.class, new PlaceholderAdapter());
        adapter.register(FooterTipsViewBean.class, new FooterTipsAdapter());
        adapter.register(LoadingViewBean.class, new LoadingDefaultAdapter());
        adapter.register(EmptyViewBean.class, new EmptyViewAdapter(this::reloadFeeds));
        adapter.register(DiscoverFeedBean.class, new DiscoverFeedAdapter(this, false));

        feedList = findViewById(R.id.rv_record);
        feedList.setLayoutManager(createLayoutManager());
        feedList.setAdapter(adapter);
        feedList.setHasFixedSize(true);

        feedList.addOnScrollListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Clearing the flag before the request blocks further scroll events from starting
                // a second load until loadFeeds answers.
                if (hasMore) {
                    hasMore = false;
                    loadNextPage();
                }
            }
        });

        feedApi = RetrofitUtil.getRetrofit().create(FeedApi.class);
        followApi = RetrofitUtil.getRetrofit().create(UserShowApi.class);

        CommonTitleBar titleBar = findViewById(R.id.title_bar);
        // Only on the viewer's own page does the right button get the publish icon and the "my
        // moments" title.
        if (targetUid == myUid) {
            titleBar.getRightImageButton().setImageResource(R.mipmap.icon_discover_publish_feed);
            titleBar.getCenterTextView().setText(R.string.str_detail_my_moment_title);
        } else {
            titleBar.getCenterTextView().setText(getString(R.string.str_feed_by_someone));
        }
        titleBar.setListener(this::onTitleBarAction);
    }

    public final void onTitleBarAction(View v, int action, String extra) {
        switch (action) {
            // left button
            case 2:
                onBackPressed();
                break;
            // right button
            case 4:
                ActivityPublishFeed.start();
                break;
            default:
                break;
        }
    }

    /**
     * With one span and every item spanning 1, the grid lays out as a single column.
     */
    public final GridLayoutManager createLayoutManager() {
        GridLayoutManager manager = new GridLayoutManager(this, 1);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        return manager;
    }

    public final void reloadFeeds() {
        onRefresh();
    }

    private void loadNextPage() {
        // The cursor is the id of the last loaded feed; for example, with feeds ending at id 41,
        // the next request asks after 41. An empty list gives 0, which loadFeeds treats as a
        // refresh.
        lastFeedId = CommonUtil.isEmpty(feeds) ? 0 : feeds.get(feeds.size() - 1).getId();
        loadFeeds(lastFeedId);
    }

    @Override
    public void onRefresh() {
        lastFeedId = 0;
        loadFeeds(lastFeedId);
    }

    private void rebuildList() {
        final Items list = new Items();
        final Object foldView;
        // With no feeds, the rows are just the empty view, with no placeholder.
        if (CommonUtil.isEmpty(feeds)) {
            foldView = emptyView;
        } else {
            list.add(placeholder);
            list.addAll(feeds);

            // After a full page the loading row is shown because more may come; after a short page
            // the end footer is shown.
            foldView = hasMore ? loadingView : footerView;
        }
        list.add(foldView);

        // The diff is worked out against the old contents, which are only replaced afterwards, so
        // the adapter's notifications match the rows it ends up with.
        ListDiffer.applyDiff(items, list, adapter);
        items.clear();
        items.addAll(list);

        feedList.stopScroll();
    }

    @Override
    public void followUser(long uid) {
        // Transport failures are silent; a TOKEN_INVALID code opens the token dialog, and any
        // other error shows the server's message.
        subscribeAsync(followApi.followUser(uid, viewerType, EnumFollow.FOLLOW.getValue()), new HttpObserver<HttpBaseBean<Boolean>>() {
            @Override
            public void onFailure(Throwable e) {

            }

            @Override
            public void onSuccess(HttpBaseBean<Boolean> response) {
                if (response.isSuccess()) {
                    CommonUtil.showTips(getString(R.string.str_operate_success_tips));
                    unfollowAllFeeds(uid);
                } else if (response.getCode() == EnumErrorCode.TOKEN_INVALID.getCode()) {
                    TipsDialog.showTokenInvalid(ActivityDiscover.this);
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
    public void deleteFeed(long feedId) {

        // Showing a dialog on a finishing or destroyed activity fails, so the sheet is skipped
        // then.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        final BottomSheetDialog bottomSheet = new BottomSheetDialog(this);
        bottomSheet.setContentView(R.layout.lyt_bottom_dialog_delete);

        bottomSheet.findViewById(R.id.tv_feed_delete).setOnClickListener(v -> {
            confirmDelete(feedId, bottomSheet, v);
        });
        bottomSheet.findViewById(R.id.tv_cancel).setOnClickListener(v -> dismissSheet(bottomSheet, v));
        bottomSheet.show();
    }

    public static void dismissSheet(BottomSheetDialog bottomSheet, View v) {
        bottomSheet.dismiss();
    }

    /**
     * Nothing is deleted yet; the confirmation dialog carries the actual request.
     */
    public final void confirmDelete(long feedId, BottomSheetDialog bottomSheet, View v) {
        showDeleteDialog(feedId);
        bottomSheet.dismiss();
    }

    public final void unfollowAllFeeds(long uid) {
        for (int i = 0; i < feeds.size(); i++) {
            feeds.get(i).setFollowed(EnumFollow.UNFOLLOW.getValue());
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * The local count is raised by one for every feed with that id, and the whole adapter is
     * redrawn instead of looking up the row.
     */
    public final void incrementLikes(long feedId) {
        for (int i = 0; i < feeds.size(); i++) {
            if (feeds.get(i).getId() == feedId) {
                feeds.get(i).setLikedTimes(feeds.get(i).getLikedTimes() + 1);
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void beginRefreshAsync() {
        // Posted to the view's queue, so the spinner change runs after the pending layout pass.
        refreshLayout.post(this::showRefreshing);
    }

    private void endRefreshAsync() {
        refreshLayout.post(this::hideRefreshing);
    }

    public final void hideRefreshing() {
        refreshLayout.setRefreshing(false);
    }

    public final void showRefreshing() {
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void likeFeed(long feedId) {
        // The key goes into the session extras only after a successful like, so it blocks a second
        // like on this feed for as long as that session map holds it.
        final String key = "discover:feedliked:" + feedId;
        if (UserSession.getInstance().getExtras().containsKey(key)) {
            CommonUtil.showTips(getString(R.string.str_user_has_submit_like));
            return;
        }

        HttpObserver<HttpBaseBean<Boolean>> observer = new HttpObserver<HttpBaseBean<Boolean>>() {

            @Override
            public void onFailure(Throwable e) {

            }

            @Override
            public void onSuccess(HttpBaseBean<Boolean> response) {
                if (response.isSuccess()) {
                    UserSession.getInstance().getExtras().put(key, feedId);
                    incrementLikes(feedId);
                } else {
                    CommonUtil.showTips(response.getMsg());
                }

            }

            @Override
            public void onComplete() {
            }
        };
        subscribeAsync(feedApi.like(feedId), observer);
    }

    @Override
    public void reportFeed(long feedId) {
        ViolationReportDialog reportDialog = new ViolationReportDialog(this, "content:discoverActivity:", feedId);
        reportDialog.show();
    }

    public final void onDeleteConfirmed(long feedId) {
        deleteFeedRemote(feedId);
    }

    public final void deleteFeedRemote(long feedId) {
        subscribeAsync(feedApi.delete(feedId), new HttpObserver<HttpBaseBean<Boolean>>() {
            @Override
            public void onFailure(Throwable e) {
            }

            @Override
            public void onSuccess(HttpBaseBean<Boolean> response) {
                if (response.isSuccess()) {

                    // Only the first feed with a matching id is removed; if it was the last one,
                    // rebuildList shows the empty view.
                    Iterator<DiscoverFeedBean> it = feeds.iterator();
                    while (it.hasNext()) {
                        DiscoverFeedBean item = it.next();
                        if (item.getId().equals(feedId)) {
                            it.remove();
                            break;
                        }
                    }
                    CommonUtil.showTips(getString(R.string.str_operate_success_tips));
                    rebuildList();
                } else {
                    CommonUtil.showTips(response.getMsg());
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    public final void showDeleteDialog(long feedId) {
        // The negative button has the OK label and carries the delete, while the positive button
        // has the cancel label.
        TipsDialog.createDialog(this)
                .setTitleRes(R.string.str_delete_confirm)
                .setContentRes(R.string.str_delete_feed_confirm)
                .setNegativeBtnRes(R.string.str_btn_ok)
                .setPositiveBtnRes(R.string.str_btn_cancel)
                .setNegativeListener(() -> onDeleteConfirmed(feedId));
    }

    public final void loadFeeds(long nextId) {
        final HttpObserver<HttpBaseBean<DiscoverFeedResultBean>> observer =
                new HttpObserver<HttpBaseBean<DiscoverFeedResultBean>>() {
                    @Override
                    public void onFailure(Throwable e) {
                        // Failure releases the load-more lock and stops the spinner; the list is
                        // left untouched.
                        hasMore = true;
                        endRefreshAsync();
                    }

                    @Override
                    public void onSuccess(HttpBaseBean<DiscoverFeedResultBean> response) {
                        // Releases the lock first; the lines below may set it false again when no
                        // more pages are expected.
                        hasMore = true;
                        if (response.isSuccess()) {
                            // The old list is cleared only once a refresh has succeeded, so a
                            // failed refresh keeps what is shown.
                            if (nextId == 0) {
                                feeds.clear();
                            }
                            final List<DiscoverFeedBean> list = response.getData().getFeeds();
                            if (CommonUtil.isEmpty(list)) {
                                hasMore = false;
                            } else {
                                final int pageSize = 10;
                                // Matches the 10 requested below: a reply of 10 keeps paging on,
                                // and a reply of 6 marks the last page and shows the end footer.
                                hasMore = list.size() >= pageSize;
                                feeds.addAll(list);
                            }
                            rebuildList();
                        } else if (response.getCode() == EnumErrorCode.TOKEN_INVALID.getCode()) {
                            TipsDialog.showTokenInvalid(ActivityDiscover.this);
                        } else {
                            CommonUtil.showTips(response.getMsg());
                        }
                    }

                    @Override
                    public void onComplete() {
                        // onComplete also ends the spinner after a reply that was not a success,
                        // since those branches leave the list unchanged.
                        endRefreshAsync();
                    }
                };
        Observable<HttpBaseBean<DiscoverFeedResultBean>> ob = feedApi.getFeeds(targetUid, nextId, 10);
        subscribeAsync(ob, observer);
    }
}
