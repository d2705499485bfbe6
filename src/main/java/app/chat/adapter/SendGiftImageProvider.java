/*
 * Shows a sent gift as a square image on the sent side. It reuses the sent image layout, binds the
 * send status through VoiceMessageBinder with the callback, and then loads the gift's image URL
 * with rounded corners. No click handler is set for the image.
 */
package app.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;
import com.soltalix.chat.yame.ui.tabui.msg.bean.ContentHolderBean;
import com.soltalix.chat.yame.ui.tabui.msg.bean.GiftMessage;

import io.rong.imlib.model.Message;

import app.message2.MessageCallback;
import app.message2.VoiceMessageBinder;

public class SendGiftImageProvider extends BaseMessageAdapter<SendGiftImageProvider.SendGiftImageHolder> {

    /**
     * Only passed on to bindSendStatus.
     */
    public MessageCallback callback;

    public SendGiftImageProvider(String uid, String avatar,  MessageCallback callback, String uAvatarBoxUrl, String nickname) {
        super(uid, avatar, true, uAvatarBoxUrl, nickname);
        this.callback = callback;
    }

    @Override
    public ContentHolderBean createContentHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.itm_message_send_image_layout, parent, false);
        return new SendGiftImageHolder(view);
    }

    @Override
    public void bindContent(SendGiftImageHolder holder, Message model) {
        Context context = holder.itemView.getContext();
        // Runs before the type check, so the send status is bound for any content.
        VoiceMessageBinder.INSTANCE.bindSendStatus(holder, model, callback);

        if (model.getContent() instanceof GiftMessage) {
            GiftMessage giftMessage = (GiftMessage) model.getContent();
            // Width and height are both 0.22 * screenWidth, so the gift is square: for example 237
            // x 237 px on a 1080 px screen.
            ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
            layoutParams.width = (int) (0.22 * MyApplication.screenWidth);
            layoutParams.height = (int) (0.22 * MyApplication.screenWidth);
            // The corner radius is screenWidth / 80, the same as in the other image rows.
            ImageLoadUtil.loadUrlWithRadius(context, giftMessage.getImageUrl(), holder.imageView, MyApplication.screenWidth / 80);
        }
    }

    public static class SendGiftImageHolder extends ContentHolderBean {
        public ImageView imageView;

        public SendGiftImageHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_image);
        }
    }

}
