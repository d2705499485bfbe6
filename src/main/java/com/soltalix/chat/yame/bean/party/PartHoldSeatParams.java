/*
 * Mutable holder for a room owner uid and a seat number, both boxed so either can be null until
 * set.
 */
package com.soltalix.chat.yame.bean.party;

public class PartHoldSeatParams {
    private Long roomOwnerUid;

    private Integer seatNum;

    public Long getRoomOwnerUid() {
        return roomOwnerUid;
    }

    public Integer getSeatNum() {
        return seatNum;
    }

    public void setRoomOwnerUid(Long roomOwnerUid) {
        this.roomOwnerUid = roomOwnerUid;
    }

    public void setSeatNum(Integer seatNum) {
        this.seatNum = seatNum;
    }

}
