/*
 * Builds the invite "rewards" list fragment, which loads the invitation income in a single request
 * and shows each diamond flow entry as a row. create hands out a new fragment each time. The base
 * list fragment calls initView, which registers the row binders and a vertical layout, and later
 * initData, which prepares the list state and calls refresh. refresh clears the held disposables
 * and then requests the data, and showFlows replaces the whole list with the response.
 */
package mine;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.soltalix.chat.yame.bean.common.EmptyViewBean;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;
import com.soltalix.chat.yame.ui.tabui.mine.ActivityDiamondFlow;
import com.soltalix.chat.yame.ui.tabui.mine.bean.DiamondFlowBean;
import com.soltalix.chat.yame.ui.tabui.mine.bean.DiamondFlowResultBean;

import api.UserApi;
import app.adapter.home.EmptyViewAdapter;
import base.BaseFragment;
import base.BaseListFragment;
import history.DiamondFlowAdapter;
import me.drakeet.multitype.Items;

/**
 * The "rewards" tab of the invite detail: the diamonds the user's invitations earned.
 */
public class InvitePrizeFragmentFactory {

    public static BaseFragment create() {
        return new InvitePrizeFragment();
    }

    public static class InvitePrizeFragment extends BaseListFragment {

        @Override
        public int getLayoutId() {
            return -1;
        }

        @Override
        public void initView(View rootView) {
            super.initView(rootView);
            // Fills the diamond category map from the context before any flow row can be bound.
            ActivityDiamondFlow.initCategoryMap(rootView.getContext());
            listAdapter.register(DiamondFlowBean.class, new DiamondFlowAdapter());
            // The empty view's retry goes through onRefresh, so it reloads the same way as a pull
            // to refresh.
            listAdapter.register(EmptyViewBean.class, new EmptyViewAdapter(this::onRefresh));
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }

        @Override
        public void initData() {
            prepareState();
            refresh();
        }

        @Override
        public void refresh() {
            disposables.clear();
            request(RetrofitUtil.getRetrofit().create(UserApi.class).loadInvitationIncome(), createObserver(this::showFlows));
        }

        /**
         * Swaps the entire list: flows that CommonUtil counts as empty give one EmptyViewBean row,
         * and otherwise each flow is one row (3 flows give 3 rows); notifyDataSetChanged then
         * redraws everything.
         */
        public final void showFlows(DiamondFlowResultBean data) {
            items.clear();
            if (CommonUtil.isEmpty(data.getFlows())) {
                items.add(new EmptyViewBean());
            } else {
                items.addAll(data.getFlows());
            }
            listAdapter.notifyDataSetChanged();
        }

        /**
         * There is no paging; the one response carries all the income entries.
         */
        @Override
        public void loadMore() {
        }

        @Override
        public void release() {
        }
    }
}
