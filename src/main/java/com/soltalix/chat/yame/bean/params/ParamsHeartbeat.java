/*
 * Mutable holder for an app info string plus online and role codes, each read and written through
 * a plain accessor pair.
 */
package com.soltalix.chat.yame.bean.params;

public class ParamsHeartbeat {
    private String appInfo;
    /**
     * Boxed so that an unset value stays null rather than 0.
     */
    private Integer online;
    private Integer role;

    public String getAppInfo() {
        return appInfo;
    }

    public Integer getOnline() {
        return online;
    }

    public Integer getRole() {
        return role;
    }

    public void setAppInfo(String appInfo) {
        this.appInfo = appInfo;
    }

    public void setOnline(Integer online) {
        this.online = online;
    }

    public void setRole(Integer role) {
        this.role = role;
    }
}
