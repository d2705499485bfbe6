/*
 * Holds one diamond flow entry: source nickname, avatar, uid and avatar frame id, plus title,
 * direction code, finish time, diamond amount and category id. Every instance field is a nullable
 * boxed number or String with a plain getter and setter. The static cateMap is a single map shared
 * by all instances, and nothing in this class fills or reads it.
 */
package com.soltalix.chat.yame.ui.tabui.mine.bean;

import java.util.Map;

/**
 * 一个明细对象
 */
public class DiamondFlowBean {

    private Long pageId;
    /**
     * 来源昵称
     */
    private String nickName;
    /**
     * 标题
     */
    private String title;
    /**
     * 方向
     */
    private Integer direction;
    /**
     * 时间
     */
    private Long finishedTime;
    /**
     * 钻石值
     */
    private Integer diamond;
    /**
     * 来源图像
     */
    private String fromAvatar;
    /**
     * 来源id
     */
    private Long fromUid;
    /**
     * 头像边框id
     */
    private String avatarFrameId;
    /**
     * 类目id
     */
    private String categoryId;
    /**
     * 类目映射表
     */
    public static Map<String, String> cateMap;

    public String getAvatarFrameId() {
        return avatarFrameId;
    }

    /**
     * categoryId is a String, the same type as cateMap's keys.
     */
    public String getCategoryId() {
        return categoryId;
    }

    /**
     * Returns a boxed Integer, which is null until set.
     */
    public Integer getDiamond() {
        return diamond;
    }

    /**
     * The direction is an Integer code, and its values are not defined in this class.
     */
    public Integer getDirection() {
        return direction;
    }

    /**
     * The time is a Long here, unlike the Date used in AnchorWorkVo, and the class gives no unit
     * for it.
     */
    public Long getFinishedTime() {
        return finishedTime;
    }

    public String getFromAvatar() {
        return fromAvatar;
    }

    public Long getFromUid() {
        return fromUid;
    }

    public String getNickName() {
        return nickName;
    }

    public Long getPageId() {
        return pageId;
    }

    public String getTitle() {
        return title;
    }

    public void setAvatarFrameId(String avatarFrameId) {
        this.avatarFrameId = avatarFrameId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setDiamond(Integer diamond) {
        this.diamond = diamond;
    }

    public void setDirection(Integer direction) {
        this.direction = direction;
    }

    public void setFinishedTime(Long finishedTime) {
        this.finishedTime = finishedTime;
    }

    public void setFromAvatar(String fromAvatar) {
        this.fromAvatar = fromAvatar;
    }

    public void setFromUid(Long fromUid) {
        this.fromUid = fromUid;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setPageId(Long pageId) {
        this.pageId = pageId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
