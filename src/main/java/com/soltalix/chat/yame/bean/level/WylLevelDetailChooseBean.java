/*
 * Pairs a level number with an index and a levelContent string. All three are set by the
 * constructor and can be replaced by the setters.
 */
package com.soltalix.chat.yame.bean.level;

public class WylLevelDetailChooseBean {
    private int index;
    private String levelContent;
    private int level;

    /**
     * Parameters arrive as index, levelContent, level. The assignments run in a different order,
     * but each is independent, so that order has no effect.
     */
    public WylLevelDetailChooseBean(int index, String levelContent, int level) {
        this.level = level;
        this.index = index;
        this.levelContent = levelContent;
    }

    public int getIndex() {
        return index;
    }

    public int getLevel() {
        return level;
    }

    public String getLevelContent() {
        return levelContent;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setLevelContent(String levelContent) {
        this.levelContent = levelContent;
    }
}
