/*
 * Mutable model for one row of a conversation list. It holds the peer's identity (uid, target id,
 * nickname, portrait, avatar frame), the latest message's text, id and send time, the unread count
 * and a pay-message flag. Equality and hashing look only at uid and unread count. clone() gives a
 * shallow field-by-field copy.
 */
package com.soltalix.chat.yame.ui.tabui.msg.bean;

import java.util.Objects;

/***
 * 会话列表item bean
 */
public class MessageConversationItemBean implements Cloneable {

    /**
     * String fields start as "" rather than null, except avatarFrameId, which stays null until it
     * is set.
     */
    private String uid = "";
    private String portrait = "";
    private String nickname = "";
    private String targetId = "";
    private String message = "";
    private int unreadMessageCount = 0;
    /**
     * Boxed, so setSendTime(null) is accepted; it starts at 0.
     */
    private Long sendTime = 0l;
    private int latestMessageId=0;

    private String avatarFrameId;
    /**
     * Read back as an int through isShowPayMessage(); it starts at 1.
     */
    private int showPayMessage = 1;//0否 1是


    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getPortrait() {
        return portrait;
    }

    public void setPortrait(String portrait) {
        this.portrait = portrait;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getTargetId() {
        return targetId;
    }

    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getUnreadMessageCount() {
        return unreadMessageCount;
    }

    public void setUnreadMessageCount(int unreadMessageCount) {
        this.unreadMessageCount = unreadMessageCount;
    }

    public Long getSendTime() {
        return sendTime;
    }

    public void setSendTime(Long sendTime) {
        this.sendTime = sendTime;
    }

    public int getLatestMessageId() {
        return latestMessageId;
    }

    public void setLatestMessageId(int latestMessageId) {
        this.latestMessageId = latestMessageId;
    }

    public int isShowPayMessage() {
        return showPayMessage;
    }

    public void setShowPayMessage(int showPayMessage) {
        this.showPayMessage = showPayMessage;
    }

    public String getAvatarFrameId() {
        return avatarFrameId;
    }

    public void setAvatarFrameId(String avatarFrameId) {
        this.avatarFrameId = avatarFrameId;
    }

    /**
     * Leaves out avatarFrameId and showPayMessage, and labels itself MessageConversationItem.
     */
    @Override
    public String toString() {
        return "MessageConversationItem{" +
                "uid='" + uid + '\'' +
                ", portrait='" + portrait + '\'' +
                ", nickname='" + nickname + '\'' +
                ", targetId='" + targetId + '\'' +
                ", message='" + message + '\'' +
                ", unreadMessageCount=" + unreadMessageCount +
                ", sendTime=" + sendTime +
                ", latestMessageId=" + latestMessageId +
                '}';
    }

    /**
     * Hashes the same two fields that equals compares, uid and unreadMessageCount, so the two stay
     * consistent.
     */
    @Override
    public int hashCode() {
        return Objects.hash(uid, unreadMessageCount);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MessageConversationItemBean that = (MessageConversationItemBean) o;
        // Two beans with the same uid and unread count are equal even if their message, send time
        // or nickname differ. Collections or diffing that rely on equals will not see such
        // changes.
        return Objects.equals(uid, that.uid) && Objects.equals(unreadMessageCount, that.unreadMessageCount)
                ;
    }

    /**
     * super.clone() copies every field into a new object. Because the class implements Cloneable,
     * the catch path is not reached. The copy shares only String and Long values, which cannot
     * change, so setters on the copy leave the original untouched.
     */
    @Override
    public Object clone() {
        MessageConversationItemBean record = null;
        try {
            record = (MessageConversationItemBean) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return record;
    }

}
