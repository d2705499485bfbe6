/*
 * Wraps a list of PartyRoomDetail entries; the setter keeps the given list reference, and the
 * field stays null until set.
 */
package com.soltalix.chat.yame.bean.party;

import java.util.List;

public class PartyRoomDetailVo {
    private List<PartyRoomDetail> partyRooms;

    public List<PartyRoomDetail> getPartyRooms() {
        return partyRooms;
    }

    public void setPartyRooms(List<PartyRoomDetail> partyRooms) {
        this.partyRooms = partyRooms;
    }
}
