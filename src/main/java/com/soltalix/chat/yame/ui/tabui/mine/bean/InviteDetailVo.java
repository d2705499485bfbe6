/*
 * Wraps the list of InviteDetailItem entries, storing and returning the list reference as given.
 */
package com.soltalix.chat.yame.ui.tabui.mine.bean;

import java.util.List;

/**
 * 邀请详情
 */
public class InviteDetailVo {

    private List<InviteDetailItem> details;

    public List<InviteDetailItem> getDetails() {
        return details;
    }

    public void setDetails(List<InviteDetailItem> details) {
        this.details = details;
    }
}
