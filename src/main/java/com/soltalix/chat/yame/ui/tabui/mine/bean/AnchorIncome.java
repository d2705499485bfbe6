/*
 * Holds one anchor income record, made of an operation time and a diamond amount, as plain
 * nullable fields with getters and setters.
 */
package com.soltalix.chat.yame.ui.tabui.mine.bean;

import java.util.Date;

/**
 * 主播收入
 */
public class AnchorIncome {
    /**
     * 操作时间
     */
    private Date operatedTime;
    /**
     * 钻石
     */
    private Long diamond;

    /**
     * Returns a boxed Long, which is null until set.
     */
    public Long getDiamond() {
        return diamond;
    }

    public Date getOperatedTime() {
        return operatedTime;
    }

    public void setDiamond(Long diamond) {
        this.diamond = diamond;
    }

    public void setOperatedTime(Date operatedTime) {
        this.operatedTime = operatedTime;
    }
}
