/*
 * Shows a non-cancelable dialog with a message and a timer that counts from durationSeconds down
 * to zero as HH:MM:SS. showMatchStartError builds the message from a string resource filled with
 * duration, while durationSeconds separately drives the timer. The button and the end of the
 * countdown both go through dismissIfAllowed, which stops the timer and closes the dialog only
 * when the listener's canDismiss returns true. dismiss then reports the close through onDismissed
 * and drops the listener.
 */
package com.soltalix.chat.yame.ui.match;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Flowable;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.soltalix.chat.yame.R;

import java.util.Locale;
import java.util.concurrent.TimeUnit;


public class MatchStartErrorDurationDialog extends Dialog {

    public interface Listener{

        void onDismissed();

        // whether the dialog may be closed now
        boolean canDismiss();

    }

    public final String message;
    public final int durationSeconds;

    public Listener listener;
    public Disposable disposable;

    public static void showMatchStartError(Context context, int duration, int durationSeconds, Listener listener){
        // duration only fills the text as a string; it does not change how long the countdown
        // runs.
        String message = context.getString(R.string.string_start_match_error_tips_duration, String.valueOf(duration));
        MatchStartErrorDurationDialog dialog = new MatchStartErrorDurationDialog(context, message, durationSeconds, listener);
        dialog.show();
    }

    /**
     * 90 seconds gives 0 hours, 1 minute and 30 seconds, shown as "00:01:30".
     */
    public final String formatDuration(int duration){
        int hour = duration / 3600;
        int minute = duration % 3600 / 60;
        duration = duration % 60;
        return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, duration);
    }

    /**
     * Disposes the countdown first, even when canDismiss then refuses, and skips the listener once
     * dismiss has cleared it.
     */
    public final synchronized void dismissIfAllowed(){
        if(disposable != null && !disposable.isDisposed()){
            disposable.dispose();
        }
        if(isShowing() && listener != null && listener.canDismiss()){
            dismiss();
        }
    }

    public final void onGotItClick(View v){
        dismissIfAllowed();
    }

    /**
     * aLong runs from 0 to durationSeconds, so with durationSeconds 3 the text goes 00:00:03,
     * 00:00:02, 00:00:01, 00:00:00.
     */
    public final void updateCountdown(TextView tvTimer, Long aLong) throws Exception {
        int duration = (int) (durationSeconds - aLong);
        tvTimer.setText(formatDuration(duration));
    }

    /**
     * If canDismiss refuses, the dialog stays open and shows 00:00:00.
     */
    public final void onCountdownFinished(TextView tvTimer) throws Exception {
        dismissIfAllowed();
        tvTimer.setText(formatDuration(0));
    }

    public final void startCountdown(){

        // The range emits durationSeconds + 1 values, the first with no delay, and completes after
        // the value for zero.
        TextView tvTimer = findViewById(R.id.tv_timer);

        // counts from 0 to durationSeconds once per second, updating the timer on the main thread
        disposable = Flowable
                .intervalRange(0, durationSeconds + 1, 0, 1, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(aLong -> updateCountdown(tvTimer, aLong))
                .doOnComplete(() -> onCountdownFinished(tvTimer))
                .subscribe();

    }

    public MatchStartErrorDurationDialog(Context context, String message, int durationSeconds, Listener listener) {
        super(context, R.style.Dialog_Yame);
        this.message = message;
        this.durationSeconds = durationSeconds;
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();

        // The listener is nulled right after it is told, so onDismissed fires at most once even if
        // dismiss is called again.
        if(listener != null) {
            listener.onDismissed();
            listener = null;
        }

        if(disposable != null && !disposable.isDisposed()){
            disposable.dispose();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_match_start_error_duration);
        setCancelable(false);
        setCanceledOnTouchOutside(false);


        TextView tvContent = findViewById(R.id.tv_content);
        // The message is fixed at construction, so it is set once here and never changes while the
        // timer runs.
        tvContent.setText(message);

        // Must follow setContentView, because startCountdown looks up tv_timer in this layout.
        startCountdown();

        findViewById(R.id.btn_got_it).setOnClickListener(this::onGotItClick);
    }
}
