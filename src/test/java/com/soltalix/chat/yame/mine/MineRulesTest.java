/*
 * Two refusals on mine screens, each reached after signIn and MineApp.start. The nickname test
 * creates another account first and then tries to save the same name in a different case,
 * expecting a tips dialog and an unchanged nickname. The album test uploads one entry, clears the
 * backend's copy without the screen knowing, and then deletes it. It expects a toast and the
 * screen's list still holding one item.
 */
package com.soltalix.chat.yame.mine;

import static com.soltalix.chat.yame.mine.MineApp.me;
import static org.junit.Assert.assertEquals;

import com.soltalix.chat.yame.Jobs;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.ui.tabui.mine.ActivityMyPhotoAlbum;
import com.soltalix.chat.yame.ui.tabui.mine.ActivitySettingNickname;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import app.dialog.TipsDialog;

/** The refusals the mine screens rest on: a taken nickname, a picture already gone. */
@RunWith(RobolectricTestRunner.class)
public class MineRulesTest {

    @Test
    public void takenNicknameIsRefused() {
        Jobs.backend().state.createAccount("Nadia", 0);
        MineApp.signIn("Nell");
        MineApp.start();
        ActivitySettingNickname.start("Nell");
        ActivitySettingNickname nick = Jobs.follow(ActivitySettingNickname.class);
        // "nadia" differs from the taken "Nadia" only in case, so the refusal must ignore case.
        nick.nickInput.setText("nadia");
        MineApp.save(nick);
        Jobs.await(() -> ShadowDialog.getLatestDialog() instanceof TipsDialog);
        assertEquals(nick.getString(R.string.str_personal_edit_nickname), MineApp.tips().contentView.getText().toString());
        assertEquals("Nell", me.nickName);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void deletingAPictureAlreadyGoneKeepsTheList() {
        MineApp.signIn("Gwen");
        MineApp.start();
        ActivityMyPhotoAlbum.start();
        ActivityMyPhotoAlbum album = Jobs.follow(ActivityMyPhotoAlbum.class);
        // The address points at the backend's own image bucket; the empty list and the loading
        // dialog are only the other arguments uploadAlbumEntry takes.
        album.uploadAlbumEntry(Jobs.backend().baseUrl + "/oss/image-bucket/x.png#", new java.util.ArrayList<>(),
                new app.dialog.LoadingDialog(album));
        Jobs.await(() -> album.mediaList.size() == 1);
        ((Map<Long, List<Map<String, Object>>>) Jobs.backend().state.areas.get("albums")).get(me.uid).clear();
        album.deleteMediaAt(0);
        Jobs.await(() -> "The picture does not exist".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(1, album.mediaList.size());
    }
}
