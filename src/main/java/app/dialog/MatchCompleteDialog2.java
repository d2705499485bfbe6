/*
 * Shows the end-of-match summary with the match time, gift and call diamond costs and the balance,
 * and offers continue or exit, with a countdown on the exit button. A one-second interval lowers
 * remainingSeconds and forces an exit when the count drops below zero. finish reports a single
 * outcome to the listener and then dismisses, and dismiss disposes the interval.
 */
package app.dialog;

import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.match.CompleteMatchResultBean;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;


public class MatchCompleteDialog2 extends Dialog {

    public interface MatchCompleteListener {
        boolean isFinishing();

        void onExit();

        void onContinue();
    }

    public final CompleteMatchResultBean matchResult;
    public final MatchCompleteListener listener;
    public final String matchTime;

    public final int totalSeconds = 10;
    public int remainingSeconds = totalSeconds;
    public TextView btnExit;
    public Disposable countdownSubscription;
    public volatile boolean finished;

    public MatchCompleteDialog2(Context context, String matchTime, CompleteMatchResultBean data, MatchCompleteListener listener) {
        super(context, R.style.Dialog_Yame);
        this.matchTime = matchTime;
        this.matchResult = data;
        this.listener = listener;
    }

    public static void showDialog(Context context, String matchTime, CompleteMatchResultBean data, MatchCompleteListener listener) {
        MatchCompleteDialog2 dialog = new MatchCompleteDialog2(context, matchTime, data, listener);
        dialog.show();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_dialog_match_video_complete_no_voice);
        // The back key and outside taps are ignored, so the dialog ends only through a button or
        // the countdown.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        btnExit = findViewById(R.id.btn_exit);
        ((TextView) findViewById(R.id.tv_time)).setText(matchTime);
        ((TextView) findViewById(R.id.tv_cost_gift)).setText(String.valueOf(matchResult.getGiftDiamond()));
        ((TextView) findViewById(R.id.tv_cost_video)).setText(String.valueOf(matchResult.getCallDiamond()));
        ((TextView) findViewById(R.id.tv_balance)).setText(String.valueOf(matchResult.getBalance()));
        findViewById(R.id.btn_continue).setOnClickListener(this::onContinueClick);
        findViewById(R.id.btn_exit).setOnClickListener(this::onExitClick);
        startCountdown();
    }

    public final void onContinueClick(View view) {
        finish(0);
    }

    public final void onExitClick(View view) {
        finish(1);
    }

    /**
     * The label shows 10 at first, and ticks count it down to 0. The eleventh tick, about 11
     * seconds after start, takes it to -1, which formatCountdown still shows as 0 and which calls
     * finish(1).
     */
    public final void startCountdown() {
        btnExit.setText(getContext().getString(R.string.str_exit_matching, formatCountdown(remainingSeconds)));
        countdownSubscription = Observable.interval(1L, 1L, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(tick -> {
            remainingSeconds--;
            btnExit.setText(getContext().getString(R.string.str_exit_matching, formatCountdown(remainingSeconds)));
            if (remainingSeconds < 0) {
                finish(1);
            }
        });
    }

    /**
     * Clamps negatives to 0 and pads the value with a space on each side, so 3 becomes " (3) ".
     */
    public final String formatCountdown(int seconds) {
        return " (" + Math.max(0, seconds) + ") ";
    }

    /**
     * An action of 0 continues and any other value exits. The finished flag lets only the first of
     * a button tap or the countdown reach the listener. If the listener reports that it is
     * finishing, the method returns without calling it or dismissing.
     */
    public final void finish(int action) {
        if (finished || listener.isFinishing()) {
            return;
        }
        finished = true;
        if (action == 0) {
            listener.onContinue();
        } else {
            listener.onExit();
        }
        dismiss();
    }

    @Override
    public void dismiss() {
        // The interval is disposed on every dismissal, so no further ticks write to btnExit.
        super.dismiss();
        disposeCountdown();
    }

    public final void disposeCountdown() {
        if (countdownSubscription != null && !countdownSubscription.isDisposed()) {
            countdownSubscription.dispose();
        }
    }
}
