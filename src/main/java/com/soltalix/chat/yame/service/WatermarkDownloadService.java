/*
 * Started service that keeps one file per watermark in a watermark folder under the app cache,
 * named by watermark id and update time. syncWatermarks merges the live and secondary lists from
 * the user session and deletes files whose id matches but whose update time does not. It then
 * queues parallel downloads for each file still missing. As in the gift download service, the
 * downloading map holds ids with a task in flight, and the listener frees an id on completion or
 * error. Each completion posts "watermark_down_load_success" on LiveEventBus.
 */
package com.soltalix.chat.yame.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.soltalix.chat.yame.bean.watermark.LiveWatermark;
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
 * 下载水印文件，与 {@link AnimationDownloadService} 同样的模式。
 *
 */
public class WatermarkDownloadService extends Service {

    /**
     * Watermark ids with a queued task; each key and its value are the same id.
     */
    public final ConcurrentHashMap<String, String> downloading = new ConcurrentHashMap<>();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String watermarkDir = getWatermarkDir(this);
        // An empty path means no cache directory was available.
        if (TextUtils.isEmpty(watermarkDir)) {
            return START_NOT_STICKY;
        }
        return syncWatermarks(watermarkDir);
    }

    /**
     * Creates the folder when needed and returns its path with a trailing separator, or an empty
     * string when there is no cache directory.
     */
    public static String getWatermarkDir(Context context) {
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return "";
        }
        File watermarkDir = new File(cacheDir, "watermark");
        if (!watermarkDir.exists()) {
            watermarkDir.mkdirs();
        }
        return watermarkDir.getAbsolutePath() + File.separator;
    }

    /**
     * 下载目录中格式为 {@code {WATERMARK_ID}_{UPDATED_TIME}} 的文件视为最新版本，
     * 目录下其余包含当前 watermarkId 但时间戳不匹配的为旧版本，直接删除。
     */
    public final int syncWatermarks(String downloadPath) {
        List<LiveWatermark> allWatermarks = new ArrayList<>();
        // Either list may be empty or null; merging them lets one pass handle both.
        if (!CommonUtil.isEmpty(UserSession.getInstance().getLiveWatermarks())) {
            allWatermarks.addAll(UserSession.getInstance().getLiveWatermarks());
        }
        if (!CommonUtil.isEmpty(UserSession.getInstance().getSecondaryWatermarks())) {
            allWatermarks.addAll(UserSession.getInstance().getSecondaryWatermarks());
        }
        if (CommonUtil.isEmpty(allWatermarks)) {
            return START_NOT_STICKY;
        }

        // 清理旧版本文件
        File dir = new File(downloadPath);
        // listFiles gives null when the path is not a readable directory, which skips cleanup.
        File[] files = dir.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                String filename = file.getName();
                // With id 7 and update time 200, "7_150" is deleted and "7_200" is kept. The
                // underscore keeps id 7 from matching files of id 70. Files matching no id are
                // left alone, and the break stops the checks once a file is deleted.
                for (LiveWatermark wm : allWatermarks) {
                    // 文件名包含该水印 id 但非此版本，说明是旧版本，删除
                    if (filename.startsWith(wm.getWatermarkId() + "_")
                            && !filename.contains(wm.getWatermarkId() + "_" + wm.getUpdatedTime())) {
                        file.delete();
                        break;
                    }
                }
            }
        }

        // 下载缺失的水印
        List<BaseDownloadTask> downloadTasks = new ArrayList<>();
        for (LiveWatermark data : allWatermarks) {
            // A changed update time yields a new file name, so the exists check below sees the new
            // version as missing and downloads it.
            String fullPath = buildWatermarkFilePath(downloadPath, data);
            File f = new File(fullPath);
            if (!f.exists()) {
                // contains tests map values; each value equals its id, so this finds an id already
                // downloading.
                if (!downloading.contains(data.getWatermarkId())) {
                    downloading.put(data.getWatermarkId(), data.getWatermarkId());
                    downloadTasks.add(FileDownloader.getImpl()
                            .create(data.getResUrl())
                            .setPath(fullPath)
                            .addHeader("Accept-Encoding", "identity")
                            .setTag(data.getWatermarkId()));
                }
            }
        }
        if (CommonUtil.isEmpty(downloadTasks)) {
            return START_NOT_STICKY;
        }
        FileDownloadListener listener = createDownloadListener();
        FileDownloadQueueSet queueSet = new FileDownloadQueueSet(listener);
        // Progress callbacks are off, the tasks run in parallel with three retries, and a complete
        // file already at the path is kept.
        queueSet.setCallbackProgressTimes(0)
                .downloadTogether(downloadTasks)
                .setAutoRetryTimes(3)
                .setForceReDownload(false)
                .start();
        // Asks the system to restart the service and redeliver its intent if it is killed while
        // downloads run.
        return START_REDELIVER_INTENT;
    }

    public static String buildWatermarkFilePath(String downloadPath, LiveWatermark wm) {
        // For id 7 and update time 200 this gives <cache>/watermark/7_200.
        return downloadPath + wm.getWatermarkId() + "_" + wm.getUpdatedTime();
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
                LiveEventBus.get("watermark_down_load_success").post("complete");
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
                // Freeing the id lets a later start retry the download.
                downloading.remove(task.getTag());
            }
        };
    }
}
