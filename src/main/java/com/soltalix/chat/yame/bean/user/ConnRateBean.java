/*
 * Pairs a connection-rate value with the date it was counted for. Both are object types, so either
 * one may be null.
 */
package com.soltalix.chat.yame.bean.user;

import java.util.Date;

public class ConnRateBean {
    //连接率
    private Long connRate;
    //统计日期
    private Date statDate;

    public Long getConnRate() {
        return connRate;
    }

    public Date getStatDate() {
        return statDate;
    }

    public void setConnRate(Long connRate) {
        this.connRate = connRate;
    }

    public void setStatDate(Date statDate) {
        this.statDate = statDate;
    }
}
