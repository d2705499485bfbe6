/*
 * Carries the data returned when withdrawal data is initialised, per its doc comment: a balance,
 * rates, a currency, a diamond threshold, an in-progress flag and an error code. All fields are
 * mutable and nullable, with plain accessors. No conversion or validation happens here, so the
 * rates stay strings and every boxed field reads null until it is set.
 */
package com.soltalix.chat.yame.bean.withdraw;

/**
 * 提现数据接口返回
 */
public class WithdrawDataInitBean {
    /**
     * Account fields are kept as one String, not as a WithdrawAccountFields object, and this class
     * does no parsing into that type.
     */
    private String accountFields;
    private String anchorCommRate;
    /**
     * A boxed Long, so a null balance is distinct from zero, and callers that unbox it must check
     * for null first.
     */
    private Long balance;
    private String currency;
    private Integer errorCode;
    private String exchangeRate;
    private String feeRate;
    private Integer thresholdDiamonds;
    private Boolean withdrawing;

    public String getAccountFields() {
        return this.accountFields;
    }

    public String getAnchorCommRate() {
        return this.anchorCommRate;
    }

    public Long getBalance() {
        return this.balance;
    }

    public String getCurrency() {
        return this.currency;
    }

    public Integer getErrorCode() {
        return this.errorCode;
    }

    public String getExchangeRate() {
        return this.exchangeRate;
    }

    public String getFeeRate() {
        return this.feeRate;
    }

    public Integer getThresholdDiamonds() {
        return this.thresholdDiamonds;
    }

    public Boolean getWithdrawing() {
        return this.withdrawing;
    }

    public void setAccountFields(String accountFields) {
        this.accountFields = accountFields;
    }

    public void setAnchorCommRate(String anchorCommRate) {
        this.anchorCommRate = anchorCommRate;
    }

    public void setBalance(Long balance) {
        this.balance = balance;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public void setExchangeRate(String exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setFeeRate(String feeRate) {
        this.feeRate = feeRate;
    }

    public void setThresholdDiamonds(Integer thresholdDiamonds) {
        this.thresholdDiamonds = thresholdDiamonds;
    }

    public void setWithdrawing(Boolean withdrawing) {
        this.withdrawing = withdrawing;
    }
}
