/*
 * Shows the ended party's host avatar and nickname from the LiveEndBean. The user must choose
 * between the exit and next buttons, and each button dismisses the dialog before calling its
 * listener method.
 */
package partydialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.live.LiveEndBean;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;

/**
 * Tells a guest that the party ended, naming its host: leave, or go on to the next room.
 */
public class LiveEndDialog extends Dialog {
    public final LiveEndBean live;
    public final Listener listener;

    public interface Listener {
        void exit();

        void next();
    }

    public LiveEndDialog(Context context, LiveEndBean live, Listener listener) {
        super(context, R.style.YloDialogFullscreen);
        this.live = live;
        this.listener = listener;
    }

    /**
     * Returns the shown dialog so the caller can dismiss it, for example when leaving the screen.
     */
    public static LiveEndDialog show(Context context, LiveEndBean live, Listener listener) {
        LiveEndDialog dialog = new LiveEndDialog(context, live, listener);
        dialog.show();
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_dialog_party_end);
        // Without this, back would close the dialog with neither exit nor next called, leaving the
        // caller with no decision.
        setCancelable(false);
        ImageLoadUtil.loadUrlWithError(getContext(), live.getAvatar(), (ImageView) findViewById(R.id.iv_avatar));
        ((TextView) findViewById(R.id.tv_nickname)).setText(live.getNickName());
        findViewById(R.id.btn_exit).setOnClickListener(v -> {
            dismiss();
            listener.exit();
        });
        findViewById(R.id.btn_next).setOnClickListener(v -> {
            dismiss();
            listener.next();
        });
    }
}
