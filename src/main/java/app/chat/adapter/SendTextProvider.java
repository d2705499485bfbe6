/*
 * Binds sent text messages. The send status is bound through VoiceMessageBinder with the callback,
 * and then the text is shown as selectable when the content is a TextMessage.
 */
package app.chat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.ui.tabui.msg.bean.ContentHolderBean;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import app.message2.MessageCallback;
import app.message2.VoiceMessageBinder;

public class SendTextProvider extends BaseMessageAdapter<SendTextProvider.SendTextHolder> {

  /**
   * Only passed on to bindSendStatus.
   */
  public MessageCallback callback;

  public SendTextProvider(String uid, String avatar, MessageCallback callback, String uAvatarBoxUrl, String nickname) {
    super(uid, avatar, true, uAvatarBoxUrl, nickname);
    this.callback = callback;
  }

  @Override
  public ContentHolderBean createContentHolder(LayoutInflater inflater, ViewGroup parent) {
    View view = inflater.inflate(R.layout.itm_message_send_text_layout, parent, false);
    return new SendTextHolder(view);
  }

  @Override
  public void bindContent(SendTextHolder holder, Message model) {
    // Runs before the type check, so the send status is bound even for non-text content.
    VoiceMessageBinder.INSTANCE.bindSendStatus(holder, model, callback);

    if (model.getContent() instanceof TextMessage) {
      holder.textView.setText(((TextMessage) model.getContent()).getContent());
      // Set on each bind, so the text can be selected and copied from a recycled row too.
      holder.textView.setTextIsSelectable(true);
    }
  }

  public static class SendTextHolder extends ContentHolderBean {
    public TextView textView;

    public SendTextHolder(View itemView) {
      super(itemView);
      textView = itemView.findViewById(R.id.tv_content);
    }
  }
}
