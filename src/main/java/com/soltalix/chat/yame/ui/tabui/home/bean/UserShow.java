/*
 * Holds one shown user's profile, location, status and relationship values, plus a per-minute
 * charge and a balance. Instance fields are boxed and start null. Every accessor stores or returns
 * its value unchanged, without checks. GRID_NUM is the only value shared across all instances.
 */
package com.soltalix.chat.yame.ui.tabui.home.bean;

public class UserShow {
    /**
     * GRID_NUM is public, static and not final, starting at 2. Any code may reassign it at run
     * time, and every later reader in the process then sees the new value.
     */
    public static int GRID_NUM = 2;

    private Integer age;

    private String avatar;

    private String avatarFrameId;


    private String countryIcon;

    private Integer followed;

    private Integer gender;

    private Integer liveType;

    private String nickName;

    private Integer online;

    /**
     * pageId is a Long kept separate from uid; the class does not relate the two.
     */
    private Long pageId;

    private String region;

    private Integer role;

    private Long uid;

    private Integer userLevel;

    private String countryCode;


    /**
     * chargePerMin is an Integer while balance is a Long. Nothing here compares the two or derives
     * one from the other.
     */
    private Integer chargePerMin;

    public Integer getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarFrameId() {
        return avatarFrameId;
    }

    public String getCountryIcon() {
        return countryIcon;
    }

    public Integer getFollowed() {
        return followed;
    }

    public Integer getGender() {
        return gender;
    }

    public Integer getLiveType() {
        return liveType;
    }

    public String getNickName() {
        return nickName;
    }

    public Integer getOnline() {
        return online;
    }

    public Long getPageId() {
        return pageId;
    }

    public String getRegion() {
        return region;
    }

    public Integer getRole() {
        return role;
    }

    public Long getUid() {
        return uid;
    }

    public Integer getUserLevel() {
        return userLevel;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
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

    public void setCountryIcon(String countryIcon) {
        this.countryIcon = countryIcon;
    }

    public void setFollowed(Integer followed) {
        this.followed = followed;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setLiveType(Integer liveType) {
        this.liveType = liveType;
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

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setUserLevel(Integer userLevel) {
        this.userLevel = userLevel;
    }


    public Integer getChargePerMin() {
        return chargePerMin;
    }

    public void setChargePerMin(Integer chargePerMin) {
        this.chargePerMin = chargePerMin;
    }
    /**
     * balance is declared after the other accessors but behaves like every other field: it is null
     * until setBalance runs.
     */
    private Long balance;

    public Long getBalance() {
        return balance;
    }

    public void setBalance(Long balance) {
        this.balance = balance;
    }
}
