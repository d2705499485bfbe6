/*
 * Result holder carrying the same four room fields as RoomInfoUpdateMessage (background picture
 * URL, cover URL, name and notice), plus an int error code.
 */
package com.soltalix.chat.yame.bean.party;

public class UpdatePartyRoomInfoResult {
    private String bgPicUrl;
    private String coverUrl;
    private String roomName;
    private String roomNotice;
    /**
     * Primitive, so it reads 0 when no setter has run, while each string field reads null.
     */
    private int errorCode;

    public String getBgPicUrl() {
        return bgPicUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getRoomNotice() {
        return roomNotice;
    }

    public void setBgPicUrl(String bgPicUrl) {
        this.bgPicUrl = bgPicUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setRoomNotice(String roomNotice) {
        this.roomNotice = roomNotice;
    }
}
