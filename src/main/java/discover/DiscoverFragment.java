/*
 * Loads pages of moments from FeedApi into the feeds list and rebuilds the shown rows from that
 * list after each answer. refresh and loadMore both go through requestPage, which sends the id of
 * the last loaded moment as cursor, or 0 for the first page; a first page replaces feeds once it
 * arrives. updateItems turns feeds into rows (a placeholder head, the moments, then a loading or
 * footer tail) and diffs them into the adapter. Like, follow and delete patch feeds in place once
 * the server agrees, then redraw.
 */
package discover;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.common.EmptyViewBean;
import com.soltalix.chat.yame.bean.common.PlaceholderView;
import com.soltalix.chat.yame.bean.enums.common.EnumFollow;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.ListDiffer;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;
import com.soltalix.chat.yame.common.utils.UserSession;
import com.soltalix.chat.yame.ui.tabui.find.bean.DiscoverFeedBean;
import com.soltalix.chat.yame.ui.tabui.find.bean.DiscoverFeedResultBean;
import com.soltalix.chat.yame.ui.widget.bean.FooterTipsViewBean;
import com.soltalix.chat.yame.ui.widget.bean.LoadingViewBean;

import java.util.ArrayList;
import java.util.List;

import api.FeedApi;
import api.UserShowApi;
import app.adapter.home.EmptyViewAdapter;
import app.dialog.TipsDialog;
import app.dialog.ViolationReportDialog;
import app.feed.ui.DiscoverFeedAdapter;
import app.ui.list.FooterTipsAdapter;
import app.ui.list.LoadingDefaultAdapter;
import app.ui.list.PlaceholderAdapter;
import base.BaseListFragment;
import http.HttpObserver;
import io.reactivex.disposables.Disposable;
import me.drakeet.multitype.Items;

/**
 * The discover tab: everyone's moments, newest first, in pages of 10 (targetUid 0 asks for all
 * users). Rows open the author's profile; like, follow, report and delete act as on a user's own
 * moments screen.
 */
public class DiscoverFragment extends BaseListFragment implements DiscoverFeedAdapter.FeedActionListener {

    /**
     * Created in initData before the first refresh, since every request goes through it.
     */
    public FeedApi feedApi;
    public UserShowApi followApi;
    public final List<DiscoverFeedBean> feeds = new ArrayList<>();
    public final PlaceholderView placeholder = new PlaceholderView(5);
    /**
     * The only row shown when feeds is empty.
     */
    public final EmptyViewBean emptyView = new EmptyViewBean();
    /**
     * Tail row while the last page was full; footerView takes its place once a short page arrives.
     */
    public final LoadingViewBean loadingView = new LoadingViewBean();
    public final FooterTipsViewBean footerView = new FooterTipsViewBean();
    /** The page asked for last: a refresh drops it, so a late page can't join the refreshed list. */
    public Disposable pageRequest;

    public static DiscoverFragment newInstance() {
        return new DiscoverFragment();
    }

