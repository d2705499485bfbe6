/*
 * Shows a violation dialog with a title, a content text, an OK button and an appeal button;
 * outside touches do not close it. The public static show builds the generic tips version from
 * string resources. BanDialog and WarningDialog build it with their own texts through the
 * package-private constructor and show(dialog). The layout is inflated only in onCreate, on the
 * first show, so the values stored by the constructor reach the views then. The callback decides
 * whether the appeal button is visible, and it receives vid when that button is tapped.
 */
package violation;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.soltalix.chat.yame.R;

import history.ViolationAdapter;

/**
 * The outcome of a call's content check: a tip, a warning or a ban, with an appeal button while the violation can
 * still be appealed.
 */
public class ViolationTipsDialog extends Dialog {
    private final String title;
    private final String content;
    private final Long vid;
    private final ViolationAdapter.AppealCallback callback;

    public static ViolationTipsDialog show(Context context, Long vid, ViolationAdapter.AppealCallback callback) {
        return show(new ViolationTipsDialog(context, context.getString(R.string.str_violation_tips_title),
                context.getString(R.string.str_violation_tips_content), vid, callback));
    }

    static ViolationTipsDialog show(ViolationTipsDialog dialog) {
        dialog.show();
        return dialog;
    }

    ViolationTipsDialog(@NonNull Context context, String title, String content, Long vid,
                        ViolationAdapter.AppealCallback callback) {
        super(context, R.style.Dialog_Yame);
        this.title = title;
        this.content = content;
        this.vid = vid;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_call_violation);
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(R.id.tv_title)).setText(title);
        ((TextView) findViewById(R.id.tv_content)).setText(content);
        View appeal = findViewById(R.id.btn_appeal);
        // callback is read here and in the click handler without a null check, so every caller
        // must pass one.
        appeal.setVisibility(callback.isAppealable() ? View.VISIBLE : View.GONE);
        appeal.setOnClickListener(v -> {
            callback.appeal(vid);
            dismiss();
        });
        findViewById(R.id.btn_ok).setOnClickListener(v -> dismiss());
    }
}
