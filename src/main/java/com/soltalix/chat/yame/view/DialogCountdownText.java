/*
 * TextView that counts down five seconds on the main thread and then calls the listener. The
 * subscription is kept in disposable, so cancelCountdown can stop it before onFinished fires.
 */
package com.soltalix.chat.yame.view;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.soltalix.chat.yame.R;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;


public class DialogCountdownText extends AppCompatTextView {

    public interface CountdownListener {
        void onFinished();
    }

    public Disposable disposable;

    public DialogCountdownText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DialogCountdownText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startCountdown(CountdownListener listener) {
        // "5" is shown at once because interval waits a full second before its first tick.
        setText(getContext().getString(R.string.dialog_time_delay, String.valueOf(5)));

        // interval emits 0 to 4, one per second, and take(5) completes after the fifth. The text
        // therefore steps 4, 3, 2, 1, 0, and onComplete follows right after the 0.
        Observable
                .interval(1L, TimeUnit.SECONDS)
                .take(5L)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Long>() {
                    @Override
                    public void onComplete() {
                        listener.onFinished();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An error hides the countdown, and onFinished is never called.
                        setVisibility(GONE);
                    }

                    @Override
                    public void onSubscribe(Disposable disposable) {
                        DialogCountdownText.this.disposable = disposable;
                    }

                    @Override
                    public void onNext(Long value) {
                        setText(getContext().getString(R.string.dialog_time_delay, String.valueOf(Math.max(4L - value, 0L))));
                    }
                });
    }

    public void cancelCountdown() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
    }

}
