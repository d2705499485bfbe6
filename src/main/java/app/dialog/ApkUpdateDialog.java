/*
 * Downloads an APK from a URL with FileDownloader into a download folder under the app cache
 * directory and then hands the saved file to the installer, all inside a progress dialog that
 * cannot be dismissed. showAndDownload shows the dialog first, because onCreate runs during show
 * and binds the progress views that startDownload and the listener callbacks write to. As bytes
 * arrive the bar and percentage update. On completion the install button appears and the install
 * starts at once. On error a tip is shown and back-cancel is turned on. The apkPath field is
 * shared by the download, the listener and the install button.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.common.utils.CommonUtil;

import java.io.File;

import app.message2.CacheDirUtil;
import installer.ApkInstallUtil;
import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

public class ApkUpdateDialog extends Dialog {

    public Context context;
    public String url;
    /**
     * Set by startDownload and null until then; installApk treats an empty or null path as nothing
     * to install.
     */
    public String apkPath;
    public TextView percentView, installButton;
    public ProgressBar progressBar;


    /**
     * Only stores the arguments, because the views are bound later in onCreate.
     */
    public ApkUpdateDialog(@NonNull Context context, String url) {
        super(context, R.style.Dialog_Yame);
        this.context = context;
        this.url = url;
    }

    public final void initViews() {
        // Both are off so the download cannot be abandoned by an outside tap or by back; the error
        // callback turns back-cancel on again.
        setCanceledOnTouchOutside(false);
        setCancelable(false);

        progressBar = findViewById(R.id.progressBar);
        percentView = findViewById(R.id.tv_bfb);
        installButton = findViewById(R.id.btn_install);
        // Lets the user start the install again after the automatic attempt made on completion.
        installButton.setOnClickListener(this::onInstallClick);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lyt_dialog_program_update);
        initViews();
    }

    public final void startDownload() {
        File dirFile = new File(CacheDirUtil.getCacheDirPath(getContext()));
        File downloadDir = new File(dirFile, "download");
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }

        updateProgress(0);
        // The file is named after the app name string, so every download writes to the same path.
        apkPath = downloadDir.getAbsolutePath() + File.separator + context.getString(io.agora.rtc.R.string.app_name) + ".apk";
        File file = new File(apkPath);
        // A leftover file from an earlier attempt is deleted first; setForceReDownload below also
        // makes FileDownloader fetch again instead of treating an existing file at that path as
        // done.
        if (file.exists()) {
            file.delete();
        }
        FileDownloader.getImpl().create(url)
                .setPath(apkPath)
                .setAutoRetryTimes(5)
                .setForceReDownload(true)
                .setListener(new FileDownloadListener() {
                    @Override
                    public void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                        // Multiplying in long avoids int overflow on large files: 30,000,000 of
                        // 60,000,000 bytes gives 3,000,000,000 / 60,000,000 = 50. A negative total
                        // gives a negative result, which the check below drops.
                        int progress = (int)((long) soFarBytes * 100 / totalBytes);
                        if (progress >= 0) {
                            updateProgress(progress);
                        }
                    }

                    @Override
                    public void completed(BaseDownloadTask task) {
                        // Sets 100% explicitly, because the last progress callback may have
                        // reported less.
                        updateProgress(100);
                        installButton.setVisibility(View.VISIBLE);
                        installApk(apkPath);
                    }

                    @Override
                    public void error(BaseDownloadTask task, Throwable e) {
                        CommonUtil.showTips(R.string.str_basic_data_error);
                        // After a failure the dialog stays on screen, but back can now close it.
                        ApkUpdateDialog.this.setCancelable(true);
                    }

                    @Override
                    public void blockComplete(BaseDownloadTask task) {
                    }

                    @Override
                    public void connected(BaseDownloadTask task, String value, boolean flag, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    public void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    public void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
                    }

                    @Override
                    public void retry(BaseDownloadTask task, Throwable e, int times, int soFarBytes) {
                    }

                    @Override
                    public void warn(BaseDownloadTask task) {
                    }
                })
                .start();
    }

    public final void updateProgress(int progress) {
        // Must run after onCreate, because the views are null until then.
        percentView.setText(progress + "%");
        progressBar.setProgress(progress);
    }

    public final void installApk(String apkPath) {
        if (TextUtils.isEmpty(apkPath)) {
            return;
        }
        ApkInstallUtil.install(apkPath,
                "com.soltalix.chat.yame.fileprovider");
    }

    public final void onInstallClick(View v) {
        installApk(apkPath);
    }

    public void showAndDownload() {
        // show triggers onCreate synchronously, so the views exist before startDownload calls
        // updateProgress(0).
        show();
        startDownload();
    }
}
