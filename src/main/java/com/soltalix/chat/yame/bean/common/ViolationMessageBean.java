/*
 * Stores one violation message in ObjectBox with its sender, receiver, role, creation time and
 * text. ViolationMessageBeanCursor writes these fields, and ViolationMessageBean_ lists them.
 */
package com.soltalix.chat.yame.bean.common;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class ViolationMessageBean {

    @Id
    public long id;

    private int role;

    private Long sendUid;

    private Long recvUid;

    private Long createdTime;

    private String content;

    public String getContent() {
        return content;
    }

    public Long getCreatedTime() {
        return createdTime;
    }

    public Long getRecvUid() {
        return recvUid;
    }

    public int getRole() {
        return role;
    }

    public Long getSendUid() {
        return sendUid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreatedTime(Long createdTime) {
        this.createdTime = createdTime;
    }

    public void setRecvUid(Long recvUid) {
        this.recvUid = recvUid;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setSendUid(Long sendUid) {
        this.sendUid = sendUid;
    }
}
