/*
 * Mutable holder for login inputs: language, open id, OS info, source code, token and uid. Each
 * field has one getter and one setter that store or return the value unchanged, so nothing here
 * makes any of them required.
 */
package com.soltalix.chat.yame.bean.params;

public class ParamsLogin {
    private String lang;
    private String openId;
    private String osInfo;
    private Integer source;
    private String token;
    /**
     * Boxed, so an unset uid is null, and unboxing it to a long before it is set would throw.
     */
    private Long uid;

    public String getLang() {
        return lang;
    }

    public String getOpenId() {
        return openId;
    }

    public String getOsInfo() {
        return osInfo;
    }

    public Integer getSource() {
        return source;
    }

    public String getToken() {
        return token;
    }

    public Long getUid() {
        return uid;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public void setOsInfo(String osInfo) {
        this.osInfo = osInfo;
    }

    public void setSource(Integer source) {
        this.source = source;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(Long uid) {
        this.uid = uid;
    }
}
