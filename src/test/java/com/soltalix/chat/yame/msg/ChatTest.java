/*
 * Tests of the private chat and its quick replies, driven through MsgApp. A signed-in account
 * starts the app, a second account sends the first message, and the chat is opened from the
 * message tab. The tests then push more messages from the other side with MsgApp.send and tap the
 * chat's buttons. They check the result both in the rows of the chat list and in what the other
 * account received. bubbles waits until the chat's item list holds the given number of Message
 * objects before returning the list view.
 */
package com.soltalix.chat.yame.msg;

import static com.soltalix.chat.yame.Jobs.text;
import static com.soltalix.chat.yame.msg.MsgApp.row;
import static com.soltalix.chat.yame.msg.MsgApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.huantansheng.easyphotos.EasyPhotos;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.soltalix.chat.yame.Jobs;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.common.ViolationMessageBean;
import com.soltalix.chat.yame.common.utils.BoxCacheUtil;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.ui.tabui.msg.ActivityMessageChat;
import com.soltalix.chat.yame.ui.tabui.msg.bean.VideoCallStatusMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.dialog.QuickReplyControlDialog;
import app.dialog.QuickReplyDeleteDialog;
import app.dialog.QuickReplyDialog;
import backend.MainRoutes;
import backend.MessageRoutes;
import backend.State;
import io.rong.imlib.model.ImHub;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;
import io.rong.message.VoiceMessage;

