/*
 * Shows a bottom dialog for one room user. show() swaps in a cached copy when BoxCacheUtil has
 * one, and onCreate fills in the avatar, nickname, level and mention label. It then wires three
 * buttons, each of which dismisses the dialog before handing the user to the Callback. The dialog
 * sends no requests itself; the host screen decides what each action does.
 */
package app.live.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.live.LiveCode;
import com.soltalix.chat.yame.bean.live.WylRoomUserInfo;
import com.soltalix.chat.yame.common.utils.BoxCacheUtil;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.ui.live.view.gift.WylViewLiveAvatarWithFrame;

/**
 * Card of one room user for the host: mention them in chat, call them at their per-minute charge,
 * or open the moderation actions. On the host's own card the three buttons are hidden.
 */
public class UserCardDialog extends Dialog {

    private final WylRoomUserInfo user;
    private final long selfUid;
    private final Callback callback;

    public UserCardDialog(Context context, WylRoomUserInfo user, long selfUid, Callback callback) {
        super(context, R.style.YloDialogFullscreen);
        this.user = user;
        this.selfUid = selfUid;
        this.callback = callback;
    }

    /** The cached copy of the user (with their latest chat-ban state) is shown when there is one. */
    public static UserCardDialog show(Context context, WylRoomUserInfo user, long selfUid, Callback callback) {
        // The lookup uses the passed user's uid, and the passed object is used only when no cached
        // copy exists.
        WylRoomUserInfo cached = BoxCacheUtil.findWylRoomUser(user.getUid());
        UserCardDialog dialog = new UserCardDialog(context, cached == null ? user : cached, selfUid, callback);
        dialog.show();
        return dialog;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_user_card);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        ((WylViewLiveAvatarWithFrame) findViewById(R.id.avatar)).bindUser(user);
        ((TextView) findViewById(R.id.nickname)).setText(user.getNickName());
        ((ImageView) findViewById(R.id.iv_level)).setImageResource(CommonUtil.getLevelIconBuyLevel(user.getUserLevel()));
        TextView mention = findViewById(R.id.tv_at);
        // Calling equals on a boxed Integer avoids unboxing a possibly null gender. Any gender
        // other than genderMan, including null, gets the "she" label.
        mention.setText(Integer.valueOf(LiveCode.genderMan).equals(user.getGender()) ? R.string.wyl_string_at_he : R.string.wyl_string_at_she);
        // Returning early also leaves the three buttons without listeners, besides hiding their
        // container.
        if (selfUid == user.getUid()) {
            findViewById(R.id.ll_actions).setVisibility(View.GONE);
            return;
        }
        mention.setOnClickListener(v -> {
            // Dismissing before the callback means a dialog opened by the callback does not stack
            // on top of this card.
            dismiss();
            callback.onMention(user);
        });
        findViewById(R.id.btn_call).setOnClickListener(v -> {
            dismiss();
            // A null per-minute charge is passed on as 0.
            callback.onMicInvite(user, user.getChargePerMin() == null ? 0 : user.getChargePerMin());
        });
        findViewById(R.id.iv_control).setOnClickListener(v -> {
            dismiss();
            callback.onActions(user);
        });
    }

    public interface Callback {
        void onMention(WylRoomUserInfo user);

        void onMicInvite(WylRoomUserInfo user, int chargePerMin);

        void onActions(WylRoomUserInfo user);
    }
}
