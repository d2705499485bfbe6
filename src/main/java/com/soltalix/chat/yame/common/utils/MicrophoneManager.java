package com.soltalix.chat.yame.common.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;

import com.soltalix.chat.yame.MyApplication;

import java.lang.ref.WeakReference;

/**
 * Gives the main screen's volume keys to the ring stream, so the anchor sets how loud incoming
 * calls ring. Released when the app's own call audio takes over or the main screen goes.
 */
public final class MicrophoneManager {

    private static final MicrophoneManager instance = new MicrophoneManager();

    private AudioManager audioManager;
    private WeakReference<Activity> host;

    public static MicrophoneManager getInstance() {
        return instance;
    }

    public boolean isInitialized() {
        return audioManager != null;
    }

    public void initialize() {
        audioManager = (AudioManager) MyApplication.appContext.getSystemService(Context.AUDIO_SERVICE);
    }

    public boolean isAttached() {
        return host != null && host.get() != null;
    }

    public void attach(Activity activity) {
        host = new WeakReference<>(activity);
        activity.setVolumeControlStream(AudioManager.STREAM_RING);
    }

    public void release() {
        if (isAttached()) {
            host.get().setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
        }
        host = null;
        audioManager = null;
    }
}
