/*
 * Checks the live tab from MainActivity: the room list filtered by region chips, the host's
 * records for a chosen day, and the PK history screen. Each test seeds the backend's LiveRoutes
 * store before it opens the tab, then reads the screen by text and by view boxes. Records need a
 * room that has ended and has been removed from the open map; PK history needs a stored Round in
 * which the signed-in host is the target.
 */
package com.soltalix.chat.yame.live;

import static com.soltalix.chat.yame.live.LiveApp.await;
import static com.soltalix.chat.yame.live.LiveApp.tap;
import static com.soltalix.chat.yame.live.LiveApp.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.soltalix.chat.yame.Jobs;
import com.soltalix.chat.yame.MainActivity;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.ui.tabui.mine.ActivityPrileTecHistory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import app.live.dialog2.RoomDetailDialog;
import backend.LiveRoutes;
import backend.State;

/** Jobs 31 to 33: the live tab's room list, the host's records and the PK history, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class LiveTabTest {

    @Test
    public void roomsByRegionOpenTheRoomCard() {
        Jobs.signedIn("Viewer31");
        // Six other rooms with region ar, named Singer31a to Singer31f through (char) ('a' + i),
        // are opened before Streamer31's.
        for (int i = 0; i < 6; i++) {
            State.Account other = LiveApp.account("Singer31" + (char) ('a' + i));
            other.region = "ar";
            LiveRoutes.open(Jobs.backend().state, other, 0);
        }
        State.Account arab = LiveApp.account("Streamer31");
        arab.region = "ar";
        // The streamer's 77 gift diamonds are the figure awaited on its room card.
        LiveRoutes.open(Jobs.backend().state, arab, 0).giftDiamonds = 77;
        MainActivity[] main = new MainActivity[1];
        View tab = LiveApp.liveTab(main);
        tap(tab, "Streamer31");
        RoomDetailDialog card = Jobs.dialog(RoomDetailDialog.class);
        await(LiveApp.view(card), "77");
        card.dismiss();
        tap(tab, "Africa");
        // After Africa is chosen, the streamer's row must be gone; text returns null when no view
        // shows that text.
        Jobs.await(() -> text(tab, "Streamer31") == null);
        // The chosen chip's white reads on deep orange, the others' teal on near-black.
        assertEquals(0xFFBF360C, Jobs.ground((View) text(tab, "Africa").getParent()));
        assertEquals(0xFF212121, Jobs.ground((View) text(tab, "English").getParent()));
        tap(tab, "English");
        await(tab, "Streamer31");
        // Scrolled to its end, the list's last row and footer lie clear of the Go live button.
        RecyclerView list = tab.findViewById(R.id.recycler_view);
        // 100000 px is far past any list height; RecyclerView stops at its end, which brings the
        // footer into view.
        list.scrollBy(0, 100000);
        View footer = await(tab, RuntimeEnvironment.getApplication().getString(R.string.str_list_no_more));
        // Boxes are compared only once the scrolled list has finished its layout.
        Jobs.await(() -> !list.isLayoutRequested());
        assertTrue(Jobs.box(footer).bottom <= Jobs.box(tab.findViewById(R.id.start_live)).top);
    }

    @Test
    public void recordsOfTheChosenDay() {
        State.Account me = Jobs.signedIn("Host32");
        LiveRoutes.Room room = LiveRoutes.open(Jobs.backend().state, me, 0);
        room.giftDiamonds = 5555;
        // 125000 ms is 2 minutes 5 seconds, which the records show as 02:05.
        room.endMs = room.startMs + 125000;
        // Taking the room out of the open map leaves it as a finished record rather than a live
        // room.
        LiveRoutes.store(Jobs.backend().state).open.remove(me.uid);
        MainActivity[] main = new MainActivity[1];
        View tab = LiveApp.liveTab(main);
        // Page 1 of the live fragment's pager holds the host's records.
        main[0].liveFragment.viewPager.setCurrentItem(1);
        await(tab, "5555");
        await(tab, "02:05");
        // The summary holds no viewer count, so it shows no viewer label.
        assertNull(text((View) tab.findViewById(R.id.tv_times_total).getParent(),
                RuntimeEnvironment.getApplication().getString(R.string.str_live_viewers)));
        tap(tab, "▾");
        DatePickerDialog picker = Jobs.dialog(DatePickerDialog.class);
        // Yesterday has no record, so the empty-day text appears and today's 5555 is gone.
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        picker.updateDate(yesterday.get(Calendar.YEAR), yesterday.get(Calendar.MONTH), yesterday.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(tab, RuntimeEnvironment.getApplication().getString(R.string.str_live_no_records));
        assertNull(text(tab, "5555"));
    }

    @Test
    public void pkHistoryListsTheRounds() {
        State.Account me = Jobs.signedIn("Host33");
        State.Account rival = LiveApp.account("Rival33");
        // A round made by the rival with the host as its target, created now, which the history
        // lists under the rival's name.
        LiveRoutes.Round round = new LiveRoutes.Round();
        round.roundId = 33;
        round.uid = rival.uid;
        round.targetUid = me.uid;
        round.createMs = System.currentTimeMillis();
        LiveRoutes.store(Jobs.backend().state).rounds.put(round.roundId, round);
        MainActivity[] main = new MainActivity[1];
        tap(LiveApp.liveTab(main), "PK history");
        ActivityPrileTecHistory history = Jobs.follow(ActivityPrileTecHistory.class);
        View screen = history.getWindow().getDecorView();
        await(screen, "Rival33");
        await(screen, "Matched");
    }
}
