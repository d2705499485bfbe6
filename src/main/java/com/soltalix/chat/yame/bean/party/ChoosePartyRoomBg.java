/*
 * Pairs a background id string with an int resource value; the constructor sets both, and the
 * setters can replace either later.
 */
package com.soltalix.chat.yame.bean.party;

public class ChoosePartyRoomBg {
    private String bgId;
    private int bgRes;

    public ChoosePartyRoomBg(String bgId, int bgRes) {
        this.bgId = bgId;
        this.bgRes = bgRes;
    }

    public String getBgId() {
        return bgId;
    }

    public int getBgRes() {
        return bgRes;
    }

    public void setBgId(String bgId) {
        this.bgId = bgId;
    }

    public void setBgRes(int bgRes) {
        this.bgRes = bgRes;
    }
}
