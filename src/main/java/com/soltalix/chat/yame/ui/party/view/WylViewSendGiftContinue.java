/*
 * A countdown panel for sending a gift again. startCountdown stores the recipients, gift and
 * count, cancels any running countdown, shows the view and starts a one-second RxJava interval.
 * Its ticks are handled on the main thread and shown as seconds left, from 30 down to 0. The
 * continue button hands the stored values to the GiftContinueListener set through setFilter, and
 * that listener's isPaused also decides whether a tick updates the text. The view hides itself at
 * zero or when dismiss is called.
 */
package com.soltalix.chat.yame.ui.party.view;

import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.gift.GiftResource;
import com.soltalix.chat.yame.bean.live.WylRoomUserInfo;

import io.reactivex.Observable;

import java.util.List;
import java.util.concurrent.TimeUnit;


public class WylViewSendGiftContinue extends ConstraintLayout {

    /**
     * 持续的时间
     */
    public final int maxDuration = 30;
    /**
     * 礼物数量
     */
    public int giftCount;
    /**
     * 倒计时
     */
    public Disposable countdownDisposable;
    /**
     * 持续时间
     */
    public TextView durationText;
    /**
     * 监听
     */
    public GiftContinueListener listener;
    /**
     * 接受礼物的人
     */
    public List<WylRoomUserInfo> userList;


    public GiftResource giftResource;

    public WylViewSendGiftContinue(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WylViewSendGiftContinue(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(getContext()).inflate(R.layout.wyl_lot_send_gift_continue, this, true);
        initViews();
    }

    private void initViews() {
        // Hidden until a countdown starts.
        setVisibility(INVISIBLE);

        durationText = findViewById(R.id.tv_duration);
        findViewById(R.id.btn_continue).setOnClickListener(this::onContinueClicked);
    }

    private void onContinueClicked(View view) {
        // Passes whatever the last startCountdown stored; after dismiss the gift resource is null,
        // but the users and count remain.
        if (listener != null) {
            listener.onContinue(userList, giftResource, giftCount);
        }
    }

    public synchronized void startCountdown(List<WylRoomUserInfo> userList, GiftResource giftResource, int count) {
        this.giftCount = count;
        this.userList = userList;
        this.giftResource = giftResource;
        // Disposing the previous interval keeps two countdowns from writing the same text and
        // hiding the view out of turn.
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
        setVisibility(VISIBLE);
        // interval(0, ...) emits tick 0 at once, and take(maxDuration + 1) gives 31 ticks, 0
        // through 30. The interval runs on RxJava's computation scheduler, so observeOn moves
        // onTick to the main thread, where views may be touched.
        countdownDisposable = Observable
                .interval(0, 1L, TimeUnit.SECONDS)
                .take(maxDuration + 1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTick);
    }

    public final void onTick(Long time) throws Exception {
        // With no listener set, every tick but the last is skipped, so the text only changes at 0
        // and the panel then hides.
        if ((listener == null || listener.isPaused()) && time < maxDuration) {
            return;
        }
        // The remaining time is maxDuration minus the tick: tick 0 shows 30 and tick 30 shows 0,
        // then the view hides. Paused ticks before the last are dropped rather than deferred, so the
        // number jumps on resume.
        int remain = (int) (maxDuration - time);
        durationText.setText(String.valueOf(remain));
        if (remain <= 0) {
            setVisibility(INVISIBLE);
            // The last tick would end the stream anyway; disposing it marks the countdown as
            // finished for the isDisposed checks.
            countdownDisposable.dispose();
        }
    }

    public void dismiss() {
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
            countdownDisposable = null;
        }
        setVisibility(INVISIBLE);
        // Only the gift resource is cleared; the users and count stay until the next start.
        this.giftResource = null;
    }

    public void setFilter(GiftContinueListener listener) {
        this.listener = listener;
    }

    public interface GiftContinueListener {

        boolean isPaused();

        void onContinue(List<WylRoomUserInfo> selectUser, GiftResource res, int count);
    }
}
