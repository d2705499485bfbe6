package com.soltalix.chat.yame.bean.common;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * Stored entity: a user this anchor has blacklisted, kept by uid.
 */
@Entity
public class ViolationUserInfo {
    @Id
    public long id;

    private String uid;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
