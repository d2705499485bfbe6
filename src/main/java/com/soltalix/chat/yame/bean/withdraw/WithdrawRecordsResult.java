/*
 * Wraps a list of withdrawal result entries, storing and returning the list reference as given,
 * which may be null.
 */
package com.soltalix.chat.yame.bean.withdraw;

import java.util.List;

public class WithdrawRecordsResult {
    private List<WithdrawResultBean> results;

    public List<WithdrawResultBean> getResults(){
        return this.results;
    }

    public void setResults(List<WithdrawResultBean> results){
        this.results = results;
    }
}
