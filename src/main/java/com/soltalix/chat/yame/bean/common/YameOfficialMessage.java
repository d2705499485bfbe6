/*
 * Holds an official message's text and type together with payment details such as amount,
 * currency, product, channel name and region, as a plain bean with no logic.
 */
package com.soltalix.chat.yame.bean.common;

public class YameOfficialMessage {
    /**
     * Every field is an object type, so each can be null. amount is a Long with no unit or
     * currency applied here, and currency is kept separately as a String.
     */
    private Long amount;
    private String channelName; // 渠道类型
    private String content; // 消息内容
    private String currency;
    private String productId; // 商品ID
    private String region; // 地区
    private Integer type; // 消息类型

    public Long getAmount() {
        return amount;
    }

    public String getChannelName() {
        return channelName;
    }

    public String getContent() {
        return content;
    }

    public String getCurrency() {
        return currency;
    }

    public String getProductId() {
        return productId;
    }

    public String getRegion() {
        return region;
    }

    public Integer getType() {
        return type;
    }

    public void setAmount(Long amount) {
        this.amount = amount;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
