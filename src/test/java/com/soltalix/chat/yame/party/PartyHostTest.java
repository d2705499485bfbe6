/*
 * Runs a whole party from the host's screen against the test backend. The host opens
 * ActPartyOwner, and a second account plays the guest through a PartyApp.Member, which pushes
 * message codes into the room. Each step waits with Jobs.await for the owner's views or the shared
 * PartyRoomState to reflect what the guest or host did. The test ends on ActPartyEnd, whose
 * counters are checked against the gifts exchanged on the backend.
 */
package com.soltalix.chat.yame.party;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.soltalix.chat.yame.Jobs;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.live.LiveStartBean;
import com.soltalix.chat.yame.bean.room.LuckyGiftTipsMessage;
import com.soltalix.chat.yame.bean.room.PartySeatMessage;
import com.soltalix.chat.yame.bean.room.TextMessage;
import com.soltalix.chat.yame.ui.party.ActPartyEnd;
import com.soltalix.chat.yame.ui.party.ActPartyOwner;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import backend.State;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import partystate.PartyRoomState;

/** Job 40 and 43: the host runs a party (a guest joins and chats, takes a seat and is marked speaking, the host sends
 *  the guest each gift, turns the guest's chat off, sets the notice, turns the own mic off) and ends it. */
@RunWith(RobolectricTestRunner.class)
public class PartyHostTest {

    @Test
    public void hostRunsThePartyAndEndsIt() throws Exception {
        State.Account host = PartyApp.signIn("Hana");
        PartyApp.downloadGifts();
        LiveStartBean room = PartyApp.startParty();
        ActPartyOwner owner = PartyApp.open(ActPartyOwner.class, room);
        // Room info reaches the PartyRoomState singleton asynchronously. The online count and
        // notice checks later read that same instance, so nothing proceeds until it is filled.
        Jobs.await(() -> PartyRoomState.getInstance().getRoomBasicInfo() != null);

        State.Account guest = Jobs.backend().state.createAccount("Gus", 0);
        PartyApp.call(guest, "/global/yame/party/join?uid=" + host.uid);
        // The Member binds the guest's account to this room id so the test can send codes as the
        // guest and read what the guest hears.
        PartyApp.Member g = new PartyApp.Member(guest, room.getRoomId());
        // A gift each way: the end summary counts only what the host received.
        guest.balance = 20;
        // One JSON template serves both gifts; only the uid put into recvIds by String.format
        // differs. Gift 30008 goes once to the host and once to the guest.
        String gift = "{\"roomId\":" + room.getRoomId() + ",\"giftId\":\"30008\",\"count\":1,\"recvIds\":[%d]}";
        PartyApp.post(guest, "/global/yame/party/gift", String.format(gift, host.uid));
        PartyApp.post(host, "/global/yame/party/gift", String.format(gift, guest.uid));
        g.say(1301, null);
        TextMessage hello = new TextMessage();
        hello.setContent("hello party");
        g.say(200, hello);
        // The 1301 code and the text message each add one entry, so the text lands at index 1. The
        // online count is 1 because only the guest joined.
        Jobs.await(() -> owner.messages.size() == 2);
        assertEquals("hello party", ((TextMessage) owner.messages.get(1)).getContent());
        assertEquals(1, PartyRoomState.getInstance().getOnlineCount());
        PartySeatMessage seat = new PartySeatMessage();
        seat.setSeatNum(2);
        g.say(2221, seat);
        // A real RtcEngine joins channel "gl" plus the room id under the guest's uid, cast to int.
        // Its voice is what makes the owner's seat-2 avatar show the speaking icon. It leaves the
        // channel right after, so the gifts below run without it.
        RtcEngine voice = RtcEngine.create(null, "", new IRtcEngineEventHandler() {
        });
        voice.setChannelProfile(1);
        voice.setVoiceVolume(90);
        voice.joinChannel("t", "gl" + room.getRoomId(), "", (int) guest.uid);
        Jobs.await(() -> owner.guestAvatars.get(2).voiceIcon.getVisibility() == View.VISIBLE);
        voice.leaveChannel();
        PartyApp.sendEachGift(owner.findViewById(R.id.btn_gift), owner.giftSelector, owner.giftShowView, owner.luckyGiftTips, host);
        LuckyGiftTipsMessage win = new LuckyGiftTipsMessage();
        // The long sender name stresses the lucky notice's single-line layout checked below.
        win.setNickName("Gustavo Maximiliano Fairweather");
        win.setGiftId("30017");
        win.setDiamonds(500);
        g.say(LuckyGiftTipsMessage.CODE, win);
        Jobs.await(() -> owner.luckyGiftTips.tipsText.getText().toString().startsWith("Gustavo"));
        // The top bar, all three ranks shown, leaves the host's name room for its letters on one line, and the lucky
        // notice, its gift icon at text size, ends above the name: on one line, even with a long sender's name.
        TextView name = owner.findViewById(R.id.anchor_name);
        // Showing all three rank views takes the most width from the host's name, the worst case
        // for the one-line check.
        for (int id : new int[]{R.id.rank_01, R.id.rank_02, R.id.rank_03}) owner.findViewById(id).setVisibility(View.VISIBLE);
        // Line count and bounds are only valid after layout has run, so the test waits until no
        // layout is pending.
        Jobs.await(() -> !name.isLayoutRequested());
        assertEquals(1, name.getLineCount());
        // The notice's bottom edge must not pass the top of the name's box as given by Jobs.box.
        assertTrue(owner.luckyGiftTips.getBottom() <= Jobs.box(name).top);
        assertEquals(1, owner.luckyGiftTips.tipsText.getLineCount());

        // The user card's control menu leads to the chat ban, which the guest hears as code 2211.
        owner.showUserCard(g.info());
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_control).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_prohibition).performClick();
        Jobs.await(() -> g.heard(2211));

        owner.findViewById(R.id.btn_notice).performClick();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.edit_notice)).setText("Be nice");
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        Jobs.await(() -> g.heard(2601) && "Be nice".equals(PartyRoomState.getInstance().getRoomNotice()));
        owner.findViewById(R.id.btn_setting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_mic).performClick();
        // Turning the own mic off both sends 2232 to the guest and sets the owner's micBanned
        // flag; the wait requires both.
        Jobs.await(() -> g.heard(2232) && owner.micBanned);

        owner.findViewById(R.id.btn_exit).performClick();
        // In this exit dialog the negative button is the one that ends the party and opens
        // ActPartyEnd.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_negative).performClick();
        ActPartyEnd end = Jobs.follow(ActPartyEnd.class);
        // One viewer, the guest; and 20 for the single gift the host received, while the gift the
        // host sent to the guest is not counted.
        assertEquals("1", end.tvViewCount.getText().toString());
        assertEquals("20", end.tvCostGift.getText().toString());
        assertTrue(owner.isFinishing());
    }
}
