/*
 * Shows a full-width sheet of live-stream settings at the bottom of the screen. The beauty,
 * microphone-off and camera-switch rows each dismiss the dialog first and then call the matching
 * listener method; cancel only dismisses. The do-not-disturb switch is disabled and only displays
 * the state passed in, with a label chosen from it.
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

public class LiveSettingDialog extends Dialog {
  /**
   * Read once in onCreate to set the switch and its label. The dialog never writes it back, so
   * toggling do-not-disturb has to happen elsewhere.
   */
  public final boolean      doNotDisturb;
  public final LiveSettingListener listener;

  public LiveSettingDialog (Context context, boolean doNotDisturb, LiveSettingListener listener) {
    super(context, R.style.YloDialogFullscreen);
    this.doNotDisturb = doNotDisturb;
    this.listener = listener;
  }

  public static void showDialog (Context context, boolean doNotDisturb, LiveSettingListener listener) {
    LiveSettingDialog dialog = new LiveSettingDialog(context, doNotDisturb, listener);
    dialog.show();
  }


  /**
   * dismiss runs before the listener call, and listener must be non-null or the tap throws after
   * the dialog has closed.
   */
  public final void onBeautyClick (View v) {
    dismiss();
    listener.onBeauty();
  }


  public final void onMicOffClick (View v) {
    dismiss();
    listener.onMicOff();
  }


  public final void onSwitchCameraClick (View v) {
    dismiss();
    listener.onSwitchCamera();
  }


  public final void onCancelClick (View v) {
    dismiss();
  }

  @Override
  public void onCreate (Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.lyt_dialog_live_setting);

    // The attributes object from getAttributes is edited in place to set a matching-parent width
    // and wrapped height. The bottom gravity and animation style are set on the window directly.
    getWindow().setGravity(Gravity.BOTTOM);
    getWindow().setWindowAnimations(R.style.YloGameDlgAni);
    WindowManager.LayoutParams params = getWindow().getAttributes();
    params.width = WindowManager.LayoutParams.MATCH_PARENT;
    params.height = WindowManager.LayoutParams.WRAP_CONTENT;

    findViewById(R.id.tv_beauty).setOnClickListener(this::onBeautyClick);
    findViewById(R.id.tv_off_microphone).setOnClickListener(this::onMicOffClick);
    findViewById(R.id.tv_switchingCameras).setOnClickListener(this::onSwitchCameraClick);
    findViewById(R.id.tv_cancel).setOnClickListener(this::onCancelClick);

    Switch dontDisturb = findViewById(R.id.btn_dont_disturb);
    // Disabled so the user cannot flip it here. The branch below sets the checked state to match
    // and chooses the opened or closed label.
    dontDisturb.setEnabled(false);
    dontDisturb.setChecked(doNotDisturb);
    if (doNotDisturb) {
      dontDisturb.setChecked(true);
      dontDisturb.setText(getContext().getString(R.string.str_personal_dont_disturb_opened));
    } else {
      dontDisturb.setChecked(false);
      dontDisturb.setText(getContext().getString(R.string.str_personal_dont_disturb_closed));
    }
  }

  public interface LiveSettingListener {
    void onMicOff ();

    void onBeauty ();

    void onSwitchCamera ();
  }
}