/** Jobs 53 and 54: the private chat (bubbles, filtered send, pictures, translation, say-hi) and quick replies. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /** The anchor starts the app; the user writes first; the anchor opens the chat from the message tab. */
    static ActivityMessageChat chatWith(String me, State.Account user, String first) {
        // The tab is shown before the user's first message is sent, and openChat then opens the
        // conversation from the tab.
        app.message.MessageTabFragment tab = MsgApp.showTab(MsgApp.start(me));
        MsgApp.text(user, first);
        return MsgApp.openChat(tab);
    }

    /** Bubble rows of the chat (the pay tips head it), laid out. */
    static RecyclerView bubbles(ActivityMessageChat chat, int messages) {
        // Only items that are Message objects are counted, so the tip rows at the head of the list
        // do not change the number awaited.
        Jobs.await(() -> chat.items.stream().filter(o -> o instanceof Message).count() == messages);
        return chat.recyclerView;
    }

    static void type(Activity chat, String text) {
        ((EditText) chat.findViewById(R.id.et_input)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
    }

    static void pause() {
        // Both the main looper's clock and real time move 600 ms, so delayed posts and background
        // threads both get to run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Test
    public void bubblesFilteredSendPictureAndTranslation() throws Exception {
        State.Account ula = MsgApp.user("Ula");
        ActivityMessageChat chat = chatWith("Tara", ula, "hola amigo");
        // The voice message is 7 seconds long, which the row shows as 00:07.
        MsgApp.send(ula, VoiceMessage.obtain(Uri.parse(MainRoutes.file(Jobs.backend(), "v.aac")), 7), null);
        VideoCallStatusMessage call = new VideoCallStatusMessage();
        call.setCallStatus(VideoCallStatusMessage.Status.PICK_UP.getStatus());
        // The duration string is shown as given, after the words "Video call".
        call.setDuration("00:01:05");
        MsgApp.send(ula, call, null);
        RecyclerView list = bubbles(chat, 3);
        // the two pay tips, then the text, the voice message and the call record
        assertEquals("hola amigo", text(row(list, 2), R.id.tv_content));
        assertEquals("00:07", text(row(list, 3), R.id.message_tv_duration));
        assertEquals("Video call 00:01:05", text(row(list, 4), R.id.tv_content));

        // The looper is idled for a second so the delayed translation request runs; the backend
        // returns the text with an [en] prefix.
        row(list, 2).findViewById(R.id.btn_translation).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Jobs.await(() -> row(list, 2).findViewById(R.id.tv_content_translation).getVisibility() == View.VISIBLE);
        assertEquals("[en] hola amigo", text(row(list, 2), R.id.tv_content_translation));

        // A text with a phone number is held back: a bubble is still added, the user never
        // receives it, and it is stored among the violation messages.
        type(chat, "call me on 55512345");
        bubbles(chat, 4);
        assertFalse(MsgApp.received(ula).contains("call me on 55512345"));
        boolean recorded = false;
        // Every stored violation is scanned, and any entry with the same content sets recorded.
        for (ViolationMessageBean v : BoxCacheUtil.getViolationMessages()) recorded |= "call me on 55512345".equals(v.getContent());
        assertTrue(recorded);
        pause();
        type(chat, "nice to meet you");
        Jobs.await(() -> MsgApp.received(ula).contains("nice to meet you"));

        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pic.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(300, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        chat.findViewById(R.id.btn_image).performClick();
        ArrayList<Photo> photos = new ArrayList<>();
        photos.add(new Photo(picture.getPath()));
        // The picker is answered with the EasyPhotos result list holding one Photo for the file.
        Intent request = shadowOf(chat).getNextStartedActivityForResult().intent;
        shadowOf(chat).receiveResult(request, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, photos));
        // The send is done once the last message stored between the two accounts is an
        // ImageMessage with a remote URI, that is, after the upload.
        Jobs.await(() -> {
            List<Message> held = ImHub.messages(MsgApp.im(ula), MsgApp.im(MsgApp.me));
            Message last = held.get(held.size() - 1);
            return last.getContent() instanceof ImageMessage && ((ImageMessage) last.getContent()).getRemoteUri() != null;
        });
        // Six messages: the user's three, the blocked text and the text that went through, and the
        // picture.
        bubbles(chat, 6);
        // A picture handed over as a content address, with no file extension, shows while it is sent.
        chat.findViewById(R.id.btn_image).performClick();
        photos.set(0, new Photo("content://media/external/images/media/12"));
        request = shadowOf(chat).getNextStartedActivityForResult().intent;
        shadowOf(chat).receiveResult(request, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra(EasyPhotos.RESULT_PHOTOS, photos));
        bubbles(chat, 7);
        pause();
    }

    @Test
    public void quickRepliesAddedSentAndDeleted() {
        State.Account ula = MsgApp.user("Ula");
        ActivityMessageChat chat = chatWith("Vera", ula, "hi");
        chat.findViewById(R.id.btn_quick_reply).performClick();
        QuickReplyControlDialog dialog = (QuickReplyControlDialog) ShadowDialog.getLatestDialog();
        // With no saved replies the dialog shows its empty view.
        assertEquals(View.VISIBLE, dialog.noneView.getVisibility());
        pause();
        dialog.findViewById(R.id.btn_add_none).performClick();
        dialog.contentInput.setText("See you soon");
        pause();
        dialog.findViewById(R.id.btn_save).performClick();
        // replySlots gives the backend's list of reply slots for me; slot 0 receives the saved
        // reply.
        List<Map<String, Object>> slots = MessageRoutes.replySlots(Jobs.backend().state, MsgApp.me.uid);
        Jobs.await(() -> "See you soon".equals(slots.get(0).get("content")) && dialog.listView.getVisibility() == View.VISIBLE);
        pause();
        dialog.findViewById(R.id.btn_send).performClick();
        Jobs.await(() -> MsgApp.received(ula).contains("See you soon"));

        pause();
        chat.findViewById(R.id.btn_quick_reply).performClick();
        QuickReplyControlDialog again = (QuickReplyControlDialog) ShadowDialog.getLatestDialog();
        RecyclerView replies = again.findViewById(R.id.recycler_view);
        row(replies, 0).findViewById(R.id.btn_edit).performClick();
        pause();
        again.findViewById(R.id.btn_delete).performClick();
        ((QuickReplyDeleteDialog) ShadowDialog.getLatestDialog()).deleteButton.performClick();
        // Deleting sets the slot's content to an empty string and keeps the slot itself.
        Jobs.await(() -> "".equals(slots.get(0).get("content")));
        Jobs.await(() -> again.noneView.getVisibility() == View.VISIBLE);

        // the quick reply offered after a call
        QuickReplyDialog.showDialog(chat, "Ula", "", String.valueOf(ula.uid), "", () -> { });
        // The dialog shown after a call sends its typed text to the uid it was given.
        QuickReplyDialog after = (QuickReplyDialog) ShadowDialog.getLatestDialog();
        ((EditText) after.findViewById(R.id.et_info)).setText("Thanks for the call");
        after.findViewById(R.id.btn_send).performClick();
        Jobs.await(() -> MsgApp.received(ula).contains("Thanks for the call"));
    }

    @Test
    public void sayHiSendsOnceThenOpensTheChat() {
        State.Account ula = MsgApp.user("Ula");
        Activity main = MsgApp.start("Wren");
        // sayHi returns true when it sends the greeting; the second call returns false and opens
        // the chat with the user's uid instead.
        assertTrue(CommonUtil.sayHi(main, ula.uid, "Ula", "", ""));
        Jobs.await(() -> MsgApp.received(ula).contains("Hi, nice to meet you!"));
        assertFalse(CommonUtil.sayHi(main, ula.uid, "Ula", "", ""));
        assertEquals(String.valueOf(ula.uid), Jobs.follow(ActivityMessageChat.class).uid);
    }
}
