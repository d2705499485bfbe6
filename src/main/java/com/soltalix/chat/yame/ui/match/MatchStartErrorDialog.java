/*
 * Shows a non-cancelable dialog whose timer counts from durationSeconds down to zero as HH:MM:SS.
 * onCreate builds the view, starts the countdown and wires the button. Both the button and the end
 * of the countdown go through dismissIfAllowed, which stops the timer and then closes the dialog
 * only when the listener's canDismiss returns true. dismiss drops the listener and disposes the
 * timer, so nothing runs after the dialog closes.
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


public class MatchStartErrorDialog extends Dialog {

    public interface Listener{

        // whether the dialog may be closed now
        boolean canDismiss();

    }

    public final int durationSeconds;

    public Listener listener;
    public Disposable disposable;

    public static void showMatchStartError(Context context, int duration, Listener listener){
        MatchStartErrorDialog dialog = new MatchStartErrorDialog(context, duration, listener);
        dialog.show();
    }

    /**
     * Splits the seconds into hours, minutes and seconds: 3725 gives 1, 2 and 5, shown as
     * "01:02:05". Locale.US keeps the digits ASCII.
     */
    public final String formatDuration(int duration){
        int hour = duration / 3600;
        int minute = duration % 3600 / 60;
        duration = duration % 60;
        return String.format(Locale.US, "%02d:%02d:%02d", hour, minute, duration);
    }

    /**
     * Disposes the countdown first, whatever canDismiss returns. The listener null check covers
     * calls made after dismiss has cleared it.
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
     * aLong runs from 0 to durationSeconds, so with durationSeconds 5 the ticks show 00:00:05 down
     * to 00:00:00.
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

        // The range emits durationSeconds + 1 values, the first with no delay, so both the full
        // time and zero are shown before completion calls onCountdownFinished.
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

    public MatchStartErrorDialog(Context context, int durationSeconds, Listener listener) {
        super(context, R.style.Dialog_Yame);
        this.durationSeconds = durationSeconds;
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the listener stops a later dismissIfAllowed from asking it again. Disposing
        // covers a close that did not go through dismissIfAllowed.
        listener = null;
        if(disposable != null && !disposable.isDisposed()){
            disposable.dispose();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_match_start_error);
        // Back presses and outside touches cannot close the dialog, so closing goes only through
        // dismissIfAllowed.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        // Must run after setContentView, because startCountdown looks up tv_timer in the inflated
        // layout.
        startCountdown();
        findViewById(R.id.btn_got_it).setOnClickListener(this::onGotItClick);
    }
}
