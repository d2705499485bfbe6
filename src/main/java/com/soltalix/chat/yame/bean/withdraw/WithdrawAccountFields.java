/*
 * Holds three string values for a withdrawal account (an account id, a channel name and an icon
 * URL) as a mutable bean. Each getter returns exactly what its setter last stored, or null until
 * set.
 */
package com.soltalix.chat.yame.bean.withdraw;

/**
 * 用户账户字段
 */
public class WithdrawAccountFields {
    private String accountId;
    private String channelName;
    private String iconUrl;

    public String getAccountId() {
        return this.accountId;
    }

    public String getChannelName() {
        return this.channelName;
    }

    public String getIconUrl() {
        return this.iconUrl;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
