package rankpage;

import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.soltalix.chat.yame.bean.common.EmptyViewBean;
import com.soltalix.chat.yame.bean.user.AnchorRanking;
import com.soltalix.chat.yame.bean.user.AnchorRankingVo;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.UserShowApi;
import app.adapter.home.EmptyViewAdapter;
import base.BaseListFragment;
import rank.gift.IncomeRankFooterAdapter;
import rank.gift.IncomeRankHeaderAdapter;

/**
 * Today's anchor income ranking: the first three in the header, each later place in a row below.
 * A ranking of fewer than three shows the empty view.
 */
public class RankDayFragment extends BaseListFragment {

    /**
     * Region code to the name shown on each place's country line, named as the profile page names it.
     */
    public final Map<String, String> regionNames = new HashMap<>();
    public final EmptyViewBean emptyView = new EmptyViewBean();

    public static RankDayFragment newInstance() {
        return new RankDayFragment();
    }

    /** Ranking kind (1 income, 2 gifts) and period (1 day, 2 week) asked of the server. */
    public int rankingType() {
        return 1;
    }

    public int dateType() {
        return 1;
    }

    public void registerBinders() {
        listAdapter.register(AnchorRankingVo.class, new IncomeRankHeaderAdapter(regionNames));
        listAdapter.register(AnchorRanking.class, new IncomeRankFooterAdapter(regionNames));
    }

    @Override
    public int getLayoutId() {
        return -1;
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        registerBinders();
        listAdapter.register(EmptyViewBean.class, new EmptyViewAdapter(this::refresh));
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

    @Override
    public void loadMore() {
    }

    @Override
    public void refresh() {
        disposables.clear();
        request(RetrofitUtil.getRetrofit().create(UserShowApi.class).loadAnchorRanking(rankingType(), dateType()),
                createObserver(this::showRanking));
    }

    public final void showRanking(AnchorRankingVo ranking) {
        List<AnchorRanking> places = ranking.getRankings();
        items.clear();
        if (places == null || places.size() < 3) {
            items.add(emptyView);
        } else {
            for (AnchorRanking place : places) {
                regionNames.put(place.getRegion(), CommonUtil.getLangByRegion(place.getRegion()));
            }
            items.add(ranking);
            items.addAll(places.subList(3, places.size()));
        }
        listAdapter.notifyDataSetChanged();
    }
}
