/*
 * Wraps the list of DiamondFlowBean entries returned by the diamond flow request, storing and
 * returning the list reference as given.
 */
package com.soltalix.chat.yame.ui.tabui.mine.bean;

import java.util.List;

/**
 * 钻石明细列表接口返回对象
 */
public class DiamondFlowResultBean {

    private List<DiamondFlowBean> flows;

    public List<DiamondFlowBean> getFlows() {
        return flows;
    }

    public void setFlows(List<DiamondFlowBean> flows) {
        this.flows = flows;
    }
}
