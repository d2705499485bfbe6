/*
 * Lets the user send a short text reply to another user from a bottom sheet that shows that user's
 * nickname and framed avatar. sendReply sends non-empty text through ChatMessageHelper after
 * ActivityMessageChat.updatePaySession, then closes the sheet. dismiss notifies the
 * QuickReplyListener on every close path.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.ui.tabui.msg.ActivityMessageChat;
import com.soltalix.chat.yame.view.HeadFrameImageView;

import app.message2.ChatMessageHelper;

/**
 * 快捷回复弹窗
 */
public class QuickReplyDialog extends Dialog {

    /**
     * Told each time the sheet closes, whether by send or by the close button.
     */
    public interface QuickReplyListener {
        void dismiss();
    }

    public final String avatarUrl, targetUserId;

    public final String nickname;

    public final String avatarFrame;

    public final QuickReplyListener replyListener;

    public QuickReplyDialog(Context context, String nickname, String avatarUrl,
                            String targetUserId, String avatarFrame, QuickReplyListener replyListener) {
        super(context, R.style.DialogBottomMeu);
        this.avatarUrl = avatarUrl;
        this.targetUserId = targetUserId;
        this.nickname = nickname;
        this.avatarFrame = avatarFrame;
        this.replyListener = replyListener;
    }

    public static void showDialog(Context context, String nickname, String avatarUrl,
                                  String targetUserId, String avatarFrame, QuickReplyListener listener) {
        QuickReplyDialog dialog = new QuickReplyDialog(context, nickname, avatarUrl,
                targetUserId, avatarFrame, listener);
        dialog.show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_video_finish_quick_reply);
        // Pinned to the bottom of the screen, full width and as tall as its content.
        getWindow().setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        EditText editText = findViewById(R.id.et_info);
        ((TextView) findViewById(R.id.tv_nickname)).setText(nickname);
        ((HeadFrameImageView) findViewById(R.id.iv_avatar)).setHeadAndFrameOrHide(avatarUrl, avatarFrame);
        // The EditText is captured so its text is read at tap time, not when the listener is set.
        findViewById(R.id.btn_send).setOnClickListener(v -> onSendClick(editText, v));
        findViewById(R.id.btn_close).setOnClickListener(this::onCloseClick);
    }

    public final void onSendClick(EditText editText, View v) {
        sendReply(editText.getText().toString(), v);
    }

    public final void onCloseClick(View v) {
        dismiss();
    }

    /**
     * Calls the listener after the framework dismiss, so the host hears of every close, including
     * the one after a send.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        replyListener.dismiss();
    }

    public final void sendReply(String reply, View view) {
        // Empty text does nothing and leaves the sheet open.
        if (!TextUtils.isEmpty(reply)) {
            // Disabled first so the send button takes no further taps during the send.
            view.setEnabled(false);
            // The pay session for the target user is updated before the message is sent.
            ActivityMessageChat.updatePaySession(targetUserId);
            ChatMessageHelper.sendFilteredText(false, targetUserId, reply);
            dismiss();
            CommonUtil.showTips(R.string.string_send_suc);
        }
    }
}
