/*
 * Drives a guest's side of a party against the test backend. A host member is set up first, then
 * the guest signs in and joins through the app. Each step clicks the real views and then waits
 * with Jobs.await until either the host's member has heard a given message code or the activity's
 * own fields have caught up. The first test walks through seat, gifts, balance and the end
 * dialog's layout. The second empties the gift list of group 3 before sending.
 */
package com.soltalix.chat.yame.party;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.soltalix.chat.yame.Jobs;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.common.utils.UserSession;
import com.soltalix.chat.yame.ui.party.ActPartyOther;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.State;

/** Job 42: a guest joins a party, takes a seat, sends the host each gift, and leaves when the host ends the party. */
@RunWith(RobolectricTestRunner.class)
public class PartyGuestTest {

    @Test
    public void guestTakesASeatSendsAGiftAndLeavesAtTheEnd() throws Exception {
        PartyApp.Member host = PartyApp.hostParty("Hugo");
        State.Account me = PartyApp.signIn("Gina");
        PartyApp.downloadGifts();
        ActPartyOther other = PartyApp.joinParties(host);
        // Joining is only finished once the host's member has heard code 1301; the seat and gift
        // steps below rely on it.
        Jobs.await(() -> host.heard(1301));

        other.findViewById(R.id.btn_setting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_seat).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.seat_2).performClick();
        // Both sides must agree: the host hears 2221, and the guest's own avatar list shows this
        // account's uid at index 2, the seat just picked.
        Jobs.await(() -> host.heard(2221) && other.guestAvatars.get(2).matchesUid(me.uid));

        other.findViewById(R.id.btn_gift).performClick();
        other.giftSelector.findViewById(R.id.tv_send).performClick();
        Jobs.await(() -> host.heard(1101));
        // Sending without choosing a gift costs 20 of the 5000 the signed-in account holds. The
        // second test shows 5000 when nothing is sent.
        assertEquals(5000 - 20, me.balance);
        PartyApp.sendEachGift(other.findViewById(R.id.btn_gift), other.giftSelector, other.giftShowView, other.tipsView, me);

        // The room is ended on the backend with the host's account before the host's member sends
        // 1402. The guest's end dialog is awaited only after both steps.
        PartyApp.call(host.account, "/global/yame/live/finish?roomType=1&roomId=" + host.roomId);
        host.say(1402, null);
        Jobs.await(() -> other.liveEndDialog != null && other.liveEndDialog.isShowing());
        // "Next room" fits on its line and sits level with "Exit".
        android.widget.TextView next = other.liveEndDialog.findViewById(R.id.btn_next);
        Jobs.await(() -> next.getWidth() > 0);
        // The text is measured as it is drawn. A transformation such as all caps can widen it, so
        // the raw text could pass the check while the shown one does not fit.
        CharSequence word = next.getTransformationMethod() == null ? next.getText()
                : next.getTransformationMethod().getTransformation(next.getText(), next);
        assertTrue(next.getPaint().measureText(word.toString())
                <= next.getWidth() - next.getCompoundPaddingLeft() - next.getCompoundPaddingRight());
        assertEquals(other.liveEndDialog.findViewById(R.id.btn_exit).getTop(), next.getTop());
        other.liveEndDialog.findViewById(R.id.btn_exit).performClick();
        Jobs.await(other::isFinishing);
    }

    @Test
    public void sendingWithNoPartyGiftSendsNothing() throws Exception {
        PartyApp.Member host = PartyApp.hostParty("Hedy");
        State.Account me = PartyApp.signIn("Gus");
        ActPartyOther other = PartyApp.joinParties(host);
        Jobs.await(() -> host.heard(1301));
        // Removing every group-3 gift from the session after joining leaves the send button
        // nothing of that group to send. That is why the balance must still read 5000.
        UserSession.getInstance().getGiftResources().removeIf(g -> g.getGiftGroup() == 3);

        other.findViewById(R.id.btn_gift).performClick();
        other.giftSelector.findViewById(R.id.tv_send).performClick();
        assertEquals(5000, me.balance);
    }
}
