/*
 * Wraps totals for a span of time, namely call and gift diamonds, total duration and number of
 * lives, together with the per-room ChatRoomDetail list they cover. The class only stores these
 * values. Nothing in it checks that the totals match the sum of the list, or that startTime is
 * before endTime.
 */
package com.soltalix.chat.yame.bean.live;

import java.util.Date;
import java.util.List;

public class ChatRoomDetailVo {
    private Long callDiamonds;
    private Date endTime;
    private Long giftDiamonds;
    /**
     * The setter stores the list reference it is given, so later changes the caller makes to that
     * list show up here too.
     */
    private List<ChatRoomDetail> roomDetails;


    /**
     * Dates here are Date objects, while LiveRecordTotalInfo keeps the same kind of span as plain
     * strings.
     */
    private Date startTime;
    private Long totalDuration;
    private Integer totalLive;


    public Long getCallDiamonds() {
        return callDiamonds;
    }

    public Date getEndTime() {
        return endTime;
    }

    public Long getGiftDiamonds() {
        return giftDiamonds;
    }

    public List<ChatRoomDetail> getRoomDetails() {
        return roomDetails;
    }

    public Date getStartTime() {
        return startTime;
    }

    public Long getTotalDuration() {
        return totalDuration;
    }

    public Integer getTotalLive() {
        return totalLive;
    }

    public void setCallDiamonds(Long callDiamonds) {
        this.callDiamonds = callDiamonds;
    }

    public void setEndTime(Date endTime) {
        this.endTime = endTime;
    }

    public void setGiftDiamonds(Long giftDiamonds) {
        this.giftDiamonds = giftDiamonds;
    }

    public void setRoomDetails(List<ChatRoomDetail> roomDetails) {
        this.roomDetails = roomDetails;
    }

    public void setStartTime(Date startTime) {
        this.startTime = startTime;
    }

    public void setTotalDuration(Long totalDuration) {
        this.totalDuration = totalDuration;
    }

    public void setTotalLive(Integer totalLive) {
        this.totalLive = totalLive;
    }
}
