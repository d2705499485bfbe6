/*
 * Groups a match id and room id with the visitor's uid, nickname, avatar and level, each behind a
 * plain getter and setter with no validation.
 */
package com.soltalix.chat.yame.bean.match;

public class MatchJoinRoomSucMessage {

    private Long matchId;
    private Long roomId;
    /**
     * Stored as given; nothing here checks its format.
     */
    private String visitorAvatar;
    private String visitorNickName;
    /**
     * This is boxed, so an unset uid reads null, while visitorUserLevel below is a primitive int
     * that reads 0 when unset; callers cannot tell an unset level from level 0.
     */
    private Long visitorUid;
    private int visitorUserLevel;

    public Long getMatchId() {
        return matchId;
    }

    public Long getRoomId() {
        return roomId;
    }

    public String getVisitorAvatar() {
        return visitorAvatar;
    }

    public String getVisitorNickName() {
        return visitorNickName;
    }

    public Long getVisitorUid() {
        return visitorUid;
    }

    public int getVisitorUserLevel() {
        return visitorUserLevel;
    }

    public void setMatchId(Long matchId) {
        this.matchId = matchId;
    }

    public void setRoomId(Long roomId) {
        this.roomId = roomId;
    }

    public void setVisitorAvatar(String visitorAvatar) {
        this.visitorAvatar = visitorAvatar;
    }

    public void setVisitorNickName(String visitorNickName) {
        this.visitorNickName = visitorNickName;
    }

    public void setVisitorUid(Long visitorUid) {
        this.visitorUid = visitorUid;
    }

    public void setVisitorUserLevel(int visitorUserLevel) {
        this.visitorUserLevel = visitorUserLevel;
    }
}
