/*
 * Shows a running seconds count as text and fires callbacks at set seconds. start subscribes to a
 * one-second interval delivered on the main thread, and each tick stores the count, renders it
 * through CommonUtil.duration2Str and checks the two optional filters. The disposable field is the
 * only running flag: start does nothing while it is set, stop disposes and clears it, and reset
 * stops, shows zero and starts again from zero.
 */
package com.soltalix.chat.yame.view;

import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RemoteViews;

import androidx.appcompat.widget.AppCompatTextView;

import com.soltalix.chat.yame.common.utils.CommonUtil;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

@RemoteViews.RemoteView
public class ChronometerText extends AppCompatTextView {
    public ChronometerText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Last tick value shown; written by buildTimeHHmmss and read through getTimeCount.
     */
    public long timeCount = 0;

    public interface LiveTimeFilter {
        void onTenMinuteInterval();
    }

    public interface MatchTimeFilter {
        void onFifteenSeconds();

        void onThirtySeconds();

        void onFiveSeconds();

        void onTwentySeconds();

        void onTenSeconds();

        void onEighteenSeconds();

        void onTwentyCycle();
    }

    public LiveTimeFilter liveTimeFilter;
    public MatchTimeFilter matchTimeFilter;

    public final String buildTimeHHmmss(Long aLong) {
        timeCount = aLong;
        return CommonUtil.duration2Str(aLong);
    }

    public final int segmentCount = 3;

    public ChronometerText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setText(CommonUtil.duration2Str(0L));
    }

    public final void onTimerTick(Long aLong) throws Exception {
        if (aLong == null) {
            return;
        }

        setText(buildTimeHHmmss(aLong));

        if (liveTimeFilter != null) {
            // Fires at 600, 1200, 1800 and so on; tick 0 is skipped so the very first emission
            // does not count as ten minutes.
            if (aLong != 0
                    && aLong % 600 == 0 /* 十分钟回调 */) {
                liveTimeFilter.onTenMinuteInterval();
            }
        }

        if (matchTimeFilter == null) {
            return;
        }
        // One-off calls at ticks 5, 10, 15, 18, 20 and 30.
        if (aLong == 5) {
            matchTimeFilter.onFiveSeconds();
        } else if (aLong == 10) {
            matchTimeFilter.onTenSeconds();
        } else if (aLong == 15) {
            matchTimeFilter.onFifteenSeconds();
        } else if (aLong == 18) {
            matchTimeFilter.onEighteenSeconds();
        } else if (aLong == 20) {
            matchTimeFilter.onTwentySeconds();
        } else if (aLong == 30) {
            matchTimeFilter.onThirtySeconds();
        }

        if (aLong < 30) {
            return;
        }

        // From tick 30 on the pattern repeats every 20 seconds: 40, 60 and 80 give onTwentyCycle,
        // and 43, 63 and 83 give onEighteenSeconds again; tick 30 leaves remainder 10 and adds
        // nothing.
        long remainder = (aLong - 20) % 20;
        if (remainder == 0) {
            matchTimeFilter.onTwentyCycle();
        } else if (remainder == 3) {
            matchTimeFilter.onEighteenSeconds();
        }
    }

    public Disposable disposable;

    public void reset() {
        Disposable disposable = this.disposable;
        if (disposable != null) {
            disposable.dispose();
            this.disposable = null;
        }
        setText(buildTimeHHmmss(0L));
        // The old subscription was cleared just above, so start does subscribe again and the count
        // restarts at 0.
        start();
    }

    public void start() {
        if (disposable != null) {
            return;
        }
        // emits an increasing count every second on the main thread
        disposable = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onTimerTick);
    }

    public void stop() {
        Disposable disposable = this.disposable;
        if (disposable != null) {
            disposable.dispose();
            this.disposable = null;
        }
    }

    public long getTimeCount() {
        return timeCount;
    }

    public void setLiveTimeFilter(LiveTimeFilter liveTimeFilter) {
        this.liveTimeFilter = liveTimeFilter;
    }

    public void setMatchTimeFilter(MatchTimeFilter matchTimeFilter) {
        this.matchTimeFilter = matchTimeFilter;
    }
}
