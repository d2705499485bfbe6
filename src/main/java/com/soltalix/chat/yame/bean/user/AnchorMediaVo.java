/*
 * getMediaList returns null if the list was never filled.
 */
package com.soltalix.chat.yame.bean.user;

import java.util.List;

/**
 * The anchor's own videos.
 */
public class AnchorMediaVo {
    private List<AnchorMedia> mediaList;

    public List<AnchorMedia> getMediaList() {
        return mediaList;
    }
}
