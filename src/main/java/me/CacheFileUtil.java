package me;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Reads a (proxied) URL to its end on a worker thread, so the caching proxy holds the whole file
 * before it is played. onCached, if given, runs on that thread afterwards.
 */
public final class CacheFileUtil {

    public static void preload(String url, Runnable onCached) {
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                byte[] buffer = new byte[8192];
                while (in.read(buffer) != -1) {
                    // drained into the proxy's cache
                }
                if (onCached != null) {
                    onCached.run();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }).start();
    }
}
