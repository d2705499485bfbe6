/*
 * Holds one task's extra fields as a single String, null until set.
 */
package com.soltalix.chat.yame.bean.common;

public class NewbieTaskItem {
    private String extFields;

    public String getExtFields() {
        return extFields;
    }

    public void setExtFields(String extFields) {
        this.extFields = extFields;
    }
}
