package com.soltalix.chat.yame.common.utils;

import android.content.Context;

import com.liulishuo.filedownloader.FileDownloader;

import com.bumptech.glide.Glide;
import com.soltalix.chat.yame.R;

import app.message2.RongMessageManager;

/**
 * The start-up steps of MyApplication.
 */
public final class AppInitializer {

    /** The local store, and the download manager the update, gift animations and watermarks go through. */
    public static void initStorage(Context context) {
        BoxCacheUtil.initBoxStore(context);
        FileDownloader.setup(context);
    }

    public static void initImageLoader(Context context) {
        Glide.get(context);
    }

    /** LogUtil prints only in debuggable builds and needs no set-up. */
    public static void initLogger(Context context) {
        LogUtil.logDebug("app started");
    }

    /** The app ships no analytics SDK; there is nothing to start. */
    public static void initAnalytics(Context context) {
    }

    public static void initPush(Context context) {
        RongMessageManager.initRongCloud(context, context.getString(R.string.rong_app_key));
    }
}
