/*
 * Result holder carrying a room type and an error code, both primitive ints that read 0 until set.
 */
package com.soltalix.chat.yame.bean.party;

public class CreatePartyResult {
    private int roomType;

    private int errorCode;

    public int getErrorCode() {
        return errorCode;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }
}
