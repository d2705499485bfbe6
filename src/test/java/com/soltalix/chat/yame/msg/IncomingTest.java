/*
 * Drives the app through Robolectric as a signed-in anchor and feeds it messages through the
 * in-process IM hub, then checks what the app keeps, records or shows. Each test first calls
 * MsgApp.start, which sets the shared MsgApp.me, so held, recorded and the MsgApp helpers all
 * refer to the current test's anchor. Backend state is seeded through the route helpers on
 * Jobs.backend().state, and every outcome is reached with Jobs.await rather than asserted at once.
 */
package com.soltalix.chat.yame.msg;

import static com.soltalix.chat.yame.msg.MsgApp.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.soltalix.chat.yame.Jobs;
import com.soltalix.chat.yame.MainActivity;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.SplashActivity;
import com.soltalix.chat.yame.bean.common.ViolationMessageBean;
import com.soltalix.chat.yame.bean.reply.PayMessageSessionStatus;
import com.soltalix.chat.yame.common.utils.BoxCacheUtil;
import com.soltalix.chat.yame.common.utils.UserSession;
import com.soltalix.chat.yame.ui.tabui.msg.ActivityMessageChat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import app.dialog.BanAnchorDialog;
import app.dialog.BlackUserDialog;
import app.message.MessageTabFragment;
import backend.MainRoutes;
import backend.MessageRoutes;
import backend.State;
import io.rong.imlib.model.ImHub;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;
import io.rong.push.notification.PushMessageReceiver;

/** Jobs 56 to 58: incoming messages (blacklist, word filter, official commands), paid-message income, push taps. */
@RunWith(RobolectricTestRunner.class)
public class IncomingTest {


    /**
     * Counts the messages the anchor's IM account holds in its conversation with the sender, keyed
     * by the IM ids that MsgApp.im builds from each uid; a dropped message never adds to this
     * count.
     */
    static int held(State.Account from) {
        return ImHub.messages(MsgApp.im(MsgApp.me), MsgApp.im(from)).size();
    }

    /**
     * Matches the whole content exactly against each violation entry cached by BoxCacheUtil, so
     * callers pass the text just as it was sent.
     */
    static boolean recorded(String text) {
        for (ViolationMessageBean v : BoxCacheUtil.getViolationMessages()) {
            if (text.equals(v.getContent())) return true;
        }
        return false;
    }

    @Test
    public void blacklistedAndFilteredMessagesAreDropped() {
        // Seeded before start, so the word list is already on the backend when the app launches;
        // the word is lowercase while the first text below spells it "WhatsApp".
        MainRoutes.words(Jobs.backend().state).words.add("whatsapp");
        MainRoutes.words(Jobs.backend().state).dateTime = System.currentTimeMillis();
        MainActivity main = MsgApp.start("Gina");
        State.Account ula = MsgApp.user("Ula"), vic = MsgApp.user("Vic");
        MsgApp.text(ula, "add my WhatsApp");
        MsgApp.text(ula, "Baby, call me when online");
        MsgApp.text(ula, "my code is 1 2 3 4 5");
        MsgApp.text(ula, "hello");
        // Only one of the four texts may end up held; the checks below show the WhatsApp and digit
        // texts are recorded as violations and the "Baby" text is not.
        Jobs.await(() -> held(ula) == 1);
        assertTrue(recorded("add my WhatsApp"));
        assertTrue(recorded("my code is 1 2 3 4 5"));
        assertFalse(recorded("Baby, call me when online"));

        // Blacklisting goes through the dialog's own button, and the wait makes sure it has taken
        // effect before Vic writes.
        BlackUserDialog.showDialog(main, vic.uid, null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_black).performClick();
        Jobs.await(() -> BlackUserDialog.isBlacklisted(vic.uid));
        MsgApp.text(vic, "are you there?");
        MsgApp.text(ula, "still here");
        // Ula's count rising to two shows delivery still runs, so Vic's count of zero means his
        // message was dropped rather than not yet delivered.
        Jobs.await(() -> held(ula) == 2 && held(vic) == 0);
    }

