package com.soltalix.chat.yame.common.utils;

import com.soltalix.chat.yame.bean.user.AnchorAuthData;

/**
 * The anchor's review flags (AnchorAuthData), kept in BoxCacheUtil's store.
 */
public final class AnchorAuthCache {

    /**
     * Returns null when nothing is stored.
     */
    public static AnchorAuthData getAuthData() {
        return BoxCacheUtil.getBoxStore().boxFor(AnchorAuthData.class).query().build().findFirst();
    }

    public static void saveAuthData(AnchorAuthData data) {
        BoxCacheUtil.getBoxStore().boxFor(AnchorAuthData.class).put(data);
    }
}
