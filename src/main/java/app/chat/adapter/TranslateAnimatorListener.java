/*
 * Listens to the spin animation of the translate button in a received text row. When the spin
 * ends, it asks MessageTranslator to enqueue the message with the provider's uid. If the request
 * is accepted and the holder still shows that message, it switches the row to the loading state,
 * with the button hidden and the translation line and loading image shown. The start, cancel and
 * repeat callbacks do nothing.
 */
package app.chat.adapter;

import android.animation.Animator;
import android.view.View;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;
import com.soltalix.chat.yame.common.utils.MessageTranslator;

import io.rong.imlib.model.Message;

public class TranslateAnimatorListener implements Animator.AnimatorListener {
    /**
     * The row captured when the button was tapped; it may show a different message by the time the
     * animation ends.
     */
    public final ReceiveTextProvider.ReceiveTextHolder holder;
    public final ReceiveTextProvider provider;
    public final Message message;


    public TranslateAnimatorListener(ReceiveTextProvider provider, Message message, ReceiveTextProvider.ReceiveTextHolder holderX) {
        this.provider = provider;
        this.message = message;
        this.holder = holderX;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // Views change only when enqueue returns true. A rejected request leaves the translate
        // button visible.
        if (MessageTranslator.getInstance().enqueue(provider.uid, message, false)) {
            // the holder may have been rebound to another message meanwhile
            if (holder.messageId != message.getMessageId()) {
                return;
            }
            holder.translateButton.setVisibility(View.GONE);
            holder.translationLine.setVisibility(View.VISIBLE);
            holder.translationLoading.setVisibility(View.VISIBLE);

            // Shows the translating image in the loading view, the same one ReceiveTextProvider
            // shows when it binds a message whose translation is pending.
            ImageLoadUtil.loadResourceIfAlive(holder.itemView.getContext(), holder.translationLoading, R.mipmap.btn_message_chat_translating);
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
