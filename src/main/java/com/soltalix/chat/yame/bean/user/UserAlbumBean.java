/*
 * Wraps a list of UserMedia items, which stays null until setMedia is called.
 */
package com.soltalix.chat.yame.bean.user;

import java.util.List;

public class UserAlbumBean {

    private List<UserMedia> media;

    public List<UserMedia> getMedia() {
        return media;
    }

    public void setMedia(List<UserMedia> media) {
        this.media = media;
    }
}
