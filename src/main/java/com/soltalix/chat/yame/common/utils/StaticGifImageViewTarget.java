/*
 * Glide bitmap transformation that scales each frame to fit inside a fixed box without cropping,
 * taking Glide's requested size for any side not set. equals, hashCode and the disk cache key all
 * come from the same width and height, so instances with equal boxes share cached results while
 * different boxes get separate entries.
 */
package com.soltalix.chat.yame.common.utils;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Fits each frame of an animated image inside width x height without cropping; a size of 0 takes
 * the target view's size.
 */
public class StaticGifImageViewTarget extends BitmapTransformation {

    private final int width;
    private final int height;

    public StaticGifImageViewTarget(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // A negative width or height also falls back, per side; e.g. (0, 200) with a 1080x1920
        // request fits the frame into 1080x200.
        return TransformationUtils.centerInside(pool, toTransform, width > 0 ? width : outWidth, height > 0 ? height : outHeight);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof StaticGifImageViewTarget
                && ((StaticGifImageViewTarget) o).width == width && ((StaticGifImageViewTarget) o).height == height;
    }

    @Override
    public int hashCode() {
        return 31 * width + height;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The key text changes with width and height, so Glide never reuses a disk-cached frame
        // made for another box.
        messageDigest.update(("StaticGifImageViewTarget" + width + "x" + height).getBytes(StandardCharsets.UTF_8));
    }
}
