/*
 * Shows a sent image message. After the send status is bound, the image source depends on the send
 * state. A message still sending shows its local media URI, and any other state shows the uploaded
 * remote URI. The image is sized to 22% of the screen width, with a height from the width and
 * height numbers at the end of the file name, loaded with rounded corners, and opens a one-image
 * preview when tapped.
 */
package app.chat.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;
import com.soltalix.chat.yame.ui.tabui.msg.bean.ContentHolderBean;
import com.soltalix.chat.yame.ui.widget.ActivityPhotoView;

import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import java.util.ArrayList;

import app.message2.MessageCallback;
import app.message2.VoiceMessageBinder;

public class SendImageProvider extends BaseMessageAdapter<SendImageProvider.SendImageHolder> {

    public MessageCallback callback;

    public SendImageProvider(String uid, String avatar, MessageCallback callback, String uAvatarBoxUrl, String nickname) {
        super(uid, avatar, true, uAvatarBoxUrl, nickname);
        this.callback = callback;

    }

    /**
     * The view is unused. The preview opens with a one-element list at index 0.
     */
    private static void previewImage(Uri url, View view) {
        ArrayList<String> list = new ArrayList<>(1);
        list.add(url.toString());
        ActivityPhotoView.start(list, 0);
    }

    @Override
    public ContentHolderBean createContentHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.itm_message_send_image_layout, parent, false);
        return new SendImageHolder(view);
    }

    @Override
    public void bindContent(SendImageHolder holder, Message model) {
        Context context = holder.itemView.getContext();
        // Runs before the type check, so the send status is bound for any content.
        VoiceMessageBinder.INSTANCE.bindSendStatus(holder, model, callback);

        if (!(model.getContent() instanceof ImageMessage)) {
            return;
        }

        String url = null;
        // The SentStatus values are compared as ints; only SENDING picks the local media.
        int status = model.getSentStatus().getValue();
        int senstatus = Message.SentStatus.SENDING.getValue();
        ImageMessage uri = (ImageMessage) model.getContent();
        // while sending, show the local media; otherwise the uploaded remote image
        Uri realUri;
        if (status == senstatus) {
            realUri = uri.getMediaUrl();
        } else {
            realUri = uri.getRemoteUri();
        }
        // If there is no URI for the current state, the image and click handler are cleared.
        if (realUri == null) {
            holder.imageView.setImageDrawable(null);
            holder.imageView.setOnClickListener(null);
            return;
        }
        url = realUri.toString();

        double scale = 1D;
        int index2 = url.lastIndexOf(".");
        // Without a dot the whole URL is kept instead of cutting at index -1.
        String nameStr = index2 >= 0 ? url.substring(0, index2) : url;
        // aspect ratio from the trailing _width_height part of the file name
        String[] newStr = nameStr.split("_");
        int length = newStr.length;
        try {
            double width = Double.parseDouble(newStr[length - 2]);
            double height = Double.parseDouble(newStr[length - 1]);
            scale = height / width;
        } catch (Exception e) {

        }
        ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
        layoutParams.width = (int) (0.22 * MyApplication.screenWidth);
        layoutParams.height = (int) (scale * layoutParams.width);

        // The corner radius is screenWidth / 80, for example 13 px on a 1080 px screen.
        ImageLoadUtil.loadUrlWithRadius(context, url, holder.imageView, MyApplication.screenWidth / 80);

        final Uri finalRealUri = realUri;
        // The tap previews the URI chosen for the current state, so a row that is still sending
        // previews its local media.
        holder.imageView.setOnClickListener(view -> {
            previewImage(finalRealUri, view);
        });
    }

    public static class SendImageHolder extends ContentHolderBean {
        public ImageView imageView;

        public SendImageHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_image);
        }
    }

}
