/*
 * Mutable holder that pairs a rating level and label with a per-minute charge and a diamond count,
 * exposed through plain getters and setters.
 */
package com.soltalix.chat.yame.bean.price;

public class RatingStandardItem {

    private int chargePerMin;
    /**
     * Held as a long, unlike the int charge per minute, so it can go past the int range.
     */
    private long diamonds;
    private String ratingLabel;
    private int ratingLevel;

    public int getChargePerMin() {
        return chargePerMin;
    }

    public long getDiamonds() {
        return diamonds;
    }

    public String getRatingLabel() {
        return ratingLabel;
    }

    public int getRatingLevel() {
        return ratingLevel;
    }

    public void setChargePerMin(int chargePerMin) {
        this.chargePerMin = chargePerMin;
    }

    public void setDiamonds(long diamonds) {
        this.diamonds = diamonds;
    }

    public void setRatingLabel(String ratingLabel) {
        this.ratingLabel = ratingLabel;
    }

    public void setRatingLevel(int ratingLevel) {
        this.ratingLevel = ratingLevel;
    }
}
