package com.soltalix.chat.yame.ui.live.view.gift;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayDeque;

/**
 * Full-screen gift animation. Gifts play one at a time in arrival order, each from the file that
 * AnimationDownloadService saved as cacheDir/download/name; a gift whose file is not there yet is
 * skipped. The filter is asked before each one, so nothing plays once the screen is closing.
 */
public class WylGiftShowView extends FrameLayout {

    public interface WylLiveGiftShowFilter {
        boolean canShow();
    }

    /** Time each animation stays on screen. */
    public static final long SHOW_MILLIS = 3000L;
    private final ArrayDeque<File> queue = new ArrayDeque<>();
    private final ImageView animationView;
    private WylLiveGiftShowFilter filter;
    private final Runnable next = this::playNext;
    private boolean playing;

    public WylGiftShowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        animationView = new ImageView(context);
        animationView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(animationView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        setVisibility(GONE);
    }

    public void setWylLiveGiftShowFilter(WylLiveGiftShowFilter filter) {
        this.filter = filter;
    }

    public void addGift(Context context, int diamond, String giftId, String senderUid, String name) {
        File file = new File(new File(context.getCacheDir(), "download"), name);
        if (!file.exists()) return;
        queue.add(file);
        if (!playing) playNext();
    }

    private void playNext() {
        File file = queue.poll();
        if (file == null || filter == null || !filter.canShow()) {
            release();
            return;
        }
        playing = true;
        setVisibility(VISIBLE);
        Glide.with(getContext()).load(file).into(animationView);
        postDelayed(next, SHOW_MILLIS);
    }

    /** Drops the queued gifts and hides the view. */
    public void release() {
        queue.clear();
        playing = false;
        removeCallbacks(next);
        animationView.setImageDrawable(null);
        setVisibility(GONE);
    }
}
