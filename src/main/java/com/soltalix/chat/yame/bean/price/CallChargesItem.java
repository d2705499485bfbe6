/*
 * Mutable holder for one call charge entry: a charge id string, a per-minute charge and a locked
 * value, each read and written only through its own getter and setter.
 */
package com.soltalix.chat.yame.bean.price;

public class CallChargesItem {

    private String chargeId;
    private int chargePerMin;
    private int locked;

    public String getChargeId() {
        return chargeId;
    }

    public int getChargePerMin() {
        return chargePerMin;
    }

    public int getLocked() {
        return locked;
    }

    public void setChargeId(String chargeId) {
        this.chargeId = chargeId;
    }

    public void setChargePerMin(int chargePerMin) {
        this.chargePerMin = chargePerMin;
    }

    public void setLocked(int locked) {
        this.locked = locked;
    }
}
