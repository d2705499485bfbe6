/*
 * Plays one looping sound through a shared SoundPool. The singleton builds the pool when it is
 * created; loadSound stores the id of the loaded sound, playSound starts it at the music-stream
 * volume, pauseSound pauses it and release frees the pool. After release the pool field is null,
 * isReady returns false and the other methods return without effect until initSoundPool is called
 * again.
 */
package com.soltalix.chat.yame.common.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;

public final class SoundPlayer {
    public SoundPool soundPool;
    /**
     * Holds only the most recent load, so a second loadSound replaces the id that play and unload
     * use.
     */
    public int soundId = 0;

    public static SoundPlayer getInstance() {
        return InstanceHolder.getInstance();
    }

    public static class InstanceHolder {
        public static final SoundPlayer instance = new SoundPlayer();
        public static SoundPlayer getInstance() {
            return InstanceHolder.instance;
        }
    }

    public SoundPlayer() {
        initSoundPool();
    }

    public void initSoundPool() {
        AudioAttributes audioAttributes = new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_GAME)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build();

        soundPool = new SoundPool.Builder()
                .setAudioAttributes(audioAttributes)
                .setMaxStreams(5)
                .build();
    }

    public void loadSound(Context context, int soundResId) {
        if (soundPool == null) return;
        soundId = soundPool.load(context, soundResId, 1);
    }

    public void playSound(Context context) {
        if (soundPool == null) return;
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        float currentVolume = (float) audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = (float) audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Volume follows the music stream's share of its maximum, for example level 6 of 15 plays
        // at 0.4 on both channels.
        float volume = currentVolume / maxVolume;
        // Loop -1 repeats until the stream is paused or the pool released; priority 1 and rate 1
        // give normal playback speed.
        soundPool.play(soundId, volume, volume, 1, -1, 1);
    }

    public void release() {
        if (soundPool == null) return;
        // autoPause stops every active stream before the sound is unloaded and the pool released.
        soundPool.autoPause();
        soundPool.unload(soundId);
        soundPool.release();
        soundPool = null;
    }

    public boolean isReady(){
        return soundPool != null;
    }

    public void pauseSound(){
        if (soundPool == null) return;
        soundPool.autoPause();
    }
}
