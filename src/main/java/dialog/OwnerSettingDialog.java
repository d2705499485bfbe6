/*
 * Shows a full-width sheet at the bottom of the screen with a mic toggle, a room-settings entry
 * and cancel. Both actions close the sheet first and then call the Listener, while cancel only
 * closes it. The mic label is chosen from micBanned, which is fixed when the dialog is built.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltalix.chat.yame.R;

/**
 * The party owner's settings sheet: turn the own mic off or on, or open the room settings.
 */
public class OwnerSettingDialog extends Dialog {
    public final boolean micBanned;
    public final Listener listener;

    public interface Listener {
        void onToggleMic();

        void onOpenSettings();
    }

    public OwnerSettingDialog(Context context, boolean micBanned, Listener listener) {
        super(context, R.style.YloDialogFullscreen);
        this.micBanned = micBanned;
        this.listener = listener;
    }

    public static void show(Context context, boolean micBanned, Listener listener) {
        new OwnerSettingDialog(context, micBanned, listener).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_dialog_party_actions);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView mic = findViewById(R.id.tv_mic);
        // With the mic banned the row offers to open it, otherwise to close it; what a toggle
        // actually does is left to the listener.
        mic.setText(micBanned ? R.string.str_party_mic_open : R.string.str_party_mic_close);
        bindAction(mic, listener::onToggleMic);
        bindAction(findViewById(R.id.tv_settings), listener::onOpenSettings);
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
    }

    /**
     * Makes the view visible and wires it so the sheet is dismissed before the action runs, so the
     * sheet is already gone when the action starts.
     */
    public final void bindAction(View view, Runnable action) {
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(v -> {
            dismiss();
            action.run();
        });
    }
}
