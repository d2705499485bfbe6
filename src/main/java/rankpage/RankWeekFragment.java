/*
 * Reuses RankDayFragment's request, empty-view rule and list filling. It overrides only the two
 * request codes and the binders that draw the header and rows.
 */
package rankpage;

import com.soltalix.chat.yame.bean.user.AnchorRanking;
import com.soltalix.chat.yame.bean.user.AnchorRankingVo;

import rank.gift.GiftRankFooterAdapter;
import rank.gift.GiftRankHeaderAdapter;

/**
 * This week's anchor ranking by gifts received, each place with its gift wall.
 */
public class RankWeekFragment extends RankDayFragment {

    public static RankWeekFragment newInstance() {
        return new RankWeekFragment();
    }

    @Override
    public int rankingType() {
        return 2;
    }

    @Override
    public int dateType() {
        return 2;
    }

    /**
     * The gift binders share regionNames, which the parent's showRanking fills before it adds the
     * ranking items.
     */
    @Override
    public void registerBinders() {
        listAdapter.register(AnchorRankingVo.class, new GiftRankHeaderAdapter(regionNames));
        listAdapter.register(AnchorRanking.class, new GiftRankFooterAdapter(regionNames));
    }
}
