/*
 * Adapts Glide to the photo picker's ImageEngine interface: each method starts a Glide request
 * from the given Context, and getInstance creates one shared instance on first request.
 */
package com.soltalix.chat.yame.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import com.huantansheng.easyphotos.engine.ImageEngine;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;

/**
 * ImageEngine backed by Glide, shared through one lazily created instance.
 */
public class GlideImageLoader implements ImageEngine {

    public static GlideImageLoader instance;

    /**
     * Double-checked creation: the outer null test skips locking once the instance exists, and the
     * inner one stops two threads that both saw null from each building one.
     */
    public static GlideImageLoader getInstance() {
        if (instance == null) {
            synchronized (GlideImageLoader.class) {
                if (instance == null) {
                    instance = new GlideImageLoader();
                }
            }
        }
        return instance;
    }

    @Override
    public void loadImage(Context context, Uri uri, ImageView imageView) {
        Glide.with(context).load(uri).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
    }

    @Override
    public void loadGif(Context context, Uri uri, ImageView imageView) {
        Glide.with(context).asGif().load(uri).transition(DrawableTransitionOptions.withCrossFade()).into(imageView);
    }


    @Override
    public void loadBitmap(Context context, Uri uri, ImageView imageView) {
        Glide.with(context).asBitmap().load(uri).into(imageView);
    }

    @Override
    public Bitmap getBitmap(Context context, Uri uri, int width, int height) throws Exception {
        // Blocks the calling thread until Glide decodes the bitmap at the requested size, so this
        // must not run on the main thread; a failed decode surfaces as the thrown exception.
        return Glide.with(context).asBitmap().load(uri).submit(width, height).get();
    }

}
