package com.soltalix.chat.yame.bean.reply;

/**
 * Answer to a paid-message income report.
 */
public class OwnerSessionIncome {
    private int status;

    public int getStatus() {
        return status;
    }
}
