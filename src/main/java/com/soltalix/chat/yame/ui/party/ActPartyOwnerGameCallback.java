/*
 * Connects the turntable dialog to the owner screen. It supplies the activity, redraws the gift
 * selector's balance after the game changes it, and shows a balance tip when a spin isn't allowed.
 * When the dialog closes, it re-enables the game button that onGameClick disabled.
 */
package com.soltalix.chat.yame.ui.party;

import android.app.Activity;
import android.view.View;

import com.soltalix.chat.yame.R;

import app.live.dialog2.TurntableDialog;

import app.dialog.TipsDialog;

public class ActPartyOwnerGameCallback implements TurntableDialog.Listener {
    public final ActPartyOwner owner;
    public final View view;

    public ActPartyOwnerGameCallback(ActPartyOwner owner, View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public Activity getActivity() {
        return owner;
    }

    @Override
    public void onBalanceChanged() {
        owner.giftSelector.refreshBalance();
    }

    @Override
    public void onSpinNotAllowed() {
        TipsDialog.showInfoRes(owner, R.string.str_game_balance_not_enough);
    }

    @Override
    public void onDismiss() {
        view.setEnabled(true);
    }
}
