/*
 * Describes one award entry with an int amount, a String award id and an int weight.
 */
package com.soltalix.chat.yame.bean.turntable;

public class UncAwardItems {
    /**
     * amount : 1000
     * awardId : 1002
     * weight : 100
     */

    private int amount;
    /**
     * Ids in the sample form, such as "1002", can be passed to
     * UncTurntableEnum.getTurntableEnumByID to get the matching constant.
     */
    private String awardId;
    private int weight;

    public int getAmount() {
        return amount;
    }

    public String getAwardId() {
        return awardId;
    }

    public int getWeight() {
        return weight;
    }

    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setAwardId(String awardId) {
        this.awardId = awardId;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }
}
