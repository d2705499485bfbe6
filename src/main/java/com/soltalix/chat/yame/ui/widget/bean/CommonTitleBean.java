/*
 * Mutable holder for a main title, a subtitle and a page URL string, each with a plain getter and
 * setter; nothing is checked or defaulted, so an unset field reads back as null.
 */
package com.soltalix.chat.yame.ui.widget.bean;

public class CommonTitleBean {

    // 主标题
    private String mainTitle;
    //副标题
    private String subTitle;
    private String pageUrl;

    public String getMainTitle() {
        return mainTitle;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setMainTitle(String mainTitle) {
        this.mainTitle = mainTitle;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }
}
