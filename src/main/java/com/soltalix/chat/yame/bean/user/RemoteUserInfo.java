/*
 * Besides the store id, each row keeps three plain strings, each with a getter and setter and no
 * checks.
 */
package com.soltalix.chat.yame.bean.user;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * Stored entity: nickname and avatar of a peer user, one row per uid.
 */
@Entity
public class RemoteUserInfo {
    /**
     * ObjectBox assigns this id on put while it is 0; uid is a separate field and not the key.
     */
    @Id
    public long id;

    private String uid;
    private String nickName;
    private String avatar;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
