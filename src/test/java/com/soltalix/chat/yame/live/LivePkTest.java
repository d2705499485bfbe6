/*
 * Drives PK battles between the signed-in host and a rival host, who is a Member (a second RTM
 * client), with peer messages whose type codes are matched as raw JSON text.
 * matchInviteScoreAndEnd opens a rival room on the backend and starts matching from the host's PK
 * sheet. It answers each message the rival receives with the one the host waits for, then checks
 * gift scoring, banner layout and ending the battle. anInviteIsAcceptedOrRefused sends one invite
 * twice, so both the Refuse and the Accept paths run on a single live room. LiveApp.close runs
 * after each test.
 */
package com.soltalix.chat.yame.live;

import static com.soltalix.chat.yame.live.LiveApp.await;
import static com.soltalix.chat.yame.Jobs.dialog;
import static com.soltalix.chat.yame.live.LiveApp.tap;
import static com.soltalix.chat.yame.live.LiveApp.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.soltalix.chat.yame.Jobs;
import com.soltalix.chat.yame.MainActivity;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.ui.live.view.gift.WylGiftView;
import com.soltalix.chat.yame.ui.live.WylActLiveOwner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import app.priletec.PkDisconnectDialog;
import app.priletec.PkInviteDialog;
import app.priletec.PkMatchDialog;
import backend.LiveRoutes;
import backend.State;

/** Job 36: PK battles between two live hosts, the other host being a second RTM client. */
@RunWith(RobolectricTestRunner.class)
public class LivePkTest {

    @After
    public void close() {
        LiveApp.close();
    }

    /**
     * Searches the serialized text rather than parsed JSON. It relies on Gson's compact form with
     * no space after the colon, and a code that is a prefix of another, such as 330 of 3301, would
     * match both.
     */
    static boolean got(Member m, int type) {
        return m.peerTexts.stream().anyMatch(t -> t.contains("\"type\":" + type));
    }

    /**
     * Builds the gift data that a room message carries, with gift id 30001 and a single receiver
     * of uid 1 named host, so only the sender, the diamond price and the count vary; LiveRoomTest
     * reuses it for its fans.
     */
    static Map<String, Object> gift(State.Account from, int diamond, int count) {
        return Map.of("giftId", "30001", "diamond", diamond, "count", count,
                "sender", Map.of("uid", from.uid, "nickName", from.nickName, "userLevel", 1),
                "receivers", List.of(Map.of("uid", 1, "nickName", "host")));
    }

    @Test
    public void matchInviteScoreAndEnd() {
        State.Account me = Jobs.signedIn("Host36");
        State.Account rivalAccount = LiveApp.account("Rival36");
        // The rival's room is opened on the backend before the host goes live, so matching has a
        // second live host to pair with.
        LiveRoutes.open(Jobs.backend().state, rivalAccount, 0);
        // Its peerTexts collect everything the host's app sends to the rival's uid.
        Member rival = new Member(rivalAccount);
        WylActLiveOwner owner = LiveApp.goLive(LiveApp.liveTab(new MainActivity[1]));
        View room = owner.getWindow().getDecorView();
        await(room, "Host36");
        // Only the rival is live besides the host (rooms of earlier tests stay open on the backend).
        LiveRoutes.store(Jobs.backend().state).open.keySet().removeIf(uid -> uid != me.uid && uid != rivalAccount.uid);
        owner.findViewById(R.id.btn_pk).performClick();
        // The sheet is as tall as its content: the room shows above it.
        View sheet = view(dialog(PkMatchDialog.class));
        // Heights are compared only once a layout pass has given the sheet a nonzero size; before
        // that, both heights would be 0 and the check would pass on nothing.
        Jobs.await(() -> sheet.getHeight() > 0);
        assertEquals(sheet.findViewById(R.id.pk_match_content).getHeight(), sheet.getHeight());
        // A start called off before its request leaves matching usable.
        tap(sheet, "Start matching");
        sheet.findViewById(R.id.btn_cancel).performClick();
        tap(sheet, "Start matching");
        // The second start reaches the rival as a 3301 peer message; the rival replies 3303 and
        // then waits for the host's 3302.
        Jobs.await(() -> got(rival, 3301));
        rival.peer(me.uid, 3303, "{}");
        Jobs.await(() -> got(rival, 3302));
        // The roundId is read back from the round the backend stored for this host, so the rival's
        // reply names the match that was actually created; findFirst().get() throws if no round
        // has uid me.uid.
        rival.peer(me.uid, 3302, Map.of("roundId", LiveRoutes.store(Jobs.backend().state).rounds.values().stream()
                .filter(r -> r.uid == me.uid).findFirst().get().roundId, "userName", "Rival36"));
        await(room, "Rival36");
        Member viewer = new Member(LiveApp.account("Fan36")).join(me.uid);
        // One fan's gift of 120 diamonds with count 12, sent on the room channel as code 1101.
        viewer.say(1101, gift(viewer.account, 120, 12));
        // The fan's banner, slid in, leaves the score bar and the rival's name readable.
        WylGiftView banners = owner.findViewById(R.id.giftView);
        // Waits until the banner is visible, has finished sliding (translationX back at 0) and has
        // no layout pending, so the boxes compared next are final.
        Jobs.await(() -> banners.bottomView.isShown() && banners.bottomView.getTranslationX() == 0 && !banners.isLayoutRequested());
        assertTrue(Jobs.box(banners.bottomView).bottom <= Jobs.box(owner.findViewById(R.id.pk_progress)).top);
        assertTrue(Jobs.box(banners.bottomView.findViewById(R.id.count)).right
                <= Jobs.box(owner.findViewById(R.id.tv_other_name)).left);
        // The host's app sends 3307 to the rival after the fan's gift. The rival's reply carries a
        // 99-diamond gift from its own fan, and that score is awaited in the room.
        Jobs.await(() -> got(rival, 3307));
        rival.peer(me.uid, 3307, gift(LiveApp.account("RivalFan36"), 99, 1));
        await(room, "99");
        // While a battle runs, the PK button opens the disconnect dialog rather than the match
        // sheet it opened earlier.
        owner.findViewById(R.id.btn_pk).performClick();
        tap(view(dialog(PkDisconnectDialog.class)), "OK");
        Jobs.await(() -> got(rival, 3305) && owner.findViewById(R.id.pkContentView).getVisibility() != View.VISIBLE);
    }

    @Test
    public void anInviteIsAcceptedOrRefused() {
        State.Account me = Jobs.signedIn("Host36b");
        Member rival = new Member(LiveApp.account("Rival36b"));
        WylActLiveOwner owner = LiveApp.goLive(LiveApp.liveTab(new MainActivity[1]));
        await(owner.getWindow().getDecorView(), "Host36b");
        // One map is sent twice, so both invites carry roundId 361 and the rival's uid as
        // anchorUid.
        Map<String, Object> invite = Map.of("roundId", 361, "anchorUid", rival.account.uid, "userName", "Rival36b");
        rival.peer(me.uid, 3301, invite);
        tap(view(dialog(PkInviteDialog.class)), "Refuse");
        // Refusing is seen by the rival as a 3304 peer message.
        Jobs.await(() -> got(rival, 3304));
        rival.peer(me.uid, 3301, invite);
        // Waits for an invite dialog to be showing again after the refused one closed, before
        // Accept is tapped.
        Jobs.await(() -> dialog(PkInviteDialog.class).isShowing());
        tap(view(dialog(PkInviteDialog.class)), "Accept");
        Jobs.await(() -> got(rival, 3303) && owner.findViewById(R.id.pkContentView).getVisibility() == View.VISIBLE);
    }
}
