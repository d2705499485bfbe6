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

import jd.a_2;
import jd.i_2;
import jd.m_2;
import jd.r_2;

/**
 * 下载动画文件
 *
 */
public class AnimationDownloadService extends Service {

    /**
     * Names currently queued, stored as name to name, so contains (which tests values) gives the
     * same answer as a key test. Entries are removed on success or error, which lets a later start
     * retry.
     */
    public final ConcurrentHashMap<String, String> downloading = new ConcurrentHashMap<>();

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Files go to cacheDir/download/<name>. An existing file counts as downloaded and is not
        // fetched again.
        File cacheDir = getCacheDir();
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
        String downloadPath = downloadDir.getAbsolutePath() + File.separator;
        List<GiftResource> giftResources = UserSession.getInstance().getGiftResources();
        if (CommonUtil.isEmpty(giftResources)) {
            return START_NOT_STICKY;
        }
        List<a_2> downloadTasks = new ArrayList<>();
        // A name is queued only if its file is absent and it is not already in flight, so repeated
        // start commands do not queue duplicates.
        for (GiftResource data : giftResources) {
            String fullPath = downloadPath + data.getName();
            File f = new File(fullPath);
            if (!f.exists()) {
                if (!downloading.contains(data.getName())) {
                    downloading.put(data.getName(), data.getName());
                    // The listener removes entries by task.getTag(), which must equal the name put
                    // into downloading here.
                    downloadTasks.add(r_2.d()
                            .c(data.getResUrl())
                            .B(fullPath)
                            .d("Accept-Encoding", "identity")
                            .G(data.getName()));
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
        // Redelivery is requested only when something was queued. With nothing to do, the service
        // returns not-sticky.
        return START_REDELIVER_INTENT;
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
                LiveEventBus.get("svg_down_load_success").post("complete");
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
