// Stand-in for the AndroidVideoCache proxy: instead of a local HTTP proxy it downloads each url once into
// <cacheDir>/video-cache and hands out the cached file's file:// URL; until the copy is complete the original url is
// returned (the download runs in the background when asked on the main thread, inline otherwise).
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpProxyCacheServer {
    private final File cacheDir;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Set<String> downloading = Collections.synchronizedSet(new HashSet<>());

    public HttpProxyCacheServer(Context context) {
        cacheDir = new File(context.getCacheDir(), "video-cache");
    }

    public String getProxyUrl(String url) {
        if (url == null || !url.startsWith("http")) return url;
        File file = cacheFile(url);
        if (!file.exists()) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                if (downloading.add(url)) executor.execute(() -> download(url, file));
                return url;
            }
            download(url, file);
        }
        return file.exists() ? Uri.fromFile(file).toString() : url;
    }

    private File cacheFile(String url) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            String path = Uri.parse(url).getLastPathSegment();
            String ext = path != null && path.lastIndexOf('.') > 0 ? path.substring(path.lastIndexOf('.')) : "";
            return new File(cacheDir, String.format("%032x", new BigInteger(1, digest)) + ext);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Files stay in the cache folder with no size limit and nothing is evicted, unlike the
     * library, whose default keeps the cache to 512 MB by deleting the least recently used files.
     */
    private synchronized void download(String url, File file) {
        File part = new File(file.getPath() + ".download");
        try {
            if (file.exists()) return;
            cacheDir.mkdirs();
            try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            }
            if (!part.renameTo(file)) part.delete();
        } catch (IOException e) {
            part.delete();
        } finally {
            downloading.remove(url);
        }
    }
}
