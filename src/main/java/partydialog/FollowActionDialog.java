/*
 * Builds a bottom sheet whose rows depend on two flags. When onMic is true it shows the mic toggle
 * and leave rows; otherwise it shows only the take-seat row. The mic row reads "open" when
 * micBanned is true and "close" otherwise. Every shown row closes the dialog before calling its
 * listener method, and cancel only closes it.
 */
package partydialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltalix.chat.yame.R;

/**
 * A guest's seat actions: on a seat, turn the mic off or on and leave the seat; off a seat, take one.
 */
public class FollowActionDialog extends Dialog {
    public final boolean micBanned;
    public final boolean onMic;
    public final ActionListener listener;

    public interface ActionListener {
        void onBanMicToggle();

        void onSeatSelectRequest();

        void onLeaveSeatRequest();
    }

    public FollowActionDialog(Context context, boolean micBanned, boolean onMic, ActionListener listener) {
        super(context, R.style.YloDialogFullscreen);
        this.micBanned = micBanned;
        this.onMic = onMic;
        this.listener = listener;
    }

    public static void show(Context context, boolean micBanned, boolean onMic, ActionListener listener) {
        new FollowActionDialog(context, micBanned, onMic, listener).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_dialog_party_actions);
        // Pins the sheet to the bottom of the screen at full width and content height.
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView mic = findViewById(R.id.tv_mic);
        // A banned mic offers to open it, and an open mic offers to close it; the listener only
        // hears the toggle, not the direction.
        mic.setText(micBanned ? R.string.str_party_mic_open : R.string.str_party_mic_close);
        bindAction(mic, onMic, listener::onBanMicToggle);
        bindAction(findViewById(R.id.tv_leave), onMic, listener::onLeaveSeatRequest);
        bindAction(findViewById(R.id.tv_seat), !onMic, listener::onSeatSelectRequest);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    /**
     * A hidden row is GONE, so it takes no space. A click dismisses first and then runs the
     * action, so any dialog the action opens appears after this one has closed.
     */
    public final void bindAction(View view, boolean shown, Runnable action) {
        view.setVisibility(shown ? View.VISIBLE : View.GONE);
        view.setOnClickListener(v -> {
            dismiss();
            action.run();
        });
    }
}
