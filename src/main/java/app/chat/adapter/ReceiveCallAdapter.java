/*
 * Renders received call-status messages inside the receive-side frame of BaseMessageAdapter, with
 * isSend fixed to false. bindContent turns the call status into one line of text, and a tap on
 * that text calls onCancel on the injected MessageCallback. For content that is not a
 * VideoCallStatusMessage the text is left unchanged and only the click handler is set.
 */
package app.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.ui.tabui.msg.bean.ContentHolderBean;
import com.soltalix.chat.yame.ui.tabui.msg.bean.VideoCallStatusMessage;

import io.rong.imlib.model.Message;

import app.message2.MessageCallback;

public class ReceiveCallAdapter extends BaseMessageAdapter<ReceiveCallAdapter.ReceiveCallHolder> {

    /**
     * Read at click time by onCallbackClick, so replacing it after construction changes what later
     * taps call.
     */
    public MessageCallback callAction;

    public ReceiveCallAdapter(String uid, String avatarUrl, MessageCallback callAction, String avatarFrameId, String nickname) {
        super(uid, avatarUrl, false, avatarFrameId, nickname);
        this.callAction = callAction;
    }

    @Override
    public ContentHolderBean createContentHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.itm_message_receive_call_layout, parent, false);
        return new ReceiveCallHolder(itemView);
    }

    public final void onCallbackClick(View v) {
        callAction.onCancel();
    }

    @Override
    public void bindContent(ReceiveCallHolder contentHolder, Message item) {
        if (item.getContent() instanceof VideoCallStatusMessage) {
            VideoCallStatusMessage callStatus = (VideoCallStatusMessage) item.getContent();
            int status = callStatus.getCallStatus();
            Context context = contentHolder.contentText.getContext();
            // Three outcomes: PICK_UP formats the duration into call_duration, OTHER_HANG_UP shows
            // the rejected text, and every other status value shows the hung-up text.
            if (status == VideoCallStatusMessage.Status.PICK_UP.getStatus()) {
                // A duration that does not match the format string makes getString throw; the
                // exception is printed and the text stays as it was, so the bind continues.
                try {
                    contentHolder.contentText.setText(context.getResources().
                            getString(R.string.call_duration, callStatus.getDuration()));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (status == VideoCallStatusMessage.Status.OTHER_HANG_UP.getStatus()) {
                contentHolder.contentText.setText(context.getResources().
                        getString(R.string.str_rejected));
            } else {
                contentHolder.contentText.setText(context.getResources().
                        getString(R.string.user_hung_up));
            }
        }

        contentHolder.contentText.setOnClickListener(v -> onCallbackClick(v));
    }

    public static class ReceiveCallHolder extends ContentHolderBean {

        public TextView contentText;

        public ReceiveCallHolder(View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.tv_content);
        }
    }
}
