/*
 * Shows a notice that cannot be cancelled, with a main message, an ID line and one button. The
 * button closes the dialog and then notifies an optional listener. Callers normally use
 * showWithContents. It creates and shows the dialog first, since the text views only exist after
 * show() has run onCreate, and then fills in the text and the listener.
 */
package app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.soltalix.chat.yame.R;

public class AnchorAuthDialog extends Dialog {

    public TextView mainContentView;
    public TextView idContentView;
    public AnchorAuthListener negativeCallback;

    public AnchorAuthDialog(Context context) {
        super(context, R.style.Dialog_Yame);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_dialog_anchor_auth_tips);
        bindViews();
    }

    /**
     * Back-key and outside-touch cancelling are both switched off, so the negative button is the
     * only way the user can close the dialog.
     */
    public final void bindViews() {
        idContentView = findViewById(R.id.tv_id_content);
        mainContentView = findViewById(R.id.tv_main_content);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        TextView negativeTips = findViewById(R.id.btn_negative);
        negativeTips.setOnClickListener(this::onNegativeClick);
    }

    /**
     * Dismisses before notifying, so the listener runs with the dialog already closed; with no
     * listener set, the click only closes it.
     */
    public final void onNegativeClick(View view) {
        dismiss();
        if (negativeCallback != null) {
            negativeCallback.onConfirmed();
        }
    }


    public static AnchorAuthDialog showWithContents(Context context, String mainContent, String idContent, AnchorAuthListener negativeCallback) {
        AnchorAuthDialog dialog = createAndShow(context);
        // When the context is a finishing or destroyed activity, createAndShow skips show(), so
        // onCreate never runs and both views stay null. The text is then skipped, but the listener
        // is still stored.
        if (dialog.mainContentView != null && dialog.idContentView != null) {
            dialog.setContents(mainContent, idContent);
        }
        dialog.setNegativeCallback(negativeCallback);
        return dialog;
    }

    public static AnchorAuthDialog createAndShow(Context context) {
        AnchorAuthDialog dialog = new AnchorAuthDialog(context);
        // Contexts that are not activities are shown without this check.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                return dialog;
            }
        }
        dialog.show();
        return dialog;
    }

    public AnchorAuthDialog setContents(String mainContent, String idContent) {
        mainContentView.setText(mainContent);
        idContentView.setText(idContent);
        return this;
    }

    public AnchorAuthDialog setNegativeCallback(AnchorAuthListener negativeCallback) {
        this.negativeCallback = negativeCallback;
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    public interface AnchorAuthListener {
        void onConfirmed();
    }
}
