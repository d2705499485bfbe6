package com.soltalix.chat.yame.bean.withdraw;

/**
 * A withdrawal country: name, flag icon and display label.
 */
public class CountryInfo {
    private String name;
    private String iconUrl;
    private String remark;

    public String getName() {
        return name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getRemark() {
        return remark;
    }
}
