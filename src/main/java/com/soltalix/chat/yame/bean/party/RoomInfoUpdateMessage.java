/*
 * Mutable holder for a room info update: room name, cover URL, background picture URL and notice,
 * tagged with a fixed code.
 */
package com.soltalix.chat.yame.bean.party;

public class RoomInfoUpdateMessage {
    /**
     * Static final, so it belongs to the class rather than to each instance and cannot change at
     * run time.
     */
    public static final int CODE = 2601;

    private String roomName;
    private String coverUrl;
    private String bgPicUrl;
    private String roomNotice;

    public String getBgPicUrl() {
        return bgPicUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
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

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setRoomNotice(String roomNotice) {
        this.roomNotice = roomNotice;
    }
}
