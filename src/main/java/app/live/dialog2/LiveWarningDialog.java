/*
 * Shows a warning that only its OK button can close. The minutes given at construction are written
 * as hours by LiveBanDialog.formatMinutes, so 30 shows as "0.5" and 180 as "3".
 */
package app.live.dialog2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.soltalix.chat.yame.R;

public class LiveWarningDialog extends Dialog {
  /**
   * Duration in minutes. It is read only in onCreate to build the content text.
   */
  public final int minutes;

  public LiveWarningDialog (Context context,int minutes) {
    super(context, R.style.Dialog_Yame);
    this.minutes = minutes;
  }

  public static void showDialog (Context context,int minutes) {
    LiveWarningDialog dlg = new LiveWarningDialog(context,minutes);
    dlg.show();
  }

    public final void onOkClick(View v)
    {
        dismiss();
    }

  @Override
  public void onCreate (Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_dialog_live_warring);
    setCancelable(false);
    setCanceledOnTouchOutside(false);

    findViewById(R.id.btn_ok).setOnClickListener(this::onOkClick);

    TextView tvcontent = findViewById(R.id.tv_content);
    tvcontent.setText(getContext().getResources().getString(R.string.str_live_warring_content,LiveBanDialog.formatMinutes(minutes)));
  }
}
