/*
 * Started service that downloads each gift resource listed in the user session into a download
 * folder under the app cache, skipping files already on disk. enqueueDownloads builds one
 * FileDownloader task per missing file and runs all of them in parallel. The downloading map is
 * shared with the listener callbacks. A name enters the map when its task is queued and leaves it
 * on completion or error, so a second start while a download runs does not queue that file again.
 * Each completed file posts "svg_down_load_success" on LiveEventBus.
 */
package com.soltalix.chat.yame.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.soltalix.chat.yame.bean.gift.GiftResource;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.UserSession;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloadQueueSet;
import com.liulishuo.filedownloader.FileDownloader;

/**
 * 下载动画文件
 *
 */
public class AnimationDownloadService extends Service {

    /**
     * Names with a queued task; each key and its value are the same name.
     */
    public final ConcurrentHashMap<String, String> downloading = new ConcurrentHashMap<>();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        File cacheDir = getCacheDir();
        // Without a cache directory there is nowhere to save, so the service asks not to be
        // restarted.
        if (cacheDir == null) {
            return START_NOT_STICKY;
        }
        File downloadDir = new File(cacheDir, "download");
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }
        return enqueueDownloads(downloadDir);
    }

    public final int enqueueDownloads(File downloadDir) {
        // The trailing separator lets a name be appended directly, so a resource named rose is
        // saved as <cache>/download/rose.
        String downloadPath = downloadDir.getAbsolutePath() + File.separator;
        List<GiftResource> giftResources = UserSession.getInstance().getGiftResources();
        if (CommonUtil.isEmpty(giftResources)) {
            return START_NOT_STICKY;
        }
        List<BaseDownloadTask> downloadTasks = new ArrayList<>();
        for (GiftResource data : giftResources) {
            String fullPath = downloadPath + data.getName();
            File f = new File(fullPath);
            if (!f.exists()) {
                // ConcurrentHashMap.contains tests values, not keys. Each value equals its key, so
                // this still detects a name already downloading.
                if (!downloading.contains(data.getName())) {
                    downloading.put(data.getName(), data.getName());
                    // The identity Accept-Encoding header asks the server for an uncompressed
                    // body, so the received bytes are the file itself.
                    downloadTasks.add(FileDownloader.getImpl()
                            .create(data.getResUrl())
                            .setPath(fullPath)
                            .addHeader("Accept-Encoding", "identity")
                            .setTag(data.getName()));
                }
            }
        }
        if (CommonUtil.isEmpty(downloadTasks)) {
            return START_NOT_STICKY;
        }
        FileDownloadListener listener = createDownloadListener();
        FileDownloadQueueSet queueSet = new FileDownloadQueueSet(listener);
        // Progress callbacks are off (0), the tasks run in parallel with three automatic retries
        // each, and a complete file already at the path is not fetched again.
        queueSet.setCallbackProgressTimes(0)
                .downloadTogether(downloadTasks)
                .setAutoRetryTimes(3)
                .setForceReDownload(false)
                .start();
        // Asks the system to restart the service and redeliver the intent if it is killed while
        // downloads are queued.
        return START_REDELIVER_INTENT;
    }

    public final FileDownloadListener createDownloadListener() {
        return new FileDownloadListener() {
            @Override
            public void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                super.connected(task, etag, isContinue, soFarBytes, totalBytes);
            }

            @Override
            public void blockComplete(BaseDownloadTask task) {
            }

            @Override
            public boolean isInvalid() {
                return false;
            }

            @Override
            public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
            }

            @Override
            public void warn(BaseDownloadTask task) {
            }

            @Override
            public void completed(BaseDownloadTask task) {
                downloading.remove(task.getTag());
                LiveEventBus.get("svg_down_load_success").post("complete");
            }

            @Override
            public void retry(BaseDownloadTask task, Throwable e, int soFarBytes, int totalBytes) {
                super.retry(task, e, soFarBytes, totalBytes);
            }

            @Override
            public void started(BaseDownloadTask task) {
                super.started(task);
            }

            @Override
            public void error(BaseDownloadTask task, Throwable e) {
                // Freeing the name on failure lets the next start queue the file again.
                downloading.remove(task.getTag());
            }
        };
    }
}
