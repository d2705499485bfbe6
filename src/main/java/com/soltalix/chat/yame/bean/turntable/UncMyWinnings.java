/*
 * Records one winning as a bonus, a finish time and a nickname.
 */
package com.soltalix.chat.yame.bean.turntable;

import java.util.Date;

public class UncMyWinnings {
    private String nickName; //我的奖品里面的字段
    private int bonus;
    private Date finishedTime;//转盘结束时间（倒计时时间）

    /**
     * Sets only bonus and finishedTime, so nickName stays null until setNickName is called. The
     * Date is kept by reference, so changing that object afterwards also changes this record.
     */
    public UncMyWinnings(int bonus, Date finishedTime) {
        this.bonus = bonus;
        this.finishedTime = finishedTime;
    }

    public int getBonus() {
        return bonus;
    }

    public Date getFinishedTime() {
        return finishedTime;
    }

    public String getNickName() {
        return nickName;
    }

    public void setBonus(int bonus) {
        this.bonus = bonus;
    }

    public void setFinishedTime(Date finishedTime) {
        this.finishedTime = finishedTime;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }
}
