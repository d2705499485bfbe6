/*
 * Holds a list of room details with a cursor into it, plus a region, a page counter and a
 * load-more flag. getCurrentRoomDetail reads the list at currentRoomIndex, so the list must be set
 * and the index in range first.
 */
package com.soltalix.chat.yame.bean.party;

import java.util.List;

public class PartJoinIntentData {
    private List<PartyRoomDetail> partyRoomDetails;
    private String region;
    private int currentRoomIndex;
    private int pageNo;
    private boolean canLoadMore;

    /**
     * Pre-increments and returns the new page number: from 0 it returns 1, and a second call
     * returns 2.
     */
    public int addPageNo() {
        return ++pageNo;
    }

    public PartyRoomDetail getCurrentRoomDetail() {
        // Throws if no list was set, or if the index is negative or not below the list size.
        return partyRoomDetails.get(currentRoomIndex);
    }

    public int getCurrentRoomIndex() {
        return currentRoomIndex;
    }

    public int getPageNo() {
        return pageNo;
    }

    public List<PartyRoomDetail> getPartyRoomDetails() {
        return partyRoomDetails;
    }

    public String getRegion() {
        return region;
    }

    public boolean isCanLoadMore() {
        return canLoadMore;
    }

    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
    }

    public void setCurrentRoomIndex(int currentRoomIndex) {
        this.currentRoomIndex = currentRoomIndex;
    }

    public void setPageNo(int pageNo) {
        this.pageNo = pageNo;
    }

    public void setPartyRoomDetails(List<PartyRoomDetail> partyRoomDetails) {
        this.partyRoomDetails = partyRoomDetails;
    }

    public void setRegion(String region) {
        this.region = region;
    }
}
