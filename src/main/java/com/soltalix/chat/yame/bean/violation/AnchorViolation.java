/*
 * Holds one violation record for an anchor: the user (uid, nickname, avatar), a category, a
 * capture URL, a status, when the violation happened and ended, and a local opened flag. Callers
 * fill and read it only through the getters and setters, and nothing here checks or converts the
 * values.
 */
package com.soltalix.chat.yame.bean.violation;

import java.util.Date;

public class AnchorViolation {
    private String avatar;
    private String captureUrl;
    private String categoryId;
    private Date   finishedTime;
    /**
     * id, status and uid are boxed and stay null until set, so unboxing any of them into a
     * primitive throws.
     */
    private Long   id;
    private String nickName;
    /**
     * Starts false; the getter isOpened and the setter setOpened expose it as the bean property
     * "opened".
     */
    private boolean isOpened = false;
    private Integer status;
    private Long uid;
    /**
     * Kept as text while finishedTime is a Date, so the two can't be compared without parsing.
     */
    private String violationTime;

    public String getAvatar() {
        return avatar;
    }

    public String getCaptureUrl() {
        return captureUrl;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public Date getFinishedTime() {
        return finishedTime;
    }

    public Long getId() {
        return id;
    }

    public String getNickName() {
        return nickName;
    }

    public Integer getStatus() {
        return status;
    }

    public Long getUid() {
        return uid;
    }

    public String getViolationTime() {
        return violationTime;
    }

    public boolean isOpened() {
        return isOpened;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setCaptureUrl(String captureUrl) {
        this.captureUrl = captureUrl;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setFinishedTime(Date finishedTime) {
        this.finishedTime = finishedTime;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setOpened(boolean opened) {
        isOpened = opened;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }

    public void setViolationTime(String violationTime) {
        this.violationTime = violationTime;
    }
}
