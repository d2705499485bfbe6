/*
 * Holds a sign-in result: a bonus, a list of Integer bonus plans, a count of signed-in days, a
 * signIn value and an error code, each behind plain accessors.
 */
package com.soltalix.chat.yame.bean.checkin;

import java.util.List;

public class MlyDaSignInVo {
    private Integer bonus;
    /**
     * The setter keeps the given list itself, not a copy, so later changes to that list show
     * through getBonusPlans.
     */
    private List<Integer> bonusPlans;
    private Integer countSignInDays;
    /**
     * Integer rather than int, so it reads null when unset, and comparing it to an int at that
     * point throws NullPointerException.
     */
    private Integer errorCode;
    private Integer signIn;

    public Integer getBonus() {
        return bonus;
    }

    public List<Integer> getBonusPlans() {
        return bonusPlans;
    }

    public Integer getCountSignInDays() {
        return countSignInDays;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public Integer getSignIn() {
        return signIn;
    }

    public void setBonus(Integer bonus) {
        this.bonus = bonus;
    }

    public void setBonusPlans(List<Integer> bonusPlans) {
        this.bonusPlans = bonusPlans;
    }

    public void setCountSignInDays(Integer countSignInDays) {
        this.countSignInDays = countSignInDays;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public void setSignIn(Integer signIn) {
        this.signIn = signIn;
    }
}
