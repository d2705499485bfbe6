/*
 * Holds one user's state inside a room: the profile, balance, gift diamonds, heat and likes, seat,
 * mic and message state, follow status and a local selection flag. It is marked as an ObjectBox
 * entity, so its fields make up the stored model: renaming or retyping a field changes what is
 * persisted. Boxed fields start as null, and primitive fields start at 0 or false, except seatNum.
 */
package com.soltalix.chat.yame.bean.live;

import io.objectbox.annotation.Entity;

@Entity
public class WylRoomUserInfo {
    /**
     * Both id and uid are public. uid can be read and written directly or through getUid and
     * setUid, and the two routes touch the same field.
     */
    public long id;
    public long uid;

    /**
     * Starts at -1 rather than 0, so an instance whose seat was never set can be told apart from
     * one set to seat 0.
     */
    private int seatNum = -1;

    private String avatar;
    private Integer chargePerMin;

    /**
     * These boxed counters read null until set, and unboxing a null throws NullPointerException,
     * so check for null before doing arithmetic on them.
     */
    private Long heatValue;     //热度
    private Long likedTimes;    //点赞数
    private Long balance;
    private Long roomId;        // 房间id

    private Integer age;

    private String country;
    private String nickName;

    /**
     * bannedMessage and openedMic are plain ints that default to 0. This class assigns no meaning
     * to particular values.
     */
    private int bannedMessage;              // 这个人是否被禁言
    private int openedMic;                  // 房间的麦

    private String region;
    /**
     * Unlike most numbers here, giftDiamonds is a primitive long, so it reads 0 rather than null
     * when absent.
     */
    private long giftDiamonds;
    private Integer gender;
    private Integer userLevel;
    private Integer followed;
    /**
     * The getter for this boolean is named getVipMember, not isVipMember.
     */
    private boolean vipMember;

    /**
     * The field keeps the is prefix, while its accessors isChooseToSendGift and
     * setChooseToSendGift use the property name chooseToSendGift.
     */
    private boolean isChooseToSendGift;

    public Integer getAge() {
        return age;
    }

    public String getAvatar() {
        return avatar;
    }

    public Long getBalance() {
        return balance;
    }

    public int getBannedMessage() {
        return bannedMessage;
    }

    public Integer getChargePerMin() {
        return chargePerMin;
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

    public long getGiftDiamonds() {
        return giftDiamonds;
    }

    public Long getHeatValue() {
        return heatValue;
    }

    public Long getLikedTimes() {
        return likedTimes;
    }

    public String getNickName() {
        return nickName;
    }

    public int getOpenedMic() {
        return openedMic;
    }

    public String getRegion() {
        return region;
    }

    public Long getRoomId() {
        return roomId;
    }

    public int getSeatNum() {
        return seatNum;
    }

    public long getUid() {
        return uid;
    }

    public Integer getUserLevel() {
        return userLevel;
    }

    public boolean getVipMember() {
        return vipMember;
    }

    public boolean isChooseToSendGift() {
        return isChooseToSendGift;
    }

    public void setAge(Integer age) {
        this.age = age;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBalance(Long balance) {
        this.balance = balance;
    }

    public void setBannedMessage(int bannedMessage) {
        this.bannedMessage = bannedMessage;
    }

    public void setChargePerMin(Integer chargePerMin) {
        this.chargePerMin = chargePerMin;
    }

    public void setChooseToSendGift(boolean chooseToSendGift) {
        isChooseToSendGift = chooseToSendGift;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setFollowed(Integer followed) {
        this.followed = followed;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public void setGiftDiamonds(long giftDiamonds) {
        this.giftDiamonds = giftDiamonds;
    }

    public void setHeatValue(Long heatValue) {
        this.heatValue = heatValue;
    }

    public void setLikedTimes(Long likedTimes) {
        this.likedTimes = likedTimes;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOpenedMic(int openedMic) {
        this.openedMic = openedMic;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRoomId(Long roomId) {
        this.roomId = roomId;
    }

    public void setSeatNum(int seatNum) {
        this.seatNum = seatNum;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public void setUserLevel(Integer userLevel) {
        this.userLevel = userLevel;
    }

    public void setVipMember(boolean vipMember) {
        this.vipMember = vipMember;
    }
}
