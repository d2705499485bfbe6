/*
 * Mutable holder for a gift action: room id, room owner uid, a list of receiver ids, a sign
 * string, a gift id, a type and a count.
 */
package com.soltalix.chat.yame.bean.party;

import java.util.List;

public class PartGiftParams {
    private Long roomId;
    private Long roomOwnerUid;
    /**
     * The setter keeps the caller's list reference, so later changes to that list show through
     * getRecvIds, and null is stored as given.
     */
    private List<Long> recvIds;
    private String sign;
    private String giftId;
    /**
     * Primitive int, so it reads 0 when unset, unlike count, which is a boxed Integer and reads
     * null.
     */
    private int type;
    private Integer count;

    public Integer getCount() {
        return count;
    }

    public String getGiftId() {
        return giftId;
    }

    public List<Long> getRecvIds() {
        return recvIds;
    }

    public Long getRoomId() {
        return roomId;
    }

    public Long getRoomOwnerUid() {
        return roomOwnerUid;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setRecvIds(List<Long> recvIds) {
        this.recvIds = recvIds;
    }

    public void setRoomId(Long roomId) {
        this.roomId = roomId;
    }

    public String getSign() {
        return sign;
    }

    public int getType() {
        return type;
    }

    public void setRoomOwnerUid(Long roomOwnerUid) {
        this.roomOwnerUid = roomOwnerUid;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setType(int type) {
        this.type = type;
    }
}
