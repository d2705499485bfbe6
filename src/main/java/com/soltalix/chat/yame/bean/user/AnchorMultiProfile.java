package com.soltalix.chat.yame.bean.user;

/**
 * How this anchor appears on one platform: the avatar and nickname shown there.
 */
public class AnchorMultiProfile {
    private Integer platform;
    private String nickName;
    private String avatar;

    public Integer getPlatform() {
        return platform;
    }

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
