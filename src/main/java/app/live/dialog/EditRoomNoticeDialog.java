/*
 * Shows a full-screen dialog for editing a room notice. The dialog starts with the current text
 * and a live character counter. The static show helper builds and shows it. onCreate sets up the
 * text watcher and the OK button, and onSaveClick decides whether the listener hears about the
 * edit. The listener is called only when the saved text differs from the original notice.
 */
package app.live.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.common.utils.CommonUtil;

public class EditRoomNoticeDialog extends Dialog {
    public static void show(Activity activity, String originalNotice, NoticeSaveListener listener) {
        EditRoomNoticeDialog dialog = new EditRoomNoticeDialog(activity, originalNotice, listener);
        dialog.show();
    }

    public interface NoticeSaveListener {
        void onSave(String notice);
    }

    /**
     * May be null. The edit box then starts empty and the counter starts at 0.
     */
    public final String originalNotice;
    public final NoticeSaveListener listener;
    public TextView tipTv;

    public EditRoomNoticeDialog(@NonNull Context context, String originalNotice, NoticeSaveListener listener) {
        super(context, R.style.YloDialogFullscreen);
        this.originalNotice = originalNotice;
        this.listener = listener;
    }

    /**
     * Dismisses first, then compares with TextUtils.equals, which treats two nulls as equal.
     * Example: if the original is "Hello" and the text is left as "Hello", only the success tip
     * appears. If it is changed to "Hello all", the listener receives "Hello all". A null original
     * with an empty box counts as a change, so the listener gets "".
     */
    public final void onSaveClick(EditText editText, View v) {
        dismiss();
        String content = editText.getText().toString();
        if (TextUtils.equals(content, originalNotice)) {
            CommonUtil.showTips(R.string.str_operate_success_tips);
        } else {
            listener.onSave(content);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wyl_dog_party_edit_room_notice);
        // Back presses and outside taps cannot close it, so the OK button is the only way out.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        EditText editText = findViewById(R.id.edit_notice);
        tipTv = findViewById(R.id.tv_tips);
        editText.setText(originalNotice);
        // Puts the cursor after the prefilled text.
        editText.setSelection(editText.getText().length());
        tipTv.setText(CommonUtil.getSpannableString(getContext(), R.string.str_setting_party_room_notice, String.valueOf(originalNotice != null ? originalNotice.length() : 0)));
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Recounts after every edit, so the counter always matches the current length; for
                // example, 12 characters shows 12.
                tipTv.setText(CommonUtil.getSpannableString(getContext(),
                        R.string.str_setting_party_room_notice, String.valueOf(s.length())));

            }
        });
        findViewById(R.id.tv_ok).setOnClickListener(v -> onSaveClick(editText, v));
    }
}
