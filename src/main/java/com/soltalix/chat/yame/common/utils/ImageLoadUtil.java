package com.soltalix.chat.yame.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.soltalix.chat.yame.R;

import e8.m_2;

/**
 * Every loader wraps its whole request chain in a try block that only prints the stack trace, so a
 * caller never learns that a load could not be started; the view keeps whatever it already showed.
 */
public final class ImageLoadUtil extends l8.a_2 {
    public static void loadResourceImage(Context context, int resourceId, ImageView targetView) {
        try {
            Glide.t(context)
                    .s(resourceId)
                    .i0(5 * 1000)
                    .j(R.mipmap.icon_loading_error)
                    .K0(g8.k_2.k())
                    .a(n8.i_2.p0(new e8.n_2()))
                    .B0(targetView);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * Unlike loadResourceImage, this sets no error mipmap, so a failed URL leaves the view without
     * a fallback picture.
     */
    public static void loadUrlCropped(Context context, String imageUrl, ImageView imageView) {
        try {
            Glide.t(context)
                    .t(imageUrl)
                    .i0(5 * 1000)
                    .K0(g8.k_2.k())
                    .a(n8.i_2.p0(new e8.n_2()))
                    .B0(imageView);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void loadUrlWithError(Context context, String imageUrl, ImageView view) {
        try {
            Glide.t(context)
                    .t(imageUrl)
                    .i0(5 * 1000)
                    .j(R.mipmap.icon_loading_error)
                    .Z(R.mipmap.icon_loading_error)
                    .B0(view);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Same chain as loadUrlWithError, but with the avatar loading mipmap in both resource slots
     * instead of the generic error icon.
     */
    public static void loadUrlWithAvatarPlaceholder(Context context, String imageUrl, ImageView view) {
        try {
            Glide.t(context)
                    .t(imageUrl)
                    .i0(5 * 1000)
                    .j(R.mipmap.ic_pk_avatar_loading)
                    .Z(R.mipmap.ic_pk_avatar_loading)
                    .B0(view);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }



    public static void loadUrlWithErrorTransform(Context context, String imageUrl, ImageView view) {
        try {
            Glide.t(context)
                    .t(imageUrl)
                    .i0(5 * 1000)
                    .j(R.mipmap.icon_loading_error)
                    .Z(R.mipmap.icon_loading_error)
                    .a(new n8.i_2().n0(new e8.l_2()))
                    .B0(view);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * loadUrlSimple and loadUrlBasic build identical chains, so a change meant for both must be
     * made in both.
     */
    public static void loadUrlSimple(Context context, String imageUrl, ImageView view) {
        try {
            Glide.t(context)
                    .t(imageUrl)
                    .i0(5 * 1000)
                    .B0(view);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The argument order is imageView, then resId, the reverse of loadResourceImage.
     */
    public static void loadResourceSimple(Context context, ImageView imageView, int resId) {
        try {
            ((RequestBuilder) Glide.t(context).s(Integer.valueOf(resId))).B0(imageView);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }


    /**
     * radius is passed unchecked to e8.h0_2, listed after e8.l_2 in the same call, so its valid
     * range is whatever that class accepts.
     */
    public static void loadUrlWithRadius(Context context, String imageUrl, ImageView view, int radius) {
        try {
            Glide.t(context)
                    .t(imageUrl)
                    .i0(5 * 1000)
                    .j(R.mipmap.icon_loading_error)
                    .Z(R.mipmap.icon_loading_error)
                    .a(new n8.i_2().n0(new e8.l_2(), new e8.h0_2(radius)))
                    .B0(view);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void loadUrlBasic(Context context, String imageUrl, ImageView view) {
        try {
            Glide.t(context)
                    .t(imageUrl)
                    .i0(5 * 1000)
                    .B0(view);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    public static void loadResourceIfAlive(Context context, ImageView imageView, int resId) {
        // Only an Activity context is checked; an application or service context always goes on to
        // the request.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
                // Activity 已经被销毁或者即将销毁，不再执行Glide加载图片操作
                return;
            }
        }

        try {
            // A new target with both arguments 0 is built on every call and never shared between
            // views.
            StaticGifImageViewTarget staticGifImageViewTarget = new StaticGifImageViewTarget(0, 0);
            Glide.t(context)
                    .s(resId)
                    .X(u7.k_2.class, new u7.n_2(staticGifImageViewTarget))
                    .B0(imageView);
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

        // This catches only Exception, unlike the other loaders, so an Error thrown while building
        // the request reaches the caller.
        try {
            m_2 gifTarget = new m_2();
            Glide.t(context)
                    .s(resourceId)
                    .h0(true)
                    .X(u7.k_2.class, new u7.n_2(gifTarget))
                    .p0(new n8.h_2<Drawable>() {
                                @Override
                                public boolean b(x7.q_2 e, Object model, o8.i_2<Drawable> target, boolean isFirstResource) {
                                    return false;
                                }

                                @Override
                                public boolean c(Drawable resource, Object model, o8.i_2<Drawable> target, v7.a_2 dataSource, boolean isFirstResource) {
                                    return false;
                                }
                            }
                    )
                    .B0(targetView);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Here imageView comes before imageUrl, the opposite of the other URL loaders, so positional
     * callers must keep this order.
     */
    public static void loadUrlWithSize(Context context, ImageView imageView, String imageUrl, int argb, int argb2) {
        try {
            // 10000 is twice the 5 * 1000 = 5000 that the other URL loaders pass.
            Glide.t(context)
                    .t(imageUrl)
                    .i0(10000)
                    .j(R.mipmap.icon_loading_error)
                    .Z(R.mipmap.icon_loading_error)
                    .a(n8.i_2.p0(new ah.b_2(argb, argb2)))
                    .B0(imageView);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
