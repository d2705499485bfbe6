/*
 * Holds a resource URL and an integer type as a plain mutable bean whose setters store any value,
 * null included, without checks.
 */
package com.soltalix.chat.yame.bean.auth;

public class EditReqBean {
    private String resUrl;
    private Integer type;

    public String getResUrl() {
        return resUrl;
    }

    public Integer getType() {
        return type;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
