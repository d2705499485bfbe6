/*
 * Binds sent call-status rows. The send status is bound first through VoiceMessageBinder with this
 * provider's callback. Then the text is chosen from the call status: a picked-up call shows its
 * duration through a format string, and any other status shows the caller-cancel tip. Tapping the
 * text always calls the callback's onCancel, whatever the status.
 */
package app.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.ui.tabui.msg.bean.ContentHolderBean;
import com.soltalix.chat.yame.ui.tabui.msg.bean.VideoCallStatusMessage;

import io.rong.imlib.model.Message;

import app.message2.MessageCallback;
import app.message2.VoiceMessageBinder;

public class SendCallProvider extends BaseMessageAdapter<SendCallProvider.SendCallHolder> {
    /**
     * Shared with bindSendStatus, and receives onCancel on every tap of the call text.
     */
    public MessageCallback callback;

    public SendCallProvider(String uid, String avatar, MessageCallback callback, String uAvatarBoxUrl, String nickname) {
        super(uid, avatar, true, uAvatarBoxUrl, nickname);
        this.callback = callback;
    }

    /**
     * The view is unused; every tap goes to callback.onCancel().
     */
    private void onCallClick(View view) {
        callback.onCancel();
    }

    @Override
    public ContentHolderBean createContentHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.itm_message_send_call_layout, parent, false);
        return new SendCallHolder(view);
    }

    @Override
    public void bindContent(SendCallHolder holder, Message model) {
        // Runs before the type check, so the send status is bound even for content that is not a
        // call status.
        VoiceMessageBinder.INSTANCE.bindSendStatus(holder, model, callback);
        if (model.getContent() instanceof VideoCallStatusMessage) {
            VideoCallStatusMessage callStatusMessage = (VideoCallStatusMessage) model.getContent();
            int status = callStatusMessage.getCallStatus();
            // Strings are resolved from the application context, not from the row's view context.
            Context context = MyApplication.appContext;
            if (status == VideoCallStatusMessage.Status.PICK_UP.getStatus()) {
                // The duration is the single format argument of the call_duration string.
                Object[] formatArgs = {callStatusMessage.getDuration()};
                // If the format or lookup throws, the exception is printed and the text keeps
                // whatever the recycled row showed before.
                try {
                    holder.callText.setText(context.getResources().getString(R.string.call_duration, formatArgs));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                holder.callText.setText(context.getResources().getString(R.string.str_call_caller_cancel_tips));
            }
        }
        // Set on every bind, even when the content is not a VideoCallStatusMessage.
        holder.callText.setOnClickListener(view -> {
            onCallClick(view);
        });
    }

    public static class SendCallHolder extends ContentHolderBean {
        public TextView callText;

        public SendCallHolder(View itemView) {
            super(itemView);
            callText = itemView.findViewById(R.id.tv_content);
        }
    }
}
