/*
 * Holds the same totals as ChatRoomDetailVo (call and gift diamonds, total duration and live
 * count), but with the time bounds kept as strings and no per-room list. The numeric totals are
 * boxed and can be null.
 */
package com.soltalix.chat.yame.bean.live;

public class LiveRecordTotalInfo {
    private Long callDiamonds;
    private Long giftDiamonds;
    private Long totalDuration;
    private Integer totalLive;

    /**
     * The strings are stored and returned exactly as given. Nothing here parses them or checks
     * that startTime comes before endTime.
     */
    private String startTime;
    private String endTime;


    public Long getCallDiamonds() {
        return callDiamonds;
    }

    public String getEndTime() {
        return endTime;
    }

    public Long getGiftDiamonds() {
        return giftDiamonds;
    }

    public String getStartTime() {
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

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setGiftDiamonds(Long giftDiamonds) {
        this.giftDiamonds = giftDiamonds;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setTotalDuration(Long totalDuration) {
        this.totalDuration = totalDuration;
    }

    public void setTotalLive(Integer totalLive) {
        this.totalLive = totalLive;
    }
}
