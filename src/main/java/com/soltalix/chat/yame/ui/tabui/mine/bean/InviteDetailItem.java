/*
 * Holds one invite detail entry: the invited user's uid, avatar and nickname, a status code, an
 * active time, an online flag and a pageId. Every field is nullable and exposed through plain
 * getters and setters. No field is validated or derived.
 */
package com.soltalix.chat.yame.ui.tabui.mine.bean;

/**
 * 一个详情实体
 */
public class InviteDetailItem {
    /**
     * 状态
     */
    private Integer status;
    /**
     * 活跃时间
     */
    private Long activeTime;
    /**
     * 用户id
     */
    private Long uid;
    /**
     * 头像
     */
    private String avatar;
    /**
     * 昵称
     */
    private String nickName;
    /**
     * 是否线上
     */
    private Integer online;
    private Long pageId;

    public Long getActiveTime() {
        return activeTime;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }

    /**
     * online is an Integer rather than a boolean, so callers compare against codes that this class
     * does not define, and it can be null.
     */
    public Integer getOnline() {
        return online;
    }

    public Long getPageId() {
        return pageId;
    }

    /**
     * Integer status code, null until set. Its values are not defined here.
     */
    public Integer getStatus() {
        return status;
    }

    public Long getUid() {
        return uid;
    }

    public void setActiveTime(Long activeTime) {
        this.activeTime = activeTime;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOnline(Integer online) {
        this.online = online;
    }

    public void setPageId(Long pageId) {
        this.pageId = pageId;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }
}
