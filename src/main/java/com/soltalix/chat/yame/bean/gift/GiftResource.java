/*
 * Plain mutable holder for one gift's description: its id, names, icon and resource URLs, a
 * diamond amount, group, type, order number and remark. It has no logic; each getter returns what
 * its setter last stored.
 */
package com.soltalix.chat.yame.bean.gift;

public class GiftResource {

    /**
     * Numeric fields use Integer rather than int, so each stays null until set, and callers that
     * unbox one must check for null first.
     */
    private Integer diamond;
    private Integer giftGroup;
    /**
     * The gift id is a String, unlike the numeric fields around it.
     */
    private String giftId;
    private String iconUrl;
    private String localizedName;
    private String name;
    /**
     * Only stored here; nothing in this class sorts by it.
     */
    private Integer orderNo;
    private String remark;
    private String resUrl;
    private Integer type;

    public Integer getDiamond() {
        return diamond;
    }

    public void setDiamond(Integer diamond) {
        this.diamond = diamond;
    }

    public Integer getGiftGroup() {
        return giftGroup;
    }

    public void setGiftGroup(Integer giftGroup) {
        this.giftGroup = giftGroup;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getLocalizedName() {
        return localizedName;
    }

    public void setLocalizedName(String localizedName) {
        this.localizedName = localizedName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getOrderNo() {
        return orderNo;
    }

    public void setOrderNo(Integer orderNo) {
        this.orderNo = orderNo;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getResUrl() {
        return resUrl;
    }

    public void setResUrl(String resUrl) {
        this.resUrl = resUrl;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
