/*
 * Holds one banner's display text, resource and page URLs, type, id and fromType behind plain
 * accessors; BannerResource keeps a list of these objects.
 */
package com.soltalix.chat.yame.ui.tabui.home.bean;

public class BannerItem {
    private String title;

    private String content;

    private String resUrl;

    private String pageUrl;

    private Integer type;


    /**
     * This is a primitive long, so it reads 0 rather than null when never set. getId boxes it and
     * setId unboxes its argument, so setId(null) throws NullPointerException.
     */
    private long id;


    /**
     * This primitive int defaults to 0 when unset, unlike the boxed type field.
     */
    private int fromType;

    public String getContent() {
        return content;
    }

    public int getFromType() {
        return fromType;
    }

    public Long getId() {
        return id;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public String getResUrl() {
        return resUrl;
    }

    public String getTitle() {
        return title;
    }

    public Integer getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFromType(int fromType) {
        this.fromType = fromType;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
