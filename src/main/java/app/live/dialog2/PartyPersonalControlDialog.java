/*
 * Shows a bottom sheet of moderation actions on one room member: chat ban and kick out, plus guest
 * and microphone actions when hasMicControl is true. Each action dismisses the dialog and passes
 * userInfo to the matching listener method; cancel only dismisses. Both switches are disabled and
 * display the member's current chat and mic status. The dialog itself never changes userInfo.
 */
package app.live.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Switch;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.live.LiveCode;
import com.soltalix.chat.yame.bean.live.WylRoomUserInfo;

public class PartyPersonalControlDialog extends Dialog {
  /**
   * When false, onCreate neither shows nor wires the mic switch, guest row or mic row, so they
   * keep whatever visibility the layout gives them.
   */
  public final boolean hasMicControl;
  public final WylRoomUserInfo userInfo;
  public final PersonalControlListener listener;

  public PartyPersonalControlDialog (Context context, WylRoomUserInfo userInfo, boolean hasMicControl, PersonalControlListener listener) {
    super(context, R.style.YloDialogFullscreen);
    this.hasMicControl = hasMicControl;
    this.userInfo = userInfo;
    this.listener = listener;
  }

  public static void showDialog (Context context,
                                 WylRoomUserInfo userInfo,
                                 boolean hasMicControl,
                                 PersonalControlListener listener) {
    PartyPersonalControlDialog dialog = new PartyPersonalControlDialog(context, userInfo, hasMicControl, listener);
    dialog.show();
  }

  /**
   * The switch is passed in so the lambda in onCreate can bind it. The flip is only visual,
   * because the dialog closes immediately and the listener gets the unchanged userInfo.
   */
  public final void onChatBanClick (Switch btnBan, View v) {
    btnBan.setChecked(!btnBan.isChecked());
    dismiss();
    listener.onChatBanToggle(userInfo);
  }


  public final void onKickOutClick (View v) {
    dismiss();
    listener.onKickOut(userInfo);
  }


  public final void onGuestClick (View v) {
    dismiss();
    listener.onGuestClick(userInfo);
  }


  /**
   * Same pattern as onChatBanClick: flip the disabled switch for display, close, then hand the
   * member to onMicToggle.
   */
  public final void onMicClick (Switch btnSwitchMic, View v) {
    btnSwitchMic.setChecked(!btnSwitchMic.isChecked());
    dismiss();
    listener.onMicToggle(userInfo);
  }


  public final void onCancelClick (View v) {
    dismiss();
  }


  @Override
  public void onCreate (Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.lyt_dialog_party_personal_control);

    getWindow().setGravity(Gravity.BOTTOM);
    getWindow().setWindowAnimations(R.style.YloGameDlgAni);
    WindowManager.LayoutParams params = getWindow().getAttributes();
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    params.height = WindowManager.LayoutParams.WRAP_CONTENT;

    Switch btnBan = findViewById(R.id.switch_chat);
    btnBan.setEnabled(false);
    // Any chat status other than LiveCode.roomMsgChatStatusNormal shows as banned, with the switch
    // checked.
    if (userInfo.getBannedMessage() == LiveCode.roomMsgChatStatusNormal) {
      btnBan.setChecked(false);
    } else {
      btnBan.setChecked(true);
    }
    findViewById(R.id.tv_prohibition).setOnClickListener(v -> onChatBanClick(btnBan, v));

    findViewById(R.id.tv_out).setOnClickListener(this::onKickOutClick);

    if (hasMicControl) {
      Switch btnSwitchMic = findViewById(R.id.switch_mic);
      View guest = findViewById(R.id.tv_guest);
      View micBan = findViewById(R.id.tv_off_microphone);

      btnSwitchMic.setVisibility(View.VISIBLE);
      guest.setVisibility(View.VISIBLE);
      micBan.setVisibility(View.VISIBLE);

      guest.setOnClickListener(this::onGuestClick);
      btnSwitchMic.setEnabled(false);
      // Likewise, any mic status other than LiveCode.partyMicChatStatusNormal shows as checked.
      if (userInfo.getOpenedMic() == LiveCode.partyMicChatStatusNormal) {
        btnSwitchMic.setChecked(false);
      } else {
        btnSwitchMic.setChecked(true);
      }
      micBan.setOnClickListener(v -> onMicClick(btnSwitchMic, v));
    }

    findViewById(R.id.tv_cancel).setOnClickListener(this::onCancelClick);
  }

  public interface PersonalControlListener {
    void onKickOut (WylRoomUserInfo info); // 踢出群组

    void onChatBanToggle (WylRoomUserInfo info); // 聊天禁言

    void onMicToggle (WylRoomUserInfo info); // 麦禁言

    void onGuestClick (WylRoomUserInfo info);
  }


}
