/*
 * Holds one call history entry: caller and callee ids, a start time and duration, a per-minute
 * charge, a page id, and profile fields such as nickname, avatar, frame id, age, gender, country
 * and online. Every field sits behind a getter and setter that pass values through unchanged, so a
 * record can be filled field by field in any order.
 */
package com.soltalix.chat.yame.bean.call;

import java.util.Date;

public class CallRecord {
    /**
     * Boxed fields read null until set, so unboxing age, gender or online before its setter runs
     * throws NullPointerException.
     */
    private Integer age;
    private String avatar;
    private String avatarFrameId;
    private Long calleeId;
    private Long callerId;
    private Integer chargePerMin;
    private String country;
    private Long duration;
    private Integer gender;
    private String nickName;
    private Integer online;
    private Long pageId;
    /**
     * Date is mutable and is stored by reference. setStartTime keeps the caller's object and
     * getStartTime hands that same object back, so changing the Date later also changes this
     * record's start time.
     */
    private Date startTime;

    public Integer getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarFrameId() {
        return avatarFrameId;
    }

    public Long getCalleeId() {
        return calleeId;
    }

    public Long getCallerId() {
        return callerId;
    }

    public Integer getChargePerMin() {
        return chargePerMin;
    }

    public String getCountry() {
        return country;
    }

    public Long getDuration() {
        return duration;
    }

    public Integer getGender() {
        return gender;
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

    public Date getStartTime() {
        return startTime;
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

    public void setCalleeId(Long calleeId) {
        this.calleeId = calleeId;
    }

    public void setCallerId(Long callerId) {
        this.callerId = callerId;
    }

    public void setChargePerMin(Integer chargePerMin) {
        this.chargePerMin = chargePerMin;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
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

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }
}
