package com.soltalix.chat.yame.bean.pk;

/**
 * One PK round of the host: the matched host, when it was matched, and whether it was played
 * (status 0: matched) or called off (status 1).
 */
public class PrileTecRecord {
    private Long roundId;
    private Long targetUid;
    private String targetName;
    private String targetAvatar;
    private long createTime;
    private int status;

    public Long getRoundId() {
        return roundId;
    }

    public String getTargetName() {
        return targetName;
    }

    public String getTargetAvatar() {
        return targetAvatar;
    }

    public long getCreateTime() {
        return createTime;
    }

    public int getStatus() {
        return status;
    }
}
