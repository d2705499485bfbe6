/*
 * Holds one discover-feed post as received data: the post's own identity, text, media URL, type,
 * status, timing and like count, plus the publisher's profile and relationship values. Every data
 * field is a boxed type that stays null until its setter runs, so callers must check for null
 * before unboxing into a primitive. The isExpanded flag is the only field with a default, false,
 * and it holds per-item display state next to the server data. DiscoverFeedResultBean carries a
 * list of these objects.
 */
package com.soltalix.chat.yame.ui.tabui.find.bean;

public class DiscoverFeedBean {
    private Integer age;

    private String avatar;
    /**
     * 头像框id。
     */
    private String avatarFrameId;

    private String content;

    private String country;

    /**
     * followed and online are boxed Integer values, so the class stores any number, not only a
     * yes/no pair, and holds null until set.
     */
    private Integer followed;

    private Integer gender;

    /**
     * id and uid are separate Long fields, and nothing here links the entry id to the publishing
     * user's uid.
     */
    private Long id;
    /**
     * 点赞总数.
     */
    private Long likedTimes;

    private String nickName;

    private Integer online;

    private Long publishTime;

    private String resUrl;

    private Integer status;

    private Integer type;

    private Long uid;

      //UI 相关参数，是否扩充了，还是仅仅显示一部分
    private boolean isExpanded = false;


    public Integer getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarFrameId() {
        return avatarFrameId;
    }

    public String getContent() {
        return content;
    }

    public String getCountry() {
        return country;
    }

    public Integer getFollowed() {
        return followed;
    }

    public Integer getGender() {
        return gender;
    }

    public Long getId() {
        return id;
    }

    public Long getLikedTimes() {
        return likedTimes;
    }

    public String getNickName() {
        return nickName;
    }

    public Integer getOnline() {
        return online;
    }

    public Long getPublishTime() {
        return publishTime;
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

    public Long getUid() {
        return uid;
    }

    /**
     * The isX/setX pair is the boolean bean form, so the property is exposed under the name
     * expanded rather than isExpanded.
     */
    public boolean isExpanded() {
        return isExpanded;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatarFrameId(String avatarFrameId) {
        this.avatarFrameId = avatarFrameId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    /**
     * Changing this flag affects only this object and none of its other fields; it stays false
     * until set.
     */
    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }

    public void setFollowed(Integer followed) {
        this.followed = followed;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLikedTimes(Long likedTimes) {
        this.likedTimes = likedTimes;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOnline(Integer online) {
        this.online = online;
    }

    public void setPublishTime(Long publishTime) {
        this.publishTime = publishTime;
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

    public void setUid(Long uid) {
        this.uid = uid;
    }
}
