package com.soltalix.chat.yame.bean.party;

/**
 * Request to review a party room cover image.
 */
public class ReviewCoverParams {
    private String coverUrl;

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
}
