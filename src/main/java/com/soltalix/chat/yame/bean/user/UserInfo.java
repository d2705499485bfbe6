/*
 * Defines the UserInfo record that ObjectBox stores; UserInfo_ describes its properties and
 * UserInfoCursor writes them. Boxed fields may be null, and a null value is left unwritten.
 * totalDiamonds and vipMember are primitives and are stored on every put.
 */
package com.soltalix.chat.yame.bean.user;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class UserInfo {
    /**
     * Read by the id getter and overwritten by UserInfoCursor.put with the id the store returns; 0
     * marks an object that has not been stored yet.
     */
    @Id
    public long id;

    private String avatarFrameId;
    private String nickName;
    private String avatar;
    private Long uid;
    private Integer gender;
    private Integer age;
    private Integer online;
    private Integer role;
    private Long balance;
    private Integer chargePerMin;
    /**
     * Primitive, so it defaults to 0 and is never null; the cursor writes it under its property id
     * on every put.
     */
    private long totalDiamonds;
    private Integer userLevel;
    private String country;
    private String rating;
    /**
     * Defaults to false; the cursor stores true as 1 and false as 0.
     */
    private boolean vipMember;

    public Integer getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getAvatarFrameId() {
        return avatarFrameId;
    }

    public Long getBalance() {
        return balance;
    }

    public Integer getChargePerMin() {
        return chargePerMin;
    }

    public String getCountry() {
        return country;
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

    public String getRating() {
        return rating;
    }

    public Integer getRole() {
        return role;
    }

    public long getTotalDiamonds() {
        return totalDiamonds;
    }

    public Long getUid() {
        return uid;
    }

    public Integer getUserLevel() {
        return userLevel;
    }

    public boolean getVipMember() {
        return vipMember;
    }

    /**
     * ObjectBox builds entities read from the store through a no-argument or all-properties
     * constructor, and this is the only constructor the class declares.
     */
    public UserInfo(){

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

    public void setBalance(Long balance) {
        this.balance = balance;
    }

    public void setChargePerMin(Integer chargePerMin) {
        this.chargePerMin = chargePerMin;
    }

    public void setCountry(String country) {
        this.country = country;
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

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setRole(Integer role) {
        this.role = role;
    }

    public void setTotalDiamonds(long totalDiamonds) {
        this.totalDiamonds = totalDiamonds;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setUserLevel(Integer userLevel) {
        this.userLevel = userLevel;
    }

    public void setVipMember(boolean vipMember) {
        this.vipMember = vipMember;
    }
}
