/*
 * Holds an error code, match and room ids, a token and an extension string, each read and written
 * through plain accessors with no validation.
 */
package com.soltalix.chat.yame.bean.match;

public class CreateMatchRoomInfoBean {
    /**
     * This is a primitive int, so it reads 0 when never set, unlike the boxed ids below, which
     * read null.
     */
    private int errorCode;
    /**
     * Kept as a single unparsed string; nothing here splits or decodes it.
     */
    private String extFields;
    private Long matchId;
    private String ownRoomToken;
    private Long roomId;

    public int getErrorCode() {
        return this.errorCode;
    }

    public String getExtFields() {
        return this.extFields;
    }

    public Long getMatchId() {
        return this.matchId;
    }

    public String getOwnRoomToken() {
        return this.ownRoomToken;
    }

    public Long getRoomId() {
        return this.roomId;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setExtFields(String extFields) {
        this.extFields = extFields;
    }

    public void setMatchId(Long matchId) {
        this.matchId = matchId;
    }

    public void setOwnRoomToken(String ownRoomToken) {
        this.ownRoomToken = ownRoomToken;
    }

    public void setRoomId(Long roomId) {
        this.roomId = roomId;
    }
}
