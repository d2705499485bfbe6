/*
 * Mutable holder for a room's basic view: an audience count, audience and guest lists, a notice, a
 * background picture URL, and WylRoomUserInfo entries for the owner and for the current user.
 */
package com.soltalix.chat.yame.bean.party;

import com.soltalix.chat.yame.bean.live.WylRoomUserInfo;

import java.util.List;

public class PartyRoomBasicVo {
    /**
     * Kept apart from the audiences list, so nothing here keeps the count equal to that list's
     * size.
     */
    private Integer audienceCount;
    private List<WylRoomUserInfo> audiences;
    private List<WylRoomUserInfo> guests;
    private String roomNotice;
    private WylRoomUserInfo roomOwnerInfo;
    private WylRoomUserInfo myselfInfo;
    private String bgPicUrl;

    public Integer getAudienceCount() {
        return audienceCount;
    }

    public List<WylRoomUserInfo> getAudiences() {
        return audiences;
    }

    public String getBgPicUrl() {
        return bgPicUrl;
    }

    public List<WylRoomUserInfo> getGuests() {
        return guests;
    }

    public WylRoomUserInfo getMyselfInfo() {
        return myselfInfo;
    }

    public String getRoomNotice() {
        return roomNotice;
    }

    public WylRoomUserInfo getRoomOwnerInfo() {
        return roomOwnerInfo;
    }

    public void setAudienceCount(Integer audienceCount) {
        this.audienceCount = audienceCount;
    }

    /**
     * Stores the caller's list reference as is, so later changes to that list are seen here;
     * setGuests behaves the same way.
     */
    public void setAudiences(List<WylRoomUserInfo> audiences) {
        this.audiences = audiences;
    }

    public void setBgPicUrl(String bgPicUrl) {
        this.bgPicUrl = bgPicUrl;
    }

    public void setGuests(List<WylRoomUserInfo> guests) {
        this.guests = guests;
    }

    public void setMyselfInfo(WylRoomUserInfo myselfInfo) {
        this.myselfInfo = myselfInfo;
    }

    public void setRoomNotice(String roomNotice) {
        this.roomNotice = roomNotice;
    }

    public void setRoomOwnerInfo(WylRoomUserInfo roomOwnerInfo) {
        this.roomOwnerInfo = roomOwnerInfo;
    }
}
