/*
 * Builds one button for each of seats 1 to 5. It decides once whether to show all of them or only
 * the tapped seat. A click dismisses the dialog and then reports the button's fixed seat number;
 * cancel reports nothing.
 */
package partydialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.ui.party.ActPartyOther;

/**
 * Offers the tapped guest seat, or any of seats 1 to 5 when no seat was tapped (seat 0 is the owner's).
 */
public class SeatSelectDialog extends Dialog {
    public final int index;
    public final SeatListener listener;

    public interface SeatListener {
        void onSeatSelected(int seat);
    }

    public SeatSelectDialog(Context context, int index, SeatListener listener) {
        super(context, R.style.YloDialogFullscreen);
        this.index = index;
        this.listener = listener;
    }

    public static void show(Context context, int index, SeatListener listener) {
        new SeatSelectDialog(context, index, listener).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_dialog_party_seats);
        int[] ids = {R.id.seat_1, R.id.seat_2, R.id.seat_3, R.id.seat_4, R.id.seat_5};
        // any is true for index 0 or -1, or for an index that ActPartyOther.isValidSeat rejects.
        // For example, index 3 (if valid) shows only seat_3, while index 0 shows all five.
        boolean any = index < 1 || !ActPartyOther.isValidSeat(index);
        for (int i = 0; i < ids.length; i++) {
            // Array slot i maps to seat i + 1 (slot 0 is seat 1), copied into a final local so
            // each click lambda reports its own seat.
            final int seat = i + 1;
            View view = findViewById(ids[i]);
            view.setVisibility(any || seat == index ? View.VISIBLE : View.GONE);
            view.setOnClickListener(v -> {
                dismiss();
                listener.onSeatSelected(seat);
            });
        }
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }
}
