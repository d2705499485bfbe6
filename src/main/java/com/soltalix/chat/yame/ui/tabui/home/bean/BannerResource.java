/*
 * Keeps banner items in a final list that starts empty; callers fill it through getBanners.
 */
package com.soltalix.chat.yame.ui.tabui.home.bean;

import java.util.ArrayList;
import java.util.List;

public class BannerResource {
    private final List<BannerItem> banners = new ArrayList<>();

    public List<BannerItem> getBanners() {
        return banners;
    }
}
