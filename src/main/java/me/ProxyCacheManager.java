package me;

import android.content.Context;

import com.danikula.videocache.HttpProxyCacheServer;

/**
 * The one local caching proxy for audio and video URLs.
 */
public final class ProxyCacheManager {

    private static HttpProxyCacheServer proxy;

    public static synchronized HttpProxyCacheServer getProxy(Context context) {
        if (proxy == null) {
            proxy = new HttpProxyCacheServer(context.getApplicationContext());
        }
        return proxy;
    }
}
