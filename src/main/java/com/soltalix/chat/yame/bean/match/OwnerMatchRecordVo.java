/*
 * Wraps a list of OwnerMatchRecord entries; the setter stores the given list itself and the getter
 * returns it, which is null until set.
 */
package com.soltalix.chat.yame.bean.match;

import java.util.List;

public class OwnerMatchRecordVo {

    private List<OwnerMatchRecord> matchRecords;

    public List<OwnerMatchRecord> getMatchRecords() {
        return matchRecords;
    }

    public void setMatchRecords(List<OwnerMatchRecord> matchRecords) {
        this.matchRecords = matchRecords;
    }
}
