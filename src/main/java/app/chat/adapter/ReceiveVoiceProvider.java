/*
 * Binds received voice messages of two content types, VoiceMessage and SystemVoiceMessage, through
 * the same steps. The duration text is set, the bubble width is taken from VoiceMessageBinder for
 * that duration, and the playback URL is resolved. Remote http URLs are swapped for a proxy URL
 * and preloaded. VoiceMessageBinder then wires the play click with the receive flag false. Any
 * other content returns before the click handler is set.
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
import com.soltalix.chat.yame.ui.tabui.msg.bean.SystemVoiceMessage;

import io.rong.imlib.model.Message;
import io.rong.message.VoiceMessage;

import me.ProxyCacheManager;
import me.CacheFileUtil;

import app.message2.VoiceMessageBinder;

public class ReceiveVoiceProvider extends BaseMessageAdapter<ReceiveVoiceProvider.ReceiveVoiceHolder> {


    public ReceiveVoiceProvider(String uid, String avatar, String uAvatarBoxUrl, String nickname) {
        super(uid, avatar, false, uAvatarBoxUrl, nickname);
    }

    @Override
    public ContentHolderBean createContentHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.itm_message_receive_voice_layout, parent, false);
        return new ReceiveVoiceHolder(view);
    }

    @Override
    public void bindContent(ReceiveVoiceHolder holder, Message model) {
        // Each handled branch assigns this; other content returns before it is used.
        String voiceUrl = null;
        if (model.getContent() instanceof VoiceMessage) {
            VoiceMessage voiceMessage = (VoiceMessage) model.getContent();
            int duration = voiceMessage.getDuration();
            String str = CommonUtil.duration2Str(duration);
            holder.durationText.setText(str);

            // The cast requires the voice layout's parent in the layout to be a FrameLayout; any
            // other parent would throw ClassCastException here.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.voiceLayout.getLayoutParams();
            // The width is computed from the duration, so longer clips give wider bubbles, and it
            // is applied with setLayoutParams.
            layoutParams.width = VoiceMessageBinder.INSTANCE.computeBubbleWidth(holder.voiceLayout.getContext(), duration);
            holder.voiceLayout.setLayoutParams(layoutParams);

            voiceUrl = voiceMessage.getUri().toString();
            // The prefix check also matches "https". Non-http URIs, such as local files, are
            // played as they are.
            if (voiceUrl.startsWith("http")) {
                // The proxy URL replaces the remote one, so both the preload and the click handler
                // use the proxied address.
                voiceUrl = ProxyCacheManager.getProxy(holder.frameHolder.itemView.getContext()).getProxyUrl(voiceUrl);
                CacheFileUtil.preload(voiceUrl, null);
            }
        } else if (model.getContent() instanceof SystemVoiceMessage) {
            SystemVoiceMessage voiceMessage = (SystemVoiceMessage) model.getContent();
            int duration = voiceMessage.getDuration();
            String str = CommonUtil.duration2Str(duration);
            holder.durationText.setText(str);

            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.voiceLayout.getLayoutParams();
            layoutParams.width = VoiceMessageBinder.INSTANCE.computeBubbleWidth(holder.voiceLayout.getContext(), duration);
            holder.voiceLayout.setLayoutParams(layoutParams);

            // System voice messages give their address as a remote URL string, not through getUri.
            voiceUrl = voiceMessage.getRemoteUrl();
            if (voiceUrl.startsWith("http")) {
                voiceUrl = ProxyCacheManager.getProxy(holder.frameHolder.itemView.getContext()).getProxyUrl(voiceUrl);
                CacheFileUtil.preload(voiceUrl, null);
            }
        } else {
            // Unknown content leaves the previous click handler and duration text from the
            // recycled row in place.
            return;
        }
        // false marks the bubble as received; the send provider passes true.
        VoiceMessageBinder.INSTANCE.setupVoiceClick(holder.voiceLayout, voiceUrl, holder.voiceLayout.getContext(), holder.durationText, holder.playIcon, false);
    }

    public static class ReceiveVoiceHolder extends ContentHolderBean {
        public LinearLayout voiceLayout;
        public ImageView playIcon;
        public TextView durationText;


        public ReceiveVoiceHolder(View itemView) {
            super(itemView);
            voiceLayout = itemView.findViewById(R.id.ll_layout);
            playIcon = itemView.findViewById(R.id.message_voice_play);
            durationText = itemView.findViewById(R.id.message_tv_duration);
        }
    }
}
