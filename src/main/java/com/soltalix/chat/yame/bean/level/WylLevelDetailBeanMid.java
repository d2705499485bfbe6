/*
 * Has the same three values and constructor as WylLevelDetailBeanEnd. Because the two are separate
 * classes, an instanceof check tells them apart even when their data match.
 */
package com.soltalix.chat.yame.bean.level;

public class WylLevelDetailBeanMid {
    private int level;
    private int levelRes;
    private long coinCount;

    public WylLevelDetailBeanMid(int level, int levelRes, long coinCount) {
        this.level = level;
        this.levelRes = levelRes;
        this.coinCount = coinCount;
    }

    public long getCoinCount() {
        return coinCount;
    }

    public int getLevel() {
        return level;
    }

    public int getLevelRes() {
        return levelRes;
    }

    public void setCoinCount(long coinCount) {
        this.coinCount = coinCount;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLevelRes(int levelRes) {
        this.levelRes = levelRes;
    }
}
