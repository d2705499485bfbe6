/*
 * Plain mutable holder for a country short name, a region short name and an icon URL. It is read
 * and written only through its getters and setters, and all fields start null.
 */
package com.soltalix.chat.yame.bean.country;

public class CountryInfoVo  {

    /**
     * 国家简称
     */
    private String country;

    /**
     * 地区简称
     */
    private String region;

    /**
     * 国家图标地址
     */
    private String iconUrl;

    public String getCountry() {
        return country;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getRegion() {
        return region;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
