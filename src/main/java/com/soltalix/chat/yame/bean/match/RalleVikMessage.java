/*
 * Holds a list of avatar strings and three boxed Integer values, plus the constant CODE, behind
 * plain accessors.
 */
package com.soltalix.chat.yame.bean.match;

import java.util.List;

public class RalleVikMessage {
    /**
     * This is a compile-time constant, so 7122 is inlined into every class that references it.
     */
    public final static int CODE = 7122;

    /**
     * The setter keeps the caller's list object, not a copy, so later changes to that list show
     * through getAvatars.
     */
    private List<String> avatars;
    private Integer bonus;
    private Integer bonusType;
    private Integer thresholdVal;

    public List<String> getAvatars() {
        return avatars;
    }

    public Integer getBonus() {
        return bonus;
    }

    public Integer getBonusType() {
        return bonusType;
    }

    public Integer getThresholdVal() {
        return thresholdVal;
    }

    public void setAvatars(List<String> avatars) {
        this.avatars = avatars;
    }

    public void setBonus(Integer bonus) {
        this.bonus = bonus;
    }

    public void setBonusType(Integer bonusType) {
        this.bonusType = bonusType;
    }

    public void setThresholdVal(Integer thresholdVal) {
        this.thresholdVal = thresholdVal;
    }
}
