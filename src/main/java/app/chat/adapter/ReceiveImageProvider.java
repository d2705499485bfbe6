/*
 * Shows a received image message in a chat row. The holder finds the image view and a pay marker.
 * On bind, the image is sized to 22% of the screen width, with a height taken from the width and
 * height numbers at the end of the remote URL's file name. The image is then loaded with rounded
 * corners, and a tap hands the remote URI to the callback. Content that is not an ImageMessage
 * leaves the row as it was.
 */
package app.chat.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.translation.RonMessageExtra;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;
import com.soltalix.chat.yame.ui.tabui.msg.bean.ContentHolderBean;

import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

import app.message2.MessageCallback;
import app.message2.RongMessageManager;

public class ReceiveImageProvider extends BaseMessageAdapter<ReceiveImageProvider.ReceiveImageHolder> {

    /**
     * Receives the remote URI when the user taps the image.
     */
    public final MessageCallback callback;

    public ReceiveImageProvider(String uid, String avatar, MessageCallback callback, String uAvatarBoxUrl, String nickname) {
        // Receive providers pass false to the base constructor, and send providers pass true.
        super(uid, avatar, false, uAvatarBoxUrl, nickname);
        this.callback = callback;
    }

    @Override
    public ContentHolderBean createContentHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.itm_message_receive_image_layout, parent, false);
        return new ReceiveImageHolder(view);
    }

    /**
     * The tapped view is ignored; only the URI bound to this row is forwarded.
     */
    public final void onImageClick(Uri uri, View view) {
        callback.onUriReceived(uri);
    }

    @Override
    public void bindContent(ReceiveImageHolder holder, Message model) {
        Context context = holder.itemView.getContext();
        if (model.getContent() instanceof ImageMessage) {
            ViewGroup.LayoutParams layoutParams = holder.imageView.getLayoutParams();
            // Example: with screenWidth 1080, 0.22 * 1080 = 237.6, and the int cast truncates this
            // to 237 px.
            layoutParams.width = (int) (0.22 * MyApplication.screenWidth);
            final Uri uri = ((ImageMessage) model.getContent()).getRemoteUri();
            // Without a remote URI the bubble is made square, and this bind clears the image,
            // click handler and pay marker.
            if (uri == null) {
                layoutParams.height = layoutParams.width;
                holder.imageView.setImageDrawable(null);
                holder.imageView.setOnClickListener(null);
                holder.diamondView.setVisibility(View.GONE);
                return;
            }
            String url = uri.toString();
            double scale = 1D;
            // The extension is cut at the last dot so that it does not stick to the height number.
            int index2 = url.lastIndexOf(".");
            String nameStr = url.substring(0, index2);
            // aspect ratio from the trailing _width_height part of the file name
            String[] newStr = nameStr.split("_");
            int length = newStr.length;
            try {
                // Example: ".../img_720_1280.jpg" becomes ".../img_720_1280", whose last two parts
                // 720 and 1280 give a scale of 1.78. A name without two numeric trailing parts
                // throws here, through a parse or index error, and the scale stays 1 (square).
                double width = Double.parseDouble(newStr[length - 2]);
                double height = Double.parseDouble(newStr[length - 1]);
                scale = height / width;
            } catch (Exception e) {

            }
            // Example: 1.78 * 237 = 421 px high.
            layoutParams.height = (int) (scale * layoutParams.width);
            // The corner radius scales with the screen, for example 1080 / 80 = 13 px.
            ImageLoadUtil.loadUrlWithRadius(context, url, holder.imageView, MyApplication.screenWidth / 80);
            // The listener is replaced on every bind, so a recycled row never opens the previous
            // message's URI.
            holder.imageView.setOnClickListener(view -> {
                onImageClick(uri, view);
            });
            RonMessageExtra extra = RongMessageManager.parseMessageExtra(model.getExtra());
            // The marker shows only when the extra parses and its pay status is exactly "pay". A
            // null extra or a null status hides it.
            holder.diamondView.setVisibility(extra != null && TextUtils.equals("pay", extra.getPayStatus()) ? View.VISIBLE : View.GONE);
        }
    }

    public static class ReceiveImageHolder extends ContentHolderBean {
        public ImageView imageView;
        public View diamondView;

        public ReceiveImageHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_image);
            diamondView = itemView.findViewById(R.id.tv_diamond);
        }
    }

}
