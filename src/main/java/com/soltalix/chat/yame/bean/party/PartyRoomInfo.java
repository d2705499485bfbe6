/*
 * Mutable holder for editable room fields: background picture id, cover URL, room name and notice,
 * all strings stored unchanged.
 */
package com.soltalix.chat.yame.bean.party;

public class PartyRoomInfo {
    /**
     * The background is held as an id here, where the result and update message types in this
     * package carry a bgPicUrl instead.
     */
    private String bgPicId;
    private String coverUrl;
    private String roomName;
    private String roomNotice;

    public String getBgPicId() {
        return bgPicId;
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

    public void setBgPicId(String bgPicId) {
        this.bgPicId = bgPicId;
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
