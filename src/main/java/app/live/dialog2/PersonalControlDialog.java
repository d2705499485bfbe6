/*
 * Shows a bottom sheet of moderation actions for one room user: toggling the message ban, removing
 * the user, or cancelling. Every action dismisses the sheet before it calls the caller's Callback.
 * The callback receives the same user object passed to showDialog, so the caller carries out the
 * ban or kick.
 */
package app.live.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Switch;
import android.widget.TextView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.live.LiveCode;
import com.soltalix.chat.yame.bean.live.WylRoomUserInfo;

public class PersonalControlDialog extends Dialog {

    private final WylRoomUserInfo user;
    private final Callback callback;

    public PersonalControlDialog(Context context, WylRoomUserInfo user, Callback callback) {
        super(context, R.style.YloDialogFullscreen);
        this.user = user;
        this.callback = callback;

    }

    public static void showDialog(Context context, WylRoomUserInfo user, Callback callback) {
        PersonalControlDialog dialog = new PersonalControlDialog(context, user, callback);
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_dialog_live_personal_control);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.YloGameDlgAni);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;

        Switch btnSwitch = findViewById(R.id.btn_switch);
        // Disabling the switch stops direct taps on it, so the prohibition label is the only thing
        // that changes its state.
        btnSwitch.setEnabled(false);
        TextView tvProhibition = findViewById(R.id.tv_prohibition);
        // The switch starts checked for any message status other than
        // LiveCode.roomMsgChatStatusNormal, so every non-normal status shows as banned.
        btnSwitch.setChecked(user.getBannedMessage() != LiveCode.roomMsgChatStatusNormal);
        tvProhibition.setOnClickListener(view -> onProhibitClick(btnSwitch, view));

        findViewById(R.id.tv_out).setOnClickListener(this::onOutClick);
        findViewById(R.id.tv_cancel).setOnClickListener(this::onCancelClick);

    }


    /**
     * The switch flip only gives visual feedback before the dialog closes; onBanUser is called
     * whichever state the switch showed.
     */
    private void onProhibitClick(Switch btnSwitch, View view) {
        btnSwitch.setChecked(!btnSwitch.isChecked());
        dismiss();
        callback.onBanUser(user);
    }

    private void onOutClick(View view) {
        dismiss();
        callback.onKickUser(user);
    }

    private void onCancelClick(View view) {
        dismiss();
    }

    public interface Callback {
        void onKickUser(WylRoomUserInfo bean);

        void onBanUser(WylRoomUserInfo bean);
    }
}
