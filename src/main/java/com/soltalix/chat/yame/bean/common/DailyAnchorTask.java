/*
 * Holds the state of one task: an id, an action type, a bonus, a done count and a string of extra
 * fields.
 */
package com.soltalix.chat.yame.bean.common;

public class DailyAnchorTask {
    /**
     * All fields are boxed, so each reads null until set, and unboxing doneCount or bonus before
     * then throws NullPointerException.
     */
    private Integer actionType;
    private Integer bonus;
    private Integer doneCount;
    /**
     * The extra fields are kept as a single String, and this class does not parse them.
     */
    private String extFields;
    private String taskId;

    public Integer getActionType() {
        return actionType;
    }

    public Integer getBonus() {
        return bonus;
    }

    public Integer getDoneCount() {
        return doneCount;
    }

    public String getExtFields() {
        return extFields;
    }

    public String getTaskId() {
        return taskId;
    }

    public void setActionType(Integer actionType) {
        this.actionType = actionType;
    }

    public void setBonus(Integer bonus) {
        this.bonus = bonus;
    }

    public void setDoneCount(Integer doneCount) {
        this.doneCount = doneCount;
    }

    public void setExtFields(String extFields) {
        this.extFields = extFields;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }
}
