/*
 * Holds one day's work statistics for an anchor: online and call durations, call count, per-source
 * diamond figures, totals, connection rate and call errors. Every figure is a nullable boxed Long,
 * and statTime is a Date, each with a plain getter and setter. The class does no calculation, so
 * its totals are only what was stored.
 */
package com.soltalix.chat.yame.ui.tabui.mine.bean;

import java.util.Date;

public class AnchorWorkVo {

    /**
     * 统计日期
     */
    private Date statTime;
    /**
     * 线上时长
     */
    private Long onlineDuration;
    /**
     * 通话次数
     */
    private Long callCount;
    /**
     * 通话时长
     */
    private Long callDuration;
    /**
     * 通话钻石
     */
    private Long callDiamonds;
    /**
     * 奖励钻石
     */
    private Long rewardDiamonds;
    /**
     * 充值钻石
     */
    private Long rechargeDiamonds;
    /**
     * 礼物钻石
     */
    private Long giftDiamonds;
    /**
     * 邀请钻石
     */
    private Long invitationDiamonds;
    /**
     * 总钻石
     */
    private Long totalDiamonds;
    /**
     * 总金额
     */
    private Long totalAmount;
    /**
     * 接通率
     */
    private Long connRate;
    /**
     * 通话失败
     */
    private Long callError;

    public Long getCallCount() {
        return callCount;
    }

    public Long getCallDiamonds() {
        return callDiamonds;
    }

    public Long getCallDuration() {
        return callDuration;
    }

    public Long getCallError() {
        return callError;
    }

    /**
     * The rate is held as a whole Long, and the class does no scaling or conversion on it.
     */
    public Long getConnRate() {
        return connRate;
    }

    public Long getGiftDiamonds() {
        return giftDiamonds;
    }

    public Long getInvitationDiamonds() {
        return invitationDiamonds;
    }

    public Long getOnlineDuration() {
        return onlineDuration;
    }

    public Long getRechargeDiamonds() {
        return rechargeDiamonds;
    }

    public Long getRewardDiamonds() {
        return rewardDiamonds;
    }

    /**
     * Returns the stored Date itself. Date is mutable, so a caller that changes it also changes
     * this object.
     */
    public Date getStatTime() {
        return statTime;
    }

    public Long getTotalAmount() {
        return totalAmount;
    }

    /**
     * Returned as stored. Nothing here keeps it equal to the sum of the call, reward, recharge,
     * gift and invitation diamonds.
     */
    public Long getTotalDiamonds() {
        return totalDiamonds;
    }

    public void setCallCount(Long callCount) {
        this.callCount = callCount;
    }

    public void setCallDiamonds(Long callDiamonds) {
        this.callDiamonds = callDiamonds;
    }

    public void setCallDuration(Long callDuration) {
        this.callDuration = callDuration;
    }

    public void setCallError(Long callError) {
        this.callError = callError;
    }

    public void setConnRate(Long connRate) {
        this.connRate = connRate;
    }

    public void setGiftDiamonds(Long giftDiamonds) {
        this.giftDiamonds = giftDiamonds;
    }

    public void setInvitationDiamonds(Long invitationDiamonds) {
        this.invitationDiamonds = invitationDiamonds;
    }

    public void setOnlineDuration(Long onlineDuration) {
        this.onlineDuration = onlineDuration;
    }

    public void setRechargeDiamonds(Long rechargeDiamonds) {
        this.rechargeDiamonds = rechargeDiamonds;
    }

    public void setRewardDiamonds(Long rewardDiamonds) {
        this.rewardDiamonds = rewardDiamonds;
    }

    /**
     * Keeps the caller's Date reference rather than a copy.
     */
    public void setStatTime(Date statTime) {
        this.statTime = statTime;
    }

    public void setTotalAmount(Long totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setTotalDiamonds(Long totalDiamonds) {
        this.totalDiamonds = totalDiamonds;
    }
}
