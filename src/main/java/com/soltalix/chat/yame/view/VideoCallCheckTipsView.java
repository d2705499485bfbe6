/*
 * Overlay tip that shows a formatted message containing a countdown number in red and updates it
 * once per second. It hides itself when the count ends. Each show call disposes the previous
 * countdown before starting a new one, and the optional icon is toggled per call.
 */
package com.soltalix.chat.yame.view;

import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Action;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltalix.chat.yame.R;

import java.util.concurrent.TimeUnit;




public class VideoCallCheckTipsView extends RelativeLayout {

    public final TextView contentText;
    public final View iconView;

    public Disposable countdownSubscription;

    public VideoCallCheckTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoCallCheckTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.layout_video_call_check_tips, this);
        contentText = findViewById(R.id.tv_content);
        iconView = findViewById(R.id.icon);
    }

    /**
     * Formats the resource with content and colours the first occurrence of content in the result.
     * The resource text must contain content, because a missing match gives index -1 and setSpan
     * would then throw.
     */
    public final SpannableString highlightText(Context context, final int resId, String content) {
        String format = context.getString(resId, content);
        SpannableString spannableString = new SpannableString(format);
        int startIndex = format.indexOf(content);
        int endIndex = startIndex + content.length();
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.color_red)), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    public void show(final int resId, final int duration, boolean isIconVisible) {
        iconView.setVisibility(isIconVisible ? VISIBLE : GONE);
        cancelCountdown();
        contentText.setText(highlightText(getContext(), resId, String.valueOf(duration)));
        setVisibility(VISIBLE);
        // Emits 0 to duration-1, the first at once and then one per second. Each value displays
        // duration - num - 1, so with duration 5 the text shows 4, 3, 2, 1, 0 over four seconds.
        // Completion follows the last value at once, so the view hides right after showing 0.
        countdownSubscription = Flowable.intervalRange(0L, duration, 0L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Long>() {

                    @Override
                    public void accept(Long num) throws Exception {
                        long remainTime = duration - num - 1;
                        contentText.setText(highlightText(getContext(), resId, String.valueOf(remainTime)));
                    }
                })
                .doOnComplete(new Action() {
                    @Override
                    public void run() throws Exception {
                        setVisibility(INVISIBLE);
                    }
                })
                .subscribe();
    }

    /**
     * Disposing also stops the completion action, so a cancelled tip stays visible until hidden by
     * other code.
     */
    public void cancelCountdown() {
        if (countdownSubscription != null) {
            countdownSubscription.dispose();
        }
    }
}
