/*
 * Wraps the list of AnchorRanking entries, which stays null until setRankings is called.
 */
package com.soltalix.chat.yame.bean.user;

import java.util.List;

public class AnchorRankingVo {
    private List<AnchorRanking> rankings;

    public List<AnchorRanking> getRankings() {
        return rankings;
    }

    public void setRankings(List<AnchorRanking> rankings) {
        this.rankings = rankings;
    }
}
