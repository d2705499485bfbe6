/*
 * Chat input that inserts a mention as text and covers it with a MentionSpan that carries the
 * mention text and a user id. insertMention builds the text from an optional prefix and a trailing
 * space, inserts it at the cursor, and resets the content with the span added. onTextChanged
 * watches single-character deletions and removes a whole mention whose end has just been cut.
 */
package com.soltalix.chat.yame.ui.live.view;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.MetricAffectingSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class WylLiveChatEditText extends AppCompatEditText {

    /**
     * Replaced on each insertMention call, and holds the last inserted mention text.
     */
    public StringBuilder mentionBuilder;

    public void insertMention(String atHint,String mentionText, long id) {
        mentionBuilder = new StringBuilder();
        if(!TextUtils.isEmpty(atHint)) {
            mentionBuilder.append(atHint); // 前缀 @
        }
        mentionBuilder.append(mentionText).append(" ");
        // 插入文字到当前光标位置
        getText().insert(getSelectionStart(), mentionBuilder.toString());

        // 设置 Span
        SpannableString spannable = new SpannableString(getText());
        // The start is taken back from the cursor after insertion. With hint "@", text "Al" and
        // the cursor at 5, the inserted "@Al " is 4 long, so the span runs 1..5. With no hint, the
        // span also takes one character before the inserted text, when there is one.
        int start = Math.max(0, getSelectionEnd() - mentionBuilder.toString().length() - (TextUtils.isEmpty(atHint)?1:0));
        int end = getSelectionEnd();

        SpanInfo spanInfo = new SpanInfo(start, end, mentionBuilder.toString());
        applySpan(spannable, spanInfo,id);

        setText(spannable);
        // Needed because setText puts the cursor back at the start.
        setSelection(end); // 光标移动到末尾
    }

    public WylLiveChatEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        super.onTextChanged(text, start, lengthBefore, lengthAfter);

        // Only a one-character deletion is handled; pastes, replacements and multi-character
        // deletes leave the spans alone.
        if (lengthBefore == 1 && lengthAfter == 0) {//完成退格、删除操作的时候
            Spanned spanned = getText();
            MentionSpan[] spans = spanned.getSpans(0, getText().length(), MentionSpan.class);

            for (MentionSpan span : spans) {

                // An exclusive span shrinks when its last character is deleted, so its new end
                // equals the deletion point. Example: "@Al " spans 1..5; deleting the space at 4
                // leaves "@Al" over 1..4, which no longer ends with the tag "@Al ", so 1..4 is
                // deleted too.
                if (getText().getSpanEnd(span) == start) {
                    String str = getText().subSequence(getText().getSpanStart(span), getText().getSpanEnd(span)).toString();
                    if (!str.endsWith(span.getTag())) {//文本仍以该 tag 结尾时不删除
                        //否则删除整个 span
                        getText().delete(getText().getSpanStart(span), getText().getSpanEnd(span));
                        // Stops after the first mention removed, because the deletion changes the
                        // span positions.
                        return;
                    }

                }
            }
        }
    }

    /**
     * Holds the range and the text of one mention for applySpan.
     */
    public class SpanInfo {
        public int start, end;
        public String text;

        public SpanInfo(int start, int end, String text) {
            this.start = start;
            this.end = end;
            this.text = text;
        }
    }

    /**
     * SPAN_EXCLUSIVE_EXCLUSIVE keeps text typed at either edge of the mention outside the span.
     */
    public final void applySpan(Spannable spannable, SpanInfo spanInfo,long id) {
        spannable.setSpan(
                new MentionSpan(spanInfo.text,id), // 自定义 Span
                spanInfo.start,
                spanInfo.end,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
    }

    /**
     * Changes neither measurement nor drawing; it only carries the mention text, which
     * onTextChanged compares against, and the user id.
     */
    public class MentionSpan extends MetricAffectingSpan {

        public String getTag() {
            return tag;
        }

        public String tag;

        public long userId;
        public MentionSpan(String tag,long userId) {

            this.tag = tag;this.userId = userId;
        }

        @Override
        public void updateMeasureState(TextPaint tp) {
            // 可以修改文本大小、字间距等
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // 修改颜色、背景等
        }
    }
}
