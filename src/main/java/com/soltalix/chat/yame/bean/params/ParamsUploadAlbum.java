/*
 * Mutable holder for an album upload: a resource URL with diamond, locked, status and type
 * integers. All accessors store and return values unchanged.
 */
package com.soltalix.chat.yame.bean.params;

public class ParamsUploadAlbum {
    /**
     * Every numeric field here is a boxed Integer, so each one reads as null, not 0, until its
     * setter is called.
     */
    private Integer diamond;

    private Integer locked;

    private String resUrl;

    private Integer status;

    private Integer type;

    public Integer getDiamond() {
        return diamond;
    }

    public Integer getLocked() {
        return locked;
    }

    public String getResUrl() {
        return resUrl;
    }

    public Integer getStatus() {
        return status;
    }

    public Integer getType() {
        return type;
    }

    public void setDiamond(Integer diamond) {
        this.diamond = diamond;
    }

    public void setLocked(Integer locked) {
        this.locked = locked;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
