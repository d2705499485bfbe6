/*
 * Bundles a list of award items with a list of the user's winnings. Both lists are stored by
 * reference and are null until their setters run.
 */
package com.soltalix.chat.yame.bean.turntable;

import java.util.List;

public class UncTurntableResult {
    private List<UncAwardItems> awardItems;
    private List<UncMyWinnings> myWinnings;

    public List<UncAwardItems> getAwardItems() {
        return awardItems;
    }

    public List<UncMyWinnings> getMyWinnings() {
        return myWinnings;
    }

    public void setAwardItems(List<UncAwardItems> awardItems) {
        this.awardItems = awardItems;
    }

    public void setMyWinnings(List<UncMyWinnings> myWinnings) {
        this.myWinnings = myWinnings;
    }
}
