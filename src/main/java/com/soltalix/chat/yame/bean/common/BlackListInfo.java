/*
 * Describes one blacklist entry: the listed user's id, nickname and avatar, plus a timestamp.
 */
package com.soltalix.chat.yame.bean.common;

public class BlackListInfo {
    private String avatar;
    private Long blackUid;
    private String nickName;
    /**
     * Primitive long, so it reads 0 when unset, whereas blackUid reads null.
     */
    private long timestamp;

    public String getAvatar() {
        return avatar;
    }

    public Long getBlackUid() {
        return blackUid;
    }

    public String getNickName() {
        return nickName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBlackUid(Long blackUid) {
        this.blackUid = blackUid;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
