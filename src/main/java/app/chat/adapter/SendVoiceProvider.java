/*
 * Binds sent voice messages. The send status is bound first through VoiceMessageBinder. A
 * VoiceMessage then gets its duration text and a bubble width computed from the duration. Its URI
 * is resolved, with http URLs swapped for a proxy URL and preloaded, and the play click is wired
 * with the sent flag true. Other content only gets the send status.
 */
package app.chat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.ui.tabui.msg.bean.ContentHolderBean;

import io.rong.imlib.model.Message;
import io.rong.message.VoiceMessage;

import me.ProxyCacheManager;
import me.CacheFileUtil;

import app.message2.MessageCallback;
import app.message2.VoiceMessageBinder;

public class SendVoiceProvider extends BaseMessageAdapter<SendVoiceProvider.SendVoiceHolder> {

  /**
   * Only passed on to bindSendStatus.
   */
  public MessageCallback callback;

  public SendVoiceProvider(String uid, String avatar, MessageCallback callback, String uAvatarBoxUrl, String nickname) {
    super(uid, avatar, true, uAvatarBoxUrl, nickname);
    this.callback = callback;
  }

  @Override
  public ContentHolderBean createContentHolder(LayoutInflater inflater, ViewGroup parent) {
    View view = inflater.inflate(R.layout.itm_message_send_voice_layout, parent, false);
    return new SendVoiceHolder(view);
  }

  @Override
  public void bindContent(SendVoiceHolder holder, Message model) {
    // Runs before the type check, so the send status is bound for any content.
    VoiceMessageBinder.INSTANCE.bindSendStatus(holder, model, callback);

    // Content of another type gets no duration, width or click handler on this bind.
    if (model.getContent() instanceof VoiceMessage) {
      VoiceMessage voiceMessage = (VoiceMessage) model.getContent();
      int duration = voiceMessage.getDuration();
      String str = CommonUtil.duration2Str(duration);
      holder.durationText.setText(str);

      // The cast requires the voice layout's parent in the layout to be a FrameLayout.
      FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.voiceLayout.getLayoutParams();
      layoutParams.width = VoiceMessageBinder.INSTANCE.computeBubbleWidth(holder.voiceLayout.getContext(), duration);
      holder.voiceLayout.setLayoutParams(layoutParams);

      String voiceUrl = voiceMessage.getUri().toString();
      // Only http and https addresses go through the proxy. Other URIs, such as local files, are
      // played as they are.
      if(voiceUrl.startsWith("http")){
        voiceUrl = ProxyCacheManager.getProxy(holder.frameHolder.itemView.getContext()).getProxyUrl(voiceUrl);
        CacheFileUtil.preload(voiceUrl, null);
      }
      // true marks the bubble as sent; the receive provider passes false.
      VoiceMessageBinder.INSTANCE.setupVoiceClick(holder.voiceLayout, voiceUrl, holder.voiceLayout.getContext(), holder.durationText, holder.playIcon, true);
    }
  }

  public static class SendVoiceHolder extends ContentHolderBean {
    public LinearLayout voiceLayout;
    public ImageView playIcon;
    public TextView durationText;

    public SendVoiceHolder(View itemView) {
      super(itemView);
      voiceLayout = itemView.findViewById(R.id.ll_layout);
      playIcon = itemView.findViewById(R.id.message_voice_play);
      durationText = itemView.findViewById(R.id.message_tv_duration);
    }
  }
}
