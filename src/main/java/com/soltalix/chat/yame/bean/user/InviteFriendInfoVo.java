/*
 * Holds invite details: an invite code, a QR code URL, a website URL, the number invited and the
 * limit on that number, plus an extFields string. All of these are plain fields with getters and
 * setters.
 */
package com.soltalix.chat.yame.bean.user;

public class InviteFriendInfoVo {
    /**
     * Kept as a raw string; this class does not parse it.
     */
    private String extFields;
    private String invtCode;
    /**
     * Both counts are boxed Integers and may be null, and nothing here checks numberInvited
     * against numberLimited.
     */
    private Integer numberInvited;
    private Integer numberLimited;
    private String qrCodeUrl;
    private String websiteUrl;

    public String getExtFields() {
        return extFields;
    }

    public String getInvtCode() {
        return invtCode;
    }

    public Integer getNumberInvited() {
        return numberInvited;
    }

    public Integer getNumberLimited() {
        return numberLimited;
    }

    public String getQrCodeUrl() {
        return qrCodeUrl;
    }

    public String getWebsiteUrl() {
        return websiteUrl;
    }

    public void setExtFields(String extFields) {
        this.extFields = extFields;
    }

    public void setInvtCode(String invtCode) {
        this.invtCode = invtCode;
    }

    public void setNumberInvited(Integer numberInvited) {
        this.numberInvited = numberInvited;
    }

    public void setNumberLimited(Integer numberLimited) {
        this.numberLimited = numberLimited;
    }

    public void setQrCodeUrl(String qrCodeUrl) {
        this.qrCodeUrl = qrCodeUrl;
    }

    public void setWebsiteUrl(String websiteUrl) {
        this.websiteUrl = websiteUrl;
    }
}
