/*
 * Mutable view of a user's decoration state: avatar URL, every available avatar frame, the
 * selected frame, the frames the user owns and a total recharge amount. The list setters store the
 * caller's list reference and the getters return that same reference. A change made through either
 * side is therefore seen by the other. The lists and totalCost are null until set.
 */
package com.soltalix.chat.yame.bean.decoration;

import java.util.List;

public class UserDecorationVo {

    /**
     * 头像.
     */
    private String avatarUrl;


    /**
     * 所有的头像框.
     */
    private List<String> avatarFrameAll;



    /**
     * 装饰.
     */
    private String avatarFrameSelected;

    /**
     *已拥有的装饰.
     */
    private List<String> avatarFrameOwned;

    /**
     * 总充值额度.
     */
    private Long totalCost;

    public List<String> getAvatarFrameAll() {
        return avatarFrameAll;
    }

    public List<String> getAvatarFrameOwned() {
        return avatarFrameOwned;
    }

    public String getAvatarFrameSelected() {
        return avatarFrameSelected;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    /**
     * Boxed Long, so this returns null when the total was never set.
     */
    public Long getTotalCost() {
        return totalCost;
    }

    public void setAvatarFrameAll(List<String> avatarFrameAll) {
        this.avatarFrameAll = avatarFrameAll;
    }

    public void setAvatarFrameOwned(List<String> avatarFrameOwned) {
        this.avatarFrameOwned = avatarFrameOwned;
    }

    public void setAvatarFrameSelected(String avatarFrameSelected) {
        this.avatarFrameSelected = avatarFrameSelected;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setTotalCost(Long totalCost) {
        this.totalCost = totalCost;
    }
}
