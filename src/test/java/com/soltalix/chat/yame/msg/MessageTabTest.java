/*
 * Checks the message tab's pages through Robolectric: each test starts the app as a new anchor,
 * opens the tab with MsgApp.showTab and reads rows after MsgApp.row lays the list out at 1080 by
 * 1920. MsgApp.page waits until page i shows exactly n rows, so calls whose result is dropped act
 * as checks on each page's count. Messages come in through the IM hub as if from other accounts,
 * and the chat screen is reached by clicking a row.
 */
package com.soltalix.chat.yame.msg;

import static com.soltalix.chat.yame.Jobs.text;
import static com.soltalix.chat.yame.msg.MsgApp.row;
import static com.soltalix.chat.yame.msg.MsgApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.Jobs;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.common.utils.ThemeUtil;
import com.soltalix.chat.yame.ui.tabui.msg.ActivityMessageChat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.MessageAssistantDialog;
import app.dialog.TipsDialog;
import app.message.MessageTabFragment;
import backend.MainRoutes;
import backend.MessageRoutes;
import backend.State;
import io.rong.imlib.model.ImHub;
import io.rong.message.TextMessage;

/** Jobs 52 and 55: the message tab's conversations (tags, official and assistant, delete) and its top fans. */
@RunWith(RobolectricTestRunner.class)
public class MessageTabTest {

    @Test
    public void conversationIsListedTaggedAndDeleted() {
        MessageTabFragment tab = MsgApp.showTab(MsgApp.start("Mara"));
        State.Account ula = MsgApp.user("Ula");
        MsgApp.text(ula, "hello there");
        View first = row(MsgApp.page(tab, 0, 1), 0);
        assertEquals("Ula", text(first, R.id.tv_name));
        assertEquals("hello there", text(first, R.id.tv_content));
        assertEquals("1", text(first, R.id.tv_unread_count));
        // While the text is unread, the conversation shows on page 2 and not on page 1; after the
        // reply below, the two counts swap.
        MsgApp.page(tab, 2, 1);
        MsgApp.page(tab, 1, 0);

        ActivityMessageChat chat = MsgApp.openChat(tab);
        ((EditText) chat.findViewById(R.id.et_input)).setText("hi Ula");
        chat.findViewById(R.id.btn_send).performClick();
        // Waits until Ula holds the reply, so the tab is read only after the send has gone
        // through.
        Jobs.await(() -> MsgApp.received(ula).contains("hi Ula"));
        chat.finish();
        MsgApp.page(tab, 1, 1);
        MsgApp.page(tab, 2, 0);
        RecyclerView all = MsgApp.page(tab, 0, 1);
        // Once the chat was opened and answered, the unread badge is hidden, not left empty, and
        // the row previews the reply.
        Jobs.await(() -> row(all, 0).findViewById(R.id.tv_unread_count).getVisibility() == View.GONE);
        assertEquals("hi Ula", text(row(all, 0), R.id.tv_content));

        // A long press asks for confirmation in a TipsDialog; its positive button deletes the
        // conversation, leaving pages 0 and 1 with no rows.
        row(all, 0).performLongClick();
        ((TipsDialog) ShadowDialog.getLatestDialog()).positiveView.performClick();
        MsgApp.page(tab, 0, 0);
        MsgApp.page(tab, 1, 0);
    }

    @Test
    public void officialAndAssistantConversations() {
        MessageTabFragment tab = MsgApp.showTab(MsgApp.start("Mira"));
        // Content holds a newline, and the row is expected to show only "Task done", the part
        // before it.
        ImHub.deliver("global-yame100001", MsgApp.im(MsgApp.me), TextMessage.obtain("{\"type\":2427,\"content\":\"Task done\\nSee the task list\"}"));
        ImHub.deliver("global-yame" + ThemeUtil.ASSISTANT_UID, MsgApp.im(MsgApp.me), TextMessage.obtain("How can I help?"));
        RecyclerView all = MsgApp.page(tab, 0, 2);
        // The test does not fix the order of the two rows, so the official row is found by its
        // name and the assistant row is the other one.
        int official = "Official".equals(text(row(all, 0), R.id.tv_name)) ? 0 : 1;
        assertEquals("Task done", text(row(all, official), R.id.tv_content));
        assertEquals("Message assistant", text(row(all, 1 - official), R.id.tv_name));
        // Neither the official nor the assistant conversation appears on page 2.
        MsgApp.page(tab, 2, 0);

        row(all, 1 - official).performClick();
        ActivityMessageChat chat = Jobs.follow(ActivityMessageChat.class);
        // The assistant's chat hides the input area, and its info button opens the assistant
        // dialog.
        assertEquals(View.GONE, chat.findViewById(R.id.layout_input).getVisibility());
        chat.findViewById(R.id.iv_info).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof MessageAssistantDialog);
    }

    @Test
    public void topFansRankedByDiamonds() {
        MessageTabFragment tab = MsgApp.showTab(MsgApp.start("Nell"));
        State.Account ula = MsgApp.user("Ula"), vic = MsgApp.user("Vic");
        // Ula: 2 calls with sums 120 and 30, shown as a total of 150; Vic: no calls and 300 in the
        // last sum only, so Vic ranks first with 300.
        MessageRoutes.addFanIncome(Jobs.backend().state, MsgApp.me.uid, ula.uid, 2, 120, 30);
        MessageRoutes.addFanIncome(Jobs.backend().state, MsgApp.me.uid, vic.uid, 0, 0, 300);
        MainRoutes.heartbeats(Jobs.backend().state).put(vic.uid, 0); // online
        tab.tabLayout.getTabAt(3).select();
        // The list is taken from the page before refresh, and the wait reads its adapter count
        // once both rows are there.
        RecyclerView fans = MsgApp.list(tab.pages.get(3).getView());
        ((app.message.TopFansFragment) tab.pages.get(3)).refresh();
        Jobs.await(() -> fans.getAdapter().getItemCount() == 2);
        assertEquals("Vic", text(row(fans, 0), R.id.tv_nickname_user));
        // Online is a green dot, as elsewhere, apart from busy red.
        assertEquals(0xFF43A047, Jobs.ground(row(fans, 0).findViewById(R.id.v_status)));
        assertEquals("1", text(row(fans, 0), R.id.tv_index));
        assertEquals("2", text(row(fans, 1), R.id.tv_index));
        assertEquals("300", text(row(fans, 0), R.id.tv_inc_total));
        assertEquals("Calls: 2", text(row(fans, 1), R.id.tv_call_num));
        assertEquals("150", text(row(fans, 1), R.id.tv_inc_total));
        // Each sum of the row shows on one line beside its label.
        for (int id : new int[]{R.id.tv_inc_video, R.id.tv_inc_gift, R.id.tv_inc_total}) {
            assertEquals(1, ((TextView) row(fans, 1).findViewById(id)).getLineCount());
        }

        // The video button on Ula's row, the second rank, opens the chat keyed by Ula's uid.
        row(fans, 1).findViewById(R.id.btn_video).performClick();
        ActivityMessageChat chat = Jobs.follow(ActivityMessageChat.class);
        assertEquals(String.valueOf(ula.uid), chat.uid);
    }
}
