/*
 * Checks the two notices a seated guest gets when the host acts on them. Each host action is done
 * in two steps: a manage-user call on the backend with the host's account, then a code pushed by
 * the host's member naming the guest's uid. The guest's ActPartyOther is watched for the matching
 * dialog and seat change.
 */
package com.soltalix.chat.yame.party;

import static org.junit.Assert.assertTrue;

import com.soltalix.chat.yame.Jobs;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.ui.party.ActPartyOther;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.live.dialog.PartyGuestSeatBanDialog;
import app.live.dialog.PartyMsgBanDialog;
import backend.State;

/** Job 88 (profile's part): the party notices a guest meets when the host bans its chat and takes its seat back. */
@RunWith(RobolectricTestRunner.class)
public class PartyNoticeTest {

    @Test
    public void guestIsToldOfTheChatBanAndTheLostSeat() throws Exception {
        PartyApp.Member host = PartyApp.hostParty("Hal");
        State.Account me = PartyApp.signIn("Gus");
        ActPartyOther other = PartyApp.joinParties(host);
        Jobs.await(() -> host.heard(1301));
        // The seat helper comes from PartyRulesTest and does not wait, so the next line waits for
        // the avatar itself.
        PartyRulesTest.takeSeat(other, R.id.seat_2);
        Jobs.await(() -> other.guestAvatars.get(2).matchesUid(me.uid));

        // Type 1 on manage-user is paired with code 2211 here. Both are sent before the guest's
        // dialog is awaited.
        PartyApp.call(host.account, "/global/yame/live/manage-user?type=1&roomId=" + host.roomId + "&uid=" + me.uid);
        host.command(2211, me.uid);
        Jobs.await(() -> ShadowDialog.getLatestDialog() instanceof PartyMsgBanDialog);

        host.command(2101, me.uid);
        // Code 2101 empties seat 2 in the guest's avatar list, shown by its user info going null.
        Jobs.await(() -> other.guestAvatars.get(2).getWylRoomUserInfo() == null);
        // Every dialog shown so far is searched, not just the latest, so the check holds whatever
        // dialog came after the seat notice.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof PartyGuestSeatBanDialog));
    }
}
