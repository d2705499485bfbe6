/*
 * Tracks which of three home page list types is selected and whether a load is in progress, and
 * exposes the three type codes through getters.
 */
package com.soltalix.chat.yame.bean.common;

public class HomePageChooseBean {

    /*
    0：本地
    1：高潜Hot
    2：全球
     */
    private final int type_Local = 0;
    private final int type_HighPotential = 1;
    private final int type_Global = 2;
    /**
     * Starts at 0, the local type code. setCurrentType stores any int unchanged and does not check
     * it against the three codes.
     */
    private int currentType = 0;
    private boolean isLoading = false;

    public int getType_Local() {
        return type_Local;
    }

    public int getType_HighPotential() {
        return type_HighPotential;
    }

    public int getType_Global() {
        return type_Global;
    }

    public int getCurrentType() {
        return currentType;
    }
    public void setCurrentType(int currentType) {
        this.currentType = currentType;
    }

    public boolean isLoading() {
        return isLoading;
    }
    public void setLoading(boolean loading) {
        isLoading = loading;
    }
}
