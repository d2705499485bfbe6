/*
 * Keeps one MediaPlayer behind a process-wide singleton. play, stop and isPlaying are synchronized
 * on that instance, so a play from one thread and a stop from another cannot interleave.
 */
package app.gift;

import android.content.Context;
import android.media.MediaPlayer;

import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;

/**
 * Loops the incoming-call ring until stop(). A new play replaces the ring that is playing.
 */
public final class CallRingPlayer {

    private static final CallRingPlayer instance = new CallRingPlayer();

    private MediaPlayer player;

    public static CallRingPlayer getInstance() {
        return instance;
    }

    public void play() {
        play(R.raw.wyl_sod_call_ring, MyApplication.appContext);
    }

    public synchronized void play(int rawRes, Context context) {
        // Stopping first releases any earlier player, so at most one ring exists at a time.
        stop();
        player = MediaPlayer.create(context.getApplicationContext(), rawRes);
        // MediaPlayer.create returns null when the resource cannot be prepared; the ring is then
        // skipped and isPlaying reports false.
        if (player != null) {
            player.setLooping(true);
            player.start();
        }
    }

    public synchronized void stop() {
        if (player != null) {
            player.stop();
            // Releasing frees the native player, and nulling the field makes a second stop do
            // nothing.
            player.release();
            player = null;
        }
    }

    public synchronized boolean isPlaying() {
        return player != null && player.isPlaying();
    }
}
