/*
 * Holds the outcome of starting a room: an errorCode, an expiry value, a room id, a room token, a
 * room type and an extFields string.
 */
package com.soltalix.chat.yame.bean.live;

public class LiveStartBean {
    /**
     * Defaults to 0, the same value as LiveCode.errorCodeSuc, when never set.
     */
    private int errorCode;

    /**
     * An int, so this value cannot go above 2147483647.
     */
    private int expireTs;

    private String extFields;
    /**
     * Long roomId and Integer roomType may be null, so check them before unboxing.
     */
    private Long roomId;
    private String roomToken;
    private Integer roomType;

    public int getErrorCode() {
        return errorCode;
    }

    public int getExpireTs() {
        return expireTs;
    }

    public String getExtFields() {
        return extFields;
    }

    public Long getRoomId() {
        return roomId;
    }

    public String getRoomToken() {
        return roomToken;
    }

    public Integer getRoomType() {
        return roomType;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setExpireTs(int expireTs) {
        this.expireTs = expireTs;
    }

    public void setExtFields(String extFields) {
        this.extFields = extFields;
    }

    public void setRoomId(Long roomId) {
        this.roomId = roomId;
    }

    public void setRoomToken(String roomToken) {
        this.roomToken = roomToken;
    }

    public void setRoomType(Integer roomType) {
        this.roomType = roomType;
    }
}
