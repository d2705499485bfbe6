/*
 * Drop-down menu under a PK's exit button with two choices. Each choice closes the popup first and
 * then calls the matching listener method, so the popup is already gone when the listener acts.
 */
package app.priletec;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.soltalix.chat.yame.R;

/**
 * Menu under the exit button during a PK: end the PK only, or end the whole live.
 */
public class PkExitPopup extends PopupWindow {

    public PkExitPopup(Context context, PkExitListener listener) {
        // Inflated with no parent and sized to its content. The last argument makes the popup
        // focusable, so it takes key input such as back while it is shown.
        super(LayoutInflater.from(context).inflate(R.layout.popup_pk_exit, null),
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        getContentView().findViewById(R.id.tv_exit_pk).setOnClickListener(v -> {
            dismiss();
            listener.onExitPk();
        });
        getContentView().findViewById(R.id.tv_exit_live).setOnClickListener(v -> {
            dismiss();
            listener.onExitLive();
        });
    }

    public static PkExitPopup show(Context context, View anchor, PkExitListener listener) {
        PkExitPopup popup = new PkExitPopup(context, listener);
        popup.showAsDropDown(anchor);
        return popup;
    }

    public interface PkExitListener {
        void onExitPk();

        void onExitLive();
    }
}
