/*
 * Mutable holder for a feed's text content, a resource URL, a role and a type; the accessors check
 * nothing, so any value, including null, is stored and returned as given.
 */
package com.soltalix.chat.yame.bean.params;

public class ParamsFeed {
    private String content;
    private String resUrl;
    private Integer role;
    private Integer type;

    public String getContent() {
        return content;
    }

    public String getResUrl() {
        return resUrl;
    }

    public Integer getRole() {
        return role;
    }

    public Integer getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
