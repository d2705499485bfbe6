/*
 * Renders received gift messages as a square image inside the receive-side frame. bindContent
 * sizes the image from the screen width and loads the message's own image URL, or, when that is
 * empty, the icon URL of the matching gift from the session's gift resource list. Content that is
 * not a GiftMessage is left unbound.
 */
package app.chat.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.gift.GiftResource;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;
import com.soltalix.chat.yame.common.utils.UserSession;
import com.soltalix.chat.yame.ui.tabui.msg.bean.ContentHolderBean;
import com.soltalix.chat.yame.ui.tabui.msg.bean.GiftMessage;

import io.rong.imlib.model.Message;

public class ReceiveImageAdapter extends BaseMessageAdapter<ReceiveImageAdapter.ReceiveImageHolder> {

    public ReceiveImageAdapter(String uid, String avatarUrl, String avatarFrameId, String nickname) {
        super(uid, avatarUrl, false, avatarFrameId, nickname);
    }

    @Override
    public ContentHolderBean createContentHolder(LayoutInflater inflater, ViewGroup parent) {
        View itemView = inflater.inflate(R.layout.itm_message_receive_image_layout, parent, false);
        return new ReceiveImageHolder(itemView);
    }

    @Override
    public void bindContent(ReceiveImageHolder contentHolder, Message item) {
        Context context = contentHolder.itemView.getContext();

        if (item.getContent() instanceof GiftMessage) {
            ViewGroup.LayoutParams layoutParams = contentHolder.imageView.getLayoutParams();
            // Square side from the screen width. Example: a 1080 px screen gives (int)(1080 *
            // 0.22) = 237 px per side, and the radius argument below is 1080 / 80 = 13 px by
            // integer division.
            layoutParams.height = layoutParams.width = (int) (MyApplication.screenWidth * 0.22);

            GiftMessage message = (GiftMessage) item.getContent();
            ImageLoadUtil.loadUrlWithRadius(
                    context,
                    !TextUtils.isEmpty(message.getImageUrl()) ? message.getImageUrl() : findGiftIcon(message.getGiftId()),
                    contentHolder.imageView,
                    MyApplication.screenWidth / 80
            );
        }
    }

    /**
     * Linear scan that returns the first icon URL whose gift id matches; with no match it returns
     * an empty string, which is then passed to the image loader. TextUtils.equals lets a null
     * giftId match only a resource whose id is also null.
     */
    public final String findGiftIcon(String giftId) {
        for (GiftResource resource : UserSession.getInstance().getGiftResources()) {
            if (TextUtils.equals(resource.getGiftId(), giftId)) {
                return resource.getIconUrl();
            }
        }
        return "";
    }

    public static class ReceiveImageHolder extends ContentHolderBean {

        public ImageView imageView;

        public ReceiveImageHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.iv_image);
        }
    }
}
