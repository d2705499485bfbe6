/*
 * Holds one stored record of six integer key_ fields and a reason text, mapped through the
 * ObjectBox @Entity annotation; AnchorAuthDataCursor reads it through the getters when writing and
 * then stores the assigned id back into the public id field.
 */
package com.soltalix.chat.yame.bean.user;

import io.objectbox.annotation.Entity;

@Entity
public class AnchorAuthData {
    /**
     * Left public and read directly by AnchorAuthData_'s id getter; it is 0 until a put replaces
     * it with the id returned by the store.
     */
    public long id;
    private int key_invitation_code;
    private int key_avatar;
    private int key_nickname;
    private int key_album;
    private int key_video;
    private int key_intro;
    /**
     * May be null; put then writes nothing for this property.
     */
    private String reason;

    public int getKey_album() {
        return key_album;
    }

    public int getKey_avatar() {
        return key_avatar;
    }

    public int getKey_intro() {
        return key_intro;
    }

    public int getKey_invitation_code() {
        return key_invitation_code;
    }

    public int getKey_nickname() {
        return key_nickname;
    }

    public int getKey_video() {
        return key_video;
    }

    public String getReason() {
        return reason;
    }

    public void setKey_album(int key_album) {
        this.key_album = key_album;
    }

    public void setKey_avatar(int key_avatar) {
        this.key_avatar = key_avatar;
    }

    public void setKey_intro(int key_intro) {
        this.key_intro = key_intro;
    }

    public void setKey_invitation_code(int key_invitation_code) {
        this.key_invitation_code = key_invitation_code;
    }

    public void setKey_nickname(int key_nickname) {
        this.key_nickname = key_nickname;
    }

    public void setKey_video(int key_video) {
        this.key_video = key_video;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
