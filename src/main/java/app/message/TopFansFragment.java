/*
 * Shows the anchor's top fans as a single list with no paging. BaseListFragment builds the
 * refreshable list, and initView registers the row binder for AnchorTopFans. refresh() fetches the
 * ranking and replaces every row with the server's answer. initData runs it once with the spinner
 * on, and pulling down runs it again.
 */
package app.message;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.soltalix.chat.yame.common.utils.RetrofitUtil;
import com.soltalix.chat.yame.ui.tabui.home.bean.AnchorTopFans;

import api.UserShowApi;
import app.chat.adapter.TopFansAdapter;
import base.BaseListFragment;

/**
 * The message tab's page of the anchor's top fans, as the server ranks them (one list, no pages).
 */
public class TopFansFragment extends BaseListFragment {

    @Override
    public int getLayoutId() {
        // A value of -1 makes BaseListFragment inflate frg_base_list, which holds the
        // refresh_layout and recycler_view that super.initView looks up.
        return -1;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        listAdapter.register(AnchorTopFans.class, new TopFansAdapter());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    @Override
    public void initData() {
        prepareState();
        refresh();
    }

    @Override
    public void release() {
    }

    /**
     * Left empty because nothing here sets hasMore, so reaching the end of the list never asks for
     * another page.
     */
    @Override
    public void loadMore() {
    }

    @Override
    public void refresh() {
        // Disposes any request still running, so an older answer cannot replace the rows after a
        // newer one.
        disposables.clear();
        request(RetrofitUtil.getRetrofit().create(UserShowApi.class).loadTopFans(), createObserver(result -> {
            items.clear();
            if (result != null && result.getTopFans() != null) items.addAll(result.getTopFans());
            listAdapter.notifyDataSetChanged();
        }));
    }
}
