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

import jd.a_2;
import jd.i_2;
import jd.m_2;
import jd.r_2;

/**
 * 下载水印文件，与 {@link AnimationDownloadService} 同样的模式。
 *
 */
public class WatermarkDownloadService extends Service {

    /**
     * Keyed and valued by watermark id, so contains (which tests values) matches on ids. While an
     * id is in flight, no other version of it is queued.
     */
    public final ConcurrentHashMap<String, String> downloading = new ConcurrentHashMap<>();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        String watermarkDir = getWatermarkDir(this);
        if (TextUtils.isEmpty(watermarkDir)) {
            return START_NOT_STICKY;
        }
        return syncWatermarks(watermarkDir);
    }

    /**
     * Returns the directory with a trailing separator, which buildWatermarkFilePath relies on.
     * Returns "" when there is no cache dir, which onStartCommand treats as nothing to do.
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
        // Live and secondary lists are merged. If both are empty, nothing is cleaned up or
        // downloaded.
        List<LiveWatermark> allWatermarks = new ArrayList<>();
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
        File[] files = dir.listFiles();
        if (files != null && files.length > 0) {
            for (File file : files) {
                String filename = file.getName();
                for (LiveWatermark wm : allWatermarks) {
                    // 文件名包含该水印 id 但非此版本，说明是旧版本，删除
                    if (filename.contains(wm.getWatermarkId())
                            && !filename.contains(wm.getWatermarkId() + "_" + wm.getUpdatedTime())) {
                        file.delete();
                        // One match is enough to delete the file, so the remaining watermarks are
                        // not checked.
                        break;
                    }
                }
            }
        }

        // 下载缺失的水印
        List<a_2> downloadTasks = new ArrayList<>();
        for (LiveWatermark data : allWatermarks) {
            String fullPath = buildWatermarkFilePath(downloadPath, data);
            File f = new File(fullPath);
            // An existing id_time file counts as current. A changed updatedTime yields a new name
            // and a new download.
            if (!f.exists()) {
                if (!downloading.contains(data.getWatermarkId())) {
                    downloading.put(data.getWatermarkId(), data.getWatermarkId());
                    downloadTasks.add(r_2.d()
                            .c(data.getResUrl())
                            .B(fullPath)
                            .d("Accept-Encoding", "identity")
                            .G(data.getWatermarkId()));
                }
            }
        }
        if (CommonUtil.isEmpty(downloadTasks)) {
            return START_NOT_STICKY;
        }
        i_2 listener = createDownloadListener();
        m_2 queueSet = new m_2(listener);
        queueSet.c(0)
                .a(downloadTasks)
                .b(3)
                .d(false)
                .e();
        // Redelivery is requested only when something was queued.
        return START_REDELIVER_INTENT;
    }

    public static String buildWatermarkFilePath(String downloadPath, LiveWatermark wm) {
        // For example, id 42 with updatedTime 3 gives <dir>/42_3.
        return downloadPath + wm.getWatermarkId() + "_" + wm.getUpdatedTime();
    }

    public final i_2 createDownloadListener() {
        return new i_2() {
            @Override
            public void c(a_2 task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {
                super.c(task, etag, isContinue, soFarBytes, totalBytes);
            }

            @Override
            public void a(a_2 task) {
            }

            @Override
            public boolean e() {
                return false;
            }

            @Override
            public void f(a_2 task, int soFarBytes, int totalBytes) {
            }

            @Override
            public void g(a_2 task, int soFarBytes, int totalBytes) {
            }

            @Override
            public void h(a_2 task, int soFarBytes, int totalBytes) {
            }

            @Override
            public void k(a_2 task) {
            }

            @Override
            public void b(a_2 task) {
                downloading.remove(task.getTag());
                LiveEventBus.get("watermark_down_load_success").post("complete");
            }

            @Override
            public void i(a_2 task, Throwable e, int soFarBytes, int totalBytes) {
                super.i(task, e, soFarBytes, totalBytes);
            }

            @Override
            public void j(a_2 task) {
                super.j(task);
            }

            @Override
            public void d(a_2 task, Throwable e) {
                downloading.remove(task.getTag());
            }
        };
    }
}
