/*
 * Single app-wide player for voice messages, built on MediaPlayer. play() first stops and releases
 * any player in use, then prepares a new one asynchronously. The prepared, completion and error
 * callbacks report to the listener, and a main-thread handler posts a progress tick once a second.
 * stop() clears every posted callback and releases the player.
 */
package audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

/**
 * Plays one voice message at a time; play() stops the one before it without telling its listener.
 */
public final class VoicePlayer {

    private static final VoicePlayer instance = new VoicePlayer();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private MediaPlayer player;

    public static VoicePlayer getInstance() {
        return instance;
    }

    public void play(Context context, Uri uri, PlayerListener listener) {
        stop();
        MediaPlayer mp = new MediaPlayer();
        player = mp;
        mp.setOnPreparedListener(p -> {
            listener.onPrepared(uri);
            p.start();
            listener.onStart(uri);
            reportProgress(mp, uri, listener);
        });
        mp.setOnCompletionListener(p -> {
            // The player is released before the listener is told, so a listener that starts
            // another clip from onCompletion finds no old player left.
            stop();
            listener.onCompletion(uri);
        });
        mp.setOnErrorListener((p, what, extra) -> {
            stop();
            listener.onError();
            return true;
        });
        try {
            mp.setDataSource(context.getApplicationContext(), uri);
            mp.prepareAsync();
        } catch (Exception e) {
            stop();
            listener.onError();
        }
    }

    private void reportProgress(MediaPlayer mp, Uri uri, PlayerListener listener) {
        // Ends the loop once this MediaPlayer has been replaced or released, or once the listener
        // no longer wants ticks.
        if (player != mp || !listener.hasRemaining()) {
            return;
        }
        listener.onProgress(uri, mp.getDuration(), mp.getCurrentPosition());
        handler.postDelayed(() -> reportProgress(mp, uri, listener), 1000);
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.release();
            player = null;
        }
    }
}
