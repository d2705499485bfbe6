/*
 * Holds the connRates list of ConnRateBean entries, each one a rate with its date; the list is
 * null until it is set.
 */
package com.soltalix.chat.yame.bean.user;

import java.util.List;

public class ConnectionRateResultBean {

    private List<ConnRateBean> connRates;

    public List<ConnRateBean> getConnRates() {
        return connRates;
    }

    public void setConnRates(List<ConnRateBean> connRates) {
        this.connRates = connRates;
    }
}
