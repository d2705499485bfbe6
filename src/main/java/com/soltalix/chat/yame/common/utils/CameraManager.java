/*
 * Tracks which cameras the system reports as unavailable and shows a tip on the attached activity
 * when an invite appears while any camera is busy. initialize registers the camera2 availability
 * callback that fills and empties the set. attach stores the activity weakly, so a closed screen
 * is not kept alive. release unregisters the callback and clears everything.
 */
package com.soltalix.chat.yame.common.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.Set;

import app.dialog.TipsDialog;

/**
 * Watches whether the device cameras are free. Set up with the main screen; when a match
 * invitation shows while a camera is held elsewhere, the anchor is told before accepting.
 */
public final class CameraManager {

    private static final CameraManager instance = new CameraManager();

    private android.hardware.camera2.CameraManager system;
    /**
     * Changed only by the callback, adding an id when its camera becomes unavailable and removing
     * it when it is free again.
     */
    private final Set<String> busyCameras = new HashSet<>();
    private WeakReference<Activity> host;

    private final android.hardware.camera2.CameraManager.AvailabilityCallback callback =
            new android.hardware.camera2.CameraManager.AvailabilityCallback() {
                @Override
                public void onCameraAvailable(String cameraId) {
                    busyCameras.remove(cameraId);
                }

                @Override
                public void onCameraUnavailable(String cameraId) {
                    busyCameras.add(cameraId);
                }
            };

    public static CameraManager getInstance() {
        return instance;
    }

    public boolean isInitialized() {
        return system != null;
    }

    public void initialize() {
        system = (android.hardware.camera2.CameraManager) MyApplication.appContext.getSystemService(Context.CAMERA_SERVICE);
        // The main-looper Handler makes both callback methods run on the main thread.
        system.registerAvailabilityCallback(callback, new Handler(Looper.getMainLooper()));
    }

    public boolean isAttached() {
        // A finishing activity counts as detached, so no tip is shown on a screen that is closing.
        return host != null && host.get() != null && !host.get().isFinishing();
    }

    public void attach(Activity activity) {
        host = new WeakReference<>(activity);
    }

    /**
     * This only shows a tip; it does not stop or delay the invite.
     */
    public void onInviteDialogShown() {
        if (isAttached() && !busyCameras.isEmpty()) {
            TipsDialog.showInfoRes(host.get(), R.string.str_camera_busy_tips);
        }
    }

    /**
     * Works whether or not initialize ran; afterwards isInitialized and isAttached are both false
     * until they are set up again.
     */
    public void release() {
        if (system != null) {
            system.unregisterAvailabilityCallback(callback);
        }
        system = null;
        busyCameras.clear();
        host = null;
    }
}
