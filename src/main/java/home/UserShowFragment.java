/*
 * Lists the user's follows in pages through UserShowApi.loadUserFollow, using BaseListFragment's
 * list, adapter and load state. Paging uses a cursor: refresh starts at pageId 0, loadMore passes
 * the pageId of the last loaded show, and every request asks for 10 entries. Each response is
 * appended to userShows, and updateItems rebuilds the rows and diffs them into the adapter. The
 * first load runs in initData, and setUserVisibleHint calls lazyLoad when the page is shown before
 * it has loaded.
 */
package home;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.soltalix.chat.yame.bean.common.EmptyViewBean;
import com.soltalix.chat.yame.bean.common.PlaceholderView;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;
import com.soltalix.chat.yame.ui.tabui.home.bean.UserShow;
import com.soltalix.chat.yame.ui.tabui.home.bean.UserShowResultBean;
import com.soltalix.chat.yame.ui.widget.bean.FooterTipsViewBean;
import com.soltalix.chat.yame.ui.widget.bean.LoadingViewBean;

import api.UserShowApi;

import app.adapter.home.EmptyViewAdapter;
import app.adapter.user.MyFollowAdapter;
import app.ui.list.FooterTipsAdapter;
import app.ui.list.LoadingDefaultAdapter;
import app.ui.list.PlaceholderAdapter;

import com.soltalix.chat.yame.common.utils.ListDiffer;

import me.drakeet.multitype.Items;

import java.util.ArrayList;
import java.util.List;

import base.BaseListFragment;

/**
 * @description 信息分页
 */
public class UserShowFragment extends BaseListFragment {

    public UserShowApi api;
    public final List<UserShow> userShows = new ArrayList<>();
    public final PlaceholderView placeholder = new PlaceholderView(5);
    public final EmptyViewBean emptyView = new EmptyViewBean();
    public final LoadingViewBean loadingView = new LoadingViewBean();
    public final FooterTipsViewBean footerView = new FooterTipsViewBean();

    /**
     * Cursor sent with the next request: 0 for the first page, otherwise the pageId of the last
     * loaded show.
     */
    public long pageId = 0;

    public static UserShowFragment newInstance() {
        return new UserShowFragment();
    }

    public final void appendUserShows(UserShowResultBean data) {
        // An empty answer shows the empty view only when nothing has loaded yet; a null list is
        // skipped when appending.
        if (CommonUtil.isEmpty(data.getUserShows()) && CommonUtil.isEmpty(userShows)) {
            updateItems(false);
        } else {
            if (data.getUserShows() != null) {
                userShows.addAll(data.getUserShows());
            }
            // Exactly 10 results, the requested page size, means more may follow; for example, 10
            // shows the loading row and 4 shows the end footer.
            updateItems(data.getUserShows() != null && data.getUserShows().size() == 10);
        }
    }

    public final void requestPage(long pageId) {
        request(api.loadUserFollow(pageId, 10), createObserver(this::appendUserShows));
    }

    public final void updateItems(boolean hasMore) {
        Object bottom;
        Items items = new Items();

        if (CommonUtil.isEmpty(userShows)) {
            bottom = emptyView;
        } else {
            items.add(placeholder);
            items.addAll(userShows);
            bottom = hasMore ? loadingView : footerView;
        }
        
        items.add(bottom);

        // The diff runs while this.items still holds the old rows; the list is overwritten
        // afterwards.
        ListDiffer.applyDiff(this.items, items, listAdapter);
        this.items.clear();
        this.items.addAll(items);

        this.hasMore = hasMore;
    }

    public final void resetPaging() {
        pageId = 0;
        userShows.clear();
    }

    @Override
    public void initData() {
        api = RetrofitUtil.getRetrofit().create(UserShowApi.class);

        prepareState();
        refresh();
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);

        listAdapter.register(UserShow.class, new MyFollowAdapter());
        listAdapter.register(PlaceholderView.class, new PlaceholderAdapter());
        listAdapter.register(EmptyViewBean.class, new EmptyViewAdapter(this::refresh));
        listAdapter.register(LoadingViewBean.class, new LoadingDefaultAdapter());
        listAdapter.register(FooterTipsViewBean.class, new FooterTipsAdapter());

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void release() {

    }

    @Override
    public int getLayoutId() {
        return -1;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser && !loadState.isLoaded()) {
            lazyLoad();
        }
    }

    @Override
    public void loadMore() {
        // With nothing loaded, the cursor falls back to 0, the same as refresh.
        pageId = CommonUtil.isEmpty(userShows) ? 0 : userShows.get(userShows.size() - 1).getPageId();
        requestPage(pageId);
    }

    @Override
    public void refresh() {
        // Clearing first means the response for pageId 0 replaces the list instead of extending
        // it.
        resetPaging();
        requestPage(pageId);
    }
}
