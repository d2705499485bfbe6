/*
 * Wraps the Jzvd player with its own layout, a mute switch and one optional listener that hears of
 * four state changes. Auto-completion, error, reset and the playing state each run the base
 * behaviour first and then call onResume, onComplete, onReset and onPause on the listener,
 * skipping the call while no listener is set. Preparation leads straight into the playing state,
 * so the listener's onPause also fires right after the media is prepared.
 */
package com.soltalix.chat.yame.video;

import android.content.Context;
import android.util.AttributeSet;

import com.soltalix.chat.yame.R;

import cn.jzvd.Jzvd;

public class JzVideoStdAssert extends Jzvd {

    public JzVideoStdAssert(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.lyt_jzvd;
    }

    /**
     * Sets both the left and right channel volume to 0 or 1; mediaInterface must already be
     * non-null, so this only works once the player has a media interface.
     */
    public void setMuted(boolean muted) {
        mediaInterface.setVolume(muted ? 0f : 1f, muted ? 0f : 1f);
    }

    @Override
    public void onStatePreparing() {
        super.onStatePreparing();
    }

    @Override
    public void onPrepared() {
        state = STATE_PREPARED;
        // When preloading is true, start is skipped but onStatePlaying still runs, so the view and
        // the listener move to playing either way.
        if (!preloading) {
            mediaInterface.start();
            preloading = false;
        }
        onStatePlaying();
    }

    @Override
    public void onStateAutoComplete() {
        super.onStateAutoComplete();

        if(stateListener != null) {
            stateListener.onResume();
        }
    }

    @Override
    public void onProgress(int progress, long position, long duration) {
        // A progress tick read just before the end can run after it, at position 0: the bar keeps its end.
        if (state == STATE_AUTO_COMPLETE) {
            return;
        }
        super.onProgress(progress, position, duration);
    }

    @Override
    public void onStateError() {
        super.onStateError();

        if(stateListener != null) {
            stateListener.onComplete();
        }
    }

    @Override
    public void reset() {
        super.reset();

        if(stateListener != null) {
            stateListener.onReset();
        }
    }

    @Override
    public void onStatePlaying() {
        super.onStatePlaying();

        if(stateListener != null) {
            stateListener.onPause();
        }
    }

    public interface JzVideoStateListener {
        void onResume();

        void onComplete();

        void onReset();

        void onPause();
    }

    /**
     * Nullable; every callback checks it before use, and setJzVideoStateFtr replaces any earlier
     * listener.
     */
    public JzVideoStateListener stateListener;

    public void setJzVideoStateFtr(JzVideoStateListener listener) {
        this.stateListener = listener;
    }
}
