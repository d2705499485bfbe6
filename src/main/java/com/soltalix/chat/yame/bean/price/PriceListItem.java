package com.soltalix.chat.yame.bean.price;

/**
 * A call price step: the level needed, the price per minute and its charge id.
 */
public class PriceListItem {
    private int level;
    private int chargePerMin;
    private String chargeId;

    public PriceListItem(int level, int chargePerMin, String chargeId) {
        this.level = level;
        this.chargePerMin = chargePerMin;
        this.chargeId = chargeId;
    }

    public int getLevel() {
        return level;
    }

    public int getChargePerMin() {
        return chargePerMin;
    }

    public String getChargeId() {
        return chargeId;
    }
}
