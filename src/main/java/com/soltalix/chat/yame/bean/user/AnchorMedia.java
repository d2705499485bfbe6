package com.soltalix.chat.yame.bean.user;

/**
 * One of the anchor's videos: its id and resource URL.
 */
public class AnchorMedia {
    private Long id;
    private String resUrl;

    public Long getId() {
        return id;
    }

    public String getResUrl() {
        return resUrl;
    }
}
