/*
 * Result holder for a seat number, an openedMic value and an error code.
 */
package com.soltalix.chat.yame.bean.party;

public class HoldSeatResult {
    /**
     * Starts at -1 rather than 0, so an instance whose seat was never set can be told apart from
     * seat 0.
     */
    private int seatNum = -1;
    private int openedMic;

    private int errorCode;

    public int getOpenedMic() {
        return openedMic;
    }

    public int getSeatNum() {
        return seatNum;
    }

    public void setOpenedMic(int openedMic) {
        this.openedMic = openedMic;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public void setSeatNum(int seatNum) {
        this.seatNum = seatNum;
    }
}
