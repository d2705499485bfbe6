package base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.common.utils.CommonUtil;

import java.util.function.Consumer;

import http.HttpObserver;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * A refreshable, paged list. A getLayoutId() of -1 or less uses frg_base_list; a layout of its own
 * must hold refresh_layout and recycler_view. Pull to refresh calls refresh(), and reaching the end
 * while hasMore is set calls loadMore() once.
 */
public abstract class BaseListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener {

    public static class LoadState {
        public boolean loaded;

        public boolean isLoaded() {
            return loaded;
        }
    }

    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public final Items items = new Items();
    public MultiTypeAdapter listAdapter;
    public boolean hasMore;
    public final LoadState loadState = new LoadState();

    public abstract void loadMore();

    public abstract void refresh();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = getLayoutId();
        return inflater.inflate(layoutId > 0 ? layoutId : R.layout.frg_base_list, container, false);
    }

    @Override
    public void initView(View rootView) {
        refreshLayout = rootView.findViewById(R.id.refresh_layout);
        refreshLayout.setOnRefreshListener(this);
        listAdapter = new MultiTypeAdapter(items);
        recyclerView = rootView.findViewById(R.id.recycler_view);
        recyclerView.setAdapter(listAdapter);
        recyclerView.addOnScrollListener(new LoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Cleared before the page request, so one end of list asks once; the response
                // sets it again.
                if (hasMore) {
                    hasMore = false;
                    loadMore();
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
        refresh();
    }

    public void stopLoading() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    public void resetPaging() {
        hasMore = false;
    }

    /**
     * Marks the list as loaded and shows the spinner for the first request.
     */
    public void prepareState() {
        loadState.loaded = true;
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
    }

    /**
     * First load of a page that becomes visible; before the view exists initData does it.
     */
    public void lazyLoad() {
        if (getView() == null) {
            return;
        }
        prepareState();
        refresh();
    }

    /**
     * Hands the data of a successful response to callback; a failed one shows its message. The
     * spinner stops either way.
     */
    public <T> HttpObserver<HttpBaseBean<T>> createObserver(Consumer<T> callback) {
        return new HttpObserver<HttpBaseBean<T>>() {
            @Override
            public void onSuccess(HttpBaseBean<T> response) {
                if (response.isSuccess()) {
                    callback.accept(response.getData());
                } else {
                    CommonUtil.showTips(response.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable e) {
                stopLoading();
                CommonUtil.showTips(R.string.str_network_error);
            }

            @Override
            public void onComplete() {
                stopLoading();
            }
        };
    }
}
