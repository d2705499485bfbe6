/*
 * A plain carrier that the sender fills through the setters and the receiver reads through the
 * getters, with no checks on any value.
 */
package com.soltalix.chat.yame.bean.pk;

/**
 * PK invite sent to the matched anchor as RtmMessageVo content.
 */
public class PrileTecMsgInvite {
    /**
     * The ids are boxed Longs, so an id that was never set reads back as null rather than 0, and
     * unboxing it without a check would throw.
     */
    private Long roundId;
    private Long anchorUid;
    private String userName;
    private String userAvatar;

    public void setRoundId(Long roundId) {
        this.roundId = roundId;
    }

    public void setAnchorUid(Long anchorUid) {
        this.anchorUid = anchorUid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public Long getRoundId() {
        return roundId;
    }

    public Long getAnchorUid() {
        return anchorUid;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }
}
