/*
 * Pairs a privilegeId with a level, both as plain ints that default to 0.
 */
package com.soltalix.chat.yame.bean.level;

public class WylLevelDetailPrivilegeDlgBanner {
    private int level;
    private int privilegeId;

    /**
     * Takes privilegeId first and level second, the reverse of the field order. Both are int, so
     * swapped arguments compile without any error.
     */
    public WylLevelDetailPrivilegeDlgBanner(int privilegeId, int level) {
        this.level = level;
        this.privilegeId = privilegeId;
    }

    public int getLevel() {
        return level;
    }

    public int getPrivilegeId() {
        return privilegeId;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setPrivilegeId(int privilegeId) {
        this.privilegeId = privilegeId;
    }
}
