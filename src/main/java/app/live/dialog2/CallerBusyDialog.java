/*
 * Shows a fullscreen busy dialog that cannot be cancelled with back or an outside tap. It closes
 * through tryDismiss, which runs when the tv_cancel button is tapped or when the countdown view
 * started in onCreate finishes. tryDismiss always stops the countdown. It then closes the dialog
 * only if the dialog is showing and the callback agrees. dismiss clears the callback and stops the
 * countdown again.
 */
package app.live.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.view.DialogCountdownText;

public class CallerBusyDialog extends Dialog {
  public DismissCallback        callback;
  public DialogCountdownText countdownText;

  public CallerBusyDialog (Context context, DismissCallback callback) {
    super(context, R.style.YloDialogFullscreen);
    this.callback = callback;
  }

  public static void showDialog (Activity activity, DismissCallback callback) {
    CallerBusyDialog dialog = new CallerBusyDialog(activity, callback);
    dialog.show();
  }

  /**
   * Synchronized so that a countdown expiry and a button tap cannot run this check at the same
   * time. If the callback is null or returns false, the dialog stays open with its countdown
   * already stopped.
   */
  public final synchronized void tryDismiss () {
    countdownText.cancelCountdown();
    if (!isShowing()) {
      return;
    }
    if (callback != null && callback.shouldDismiss()) {
      dismiss();
    }
  }

  public final void onCancelClick (View v) {
    tryDismiss();
  }

  @Override
  public void dismiss () {
    super.dismiss();
    callback = null;
    countdownText.cancelCountdown();
  }

  @Override
  public void onCreate (Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.wyl_lyt_dialog_live_caller_busy);
    setCancelable(false);
    setCanceledOnTouchOutside(false);

    findViewById(R.id.tv_cancel).setOnClickListener(this::onCancelClick);

    countdownText = findViewById(R.id.tv_time);
    countdownText.startCountdown(this::tryDismiss);
  }


  public interface DismissCallback {
    boolean shouldDismiss();
  }
}
