/*
 * Carries a rating summary for one statistics period. It holds the period bounds, the current and
 * next RatingStandardItem, and a diamond total with call, match and gift parts. It also holds the
 * per-minute charge, the call charge items, the full list of rating standards, the current level
 * and label, and display flags plus a progress value. It is a plain holder, and no method computes
 * or checks any value.
 */
package com.soltalix.chat.yame.bean.user;

import com.soltalix.chat.yame.bean.price.CallChargesItem;
import com.soltalix.chat.yame.bean.price.RatingStandardItem;

import java.util.List;

public class QueryMyRatingVo {
    /**
     * Primitive longs, so an absent value reads as 0; this class does not fix the unit of these
     * times.
     */
    private long statStartTime;
    private long statEndTime;
    /**
     * Either reference may be null if it was never set; the getters return it as stored.
     */
    private RatingStandardItem curRatingStd;
    private RatingStandardItem nextRatingStd;
    /**
     * totalDiamonds is stored as given and is not derived from callDiamonds, matchDiamonds and
     * giftDiamonds, so the class does not guarantee that they add up.
     */
    private long totalDiamonds;
    /**
     * Kept separately from totalDiamonds; nothing here recomputes it when other fields change.
     */
    private long diamondsToNext;
    private long callDiamonds;
    private long matchDiamonds;
    private long giftDiamonds;
    /**
     * An int, while the diamond fields are long; it reads 0 when absent.
     */
    private int chargePerMin;
    /**
     * callCharges and ratingStandards are list references that may be null or empty.
     */
    private List<CallChargesItem> callCharges;
    private List<RatingStandardItem> ratingStandards;

    /**
     * curRatingLevel defaults to 0 and curRatingLabel defaults to null when absent.
     */
    private int curRatingLevel;
    private String curRatingLabel;

    /** 显示本月出账收入明细 */
    private int showIncome;
    /** 显示本月升级进度 */
    private int showProgress;
    /**
     * No range is enforced here; setProgress stores any int it is given.
     */
    private int progress;

    public List<CallChargesItem> getCallCharges() {
        return callCharges;
    }

    public long getCallDiamonds() {
        return callDiamonds;
    }

    public int getChargePerMin() {
        return chargePerMin;
    }

    public String getCurRatingLabel() {
        return curRatingLabel;
    }

    public int getCurRatingLevel() {
        return curRatingLevel;
    }

    public RatingStandardItem getCurRatingStd() {
        return curRatingStd;
    }

    public long getDiamondsToNext() {
        return diamondsToNext;
    }

    public long getGiftDiamonds() {
        return giftDiamonds;
    }

    public long getMatchDiamonds() {
        return matchDiamonds;
    }

    public RatingStandardItem getNextRatingStd() {
        return nextRatingStd;
    }

    public int getProgress() {
        return progress;
    }

    public List<RatingStandardItem> getRatingStandards() {
        return ratingStandards;
    }

    public int getShowIncome() {
        return showIncome;
    }

    public int getShowProgress() {
        return showProgress;
    }

    public long getStatEndTime() {
        return statEndTime;
    }

    public long getStatStartTime() {
        return statStartTime;
    }

    public long getTotalDiamonds() {
        return totalDiamonds;
    }

    public void setCallCharges(List<CallChargesItem> callCharges) {
        this.callCharges = callCharges;
    }

    public void setCallDiamonds(long callDiamonds) {
        this.callDiamonds = callDiamonds;
    }

    public void setChargePerMin(int chargePerMin) {
        this.chargePerMin = chargePerMin;
    }

    public void setCurRatingLabel(String curRatingLabel) {
        this.curRatingLabel = curRatingLabel;
    }

    public void setCurRatingLevel(int curRatingLevel) {
        this.curRatingLevel = curRatingLevel;
    }

    public void setCurRatingStd(RatingStandardItem curRatingStd) {
        this.curRatingStd = curRatingStd;
    }

    public void setDiamondsToNext(long diamondsToNext) {
        this.diamondsToNext = diamondsToNext;
    }

    public void setGiftDiamonds(long giftDiamonds) {
        this.giftDiamonds = giftDiamonds;
    }

    public void setMatchDiamonds(long matchDiamonds) {
        this.matchDiamonds = matchDiamonds;
    }

    public void setNextRatingStd(RatingStandardItem nextRatingStd) {
        this.nextRatingStd = nextRatingStd;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setRatingStandards(List<RatingStandardItem> ratingStandards) {
        this.ratingStandards = ratingStandards;
    }

    public void setShowIncome(int showIncome) {
        this.showIncome = showIncome;
    }

    public void setShowProgress(int showProgress) {
        this.showProgress = showProgress;
    }

    public void setStatEndTime(long statEndTime) {
        this.statEndTime = statEndTime;
    }

    public void setStatStartTime(long statStartTime) {
        this.statStartTime = statStartTime;
    }

    public void setTotalDiamonds(long totalDiamonds) {
        this.totalDiamonds = totalDiamonds;
    }
}
