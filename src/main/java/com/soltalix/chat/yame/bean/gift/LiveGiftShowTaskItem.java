/*
 * Mutable holder pairing a gift id, its sender id, a local file path and a diamond count. The
 * constructor sets all four, and the setters can replace each one later.
 */
package com.soltalix.chat.yame.bean.gift;

public class LiveGiftShowTaskItem {

    /**
     * A primitive int, unlike GiftResource's Integer diamond, so it can never be null.
     */
    private int diamonds;
    private String giftId;
    private String senderId;
    private String giftLocalPath;


    /**
     * Stores the arguments as given, with no null or range check on any of them.
     */
    public LiveGiftShowTaskItem(int diamonds, String giftId, String senderId, String giftLocalPath){
        this.diamonds = diamonds;
        this.giftId = giftId;
        this.senderId = senderId;
        this.giftLocalPath = giftLocalPath;

    }
    public int getDiamonds() {
        return diamonds;
    }

    public void setDiamonds(int diamonds) {
        this.diamonds = diamonds;
    }

    public String getGiftId() {
        return giftId;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public String getGiftLocalPath() {
        return giftLocalPath;
    }

    public void setGiftLocalPath(String giftLocalPath) {
        this.giftLocalPath = giftLocalPath;
    }

    public String getSenderId() {
        return senderId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }
}
