/*
 * Wraps a list of AnchorIncome records. The list reference is stored and returned as given,
 * without a copy or a default.
 */
package com.soltalix.chat.yame.ui.tabui.mine.bean;

import java.util.List;

/**
 * 主播收入
 */
public class AnchorIncomeVo {
    /**
     * 收入
     */
    private List<AnchorIncome> anchorIncomes;

    public List<AnchorIncome> getAnchorIncomes() {
        return anchorIncomes;
    }

    public void setAnchorIncomes(List<AnchorIncome> anchorIncomes) {
        this.anchorIncomes = anchorIncomes;
    }
}