    @Test
    public void officialCommandsAreCarriedOut() {
        State s = Jobs.backend().state;
        MsgApp.start("Hedy");
        State.Account ula = MsgApp.user("Ula");
        MessageRoutes.setPlatform(s, ula.uid, 2, 1);
        // A second profile for the anchor whose nickname the outgoing message is expected to
        // carry.
        MainRoutes.multiProfiles(s, MsgApp.me.uid).add(new java.util.HashMap<>(java.util.Map.of("platform", 2, "nickName", "Hedy Two", "avatar", "")));
        String official = "global-yame100001";
        // The official account's IM id is the sender here; the wait below shows this command leads
        // the app to load the anchor's multi-profiles.
        ImHub.deliver(official, MsgApp.im(MsgApp.me), TextMessage.obtain("{\"type\":325,\"content\":\"\"}"));
        Jobs.await(() -> UserSession.getInstance().getAnchorMultiProfiles() != null && !UserSession.getInstance().getAnchorMultiProfiles().isEmpty());
        ActivityMessageChat.launch(String.valueOf(ula.uid), "Ula", "", "");
        ActivityMessageChat chat = Jobs.follow(ActivityMessageChat.class);
        ChatTest.type(chat, "hi from me");
        Jobs.await(() -> MsgApp.received(ula).contains("hi from me"));
        List<Message> got = ImHub.messages(MsgApp.im(ula), MsgApp.im(MsgApp.me));
        // The last message Ula holds is the one just typed; its attached user info must name the
        // profile added above, not the anchor's own nickname.
        assertEquals("Hedy Two", got.get(got.size() - 1).getContent().getUserInfo().getName());

        // The duration travels as JSON escaped inside the content string, itself inside the
        // message's JSON text.
        ImHub.deliver(official, MsgApp.im(MsgApp.me), TextMessage.obtain("{\"type\":5404,\"content\":\"{\\\"duration\\\":\\\"7 days\\\"}\"}"));
        Jobs.await(() -> ShadowDialog.getLatestDialog() instanceof BanAnchorDialog);
        ImHub.deliver(official, MsgApp.im(MsgApp.me), TextMessage.obtain("{\"type\":2427,\"content\":\"Task done\"}"));
        // Three commands were delivered but only one message is held in the official conversation,
        // so the first two are not stored there.
        Jobs.await(() -> ImHub.messages(MsgApp.im(MsgApp.me), official).size() == 1);
    }

    @Test
    public void paidMessagesEarnOnceReplied() {
        State s = Jobs.backend().state;
        MessageTabFragment tab = MsgApp.showTab(MsgApp.start("Ines"));
        State.Account ula = MsgApp.user("Ula"), vic = MsgApp.user("Vic");
        // Vic's session below is opened with 1 as the last argument and later checked for a bonus
        // of 1; Ula's uses 0.
        long session = MessageRoutes.openSession(s, MsgApp.me.uid, ula.uid, 0);
        // The session id goes into the user info extra that MsgApp.send attaches, which is the
        // session mark the app reads.
        String extra = "{\"sessionId\":" + session + ",\"userLevel\":3}";
        MsgApp.send(ula, TextMessage.obtain("hi"), extra);
        Jobs.await(() -> BoxCacheUtil.findPayMessageStatus(String.valueOf(ula.uid)) != null);
        // The diamond icon on the first row of the first page shows once the paid status is
        // cached.
        Jobs.await(() -> row(MsgApp.page(tab, 0, 1), 0).findViewById(R.id.iv_diamond).getVisibility() == View.VISIBLE);

        ActivityMessageChat chat = MsgApp.openChat(tab);
        ChatTest.type(chat, "hello");
        // The anchor's reply flips the cached status to replied; Ula's next paid message is then
        // counted as one income for the session.
        Jobs.await(() -> BoxCacheUtil.findPayMessageStatus(String.valueOf(ula.uid)).isReplied());
        MsgApp.send(ula, TextMessage.obtain("how are you"), extra);
        Jobs.await(() -> BoxCacheUtil.countPayMessageIncomes(session) == 1);
        ChatTest.pause();
        ChatTest.type(chat, "fine");
        // After the second reply the anchor's balance on the backend reaches 1.
        Jobs.await(() -> MsgApp.me.balance == 1);

        // a user without a session mark: the session is asked from the server
        long vicSession = MessageRoutes.openSession(s, MsgApp.me.uid, vic.uid, 1);
        // This text carries no extra, so the wait passes only once the status fetched for Vic has
        // the id and bonus his session was opened with.
        MsgApp.text(vic, "hey");
        Jobs.await(() -> {
            PayMessageSessionStatus st = BoxCacheUtil.findPayMessageStatus(String.valueOf(vic.uid));
            return st != null && st.getSessionId() == vicSession && st.getBonus() == 1;
        });
    }

    @Test
    public void pushTapOpensTheApp() {
        // The push library's click action, sent as a broadcast limited to the app's package, must
        // lead to the splash screen.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(PushMessageReceiver.ACTION_CLICKED)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        Jobs.follow(SplashActivity.class);
    }
}
