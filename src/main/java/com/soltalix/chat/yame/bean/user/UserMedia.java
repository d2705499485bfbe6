/*
 * Holds one media item of a user: type, resource URL, id, a locked value and the diamond cost to
 * unlock it, all boxed and null until set. It also carries two static values shared by every
 * instance.
 */
package com.soltalix.chat.yame.bean.user;

import java.util.ArrayList;
import java.util.List;

public class UserMedia {
    private Integer type;
    private String resUrl;          //资源地址
    private Long id;
    private Integer locked;
    private Integer diamonds;       //解锁所需钻石

    /**
     * Static and not final, so any code can reassign it, and every reader then sees the new value.
     */
    public static int GRID_NUM = 3;

    /**
     * One list for the whole process: the reference is fixed, but its contents are shared by and
     * changeable from every caller.
     */
    public static final List<String> globalResUrls = new ArrayList<>();

    public Integer getDiamonds() {
        return diamonds;
    }

    public Long getId() {
        return id;
    }

    public Integer getLocked() {
        return locked;
    }

    public String getResUrl() {
        return resUrl;
    }

    public Integer getType() {
        return type;
    }

    public void setDiamonds(Integer diamonds) {
        this.diamonds = diamonds;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLocked(Integer locked) {
        this.locked = locked;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
