/*
 * Defines the ObjectBox entity UserPlatformBean, which ties a uid to a platform and a gift group.
 * The boxed fields stay null until set and are skipped when written.
 */
package com.soltalix.chat.yame.bean.user;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

@Entity
public class UserPlatformBean {
    /**
     * Set by UserPlatformBeanCursor.put to the id the store returns; 0 means not yet stored.
     */
    @Id
    public long id;

    private Long uid;
    private Integer platform;
    private Integer giftGroup;

    public Integer getGiftGroup() {
        return giftGroup;
    }

    public Integer getPlatform() {
        return platform;
    }

    public Long getUid() {
        return uid;
    }

    public void setGiftGroup(Integer giftGroup) {
        this.giftGroup = giftGroup;
    }

    public void setPlatform(Integer platform) {
        this.platform = platform;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }
}
