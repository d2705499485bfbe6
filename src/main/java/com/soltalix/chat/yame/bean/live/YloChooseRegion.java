/*
 * The constructor sets all three strings once with no checks, so any of them may be null; there
 * are no setters, so getters return exactly what was passed in.
 */
package com.soltalix.chat.yame.bean.live;

/**
 * A live-list region choice: region code, language label and country code.
 */
public class YloChooseRegion {
    private String region;
    private String language;
    private String country;

    public YloChooseRegion(String region, String language, String country) {
        this.region = region;
        this.language = language;
        this.country = country;
    }

    public String getRegion() {
        return region;
    }

    public String getLanguage() {
        return language;
    }

    public String getCountry() {
        return country;
    }
}
