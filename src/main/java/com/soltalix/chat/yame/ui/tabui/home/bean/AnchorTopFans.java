/*
 * Carries one top-fan entry: the fan's profile and online status, plus a call count and three
 * diamond totals split into call, gift and sum. Every field is boxed and starts null. The class
 * only stores and returns what is set, without checks or derived values. TopFansResultBean holds a
 * list of these objects.
 */
package com.soltalix.chat.yame.ui.tabui.home.bean;

public class AnchorTopFans {
    private Integer age;

    private String avatar;

    private String avatarFrameId;

    /**
     * The count is an Integer while the diamond amounts are Long, so the two kinds of value have
     * different ranges.
     */
    private Integer callCount;

    /**
     * The diamond totals are Long fields. A caller that unboxes a null value into a primitive long
     * gets a NullPointerException.
     */
    private Long callDiamond;

    private Integer gender;

    private Long giftDiamond;

    private String nickName;

    private Integer onlineStatus;

    /**
     * This total is stored independently of callDiamond and giftDiamond; nothing here computes it
     * or checks that it equals their sum.
     */
    private Long sumDiamond;

    private Long uid;

    private Integer userLevel;


    public Integer getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarFrameId() {
        return avatarFrameId;
    }

    public Integer getCallCount() {
        return callCount;
    }

    public Long getCallDiamond() {
        return callDiamond;
    }

    public Integer getGender() {
        return gender;
    }

    public Long getGiftDiamond() {
        return giftDiamond;
    }

    public String getNickName() {
        return nickName;
    }

    public Integer getOnlineStatus() {
        return onlineStatus;
    }

    public Long getSumDiamond() {
        return sumDiamond;
    }

    public Long getUid() {
        return uid;
    }

    public Integer getUserLevel() {
        return userLevel;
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

    public void setCallCount(Integer callCount) {
        this.callCount = callCount;
    }

    public void setCallDiamond(Long callDiamond) {
        this.callDiamond = callDiamond;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setGiftDiamond(Long giftDiamond) {
        this.giftDiamond = giftDiamond;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOnlineStatus(Integer onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public void setSumDiamond(Long sumDiamond) {
        this.sumDiamond = sumDiamond;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setUserLevel(Integer userLevel) {
        this.userLevel = userLevel;
    }
}