    @Override
    public int getLayoutId() {
        return -1;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        // One binder for each row class that updateItems can put into items.
        listAdapter.register(DiscoverFeedBean.class, new DiscoverFeedAdapter(this, true));
        listAdapter.register(PlaceholderView.class, new PlaceholderAdapter());
        // Retry on the empty view runs a full refresh.
        listAdapter.register(EmptyViewBean.class, new EmptyViewAdapter(this::refresh));
        listAdapter.register(LoadingViewBean.class, new LoadingDefaultAdapter());
        listAdapter.register(FooterTipsViewBean.class, new FooterTipsAdapter());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void initData() {
        feedApi = RetrofitUtil.getRetrofit().create(FeedApi.class);
        followApi = RetrofitUtil.getRetrofit().create(UserShowApi.class);
        prepareState();
        refresh();
    }

    @Override
    public void release() {
    }

    /**
     * A second tap on the selected tab goes back to the top and reloads.
     */
    public void onTabDoubleTap() {
        // recyclerView exists only once initView has run, so an earlier tap is ignored.
        if (recyclerView == null) {
            return;
        }
        recyclerView.scrollToPosition(0);
        onRefresh();
    }

    @Override
    public void refresh() {
        // No next page is asked for until the first one answers: one after the old list's end would join the new list.
        resetPaging();
        if (pageRequest != null) disposables.remove(pageRequest);
        requestPage(0);
    }

    @Override
    public void loadMore() {
        // The cursor is the id of the last moment loaded; with nothing loaded it falls back to 0,
        // which reloads the first page instead.
        requestPage(CommonUtil.isEmpty(feeds) ? 0 : feeds.get(feeds.size() - 1).getId());
    }

    public final void requestPage(long nextId) {
        HttpObserver<HttpBaseBean<DiscoverFeedResultBean>> observer = createObserver(data -> {
            // The list is cleared only when the answer comes, so the old moments stay on screen
            // while the first page loads.
            if (nextId == 0) feeds.clear();
            appendFeeds(data);
        });
        pageRequest = observer;
        // The page size 10 sent here must match the 10 that appendFeeds tests for a full page.
        request(feedApi.getFeeds(0, nextId, 10), observer);
    }

    public final void appendFeeds(DiscoverFeedResultBean data) {
        List<DiscoverFeedBean> page = data.getFeeds();
        if (!CommonUtil.isEmpty(page)) {
            feeds.addAll(page);
        }
        // A full page means more may follow: 10 rows give the loading tail and hasMore true, 7
        // rows give the footer and false, and a null page counts as empty.
        updateItems(page != null && page.size() >= 10);
    }

    public final void updateItems(boolean hasMore) {
        Items list = new Items();
        if (CommonUtil.isEmpty(feeds)) {
            list.add(emptyView);
        } else {
            list.add(placeholder);
            list.addAll(feeds);
            list.add(hasMore ? loadingView : footerView);
        }
        // The diff runs before items is overwritten, so it compares the rows still shown with the
        // new ones; hasMore is stored last.
        ListDiffer.applyDiff(items, list, listAdapter);
        items.clear();
        items.addAll(list);
        this.hasMore = hasMore;
    }

    @Override
    public void likeFeed(long feedId) {
        // Same session key as the adapter reads for the liked icon: one like per feed and session.
        String key = "discover:feedliked:" + feedId;
        if (UserSession.getInstance().getExtras().containsKey(key)) {
            CommonUtil.showTips(getString(R.string.str_user_has_submit_like));
            return;
        }
        request(feedApi.like(feedId), createObserver(ok -> {
            UserSession.getInstance().getExtras().put(key, feedId);
            // Every loaded row with this id is counted up locally instead of reloading the page,
            // then the whole list redraws.
            for (DiscoverFeedBean feed : feeds) {
                if (feed.getId() == feedId) {
                    feed.setLikedTimes(feed.getLikedTimes() + 1);
                }
            }
            listAdapter.notifyDataSetChanged();
        }));
    }

    @Override
    public void followUser(long userId) {
        request(followApi.followUser(userId, UserSession.getInstance().getRole2(), EnumFollow.FOLLOW.getValue()),
                createObserver(ok -> {
                    CommonUtil.showTips(getString(R.string.str_operate_success_tips));
                    // Every row by this author is updated, since one user can have several moments
                    // in the list.
                    for (DiscoverFeedBean feed : feeds) {
                        if (feed.getUid() == userId) {
                            feed.setFollowed(EnumFollow.UNFOLLOW.getValue());
                        }
                    }
                    listAdapter.notifyDataSetChanged();
                }));
    }

    @Override
    public void reportFeed(long feedId) {
        new ViolationReportDialog(getContext(), "content:discoverFragment:", feedId).show();
    }

    @Override
    public void deleteFeed(long feedId) {
        TipsDialog.createDialog(getContext())
                .setTitleRes(R.string.str_delete_confirm)
                .setContentRes(R.string.str_delete_feed_confirm)
                .setNegativeBtnRes(R.string.str_btn_ok)
                .setPositiveBtnRes(R.string.str_btn_cancel)
                .setNegativeListener(() -> request(feedApi.delete(feedId), createObserver(ok -> {
                    // Once the server has deleted it, the moment leaves feeds and the rows are
                    // rebuilt with the current hasMore, so the tail stays as it was unless the
                    // list becomes empty.
                    feeds.removeIf(feed -> feed.getId() == feedId);
                    CommonUtil.showTips(getString(R.string.str_operate_success_tips));
                    updateItems(hasMore);
                })));
    }
}
