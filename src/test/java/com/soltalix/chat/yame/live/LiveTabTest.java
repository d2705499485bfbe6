package com.soltalix.chat.yame.live;

import static com.soltalix.chat.yame.live.LiveApp.await;
import static com.soltalix.chat.yame.live.LiveApp.tap;
import static com.soltalix.chat.yame.live.LiveApp.text;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.soltalix.chat.yame.Jobs;
import com.soltalix.chat.yame.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.live.dialog2.RoomDetailDialog;
import backend.LiveRoutes;
import backend.State;

/** Jobs 31 to 33: the live tab's room list, the host's records and the PK history, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class LiveTabTest {

    @Test
    public void roomsByRegionOpenTheRoomCard() {
        Jobs.signedIn("Viewer31");
        State.Account arab = LiveApp.account("Streamer31");
        arab.region = "ar";
        LiveRoutes.open(Jobs.backend().state, arab, 0).giftDiamonds = 77;
        MainActivity[] main = new MainActivity[1];
        View tab = LiveApp.liveTab(main);
        tap(tab, "Streamer31");
        RoomDetailDialog card = LiveApp.dialog(RoomDetailDialog.class);
        await(LiveApp.view(card), "77");
        card.dismiss();
        tap(tab, "Africa");
        Jobs.await(() -> text(tab, "Streamer31") == null);
        tap(tab, "English");
        await(tab, "Streamer31");
    }
}
