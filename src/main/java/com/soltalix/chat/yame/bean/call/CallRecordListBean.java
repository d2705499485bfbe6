package com.soltalix.chat.yame.bean.call;

import java.util.List;

/**
 * One page of call records.
 */
public class CallRecordListBean {
    private List<CallRecord> callRecords;

    public List<CallRecord> getCallRecords() {
        return callRecords;
    }
}
