/*
 * Banner that announces a lucky-gift win with styled text and hides itself about ten seconds
 * later. show builds the text, fades the banner in if it was not visible, and restarts a
 * one-second RxJava countdown. When the countdown reaches zero, a 500 ms fade-out runs and
 * HideAnimatorListener sets the banner gone and restores its alpha. hide and a new show both stop
 * the countdown and any running fade-out, which are kept in the shared fields
 * countdownSubscription and fade.
 */
package com.soltalix.chat.yame.ui.live.view;

import io.reactivex.android.schedulers.AndroidSchedulers;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.room.LuckyGiftTipsMessage;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;


import app.live.adapter.TextMessageAdapter;

public class LuckyGiftTipsView extends RelativeLayout {

    public final TextView tipsText;

    /**
     * Seconds left before the fade-out; each startCountdown resets it to 10.
     */
    public int remainingSeconds;

    public io.reactivex.disposables.Disposable countdownSubscription;

    /**
     * The fade-out started by the countdown. show and hide cancel it while it runs, so fresh text
     * is not faded away.
     */
    public ObjectAnimator fade;

    public LuckyGiftTipsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LuckyGiftTipsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.lyt_lucky_gift_tips, this, true);
        tipsText = findViewById(R.id.tv_lucky_gift_tips);

        // Starts hidden; show makes it visible.
        setVisibility(View.GONE);
    }

    /**
     * Picks the icon drawn in the text from the gift id. Any id other than the three listed uses
     * the default image.
     */
    public final int getGiftIconRes(String giftId) {
        switch (giftId) {
            case "30017":
                return R.mipmap.wyl_iic_lucky_gift_ht;
            case "30018":
                return R.mipmap.wyl_iic_lucky_gift_sl;
            case "30019":
                return R.mipmap.wyl_iic_lucky_gift_fj;
            default:
                return R.mipmap.wyl_iic_lucky_gift_syc;
        }
    }

    public final SpannableString buildTipsText(LuckyGiftTipsMessage event) {
        String rewardString = String.valueOf(event.getDiamonds());
        // "#" goes into the text as a placeholder that the gift icon span covers. It is located in
        // a copy formatted with the nickname blanked out, so a "#" in the nickname is not taken.
        String tips = getContext().getString(R.string.wyl_string_send_lucky_gift_to_win_free_diamonds_tips,
                event.getNickName(), "#", rewardString);
        SpannableString content = new SpannableString(tips);
        // One space per nickname char keeps masked the same length as tips, so offsets found in
        // masked apply to content.
        String masked = getContext().getString(R.string.wyl_string_send_lucky_gift_to_win_free_diamonds_tips,
                new String(new char[event.getNickName().length()]).replace('\0', ' '), "#", rewardString);
        int iconStart = masked.indexOf("#");

        TextMessageAdapter.SenderBadgeSpan imageSpan = new TextMessageAdapter.SenderBadgeSpan(getContext(), getGiftIconRes(event.getGiftId()));
        // The image span is drawn in place of the single "#" character.
        content.setSpan(imageSpan, iconStart, iconStart + 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // Nickname is found by its first occurrence in the formatted text, the reward by its first
        // occurrence in the copy with the nickname blanked out.
        int nickNameStart = tips.indexOf(event.getNickName());
        content.setSpan(new ForegroundColorSpan(Color.parseColor("#FEE95C")), nickNameStart, nickNameStart + event.getNickName().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        ForegroundColorSpan yellowSpan = new ForegroundColorSpan(Color.parseColor("#FEE95C"));
        int giftNumStart = masked.indexOf(rewardString);
        // The reward uses the same yellow as the nickname and is also drawn 1.5 times larger.
        content.setSpan(new RelativeSizeSpan(1.5f), giftNumStart, giftNumStart + rewardString.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        content.setSpan(yellowSpan, giftNumStart, giftNumStart + rewardString.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        return content;
    }

    /**
     * Each call restarts from 10 and drops any earlier timer, so repeated shows extend the display
     * instead of stacking timers. The first tick comes after 1 s, so the tenth tick, about 10 s
     * after the call, brings the count to 0.
     */
    public final void startCountdown() {
        remainingSeconds = 10;
        if (countdownSubscription != null && !countdownSubscription.isDisposed()) {
            countdownSubscription.dispose();
        }
        countdownSubscription = Observable
                .interval(1, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    remainingSeconds--;
                    if (remainingSeconds <= 0) {
                        // Disposed from inside its own callback, so no further ticks arrive once
                        // the fade starts.
                        if (countdownSubscription != null && !countdownSubscription.isDisposed()) {
                            countdownSubscription.dispose();
                        }

                        fade = ObjectAnimator.ofFloat(this, "alpha", 1, 0);
                        fade.setDuration(500);
                        fade.addListener(new HideAnimatorListener(this));
                        fade.start();
                    }
                });
    }


    /**
     * Stops the timer and any running fade-out at once. Cancelling the fade runs
     * HideAnimatorListener, which also sets alpha back to 1.
     */
    public void hide() {
        if (countdownSubscription != null && !countdownSubscription.isDisposed()) {
            countdownSubscription.dispose();
        }
        if (fade != null && fade.isRunning()) {
            fade.cancel();
            fade = null;
        }
        setVisibility(View.GONE);
    }

    public void show(LuckyGiftTipsMessage event) {
        // Cancelling a running fade-out runs HideAnimatorListener, which sets the view gone with
        // alpha 1, so the visibility check below fades it in again from 0.
        if (fade != null && fade.isRunning()) {
            fade.cancel();
            fade = null;
        }

        tipsText.setText(buildTipsText(event));
        // A banner that is already visible only gets new text and a restarted countdown, with no
        // fade-in.
        if (getVisibility() != View.VISIBLE) {
            setVisibility(View.VISIBLE);
            // "Alpha" still works: ObjectAnimator capitalises the property name to find setAlpha.
            ObjectAnimator fadeIn = ObjectAnimator.ofFloat(this, "Alpha", 0f, 1f);
            fadeIn.setDuration(500);
            fadeIn.start();
        }
        startCountdown();
    }


}
