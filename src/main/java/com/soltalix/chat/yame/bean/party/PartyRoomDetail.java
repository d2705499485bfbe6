/*
 * Mutable holder for one room entry: country, region, room name, cover URL, a nickname and user
 * level, audience avatar strings, viewer count, uid and a recommend value.
 */
package com.soltalix.chat.yame.bean.party;

import java.util.List;

public class PartyRoomDetail {
    private String country;
    private String region;
    private String roomName;
    private String coverUrl;
    private String nickName;
    private Integer userLevel;
    /**
     * Holds avatar strings only; its length is not tied to viewerCount, which is kept separately.
     */
    private List<String> audienceAvatars;
    /**
     * A Long where the level and recommend fields are Integer; all boxed fields read null until
     * set.
     */
    private Long viewerCount;
    private Long uid;
    /**
     * Integer rather than boolean, so it can be null or any int value.
     */
    private Integer recommend;

    public List<String> getAudienceAvatars() {
        return audienceAvatars;
    }

    public String getCountry() {
        return country;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getNickName() {
        return nickName;
    }

    public Integer getRecommend() {
        return recommend;
    }

    public String getRegion() {
        return region;
    }

    public String getRoomName() {
        return roomName;
    }

    public Long getUid() {
        return uid;
    }

    public Integer getUserLevel() {
        return userLevel;
    }

    public Long getViewerCount() {
        return viewerCount;
    }

    /**
     * Keeps the caller's list reference rather than copying it.
     */
    public void setAudienceAvatars(List<String> audienceAvatars) {
        this.audienceAvatars = audienceAvatars;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRecommend(Integer recommend) {
        this.recommend = recommend;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setUserLevel(Integer userLevel) {
        this.userLevel = userLevel;
    }

    public void setViewerCount(Long viewerCount) {
        this.viewerCount = viewerCount;
    }
}
