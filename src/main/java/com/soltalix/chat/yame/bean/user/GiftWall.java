/*
 * Describes one gift wall item: a gift id, an icon URL and a count.
 */
package com.soltalix.chat.yame.bean.user;

public class GiftWall {
    /**
     * Boxed Integer, so a missing count reads as null, not 0.
     */
    private Integer count;
    private String giftId;
    private String iconUrl;

    public Integer getCount() {
        return count;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setCount(Integer count) {
        this.count = count;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }
}
