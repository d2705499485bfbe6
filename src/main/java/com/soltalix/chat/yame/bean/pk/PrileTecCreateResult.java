package com.soltalix.chat.yame.bean.pk;

/**
 * Result of a PK match request: the round and the matched anchor.
 */
public class PrileTecCreateResult {
    private int errorCode;
    private Long roundId;
    private Long targetUid;

    public int getErrorCode() {
        return errorCode;
    }

    public Long getRoundId() {
        return roundId;
    }

    public Long getTargetUid() {
        return targetUid;
    }

    public void setRoundId(Long roundId) {
        this.roundId = roundId;
    }

    public void setTargetUid(Long targetUid) {
        this.targetUid = targetUid;
    }
}
