/*
 * After a video match ends, shows the call time and the gift and call diamond costs with the
 * balance. It counts down on the continue button and picks continue by itself once the count
 * passes zero. The user can instead continue, exit or open a chat. Continue and exit go through
 * handleChoice, which acts at most once and does nothing while the listener reports busy. A
 * LiveEventBus event scoped to the listener's host activity starts the countdown again, and
 * dismiss removes that observer and stops the timer.
 */
package app.dialog;

import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.activity.ComponentActivity;
import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.match.CompleteMatchResultBean;
import com.soltalix.chat.yame.common.utils.CommonUtil;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

/**
 * function  ：视频匹配完msg
 */


public class MatchCompleteDialog extends Dialog {

    public Disposable countdownDisposable;
    public final MatchCompleteListener listener;
    public final String timeText;
    public final CompleteMatchResultBean matchResult;
    public TextView continueButton;
    /**
     * Start value of the countdown; remainingSeconds counts down from it and is never reset.
     */
    public final int initialSeconds = 5;
    public int remainingSeconds = initialSeconds;
    /**
     * Lets the auto-continue tick and a tap fire at most one listener callback between them.
     */
    public volatile boolean handled = false;
    /**
     * Kept in a field so that dismiss removes the same instance it registered.
     */
    private final Observer<Object> delayContinueObserver = observer -> startCountdown();

    public interface MatchCompleteListener {
        void onChat();

        void onContinue();

        void onExit();

        boolean isBusy();

        ComponentActivity getHostActivity();
    }

    public static void showDialog(Context context, String time, CompleteMatchResultBean matchResult, MatchCompleteListener listener) {
        MatchCompleteDialog dialog = new MatchCompleteDialog(context, time, matchResult, listener);
        dialog.show();
    }

    public MatchCompleteDialog(@NonNull Context context, String timeText, CompleteMatchResultBean matchResult, MatchCompleteListener listener) {
        super(context, R.style.Dialog_Yame);
        this.timeText = timeText;
        this.matchResult = matchResult;
        this.listener = listener;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Removing the observer and stopping the timer keep later events and ticks from
        // relabelling or choosing on a closed dialog.
        LiveEventBus.get("match_complete_delay_continue").removeObserver(delayContinueObserver);
        stopCountdown();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_dialog_match_video_complete);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        continueButton = findViewById(R.id.btn_continue);
        TextView timeView = findViewById(R.id.tv_time);
        timeView.setText(timeText);
        TextView costGiftView = findViewById(R.id.tv_cost_gift);
        costGiftView.setText(String.valueOf(matchResult.getGiftDiamond()));
        TextView costVideoView = findViewById(R.id.tv_cost_video);
        costVideoView.setText(String.valueOf(matchResult.getCallDiamond()));
        TextView balanceView = findViewById(R.id.tv_balance);
        balanceView.setText(String.valueOf(matchResult.getBalance()));
        // Started before the observer is registered, so the button already has its label; the
        // event may start it again later.
        startCountdown();
        LiveEventBus.get("match_complete_delay_continue")
                .observe(listener.getHostActivity(), delayContinueObserver);
        continueButton.setOnClickListener(this::onContinueClick);
        findViewById(R.id.btn_exit).setOnClickListener(this::onExitClick);
        findViewById(R.id.msg_chat).setOnClickListener(this::onChatClick);
    }

    public final void onContinueClick(View view) {
        handleChoice(0);
    }

    public final void onExitClick(View view) {
        handleChoice(1);
    }

    /**
     * Choice 0 means continue and any other value means exit. While the listener is busy the call
     * returns without setting handled, so a later tap can try again. During the countdown, each
     * following tick retries, because remainingSeconds stays below zero.
     */
    public final void handleChoice(int choice) {
        if (handled) {
            return;
        }
        if (listener.isBusy()) {
            return;
        }
        handled = true;
        if (choice == 0) {
            listener.onContinue();
        } else {
            listener.onExit();
        }
        dismiss();
    }

    /**
     * Stops the countdown without dismissing, so the auto-continue no longer fires while the chat
     * opens; handled stays false.
     */
    public final void onChatClick(View view) {
        if (!CommonUtil.isEnableClick()) {
            return;
        }
        stopCountdown();
        listener.onChat();
    }

    public final String formatLabel(int remainingSeconds) {
        // Clamps the shown number at 0: 5 renders " (5) ", and after the -1 tick the label reads "
        // (0) ".
        return " (" + Math.max(0, remainingSeconds) + ") ";
    }

    /**
     * The label is set at once and then updated on each one-second tick on the main thread. From 5
     * the ticks show 4, 3, 2, 1, 0, and the sixth tick makes it -1, still shown as 0, and triggers
     * continue about six seconds after the start. A restart keeps the current remainingSeconds.
     */
    public final void startCountdown() {
        continueButton.setText(getContext().getString(R.string.string_match_continue, formatLabel(remainingSeconds)));
        countdownDisposable = Observable.interval(1L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer -> {
                    remainingSeconds--;
                    continueButton.setText(getContext().getString(R.string.string_match_continue, formatLabel(remainingSeconds)));
                    if (remainingSeconds < 0) {
                        handleChoice(0);
                    }
                });
    }

    public final void stopCountdown() {
        if (countdownDisposable != null && !countdownDisposable.isDisposed()) {
            countdownDisposable.dispose();
        }
    }
}
