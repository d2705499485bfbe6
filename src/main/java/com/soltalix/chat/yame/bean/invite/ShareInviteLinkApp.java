package com.soltalix.chat.yame.bean.invite;

/**
 * A share target in the invite dialog. type 0 shares to packageName, type 1 saves the image, any
 * other type opens the system share sheet.
 */
public class ShareInviteLinkApp {
    private final int type;
    private final String appName;
    private final int appIcon;
    private final String packageName;

    public ShareInviteLinkApp(int type, String appName, int appIcon, String packageName) {
        this.type = type;
        this.appName = appName;
        this.appIcon = appIcon;
        this.packageName = packageName;
    }

    public int getType() {
        return type;
    }

    public String getAppName() {
        return appName;
    }

    public int getAppIcon() {
        return appIcon;
    }

    public String getPackageName() {
        return packageName;
    }
}
