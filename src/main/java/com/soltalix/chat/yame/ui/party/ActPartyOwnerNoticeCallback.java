/*
 * Passes a notice saved in the edit dialog to ActPartyOwner.updateRoomNotice, which sends it to
 * the server.
 */
package com.soltalix.chat.yame.ui.party;

import app.live.dialog.EditRoomNoticeDialog;

public class ActPartyOwnerNoticeCallback implements EditRoomNoticeDialog.NoticeSaveListener {
    public final ActPartyOwner owner;

    public ActPartyOwnerNoticeCallback(ActPartyOwner owner) {
        this.owner = owner;
    }

    @Override
    public void onSave(String notice) {
        owner.updateRoomNotice(notice);
    }
}
