/*
 * Groups a room's owner, the current user's own entry and the audience list with a separate
 * audience count.
 */
package com.soltalix.chat.yame.bean.live;

import java.util.List;

public class WylLiveRoomBasicVo {
    /**
     * audienceCount is stored on its own. Nothing here keeps it equal to audiences.size(), and
     * either one can be null.
     */
    private Integer audienceCount;
    private List<WylRoomUserInfo> audiences;
    private WylRoomUserInfo myselfInfo;
    private WylRoomUserInfo roomOwnerInfo;

    public Integer getAudienceCount() {
        return audienceCount;
    }

    public List<WylRoomUserInfo> getAudiences() {
        return audiences;
    }

    public WylRoomUserInfo getMyselfInfo() {
        return myselfInfo;
    }

    public WylRoomUserInfo getRoomOwnerInfo() {
        return roomOwnerInfo;
    }

    public void setAudienceCount(Integer audienceCount) {
        this.audienceCount = audienceCount;
    }

    public void setAudiences(List<WylRoomUserInfo> audiences) {
        this.audiences = audiences;
    }

    public void setMyselfInfo(WylRoomUserInfo myselfInfo) {
        this.myselfInfo = myselfInfo;
    }

    public void setRoomOwnerInfo(WylRoomUserInfo roomOwnerInfo) {
        this.roomOwnerInfo = roomOwnerInfo;
    }
}
