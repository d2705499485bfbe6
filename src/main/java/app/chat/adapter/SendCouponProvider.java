/*
 * Shows a sent coupon as its amount prefixed with a plus sign, on the sent side of the chat (true
 * to the base constructor). A click listener is attached to the coupon view, but it has no effect.
 */
package app.chat.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.ui.tabui.msg.bean.ContentHolderBean;
import com.soltalix.chat.yame.ui.tabui.msg.bean.CouponsSendMsg;

import io.rong.imlib.model.Message;

public class SendCouponProvider extends BaseMessageAdapter<SendCouponProvider.SendCouponHolder> {

    public SendCouponProvider(String uid, String avatar, String uAvatarBoxUrl, String nickname) {
        super(uid, avatar, true, uAvatarBoxUrl, nickname);
    }

    // clicking a sent coupon does nothing
    private static void onCouponClick(View view) {
    }

    @Override
    public ContentHolderBean createContentHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.itm_message_send_coupon_layout, parent, false);
        return new SendCouponHolder(view);
    }

    @Override
    public void bindContent(SendCouponHolder holder, Message model) {
        // Other content leaves the count text from the recycled row unchanged.
        if (model.getContent() instanceof CouponsSendMsg) {
            CouponsSendMsg giftMessage = (CouponsSendMsg) model.getContent();
            // Example: an amount of 5 is shown as "+5", built by plain string concatenation.
            holder.countText.setText("+" + giftMessage.getAmount());
        }
        // Attached on every bind, even when the content is not a coupon.
        holder.couponView.setOnClickListener(view -> {
            onCouponClick(view);
        });
    }

    public static class SendCouponHolder extends ContentHolderBean {
        public View couponView;
        public TextView countText;

        public SendCouponHolder(View itemView) {
            super(itemView);

            couponView = itemView.findViewById(R.id.v_coupon);
            countText = itemView.findViewById(R.id.gift_count);
        }
    }
}
