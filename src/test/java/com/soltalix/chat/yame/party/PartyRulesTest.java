/*
 * Pins down the party rules one scenario per test, mostly from a guest's ActPartyOther with a host
 * made by PartyApp. Host actions pair a manage-user backend call with a pushed code. Results are
 * read from toasts, ShadowDialog's latest dialog, activity flags, and account balances on the
 * shared backend state. The small helpers text and takeSeat are package-level, and PartyNoticeTest
 * reuses takeSeat.
 */
package com.soltalix.chat.yame.party;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.ImageView;

import com.soltalix.chat.yame.Jobs;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.gift.GiftResource;
import com.soltalix.chat.yame.bean.live.LiveStartBean;
import com.soltalix.chat.yame.bean.party.HoldSeatResult;
import com.soltalix.chat.yame.bean.room.PartySeatMessage;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.UserSession;
import com.soltalix.chat.yame.ui.party.ActPartyOther;
import com.soltalix.chat.yame.ui.party.ActPartyOwner;
import com.soltalix.chat.yame.ui.party.ActPartySet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.dialog.TipsDialog;
import app.live.dialog.PartyBanDialog;
import app.live.dialog.PartyMicBanDialog;
import backend.State;
import partystate.PartyRoomState;

/** The rules party rooms rest on: seats, the host's kick and mic ban, the lucky gift, the settings' refusals. */
@RunWith(RobolectricTestRunner.class)
public class PartyRulesTest {

    /**
     * Resolves a string resource through the Robolectric application, so expectations follow the
     * app's own text rather than a copy.
     */
    static String text(int res) {
        return RuntimeEnvironment.getApplication().getString(res);
    }

    /**
     * Opens settings, then the seat entry, then the seat view with the given id. It does not wait,
     * so callers must await the toast or avatar they expect.
     */
    static void takeSeat(ActPartyOther other, int seatId) {
        other.findViewById(R.id.btn_setting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_seat).performClick();
        ShadowDialog.getLatestDialog().findViewById(seatId).performClick();
    }

    @Test
    public void aTakenSeatIsRefusedAndALeftSeatIsFree() throws Exception {
        PartyApp.Member host = PartyApp.hostParty("Hal");
        State.Account rival = Jobs.backend().state.createAccount("Rita", 0);
        PartyApp.call(rival, "/global/yame/party/join?uid=" + host.account.uid);
        // The rival holds seat 2 directly on the backend before this guest even signs in, so the
        // seat is taken when the app asks for it.
        PartyApp.post(rival, "/global/yame/party/hold-seat", "{\"seatNum\":2,\"roomOwnerUid\":" + host.account.uid + "}");
        State.Account me = PartyApp.signIn("Gale");
        ActPartyOther other = PartyApp.joinParties(host);

        takeSeat(other, R.id.seat_2);
        // Refusal shows as a toast carrying the 5309 seat-fail string, compared through text()
        // with the resource.
        Jobs.await(() -> text(R.string.str_hold_seat_fail_5309).equals(ShadowToast.getTextOfLatestToast()));
        takeSeat(other, R.id.seat_3);
        Jobs.await(() -> other.guestAvatars.get(3).matchesUid(me.uid));

        other.findViewById(R.id.btn_setting).performClick();
        // Leaving goes through a TipsDialog whose negative view carries out the leave.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_leave).performClick();
        ((TipsDialog) ShadowDialog.getLatestDialog()).negativeView.performClick();
        Jobs.await(() -> other.guestAvatars.get(3).getWylRoomUserInfo() == null);
        // The rival first leaves seat 2 and then holds seat 3. An error code of 0 in the decrypted
        // HoldSeatResult shows seat 3 was really freed on the backend.
        PartyApp.call(rival, "/global/yame/party/leave-seat?uid=" + host.account.uid);
        String held = PartyApp.post(rival, "/global/yame/party/hold-seat", "{\"seatNum\":3,\"roomOwnerUid\":" + host.account.uid + "}");
        assertEquals(0, CommonUtil.yloAESDecrypt(PartyApp.data(held), HoldSeatResult.class).getErrorCode());
    }

    @Test
    public void aKickedGuestCannotComeBack() throws Exception {
        PartyApp.Member host = PartyApp.hostParty("Hank");
        State.Account me = PartyApp.signIn("Kim");
        ActPartyOther other = PartyApp.joinParties(host);
        Jobs.await(() -> host.heard(1301));
        // Type 0 on manage-user is paired with code 2102, after which the guest must see
        // PartyBanDialog.
        PartyApp.call(host.account, "/global/yame/live/manage-user?type=0&roomId=" + host.roomId + "&uid=" + me.uid);
        host.command(2102, me.uid);
        Jobs.await(() -> ShadowDialog.getLatestDialog() instanceof PartyBanDialog);
        // The notice's white card stands out on the dimmed window around it.
        assertEquals(0x99000000, ((ColorDrawable) ShadowDialog.getLatestDialog().getWindow().getDecorView().getBackground()).getColor());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        Jobs.await(other::isFinishing);

        // Clearing ShadowDialog makes sure the next wait can only pass on a PartyBanDialog raised
        // by the second join, not the old one.
        ShadowDialog.reset();
        PartyApp.joinRooms(host);
        Jobs.await(() -> ShadowDialog.getLatestDialog() instanceof PartyBanDialog);
    }

