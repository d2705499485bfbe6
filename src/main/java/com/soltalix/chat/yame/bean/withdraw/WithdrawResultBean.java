/*
 * Describes one withdrawal request and its outcome: the account and channel used, source,
 * destination and commission diamond counts, a commission rate, a local money amount and currency,
 * a request id and time, a status and an error code. It is a mutable bean with plain accessors and
 * no logic, so no relation between its values is enforced here.
 */
package com.soltalix.chat.yame.bean.withdraw;

import java.util.Date;

public class WithdrawResultBean {
    private String accountId;
    private String channelName;
    /**
     * The three diamond counts are separate boxed Integers, and nothing here ties commDiamonds to
     * srcDiamonds or dstDiamonds, so callers must not assume they add up.
     */
    private Integer commDiamonds;
    private String commRate;
    private String currency;
    private Integer dstDiamonds;
    private Integer errorCode;
    private String localMoney;
    private String requestId;
    /**
     * requestTime is a mutable java.util.Date stored and returned by reference, so changing the
     * returned object changes this bean's value.
     */
    private Date requestTime;
    private Integer srcDiamonds;
    /**
     * Status is a bare Integer code with no constants defined here, and null means unset.
     */
    private Integer status;

    public String getAccountId() {
        return this.accountId;
    }

    public String getChannelName() {
        return this.channelName;
    }

    public Integer getCommDiamonds() {
        return this.commDiamonds;
    }

    public String getCommRate() {
        return this.commRate;
    }

    public String getCurrency() {
        return this.currency;
    }

    public Integer getDstDiamonds() {
        return this.dstDiamonds;
    }

    public Integer getErrorCode() {
        return this.errorCode;
    }

    public String getLocalMoney() {
        return this.localMoney;
    }

    public String getRequestId() {
        return this.requestId;
    }

    public Date getRequestTime() {
        return this.requestTime;
    }

    public Integer getSrcDiamonds() {
        return this.srcDiamonds;
    }

    public Integer getStatus() {
        return this.status;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setCommDiamonds(Integer commDiamonds) {
        this.commDiamonds = commDiamonds;
    }

    public void setCommRate(String commRate) {
        this.commRate = commRate;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setDstDiamonds(Integer dstDiamonds) {
        this.dstDiamonds = dstDiamonds;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public void setLocalMoney(String localMoney) {
        this.localMoney = localMoney;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setRequestTime(Date requestTime) {
        this.requestTime = requestTime;
    }

    public void setSrcDiamonds(Integer srcDiamonds) {
        this.srcDiamonds = srcDiamonds;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
