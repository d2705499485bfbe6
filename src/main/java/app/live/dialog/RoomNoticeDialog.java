/*
 * Shows a room notice in a full-screen dialog that only its OK button closes; back presses and
 * outside taps are ignored. A missing notice is replaced by a fixed empty-content message.
 */
package app.live.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.soltalix.chat.yame.R;

public class RoomNoticeDialog extends Dialog {
    /**
     * May be null or empty; onCreate shows the fixed empty-content message in either case.
     */
    public final String notice;

    public RoomNoticeDialog(@NonNull Context context, String content) {
        super(context, R.style.YloDialogFullscreen);
        this.notice = content;
    }

    public static void show(Activity activity, String content) {
        RoomNoticeDialog partyBanDialog = new RoomNoticeDialog(activity, content);
        partyBanDialog.show();
    }

    public final void onOkClick(View v) {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wyl_dog_party_show_room_notice);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // TextUtils.isEmpty treats null and "" alike, so both show the str_content_empty text
        // instead of a blank area.
        if (TextUtils.isEmpty(notice)) {
            ((TextView) findViewById(R.id.tv_notice)).setText(R.string.str_content_empty);
        } else {
            ((TextView) findViewById(R.id.tv_notice)).setText(notice);
        }
        findViewById(R.id.tv_ok).setOnClickListener(this::onOkClick);
    }
}
