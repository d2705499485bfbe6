/*
 * Renders a live chat text message as one styled line, "# name : content", where the "#" is drawn
 * as the sender's level badge and the nickname is colored. bindItem also switches the VIP
 * background and icon and shows a translate button only for messages with an id. It swaps in an
 * animated icon while translating and reveals the translated text once getDstContent() is
 * non-empty. Taps on the text or on the translate button go to the ChatActionCallback.
 * SenderBadgeSpan, also used by LikeMessageAdapter, sizes the badge and centers it vertically in
 * the line.
 */
package app.live.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import base.BaseRecyclerAdapter;
import app.gift.ChatActionCallback;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.room.TextMessage;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;

public class TextMessageAdapter extends BaseRecyclerAdapter<TextMessage, TextMessageAdapter.TextMessageHolder> {

    public final ChatActionCallback listener;

    public TextMessageAdapter(ChatActionCallback listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public TextMessageHolder createViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.wyl_item_live_chat_text, parent, false);
        return new TextMessageHolder(view);
    }

    @Override
    public void bindItem(TextMessageHolder holder, TextMessage data) {
        // getSender() is dereferenced here and below without a null check, so every TextMessage
        // must carry a sender.
        SpannableString contentText = buildMessageText(holder.contentText.getContext(), data);
        holder.contentText.setText(contentText);
        holder.contentText.setOnClickListener(v -> onSenderClick(data, v));

        if (data.getSender().getVipMember()){
            holder.contentBg.setBackgroundResource(R.drawable.wyl_bg_shape_live_chat_list_vip);
            holder.vipIcon.setVisibility(View.VISIBLE);
        }else {
            holder.contentBg.setBackgroundResource(R.drawable.wyl_bg_shape_live_chat_list);
            holder.vipIcon.setVisibility(View.INVISIBLE);
        }

        // A message without an id hides the button with GONE, so the button takes no space.
        if (TextUtils.isEmpty(data.getMsgId())) {
            holder.translateButton.setVisibility(View.GONE);
        } else {
            holder.translateButton.setVisibility(View.VISIBLE);
            if (data.isTranslating()){
                // While translating, the animation resource is loaded through ImageLoadUtil;
                // otherwise the static icon is set directly.
                ImageLoadUtil.loadResourceIfAlive(holder.translateButton.getContext(), holder.translateButton, R.mipmap.wyl_ic_live_chat_translate_animation);
            }else {
                holder.translateButton.setImageResource(R.mipmap.wyl_ic_live_chat_translate);
            }
        }

        // The divider line and the translated text share visibility, and both stay GONE until a
        // translation exists.
        if (TextUtils.isEmpty(data.getDstContent())){
            holder.translateLine.setVisibility(View.GONE);
            holder.translateText.setVisibility(View.GONE);
        }else {
            holder.translateLine.setVisibility(View.VISIBLE);
            holder.translateText.setVisibility(View.VISIBLE);
            holder.translateText.setText(data.getDstContent());
        }

        // The callback receives the translate button view together with the message.
        holder.translateButton.setOnClickListener(v -> onTranslateClick(holder, data, v));
    }

    public final void onSenderClick(TextMessage data, View view) {
        listener.onUserClick(data.getSender());
    }

    public final void onTranslateClick(TextMessageHolder holder, TextMessage data, View view) {
        listener.onTranslateClick(holder.translateButton, data);
    }

    public final SpannableString buildMessageText(Context context, TextMessage data) {
        // Example: nickname "Sam" and content "hi" give "# Sam : hi". The badge covers index 0 to
        // 1 and the name color covers 2 to 5.
        String message = "# " + data.getSender().getNickName() + " : " + data.getContent();
        SenderBadgeSpan levelIconSpan = new SenderBadgeSpan(context, CommonUtil.getChatLevelIconBuyLevel(data.getSender().getUserLevel()));
        SpannableString spannableString = new SpannableString(message);
        //设置标题图片
        spannableString.setSpan(levelIconSpan, message.indexOf("#"), message.indexOf("#")+1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        //设置发送者名称颜色
        int start = message.indexOf(data.getSender().getNickName());
        // indexOf takes the first match, which is index 2 with the "# " prefix unless the nickname
        // also matches earlier. An empty nickname matches at 0 and gives a zero-length span.
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.parseColor("#FFF6D347"));
        spannableString.setSpan(colorSpan,start , start + data.getSender().getNickName().length(), Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    public static class TextMessageHolder extends RecyclerView.ViewHolder {
        public View contentBg;
        public TextView contentText;
        public ImageView translateButton;
        public TextView translateText;
        public View translateLine;
        public ImageView vipIcon;

        public TextMessageHolder(@NonNull View itemView) {
            super(itemView);
            contentBg = itemView.findViewById(R.id.content_bg);
            contentText = itemView.findViewById(R.id.tv_content);
            translateButton = itemView.findViewById(R.id.btnTranslate);
            translateText = itemView.findViewById(R.id.tv_content_translate);
            translateLine = itemView.findViewById(R.id.translate_line);
            vipIcon = itemView.findViewById(R.id.iv_vip);
        }
    }

    /**
     * Image span that draws the level badge over the "#" placeholder. It centers the badge
     * vertically in the line box and stretches the line's font metrics around the drawable.
     */
    public static class SenderBadgeSpan extends ImageSpan {
        public SenderBadgeSpan(Context context, int resourceId) {
            super(context, resourceId);
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
            try {
                Drawable drawable = getDrawable();
                canvas.save();
                // Centers the drawable between top and bottom. With top 0, bottom 40 and a
                // drawable 24 high, transY is (40 - 0 - 24) / 2 + 0 = 8. Save and restore keep the
                // translation from leaking into later drawing, and any exception skips the badge.
                int transY = (bottom - top - drawable.getBounds().bottom) / 2 + top;
                canvas.translate(x, transY);
                drawable.draw(canvas);
                canvas.restore();
            } catch (Exception e) {
                // ignore
            }
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fontMetricsInt) {
            try {
                Drawable drawable = getDrawable();
                Rect rect = drawable.getBounds();
                // fontMetricsInt can be null when only the width is wanted, so the metrics are
                // changed only when the caller supplies them.
                if (fontMetricsInt != null) {
                    Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
                    int fontHeight = fmPaint.bottom - fmPaint.top;
                    int drHeight = rect.bottom - rect.top;
                    // Splits the height so the badge straddles the text center. With a font height
                    // of 40 and a drawable height of 24, ascent and top become -(12 + 10) = -22,
                    // and descent and bottom become 12 - 10 = 2.
                    int top = drHeight / 2 - fontHeight / 4;
                    fontMetricsInt.top = fontMetricsInt.ascent = -(drHeight / 2 + fontHeight / 4);
                    fontMetricsInt.bottom = fontMetricsInt.descent = top;
                }
                // The span's width is the drawable's right bound; if reading the drawable throws,
                // a width of 20 is returned instead.
                return rect.right;
            } catch (Exception e) {
                return 20;
            }
        }
    }
}
