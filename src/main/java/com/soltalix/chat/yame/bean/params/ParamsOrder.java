/*
 * Mutable holder for the inputs of an order: channel id, country, market code, method code,
 * platform and product id. Five of the six are strings and the platform is a boxed integer; each
 * setter stores its argument as given, with no format or presence check.
 */
package com.soltalix.chat.yame.bean.params;

public class ParamsOrder {
    private String channelId;
    private String country;
    private String marketCode;
    private String methodCode;
    /**
     * The only non-string field; it is null until set, so reading it into an int needs a null
     * check.
     */
    private Integer platform;
    private String productId;

    public String getChannelId() {
        return channelId;
    }

    public String getCountry() {
        return country;
    }

    public String getMarketCode() {
        return marketCode;
    }

    public String getMethodCode() {
        return methodCode;
    }

    public Integer getPlatform() {
        return platform;
    }

    public String getProductId() {
        return productId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setMarketCode(String marketCode) {
        this.marketCode = marketCode;
    }

    public void setMethodCode(String methodCode) {
        this.methodCode = methodCode;
    }

    public void setPlatform(Integer platform) {
        this.platform = platform;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}
