/*
 * A dialog that shows a string resource in a given layout and closes itself after a set number of
 * seconds. The static helpers build it with a fixed layout and a three-second duration and show
 * it. onCreate puts the text into tv_content and starts a main-thread timer that calls dismiss if
 * the activity is still alive. dismiss drops the activity reference and disposes the timer, so a
 * pending close does nothing after a manual dismiss.
 */
package com.soltalix.chat.yame.common.utils;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.widget.TextView;

import com.soltalix.chat.yame.R;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class ToastDialog extends Dialog {

    public Activity activity;
    public CompositeDisposable disposables = new CompositeDisposable();

    public final int layoutRes;
    public final int messageRes;
    public final int durationSeconds;

    /**
     * imagRes is used as the message string resource shown in tv_content.
     */
    public static void showToast(Activity activity, int imagRes) {
        ToastDialog toastDialog = new ToastDialog(activity, R.layout.lyt_normal_toast, imagRes, 3);
        toastDialog.show();
    }

    public static void showVideoChatTip(Activity activity) {
        ToastDialog progressDialog = new ToastDialog(activity, R.layout.lyt_video_chat_dialog_tip, R.string.str_video_chat_tips_01, 3);
        progressDialog.show();
    }

    public ToastDialog(Activity activity, int layout, int messageRes, int durationSeconds) {
        super(activity, R.style.DialogGameWyl);
        this.activity = activity;
        this.layoutRes = layout;
        this.messageRes = messageRes;
        this.durationSeconds = durationSeconds;
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Clearing the activity makes the timer's check fail if it ever runs after this point.
        this.activity = null;

        if (disposables != null) {
            disposables.dispose();
            disposables = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(layoutRes);
        setCancelable(true);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        // The layout must contain a TextView with id tv_content; otherwise findViewById returns
        // null and setText throws.
        TextView confirmText = findViewById(R.id.tv_content);
        confirmText.setText(messageRes);

        Disposable disposable = Observable.timer(durationSeconds, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> {
                    // A finishing or destroyed activity skips dismiss, so the window is not
                    // touched after its owner is gone.
                    if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                        dismiss();
                    }
                });
        disposables.add(disposable);
    }
}
