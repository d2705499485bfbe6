package com.soltalix.chat.yame.common.utils;

import java.io.File;

/**
 * Readies a recorded intro video for upload and uploads it to object storage. The RTC recorder
 * already writes at the upload size (640x360, see RtcEngineManager), and no video codec is served
 * to this build, so the clip goes up as recorded; a missing or empty file fails at once. Upload
 * callbacks arrive off the main thread.
 */
public final class VideoCompressor {

    private static final VideoCompressor instance = new VideoCompressor();

    public static VideoCompressor getInstance() {
        return instance;
    }

    public void compressAndUpload(String path, int duration, CompressCallback callback) {
        File file = new File(path);
        if (!file.isFile() || file.length() == 0) {
            callback.onFailure(path);
            return;
        }
        OssImageUploader.getInstance().uploadVideoRecord(path, duration, new OssImageUploader.UploadListener() {
            @Override
            public void onUploadSuccess(String url) {
                callback.onSuccess(url);
            }

            @Override
            public void onUploadProgress(int type, long current, long max) {
                callback.onProgress(type, current, max);
            }

            @Override
            public void onUploadFailure(String msg) {
                callback.onFailure(path);
            }
        });
    }

    public interface CompressCallback {
        void onSuccess(String fileUrl);

        void onProgress(int type, long current, long max);

        void onFailure(String path);
    }
}
