/*
 * Maps each of twelve award ids to a distinct index and to two Android resource ids, one image and
 * one string. getTurntableEnumByID turns an id string into its constant, and the getters then give
 * the index and the resources for that entry.
 */
package com.soltalix.chat.yame.bean.turntable;

import com.soltalix.chat.yame.R;

/**
 * The index values 6, 11, 7, 4, 9, 8, 5, 2, 1, 0, 3, 10 cover 0 to 11 once each, so no two
 * constants share an index. A new constant would need an unused index to keep this.
 */
public enum UncTurntableEnum {
    I_1001("1001", 6, R.mipmap.unc_ic_turntable_price_sorry, R.string.unc_str_turntable_price_1001),
    I_1002("1002", 11, R.mipmap.unc_ic_turntable_price_level_01, R.string.unc_str_turntable_price_1002),
    I_1003("1003", 7, R.mipmap.unc_ic_turntable_price_level_01, R.string.unc_str_turntable_price_1003),
    I_1004("1004", 4, R.mipmap.unc_ic_turntable_price_level_01, R.string.unc_str_turntable_price_1004),
    I_1005("1005", 9, R.mipmap.unc_ic_turntable_price_level_02, R.string.unc_str_turntable_price_1005),
    I_1006("1006", 8, R.mipmap.unc_ic_turntable_price_level_02, R.string.unc_str_turntable_price_1006),
    I_1007("1007", 5, R.mipmap.unc_ic_turntable_price_level_02, R.string.unc_str_turntable_price_1007),
    I_1008("1008", 2, R.mipmap.unc_ic_turntable_price_level_02, R.string.unc_str_turntable_price_1008),
    I_1009("1009", 1, R.mipmap.unc_ic_turntable_price_level_03, R.string.unc_str_turntable_price_1009),
    I_1010("1010", 0, R.mipmap.unc_ic_turntable_price_level_04, R.string.unc_str_turntable_price_1010),
    I_1011("1011", 3, R.mipmap.unc_ic_turntable_price_level_04, R.string.unc_str_turntable_price_1011),
    I_1012("1012", 10, R.mipmap.unc_ic_turntable_price_level_04, R.string.unc_str_turntable_price_1012);

    private final String ID;
    private final int index;
    /**
     * Several constants share one image; for example, I_1002 to I_1004 all use level_01. Each
     * constant has its own content string.
     */
    private final int selectResOn;
    private final int content;

    UncTurntableEnum(String ID, int index, int selectResOn, int content) {

        this.ID = ID;
        this.index = index;
        this.selectResOn = selectResOn;
        this.content = content;
    }

    /**
     * The switch matches the id with String.equals. "1001" and any id without its own case return
     * I_1001, so "9999" gives I_1001 with index 6, while "1010" gives I_1010 with index 0. A null
     * id throws NullPointerException, because switching on a null String does. A new constant
     * needs its own case here, or lookups for it fall through to I_1001.
     */
    public static UncTurntableEnum getTurntableEnumByID(String id) {
        switch (id) {
            case "1002":
                return I_1002;
            case "1003":
                return I_1003;
            case "1004":
                return I_1004;
            case "1005":
                return I_1005;
            case "1006":
                return I_1006;
            case "1007":
                return I_1007;
            case "1008":
                return I_1008;
            case "1009":
                return I_1009;
            case "1010":
                return I_1010;
            case "1011":
                return I_1011;
            case "1012":
                return I_1012;
            case "1001":
            default:
                return I_1001;
        }
    }

    public int getContent() {
        return content;
    }

    public String getID() {
        return ID;
    }

    public int getIndex() {
        return index;
    }

    public int getSelectResOn() {
        return selectResOn;
    }
}
