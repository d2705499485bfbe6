package audio;

import android.net.Uri;

/**
 * Playback events of VoicePlayer, all on the main thread.
 */
public interface PlayerListener {

    void onPrepared(Uri uri);

    void onStart(Uri uri);

    /**
     * Every second while hasRemaining() is true: total length and position, in milliseconds.
     */
    void onProgress(Uri uri, int total, int current);

    boolean hasRemaining();

    void onCompletion(Uri uri);

    void onError();
}
