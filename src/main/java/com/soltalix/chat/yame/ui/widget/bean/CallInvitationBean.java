/*
 * Mutable holder for one incoming call's details: age, avatar, avatar frame id, call type, callee
 * token, per-minute charge, gender, nickname and user level. Each field has a plain getter and
 * setter with no checks, so any value, including null, is stored as given, and a field that was
 * never set reads back as null. The numeric fields are boxed Integer, so unboxing one into an int,
 * for example passing getAge() where an int is expected, throws NullPointerException when that
 * field was never set.
 */
package com.soltalix.chat.yame.ui.widget.bean;

public class CallInvitationBean {

    private Integer age;
    private String avatar;
    // 头框ID
    private String avatarFrameId;
    private Integer callType;
    private String calleeToken;
    private Integer chargePerMin;
    private Integer gender;
    private String nickName;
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

    public Integer getCallType() {
        return callType;
    }

    public String getCalleeToken() {
        return calleeToken;
    }

    public Integer getChargePerMin() {
        return chargePerMin;
    }

    public Integer getGender() {
        return gender;
    }

    public String getNickName() {
        return nickName;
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

    public void setCallType(Integer callType) {
        this.callType = callType;
    }

    public void setCalleeToken(String calleeToken) {
        this.calleeToken = calleeToken;
    }

    public void setChargePerMin(Integer chargePerMin) {
        this.chargePerMin = chargePerMin;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setUserLevel(Integer userLevel) {
        this.userLevel = userLevel;
    }
}
