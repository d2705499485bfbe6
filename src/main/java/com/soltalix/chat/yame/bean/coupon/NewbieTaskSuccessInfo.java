/*
 * Mutable pair of a user id and a bonus, both kept as strings and null until their setters are
 * called.
 */
package com.soltalix.chat.yame.bean.coupon;

public class NewbieTaskSuccessInfo {

    private String uid;

    private String bonus;

    public String getBonus() {
        return bonus;
    }

    public String getUid() {
        return uid;
    }

    public void setBonus(String bonus) {
        this.bonus = bonus;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
