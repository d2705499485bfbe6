/*
 * Holds a country's short name, icon URL and local name as a plain mutable bean. The two-argument
 * constructor fills only the name and icon URL, and the no-argument one leaves every field null.
 */
package com.soltalix.chat.yame.bean.country;

public class CountryBean {

    /**
     * 国家简称
     */
    private String name;


    /**
     * 国家图标地址
     */
    private String iconUrl;


    public CountryBean() {
    }

    /**
     * LocalName stays null after this constructor until setLocalName is called, because neither
     * constructor sets it.
     */
    public CountryBean(String name, String iconUrl) {
        this.name = name;
        this.iconUrl = iconUrl;
    }

    /**
     * 国家本地名字
     */
    private String LocalName;

    public String getIconUrl() {
        return iconUrl;
    }

    public String getLocalName() {
        return LocalName;
    }

    public String getName() {
        return name;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void setLocalName(String localName) {
        LocalName = localName;
    }

    public void setName(String name) {
        this.name = name;
    }
}
