/*
 * Shows a centred loading dialog with an optional text line that the user can't cancel. The
 * message view only exists after onCreate runs, so setMessage needs the dialog to have been shown
 * first. messageHidden must be set before the first show, because it is read in onCreate.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.soltalix.chat.yame.R;

public class LoadingDialog extends Dialog {


    public TextView messageView;
    public boolean messageHidden = false;

    public LoadingDialog(Context context) {
        super(context, R.style.Dialog_Yame);
    }

    /**
     * Requires onCreate to have run; before that messageView is still null.
     */
    public void setMessage(String message) {
        messageView.setText(message);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.lyt_loading_dialog);

        messageView = findViewById(R.id.tv_content);
        messageView.setVisibility(messageHidden ? View.GONE : View.VISIBLE);

        Window window = getWindow();
        // The attributes are changed and then written back through setAttributes so the centred
        // gravity takes effect.
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.gravity = Gravity.CENTER;
        window.setAttributes(attributes);

        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

}
