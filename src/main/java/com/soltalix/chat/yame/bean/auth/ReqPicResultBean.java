/*
 * Groups one picture URL, a list of album URLs and an integer status into a mutable bean with
 * plain getters and setters.
 */
package com.soltalix.chat.yame.bean.auth;

import java.util.List;

public class ReqPicResultBean {
    private List<String> albumUrls;
    private String picUrl;
    private Integer status;

    /**
     * Returns the same list reference that was set, so a caller's changes to it show through here.
     */
    public List<String> getAlbumUrls() {
        return albumUrls;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public Integer getStatus() {
        return status;
    }

    public void setAlbumUrls(List<String> albumUrls) {
        this.albumUrls = albumUrls;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }
}
