/*
 * Shows a prompt that cannot be cancelled, with agree and disagree buttons. Each button notifies
 * the listener, if one is set, and then dismisses. dismiss clears the listener, so no callback
 * fires after the dialog has closed.
 */
package app.live.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.soltalix.chat.yame.R;

public class StartLiveTipsDialog extends Dialog {

  public StartLiveTipsListener listener;

  public StartLiveTipsDialog (Context context, StartLiveTipsListener listener) {
    super(context, R.style.Dialog_Yame);
    this.listener = listener;
  }

  public static void showDialog (Context context, StartLiveTipsListener listener) {
    StartLiveTipsDialog dlg = new StartLiveTipsDialog(context, listener);
    dlg.show();
  }

  /**
   * The listener is called before dismiss because dismiss sets it to null. Reversing the order
   * would silently skip the callback.
   */
  public final void onDisagreeClick (View v) {
    if (listener != null) {
      listener.onDisagree();
    }
    dismiss();
  }


  public final void onAgreeClick (View v) {
    if (listener != null) {
      listener.onAgree();
    }
    dismiss();
  }

  @Override
  public void dismiss () {
    super.dismiss();
    listener = null;
  }

  @Override
  public void onCreate (Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_dialog_start_live_tips);
    setCancelable(false);
    setCanceledOnTouchOutside(false);

    findViewById(R.id.btn_disagree).setOnClickListener(this::onDisagreeClick);
    findViewById(R.id.btn_agree).setOnClickListener(this::onAgreeClick);
  }

  public interface StartLiveTipsListener {
    void onDisagree();

    void onAgree();
  }
}
