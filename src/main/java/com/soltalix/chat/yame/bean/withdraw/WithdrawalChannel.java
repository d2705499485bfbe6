/*
 * Describes one withdrawal channel, per its doc comment, with an id, type, name, country, region,
 * currency, method code, fee rate, icon URL and extra fields. All ten fields are nullable and set
 * through plain setters, with no checks on format.
 */
package com.soltalix.chat.yame.bean.withdraw;

/**
 * 提现渠道
 */
public class WithdrawalChannel {
    private String channelId;
    /**
     * channelType is an integer code with no named values here, so compare it against null before
     * unboxing.
     */
    private Integer channelType;
    private String country;
    private String currency;
    /**
     * extFields, like feeRate, is kept as a raw string that this class does not parse or validate,
     * so any structure or numeric format is up to the code that reads it.
     */
    private String extFields;
    private String feeRate;
    private String iconUrl;
    private String methodCode;
    private String name;
    private String region;

    public String getChannelId() {
        return this.channelId;
    }

    public Integer getChannelType() {
        return this.channelType;
    }

    public String getCountry() {
        return this.country;
    }

    public String getCurrency() {
        return this.currency;
    }

    public String getExtFields() {
        return this.extFields;
    }

    public String getFeeRate() {
        return this.feeRate;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public String getMethodCode() {
        return this.methodCode;
    }

    public String getName() {
        return this.name;
    }

    public String getRegion() {
        return this.region;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setChannelType(Integer channelType) {
        this.channelType = channelType;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setExtFields(String extFields) {
        this.extFields = extFields;
    }

    public void setFeeRate(String feeRate) {
        this.feeRate = feeRate;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setMethodCode(String methodCode) {
        this.methodCode = methodCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
