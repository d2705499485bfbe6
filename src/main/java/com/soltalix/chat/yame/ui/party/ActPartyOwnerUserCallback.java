/*
 * Routes a user picked in the user list popup to ActPartyOwner.showUserCard, so a selection opens
 * the same profile card as tapping a chat sender.
 */
package com.soltalix.chat.yame.ui.party;

import com.soltalix.chat.yame.bean.live.WylRoomUserInfo;

import app.live.dialog.LiveUserListPopup;

public class ActPartyOwnerUserCallback implements LiveUserListPopup.UserSelectListener {
    public final ActPartyOwner owner;

    public ActPartyOwnerUserCallback(ActPartyOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onUserSelected(WylRoomUserInfo senderInfo) {
        owner.showUserCard(senderInfo);
    }
}
