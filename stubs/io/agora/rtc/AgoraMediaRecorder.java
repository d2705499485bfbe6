// Stand-in for the RTC media recorder: records the local stream to the configured file. With no camera or
// microphone, each second of recording appends one line "frame <ms>\n" to the file (so the file is a real,
// growing file, not a playable MP4). Recording stops by itself at maxDurationMs. The callback, on the main looper,
// gets state 1 (recording) or 2 (stopped) with error 0, or state 2 with error 1 when the file cannot be written;
// and the file name and duration every recorderInfoUpdateInterval ms and once more when recording stops.
package io.agora.rtc;

import android.os.SystemClock;

import java.io.FileOutputStream;
import java.io.IOException;

public class AgoraMediaRecorder {

    public interface IMediaRecorderCallback {
        void onRecorderStateChanged(int state, int error);

        void onRecorderInfoUpdated(RecorderInfo info);
    }

    public static class RecorderInfo {
        public String fileName;
        public int durationMs;
    }

    public static class MediaRecorderConfiguration {
        public String storagePath;
        public int containerFormat;
        public int streamType;
        public int maxDurationMs;
        public int recorderInfoUpdateInterval;

        public MediaRecorderConfiguration(String storagePath, int containerFormat, int streamType,
                                          int maxDurationMs, int recorderInfoUpdateInterval) {
            this.storagePath = storagePath;
            this.containerFormat = containerFormat;
            this.streamType = streamType;
            this.maxDurationMs = maxDurationMs;
            this.recorderInfoUpdateInterval = recorderInfoUpdateInterval;
        }
    }

    private final Runnable tick = this::tick;
    private final IMediaRecorderCallback callback;
    private MediaRecorderConfiguration config;
    private FileOutputStream out;
    private long startedAt;
    private int nextInfoMs;

    private AgoraMediaRecorder(IMediaRecorderCallback callback) {
        this.callback = callback;
    }

    public static AgoraMediaRecorder getMediaRecorder(RtcEngine engine, IMediaRecorderCallback callback) {
        return new AgoraMediaRecorder(callback);
    }

    /** Returns -1 while already recording or when the file cannot be created. */
    public synchronized int startRecording(MediaRecorderConfiguration config) {
        if (out != null) {
            return -1;
        }
        try {
            out = new FileOutputStream(config.storagePath);
        } catch (IOException e) {
            state(2, 1);
            return -1;
        }
        this.config = config;
        startedAt = SystemClock.elapsedRealtime();
        nextInfoMs = config.recorderInfoUpdateInterval;
        state(1, 0);
        RtcEngine.MAIN.postDelayed(tick, 1000);
        return 0;
    }

    /** Stops and closes the file; stopping when not recording also returns 0. */
    public synchronized int stopRecording() {
        if (out != null) {
            finish(0);
        }
        return 0;
    }

    public void release() {
        stopRecording();
    }

    private synchronized void tick() {
        if (out == null) {
            return;
        }
        int ms = durationMs();
        try {
            out.write(("frame " + ms + "\n").getBytes());
        } catch (IOException e) {
            finish(1);
            return;
        }
        if (ms >= config.maxDurationMs) {
            finish(0);
            return;
        }
        if (nextInfoMs > 0 && ms >= nextInfoMs) {
            nextInfoMs += config.recorderInfoUpdateInterval;
            info(ms);
        }
        RtcEngine.MAIN.postDelayed(tick, 1000);
    }

    private void finish(int error) {
        RtcEngine.MAIN.removeCallbacks(tick);
        try {
            out.close();
        } catch (IOException e) {
            error = 1;
        }
        out = null;
        info(Math.min(durationMs(), config.maxDurationMs));
        state(2, error);
    }

    private int durationMs() {
        return (int) (SystemClock.elapsedRealtime() - startedAt);
    }

    private void info(int durationMs) {
        RecorderInfo info = new RecorderInfo();
        info.fileName = config.storagePath;
        info.durationMs = durationMs;
        RtcEngine.MAIN.post(() -> callback.onRecorderInfoUpdated(info));
    }

    private void state(int state, int error) {
        RtcEngine.MAIN.post(() -> callback.onRecorderStateChanged(state, error));
    }
}
