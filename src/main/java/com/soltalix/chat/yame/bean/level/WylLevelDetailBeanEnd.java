/*
 * Holds one level entry as three values set together by the constructor: a level number, a
 * levelRes int and a coin count. The coin count is a long, so values above the int limit fit.
 * Setters can replace each value later, and nothing here checks ranges.
 */
package com.soltalix.chat.yame.bean.level;

public class WylLevelDetailBeanEnd {
    private int level;
    private int levelRes;
    private long coinCount;

    public WylLevelDetailBeanEnd(int level, int levelRes, long coinCount) {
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
