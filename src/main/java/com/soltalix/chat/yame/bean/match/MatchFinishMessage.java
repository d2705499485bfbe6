/*
 * Pairs a match id with a room id; both are boxed Long values that stay null until their setters
 * run.
 */
package com.soltalix.chat.yame.bean.match;

public class MatchFinishMessage {

    private Long matchId;
    private Long roomId;

    public Long getMatchId() {
        return matchId;
    }

    public Long getRoomId() {
        return roomId;
    }

    public void setMatchId(Long matchId) {
        this.matchId = matchId;
    }

    public void setRoomId(Long roomId) {
        this.roomId = roomId;
    }
}
