/*
 * Holds an error code, match and room ids, the owner uid, the scene and video duration, and a room
 * token. It also holds the visitor's uid, name, avatar, platform and level. The class adds the
 * constant CODE to a set of plain getters and setters, none of which validate or derive values.
 */
package com.soltalix.chat.yame.bean.match;

public class MatchSucMessage {

    /**
     * This is a public compile-time constant, so Java inlines 1108 into every class that
     * references it; changing the value means rebuilding those classes as well.
     */
    public final static int CODE = 1108;

    /**
     * Reads 0 unless setErrorCode is called.
     */
    private int errorCode;
    private Long matchId;
    private int matchScene;
    private Long ownerUid;
    private Long roomId;
    /**
     * This is a primitive int with no unit stated in this class; it reads 0 when never set.
     */
    private int videoDuration;
    private String visRoomToken;
    private String visitorAvatar;
    private String visitorNickName;
    /**
     * Unlike the other int codes here, this is a boxed Integer, so an unset platform reads null
     * rather than 0 and needs a null check before unboxing.
     */
    private Integer visitorPlatform;
    private Long visitorUid;
    private int visitorUserLevel;

    public int getErrorCode() {
        return this.errorCode;
    }

    public Long getMatchId() {
        return this.matchId;
    }

    public int getMatchScene() {
        return this.matchScene;
    }

    public Long getOwnerUid() {
        return this.ownerUid;
    }

    public Long getRoomId() {
        return this.roomId;
    }

    public int getVideoDuration() {
        return this.videoDuration;
    }

    public String getVisRoomToken() {
        return this.visRoomToken;
    }

    public String getVisitorAvatar() {
        return this.visitorAvatar;
    }

    public String getVisitorNickName() {
        return this.visitorNickName;
    }

    public Integer getVisitorPlatform() {
        return this.visitorPlatform;
    }

    public Long getVisitorUid() {
        return this.visitorUid;
    }

    public int getVisitorUserLevel() {
        return this.visitorUserLevel;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setMatchId(Long matchId) {
        this.matchId = matchId;
    }

    public void setMatchScene(int matchScene) {
        this.matchScene = matchScene;
    }

    public void setOwnerUid(Long ownerUid) {
        this.ownerUid = ownerUid;
    }

    public void setRoomId(Long roomId) {
        this.roomId = roomId;
    }

    public void setVideoDuration(int videoDuration) {
        this.videoDuration = videoDuration;
    }

    public void setVisRoomToken(String visRoomToken) {
        this.visRoomToken = visRoomToken;
    }

    public void setVisitorAvatar(String visitorAvatar) {
        this.visitorAvatar = visitorAvatar;
    }

    public void setVisitorNickName(String visitorNickName) {
        this.visitorNickName = visitorNickName;
    }

    public void setVisitorPlatform(Integer visitorPlatform) {
        this.visitorPlatform = visitorPlatform;
    }

    public void setVisitorUid(Long visitorUid) {
        this.visitorUid = visitorUid;
    }

    public void setVisitorUserLevel(int visitorUserLevel) {
        this.visitorUserLevel = visitorUserLevel;
    }
}
