/*
 * Holds an amount and an award id like UncAwardItems, but keeps weight as Object, so it can hold
 * null, as in the field sample, or any boxed value.
 */
package com.soltalix.chat.yame.bean.turntable;

public class UncTurntableSlay {
    /**
     * amount : 1100
     * awardId : 1003
     * weight : null
     */

    private int amount;
    private String awardId;
    private Object weight;

    public int getAmount() {
        return amount;
    }

    public String getAwardId() {
        return awardId;
    }

    public Object getWeight() {
        return weight;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setAwardId(String awardId) {
        this.awardId = awardId;
    }

    public void setWeight(Object weight) {
        this.weight = weight;
    }
}
