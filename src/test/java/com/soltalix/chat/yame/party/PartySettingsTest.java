/*
 * Covers the host's settings screen, ActPartySet, reached from ActPartyOwner. A guest Member
 * listens in the room to check that saving broadcasts the new name and background. The backend's
 * room-info route confirms the uploaded cover. The helpers settings and pickCover are shared with
 * PartyRulesTest: the first must run before the second, since pickCover clicks inside the
 * ActPartySet it returns.
 */
package com.soltalix.chat.yame.party;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.Jobs;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.live.LiveStartBean;
import com.soltalix.chat.yame.bean.party.PartyRoomInfo;
import com.soltalix.chat.yame.bean.party.RoomInfoUpdateMessage;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.GsonHelper;
import com.soltalix.chat.yame.ui.party.ActPartyOwner;
import com.soltalix.chat.yame.ui.party.ActPartySet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import app.dialog.LoadingDialog;
import backend.State;
import partystate.PartyRoomState;

/** Job 41: from the host's settings the party gets a name, a background and a reviewed cover; the room hears of it. */
@RunWith(RobolectricTestRunner.class)
public class PartySettingsTest {

    @Test
    public void hostSetsNameBackgroundAndCover() throws Exception {
        State.Account host = PartyApp.signIn("Sara");
        LiveStartBean room = PartyApp.startParty();
        ActPartyOwner owner = PartyApp.open(ActPartyOwner.class, room);
        Jobs.await(() -> PartyRoomState.getInstance().getRoomBasicInfo() != null);
        // The guest only needs to hear the room's broadcasts, so it is made as a Member without a
        // join call.
        PartyApp.Member guest = new PartyApp.Member(Jobs.backend().state.createAccount("Gil", 0), room.getRoomId());

        ActPartySet set = settings(owner);
        set.findViewById(R.id.iv_bg).performClick();
        RecyclerView grid = ShadowDialog.getLatestDialog().findViewById(R.id.rv_list);
        // The background dialog's grid fills asynchronously; the test waits for all 9 tiles before
        // clicking the one at index 3.
        Jobs.await(() -> grid.getChildCount() == 9);
        grid.getChildAt(3).performClick();
        pickCover(set);
        ((EditText) set.findViewById(R.id.et_input)).setText("Friday night");
        set.findViewById(R.id.btn_save).performClick();

        Jobs.await(() -> guest.heard(2601));
        // The last message the guest heard is parsed with Gson as the room-info update.
        RoomInfoUpdateMessage update = GsonHelper.getInstance().fromJson(guest.heard.get(guest.heard.size() - 1).getData(), RoomInfoUpdateMessage.class);
        assertEquals("Friday night", update.getRoomName());
        // The tile at index 3 ends up as the background named anchor_room_03.png.
        assertTrue(update.getBgPicUrl().endsWith("anchor_room_03.png"));
        // Room info is fetched with the host's account and decrypted with
        // CommonUtil.yloAESDecrypt. The cover URL must point into the backend's /oss/ storage,
        // showing the upload went through.
        PartyRoomInfo saved = CommonUtil.yloAESDecrypt(PartyApp.data(PartyApp.call(host, "/global/yame/party/room-info")), PartyRoomInfo.class);
        assertTrue(saved.getCoverUrl().contains("/oss/"));
        assertTrue(set.isFinishing());
    }

    /**
     * Opens settings from the owner's setting dialog and follows to ActPartySet. It then waits
     * until the latest dialog is no longer a showing LoadingDialog, so callers start on a loaded
     * screen.
     */
    static ActPartySet settings(ActPartyOwner owner) {
        owner.findViewById(R.id.btn_setting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_settings).performClick();
        ActPartySet set = Jobs.follow(ActPartySet.class);
        Jobs.await(() -> !(ShadowDialog.getLatestDialog() instanceof LoadingDialog) || !ShadowDialog.getLatestDialog().isShowing());
        return set;
    }

    /** Picks a picture as cover through the system picker and waits for its review. */
    static void pickCover(ActPartySet set) throws Exception {
        // The album entry makes the screen start a picker for a result; the file is written before
        // that result is delivered.
        set.findViewById(R.id.btn_choose_cover).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_picture_dialog_album).performClick();
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cover.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A blank 64 by 64 PNG in the cache directory serves as the picked picture.
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker's own intent is handed back with RESULT_OK and the file's Uri, as the system
        // picker would do.
        Intent request = shadowOf(set).getNextStartedActivityForResult().intent;
        shadowOf(set).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        // The upload and its review are done once the latest dialog is a LoadingDialog that has
        // been hidden.
        Jobs.await(() -> ShadowDialog.getLatestDialog() instanceof LoadingDialog && !ShadowDialog.getLatestDialog().isShowing());
    }
}
