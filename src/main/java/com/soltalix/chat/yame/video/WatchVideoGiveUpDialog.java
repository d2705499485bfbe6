/*
 * Asks the user to confirm giving up on watching a video. Back presses and touches outside are
 * turned off, so only the two buttons close it: continue just dismisses, and exit dismisses and
 * then calls the give-up listener.
 */
package com.soltalix.chat.yame.video;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.soltalix.chat.yame.R;

public class WatchVideoGiveUpDialog extends Dialog {

    public interface OnGiveUpListener {
        void onGiveUp();
    }

    /**
     * Must be non-null, since the exit button calls it without a check.
     */
    public final OnGiveUpListener listener;

    public static void showDialog(Context context, OnGiveUpListener listener) {
        new WatchVideoGiveUpDialog(context, listener).show();
    }

    public final void onContinueClicked(View view) {
        dismiss();
    }

    public final void onExitClicked(View view) {
        dismiss();
        // Dismissed first, so the dialog is already closing when the listener runs.
        listener.onGiveUp();
    }

    public WatchVideoGiveUpDialog(Context context, OnGiveUpListener listener) {
        super(context, R.style.Dialog_Yame);
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_watch_video_give_up_confirm);

        setCancelable(false);
        setCanceledOnTouchOutside(false);

        findViewById(R.id.btn_continue).setOnClickListener(this::onContinueClicked);
        findViewById(R.id.btn_exit).setOnClickListener(this::onExitClicked);
    }
}