    @Test
    public void theHostsMicBanHoldsUntilLifted() throws Exception {
        PartyApp.Member host = PartyApp.hostParty("Hugh");
        State.Account me = PartyApp.signIn("Mia");
        ActPartyOther other = PartyApp.joinParties(host);
        takeSeat(other, R.id.seat_1);
        Jobs.await(() -> other.guestAvatars.get(1).matchesUid(me.uid));

        // Type 4 with code 2201 bans the mic; type 3 with 2202 below lifts it.
        PartyApp.call(host.account, "/global/yame/live/manage-user?type=4&roomId=" + host.roomId + "&uid=" + me.uid);
        host.command(2201, me.uid);
        Jobs.await(() -> ShadowDialog.getLatestDialog() instanceof PartyMicBanDialog && other.micBanned);
        // Tapping the mic while banned starts a pending check. Once it settles the ban must still
        // hold, so the tap cannot undo it.
        other.openMicView.performClick();
        Jobs.await(() -> !other.micBanPending);
        assertTrue(other.micBanned);

        PartyApp.call(host.account, "/global/yame/live/manage-user?type=3&roomId=" + host.roomId + "&uid=" + me.uid);
        host.command(2202, me.uid);
        Jobs.await(() -> !other.micBanned);
    }

    @Test
    public void everyTenthLuckyGiftWinsTenBack() throws Exception {
        State.Account me = PartyApp.signIn("Lou");
        LiveStartBean room = PartyApp.startParty();
        ActPartyOwner owner = PartyApp.open(ActPartyOwner.class, room);
        Jobs.await(() -> PartyRoomState.getInstance().getRoomBasicInfo() != null);
        State.Account guest = Jobs.backend().state.createAccount("Gwen", 0);
        PartyApp.call(guest, "/global/yame/party/join?uid=" + me.uid);
        PartyApp.Member g = new PartyApp.Member(guest, room.getRoomId());
        PartySeatMessage seat = new PartySeatMessage();
        seat.setSeatNum(4);
        g.say(2221, seat);
        Jobs.await(() -> owner.guestAvatars.get(4).matchesUid(guest.uid));

        owner.findViewById(R.id.btn_gift).performClick();
        // The selector's gift is set directly to 30016 by id, skipping the UI pick. If no gift has
        // that id, the previous selection stays.
        for (GiftResource gift : UserSession.getInstance().getGiftResources()) {
            if ("30016".equals(gift.getGiftId())) owner.giftSelector.selectedGift = gift;
        }
        // A count of 10 is chosen before sending.
        owner.giftSelector.findViewById(R.id.count_10).performClick();
        owner.giftSelector.findViewById(R.id.tv_send).performClick();
        Jobs.await(() -> ShadowDialog.getLatestDialog() instanceof TipsDialog);
        // The win dialog's text must equal the str_party_lucky_win string formatted with 70.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.str_party_lucky_win, 70),
                ((TipsDialog) ShadowDialog.getLatestDialog()).contentView.getText().toString());
        // The sender's balance reads 5000 and the seated guest's reads 70 afterwards.
        assertEquals(5000, me.balance);
        assertEquals(70, guest.balance);
    }

    @Test
    public void settingsRefuseALowLevelCoverAndALongName() throws Exception {
        State.Account me = PartyApp.signIn("Remy");
        // Level 1 makes the backend refuse the cover, which pickCover triggers; the refusal shows
        // as the insufficient-level toast.
        me.level = 1;
        ActPartyOwner owner = PartyApp.open(ActPartyOwner.class, PartyApp.startParty());
        Jobs.await(() -> PartyRoomState.getInstance().getRoomBasicInfo() != null);
        ActPartySet set = PartySettingsTest.settings(owner);
        PartySettingsTest.pickCover(set);
        Jobs.await(() -> text(R.string.str_insufficient_level).equals(ShadowToast.getTextOfLatestToast()));

        // A typed name shows the clear button's picture, which empties the field; an empty field names what it holds.
        EditText name = set.findViewById(R.id.et_input);
        name.setText("Remy's room");
        ImageView clear = set.findViewById(R.id.iv_clear);
        assertTrue(clear.isShown() && clear.getDrawable() != null);
        clear.performClick();
        assertEquals("", name.getText().toString());
        assertEquals(text(R.string.str_party_room_name), name.getHint().toString());

        // The name field takes what its counter allows; a refused save leaves Save to tap again.
        name.setText("A party name far too long!!");
        // The 27-character text is cut to its first 20, "A party name far too", and the counter
        // shows the limit reached as 20/20.
        assertEquals("A party name far too", Jobs.text(set.getWindow().getDecorView(), R.id.et_input));
        assertEquals("20/20", Jobs.text(set.getWindow().getDecorView(), R.id.room_name_count));
        // Revoking the account's tokens makes the save fail with the backend's relogin message.
        Jobs.backend().state.revokeTokens(me);
        set.findViewById(R.id.btn_save).performClick();
        Jobs.await(() -> "token invalid, please relogin".equals(ShadowToast.getTextOfLatestToast()));
        // After the failure the button is enabled again and the screen stays open, so the user can
        // retry.
        assertTrue(set.findViewById(R.id.btn_save).isEnabled());
        assertFalse(set.isFinishing());
    }
}
