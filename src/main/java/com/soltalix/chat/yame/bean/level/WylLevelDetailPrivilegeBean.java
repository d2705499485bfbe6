/*
 * Groups three ints for one privilege entry: iconRes, titleRes and privilegeId. The constructor
 * sets all three, and the setters can replace them.
 */
package com.soltalix.chat.yame.bean.level;

public class WylLevelDetailPrivilegeBean {

    private int iconRes;
    private int titleRes;
    private int privilegeId;

    /**
     * All three parameters are int, so a call that passes them in the wrong order still compiles
     * and silently stores the wrong values.
     */
    public WylLevelDetailPrivilegeBean(int iconRes, int titleRes, int privilegeId) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.privilegeId = privilegeId;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getPrivilegeId() {
        return privilegeId;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public void setPrivilegeId(int privilegeId) {
        this.privilegeId = privilegeId;
    }

    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }
}
