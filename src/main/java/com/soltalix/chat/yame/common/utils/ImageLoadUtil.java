/*
 * Static helpers that each start one Glide request loading a URL string or drawable resource into
 * an ImageView. The helpers differ only in timeout, placeholder or error mipmap, and
 * transformation (circle crop, center crop, rounded corners, blur, or per-frame processing of
 * animated WebP). Each helper returns as soon as the request is queued, and the drawable arrives
 * on the view later. Each body is wrapped in a catch that prints the stack trace, so a failure
 * while building the request never reaches the caller. Two resource loaders first return early
 * when handed an Activity that is finishing or destroyed.
 */
package com.soltalix.chat.yame.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.soltalix.chat.yame.R;

import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.integration.webp.decoder.WebpDrawable;
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation;
import jp.wasabeef.glide.transformations.BlurTransformation;

public final class ImageLoadUtil extends com.bumptech.glide.module.AppGlideModule {
    /**
     * Loads a drawable resource with a 5000 ms timeout and crops it to a circle. It fades in over
     * any previous image, and shows the error mipmap if decoding fails.
     */
    public static void loadResourceImage(Context context, int resourceId, ImageView targetView) {
        try {
            Glide.with(context)
                    .load(resourceId)
                    .timeout(5 * 1000)
                    .error(R.mipmap.icon_loading_error)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(targetView);
        } catch (Throwable e) {
            // Exceptions such as Glide.with's IllegalArgumentException for a destroyed Activity
            // are only printed, so the view keeps its previous drawable.
            e.printStackTrace();
        }
    }


    /**
     * Applies the same circle crop and cross-fade to a URL, but sets no error or placeholder
     * drawable.
     */
    public static void loadUrlCropped(Context context, String imageUrl, ImageView imageView) {
        try {
            Glide.with(context)
                    .load(imageUrl)
                    .timeout(5 * 1000)
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(imageView);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses one mipmap as both placeholder and error drawable, so the view shows it while loading
     * and again if the load fails.
     */
    public static void loadUrlWithError(Context context, String imageUrl, ImageView view) {
        try {
            Glide.with(context)
                    .load(imageUrl)
                    .timeout(5 * 1000)
                    .error(R.mipmap.icon_loading_error)
                    .placeholder(R.mipmap.icon_loading_error)
                    .into(view);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the same pattern as loadUrlWithError, but with the avatar mipmap for both states.
     */
    public static void loadUrlWithAvatarPlaceholder(Context context, String imageUrl, ImageView view) {
        try {
            Glide.with(context)
                    .load(imageUrl)
                    .timeout(5 * 1000)
                    .error(R.mipmap.ic_pk_avatar_loading)
                    .placeholder(R.mipmap.ic_pk_avatar_loading)
                    .into(view);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }



    /**
     * CenterCrop scales the image to fill the view and trims the overflow, so the view shows no
     * letterboxing.
     */
    public static void loadUrlWithErrorTransform(Context context, String imageUrl, ImageView view) {
        try {
            Glide.with(context)
                    .load(imageUrl)
                    .timeout(5 * 1000)
                    .error(R.mipmap.icon_loading_error)
                    .placeholder(R.mipmap.icon_loading_error)
                    .apply(new RequestOptions().transform(new CenterCrop()))
                    .into(view);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses only the 5000 ms timeout, with no placeholder, error drawable or transformation.
     */
    public static void loadUrlSimple(Context context, String imageUrl, ImageView view) {
        try {
            Glide.with(context)
                    .load(imageUrl)
                    .timeout(5 * 1000)
                    .into(view);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves Glide's default timeout and options in place, and the cast to a raw RequestBuilder
     * has no effect on the request.
     */
    public static void loadResourceSimple(Context context, ImageView imageView, int resId) {
        try {
            ((RequestBuilder) Glide.with(context).load(Integer.valueOf(resId))).into(imageView);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * radius is passed unchecked to RoundedCorners, applied after CenterCrop, so its valid range is
     * whatever that class accepts.
     */
    public static void loadUrlWithRadius(Context context, String imageUrl, ImageView view, int radius) {
        // Order matters: CenterCrop first produces a view-sized bitmap, and RoundedCorners then
        // rounds that bitmap's corners. For example, a radius of 16 gives 16-pixel corners on the
        // cropped bitmap rather than on the full source image.
        try {
            Glide.with(context)
                    .load(imageUrl)
                    .timeout(5 * 1000)
                    .error(R.mipmap.icon_loading_error)
                    .placeholder(R.mipmap.icon_loading_error)
                    .apply(new RequestOptions().transform(new CenterCrop(), new RoundedCorners(radius)))
                    .into(view);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds exactly the same request as loadUrlSimple.
     */
    public static void loadUrlBasic(Context context, String imageUrl, ImageView view) {
        try {
            Glide.with(context)
                    .load(imageUrl)
                    .timeout(5 * 1000)
                    .into(view);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void loadResourceIfAlive(Context context, ImageView imageView, int resId) {
        // Contexts that are not Activities skip the liveness check and always load.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                // Activity 已经被销毁或者即将销毁，不再执行Glide加载图片操作
                return;
            }
        }

        try {
            // This object is the bitmap transformation WebpDrawableTransformation applies to every
            // frame of an animated WebP.
            StaticGifImageViewTarget staticGifImageViewTarget = new StaticGifImageViewTarget(0, 0);
            Glide.with(context)
                    .load(resId)
                    .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(staticGifImageViewTarget))
                    .into(imageView);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void loadResourceWithListener(Context context, int resourceId, final ImageView targetView) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isDestroyed() || activity.isFinishing()) {
                // Activity 已经被销毁或者即将销毁，不再执行Glide加载图片操作
                return;
            }
        }

        // Unlike the other helpers, this one catches Exception, not Throwable, so Errors raised
        // while building the request propagate to the caller.
        try {
            CenterInside gifTarget = new CenterInside();
            Glide.with(context)
                    .load(resourceId)
                    .skipMemoryCache(true)
                    .optionalTransform(WebpDrawable.class, new WebpDrawableTransformation(gifTarget))
                    .listener(new RequestListener<Drawable>() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                                    // Returning false leaves the failure to Glide, which then
                                    // shows the request's error drawable (none is set here).
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                                    // Returning false lets Glide hand the drawable to the target
                                    // as usual.
                                    return false;
                                }
                            }
                    )
                    .into(targetView);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * argb and argb2 are passed, in that order, as BlurTransformation's radius and sampling. The
     * timeout is 10000 ms, twice that of the other URL loaders.
     */
    public static void loadUrlWithSize(Context context, ImageView imageView, String imageUrl, int argb, int argb2) {
        try {
            Glide.with(context)
                    .load(imageUrl)
                    .timeout(10000)
                    .error(R.mipmap.icon_loading_error)
                    .placeholder(R.mipmap.icon_loading_error)
                    .apply(RequestOptions.bitmapTransform(new BlurTransformation(argb, argb2)))
                    .into(imageView);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
