/*
 * Carries a match id, room id, room token and scene code, along with the owner's uid, name,
 * avatar, country, region, role and level. Each value is stored and returned unchanged by its
 * getter and setter. Ids are boxed Long values and read null when unset, while the scene, role and
 * level are primitive ints that read 0.
 */
package com.soltalix.chat.yame.bean.match;

public class MatchSucInviteUserMessage {

    private Long matchId;
    /**
     * This is a plain int code with no named constants here, so this class does not check it
     * against any set of valid values.
     */
    private int matchScene;
    private String ownerAvatar;
    private String ownerCountry;
    private String ownerNickName;
    private String ownerRegion;
    /**
     * Role is an int code; as with ownerUserLevel, callers cannot tell an unset role from a role
     * of 0.
     */
    private int ownerRole;
    private Long ownerUid;
    private int ownerUserLevel;
    private Long roomId;
    /**
     * The token string is held as given; nothing here checks or transforms it.
     */
    private String visRoomToken;

    public Long getMatchId() {
        return matchId;
    }

    public int getMatchScene() {
        return matchScene;
    }

    public String getOwnerAvatar() {
        return ownerAvatar;
    }

    public String getOwnerCountry() {
        return ownerCountry;
    }

    public String getOwnerNickName() {
        return ownerNickName;
    }

    public String getOwnerRegion() {
        return ownerRegion;
    }

    public int getOwnerRole() {
        return ownerRole;
    }

    public Long getOwnerUid() {
        return ownerUid;
    }

    public int getOwnerUserLevel() {
        return ownerUserLevel;
    }

    public Long getRoomId() {
        return roomId;
    }

    public String getVisRoomToken() {
        return visRoomToken;
    }

    public void setMatchId(Long matchId) {
        this.matchId = matchId;
    }

    public void setMatchScene(int matchScene) {
        this.matchScene = matchScene;
    }

    public void setOwnerAvatar(String ownerAvatar) {
        this.ownerAvatar = ownerAvatar;
    }

    public void setOwnerCountry(String ownerCountry) {
        this.ownerCountry = ownerCountry;
    }

    public void setOwnerNickName(String ownerNickName) {
        this.ownerNickName = ownerNickName;
    }

    public void setOwnerRegion(String ownerRegion) {
        this.ownerRegion = ownerRegion;
    }

    public void setOwnerRole(int ownerRole) {
        this.ownerRole = ownerRole;
    }

    public void setOwnerUid(Long ownerUid) {
        this.ownerUid = ownerUid;
    }

    public void setOwnerUserLevel(int ownerUserLevel) {
        this.ownerUserLevel = ownerUserLevel;
    }

    public void setRoomId(Long roomId) {
        this.roomId = roomId;
    }

    public void setVisRoomToken(String visRoomToken) {
        this.visRoomToken = visRoomToken;
    }
}
