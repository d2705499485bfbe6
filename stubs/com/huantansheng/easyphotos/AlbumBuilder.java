// Stand-in for EasyPhotos' album builder: collects the picker options and starts EasyPhotosActivity for a result.
package com.huantansheng.easyphotos;

import android.app.Activity;
import android.content.Intent;

import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

public class AlbumBuilder {
    private final Activity activity;
    private final boolean showGif;
    private boolean cleanMenu = true;
    private int count = 1;

    AlbumBuilder(Activity activity, boolean showGif, ImageEngine engine) {
        this.activity = activity;
        this.showGif = showGif;
        EasyPhotosActivity.imageEngine = engine;
    }

    /** Accepted for callers that turn the puzzle menu off; the picker stand-in has no puzzle (collage) screen. */
    public AlbumBuilder setPuzzleMenu(boolean show) {
        return this;
    }

    /** Whether the picker shows its button that clears the selection. */
    public AlbumBuilder setCleanMenu(boolean show) {
        cleanMenu = show;
        return this;
    }

    /** The most photos the user may pick (1 by default: a tap picks and returns). */
    public AlbumBuilder setCount(int count) {
        this.count = count;
        return this;
    }

    public void start(int requestCode) {
        activity.startActivityForResult(new Intent(activity, EasyPhotosActivity.class)
                .putExtra(EasyPhotosActivity.EXTRA_COUNT, count)
                .putExtra(EasyPhotosActivity.EXTRA_SHOW_GIF, showGif)
                .putExtra(EasyPhotosActivity.EXTRA_CLEAN_MENU, cleanMenu), requestCode);
    }
}
