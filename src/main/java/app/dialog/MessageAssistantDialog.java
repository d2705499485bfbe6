/*
 * Asks the signed-in user to agree to the message assistant and records agreement per user in
 * SpUtil storage. showIfNotAgreed checks the stored flag under a key built from the user id, and
 * onCreate styles the agree button by that same flag. Only agreeing writes 1, so closing or
 * disagreeing leaves the prompt to appear again.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.common.utils.SpUtil;
import com.soltalix.chat.yame.common.utils.ThemeUtil;
import com.soltalix.chat.yame.common.utils.UserSession;
import com.soltalix.chat.yame.ui.widget.ActivityCommonWeb;

public class MessageAssistantDialog extends Dialog {

    public MessageAssistantDialog(Context context) {
        super(context, R.style.Dialog_Yame);
    }

    /**
     * One key per user id, so agreement by one account does not hide the dialog for another.
     */
    public static String getAgreedKey() {
        return UserSession.getInstance().getUserInfo().getUid() + "messageAssistantDialog";
    }

    public static void showDialog(Context context) {
        new MessageAssistantDialog(context).show();
    }

    /**
     * Shows the dialog only while the stored value for this user is 0.
     */
    public static void showIfNotAgreed(Context context) {
        int agreed = SpUtil.getInt2(context, getAgreedKey());
        if (agreed != 0) {
            return;
        }
        showDialog(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_message_assistant);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        findViewById(R.id.close).setOnClickListener(this::onCloseClick);
        findViewById(R.id.btn_disagree).setOnClickListener(this::onDisagreeClick);
        TextView btnAgree = findViewById(R.id.btn_agree);
        int agreed = SpUtil.getInt2(getContext(), getAgreedKey());
        // Once the user has agreed, the agree button is muted and the disagree button is hidden.
        // This state is seen when the dialog is opened through showDialog after agreement.
        if (agreed != 0) {
            btnAgree.setTextColor(getContext().getResources().getColor(R.color.color_text_3));
            btnAgree.setBackgroundResource(R.drawable.bg_shape_msg_assistant_agreed);
            findViewById(R.id.btn_disagree).setVisibility(View.GONE);
        } else {
            btnAgree.setTextColor(getContext().getResources().getColor(R.color.colorWhite));
            btnAgree.setBackgroundResource(R.drawable.hoda_bg_selector_normal_btn_60);
            findViewById(R.id.btn_disagree).setVisibility(View.VISIBLE);
        }
        btnAgree.setOnClickListener(this::onAgreeClick);
        findViewById(R.id.btn_more).setOnClickListener(this::onMoreClick);
    }

    public final void onCloseClick(View view) {
        dismiss();
    }

    public final void onDisagreeClick(View view) {
        dismiss();
    }

    public final void onAgreeClick(View view) {
        // Stores 1, which makes showIfNotAgreed skip the dialog for this user from then on.
        SpUtil.putInt(getContext(), getAgreedKey(), 1);
        dismiss();
    }

    /**
     * Opens the assistant page with the user's region appended as a query parameter. The dialog
     * stays open.
     */
    public final void onMoreClick(View view) {
        ActivityCommonWeb.start(getContext().getString(R.string.str_message_assistant),
                ThemeUtil.getMessageAssistantUrl() + "?region=" + UserSession.getInstance().getCountryInfo().getRegion());
    }
}
