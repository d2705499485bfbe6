/*
 * Binds received text messages. Messages from the official accounts are parsed as JSON and shown
 * as built text, with every translation and pay view hidden. Any other message shows its raw text
 * plus a translation area in one of three states. A stored translation is shown. A translation
 * that MessageTranslator is still working on shows a loading image. Otherwise a translate button
 * is shown. Tapping the button spins it once, and TranslateAnimatorListener requests the
 * translation when the spin ends. It uses the holder's messageId to tell whether the row still
 * shows that message.
 */
package app.chat.adapter;

import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.common.YameOfficialMessage;
import com.soltalix.chat.yame.bean.translation.RonMessageExtra;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.GsonHelper;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;
import com.soltalix.chat.yame.common.utils.MessageTranslator;
import com.soltalix.chat.yame.common.utils.ThemeUtil;
import com.soltalix.chat.yame.ui.tabui.msg.bean.ContentHolderBean;

import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import app.message.ConversationListFragment;
import app.message2.RongMessageManager;

public class ReceiveTextProvider extends BaseMessageAdapter<ReceiveTextProvider.ReceiveTextHolder> {

    public ReceiveTextProvider(String uid, String avatar, String uAvatarBoxUrl, String nickname) {
        super(uid, avatar, false, uAvatarBoxUrl, nickname);
    }

    @Override
    public ContentHolderBean createContentHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.itm_message_receive_text_layout, parent, false);
        return new ReceiveTextHolder(view);
    }

    public final void onTranslateClick(Message model, ReceiveTextHolder holderX, View view) {
        // When CommonUtil.isEnableClick() reports false, the tap is dropped with no animation and
        // no translation request.
        if (!CommonUtil.isEnableClick()) {
            return;
        }
        // The button turns a full 360 degrees over 500 ms. The translation is only enqueued after
        // the animation ends, in the listener.
        ObjectAnimator animObj = ObjectAnimator.ofFloat(view, "rotation", 0, 360);
        animObj.setDuration(500);
        animObj.addListener(new TranslateAnimatorListener(this, model, holderX));
        animObj.start();
    }

    @Override
    public void bindContent(ReceiveTextHolder holder, Message model) {
        // The id is recorded before the type check, so a pending translate animation can tell that
        // this holder now shows a different message.
        holder.messageId = model.getMessageId();
        if (model.getContent() instanceof TextMessage) {
            // The global prefix is removed before comparing, so both prefixed and bare target ids
            // match the official ids.
            if (TextUtils.equals(RongMessageManager.removeGlobalPrefix(model.getTargetId()), ThemeUtil.OFFICIAL_ACCOUNT_ID)
                    || TextUtils.equals(RongMessageManager.removeGlobalPrefix(model.getTargetId()), "100001")) {
                // If the JSON parse or the text building throws, the raw message text is shown
                // instead.
                try {
                    String messageText = ((TextMessage) model.getContent()).getContent();
                    YameOfficialMessage officialMessage = GsonHelper.getInstance().fromJson(messageText, YameOfficialMessage.class);
                    holder.contentText.setText(ConversationListFragment.buildOfficialMessageText(officialMessage, false));
                } catch (Exception e) {
                    holder.contentText.setText(((TextMessage) model.getContent()).getContent());
                }
                // Official messages never show the translation controls or the pay marker.
                holder.diamondView.setVisibility(View.GONE);
                holder.translateButton.setVisibility(View.GONE);
                holder.translationLine.setVisibility(View.GONE);
                holder.translationText.setVisibility(View.GONE);
                holder.translationLoading.setVisibility(View.GONE);
            } else {
                // Cancels any loading image still attached from an earlier bind of this recycled
                // row before the new state is chosen.
                Glide.with(holder.itemView.getContext()).clear(holder.translationLoading);

                RonMessageExtra extra = RongMessageManager.parseMessageExtra(model.getExtra());
                // A non-empty stored translation takes priority over the in-progress and button
                // states.
                if (extra != null && !TextUtils.isEmpty(extra.getTranslationText())) {
                    holder.translateButton.setVisibility(View.GONE);
                    holder.translationLoading.setVisibility(View.GONE);
                    // An automatic translation that equals the original text would only repeat it,
                    // so the translation line and text stay hidden.
                    if (extra.isAutoTranslation() && TextUtils.equals(extra.getTranslationText(), ((TextMessage) model.getContent()).getContent())) {
                        holder.translationLine.setVisibility(View.GONE);
                        holder.translationText.setVisibility(View.GONE);
                    } else {
                        holder.translationLine.setVisibility(View.VISIBLE);
                        holder.translationText.setVisibility(View.VISIBLE);
                        holder.translationText.setText(extra.getTranslationText());
                    }
                } else {
                    holder.translationText.setVisibility(View.GONE);
                    // A translation already queued for this message id shows the loading image
                    // instead of the button. This keeps a rebound row consistent with a request
                    // made earlier.
                    if (MessageTranslator.getInstance().hasMessage(model.getMessageId())) {
                        holder.translateButton.setVisibility(View.GONE);
                        holder.translationLine.setVisibility(View.VISIBLE);
                        holder.translationLoading.setVisibility(View.VISIBLE);

                        ImageLoadUtil.loadResourceIfAlive(holder.itemView.getContext(), holder.translationLoading, R.mipmap.btn_message_chat_translating);
                    } else {
                        holder.translateButton.setVisibility(View.VISIBLE);
                        holder.translationLine.setVisibility(View.GONE);
                        holder.translationLoading.setVisibility(View.GONE);
                    }
                }
                // The listener is reassigned each bind so that it captures the current message and
                // holder.
                holder.translateButton.setOnClickListener(view -> {
                    onTranslateClick(model, holder, view);
                });
                // Same rule as the image rows: the marker shows only when the extra parses and its
                // pay status is "pay".
                holder.diamondView.setVisibility(extra != null && TextUtils.equals("pay", extra.getPayStatus()) ? View.VISIBLE : View.GONE);
                holder.contentText.setText(((TextMessage) model.getContent()).getContent());
            }
            holder.contentText.setTextIsSelectable(true);
        }
    }


    public static class ReceiveTextHolder extends ContentHolderBean {
        public TextView contentText;
        public View diamondView;
        public View translateButton;
        public TextView translationText;
        public View translationLine;
        public ImageView translationLoading;
        /**
         * Written on every bind and compared by TranslateAnimatorListener before it changes the
         * views.
         */
        public int messageId;

        public ReceiveTextHolder(View itemView) {
            super(itemView);
            contentText = itemView.findViewById(R.id.tv_content);
            diamondView = itemView.findViewById(R.id.tv_diamond);
            translateButton = itemView.findViewById(R.id.btn_translation);
            translationLine = itemView.findViewById(R.id.line_translation);
            translationText = itemView.findViewById(R.id.tv_content_translation);
            translationLoading = itemView.findViewById(R.id.iv_translation_loading);
        }

    }

}
