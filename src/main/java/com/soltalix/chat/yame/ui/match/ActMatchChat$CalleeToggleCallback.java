/*
 * Confirm callback of the callee control dialog: flips the outside-call switch and saves the new
 * value to the server.
 */
package com.soltalix.chat.yame.ui.match;

/**
 * 主播 - 设置回调
 */
public class ActMatchChat$CalleeToggleCallback implements MatchCalleeControlDialog.MatchControlCallback {

    public final ActMatchChat chat;

    public ActMatchChat$CalleeToggleCallback(ActMatchChat chat) {
        this.chat = chat;
    }

    @Override
    public boolean isHostGone() {
        return ActMatchChat.isActivityGone(chat);
    }

    @Override
    public void onConfirm() {
        // The static flag is read after the flip, so the value saved matches the switch state just
        // shown.
        ActMatchChat.setCalleeSwitchOf(chat, !ActMatchChat.calleeEnabled);
        ActMatchChat.updateOutsideCallSettingOf(chat, ActMatchChat.calleeEnabled);
    }
}
