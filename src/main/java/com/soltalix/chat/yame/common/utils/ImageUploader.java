/*
 * Uploads local images, match recordings and screenshots to the "media-bucket" storage bucket and
 * reports each public URL through a callback. Every upload method builds a fresh client with
 * createOssClient, whose credentials come from the server's token endpoint, then starts an
 * asynchronous put. The completion callback reports the result and deletes the local file if its
 * path contains the temporary folder name that method expects. Images first go through
 * OssImageUploader.compressImages and are named by buildObjectKey; image and screenshot uploads
 * wait for each put and so block the caller, while match recordings return at once.
 */
package com.soltalix.chat.yame.common.utils;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSAuthCredentialsProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;

import api.ApiService;
import retrofit2.Response;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Locale;

/**
 * Uploader for the fixed media-bucket at the configured object storage endpoint; returned URLs use
 * the media-bucket address.
 */
public final class ImageUploader {

    public ImageUploader() {}

    /**
     * The marker is ignored and the holder passes null, so this behaves the same as the
     * no-argument constructor.
     */
    public ImageUploader(UnusedMarkerB marker) {
        this();
    }

    /**
     * The JVM initializes this nested class once, on first use and under its own lock, so the
     * shared instance is built lazily without explicit synchronization.
     */
    public static class MiniUploaderHolder {
        public static final ImageUploader instance = new ImageUploader(null);
        public static ImageUploader getInstance() {
            return instance;
        }
    }

    public static ImageUploader getInstance() {
        return MiniUploaderHolder.getInstance();
    }

    /**
     * Builds a new client on each call with no caching: 30 s connect and 15 s socket timeouts
     * (values in milliseconds), up to five concurrent requests and two retries after a failure; it
     * also turns off the SDK's logging for the whole process.
     */
    public final OSS createOssClient() {
        ClientConfiguration config = new ClientConfiguration();
        config.setConnectionTimeout(30_000); //连接超时
        config.setSocketTimeout(15_000); //Socket超时
        config.setMaxConcurrentRequest(5); //最大并发请求数
        config.setMaxErrorRetry(2); //失败后最大重试次数
        OSSLog.disableLog();
        String stsServer = ThemeUtil.getBaseUrl() + "/global/yame/oss/new-token";
        String endpoint = ThemeUtil.getOssEndpoint();
        // The provider fetches temporary credentials from the token URL on the app's base server
        // whenever the client needs them.
        OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider(stsServer);
        return new OSSClient(MyApplication.appContext, endpoint, credentialProvider, config);
    }

    /**
     * Returns without any callback when the list is empty or compression yields nothing. Otherwise
     * images are uploaded in order, one at a time, and the callback gets one success or one
     * failure per image, with no event for the whole batch. Because each put is awaited, call this
     * off the main thread.
     */
    public void uploadImages(final Context context, final String recordId, List<String> localPaths, String portraitPath, String nickname, final MiniUploadCallback callback) {
        if(CommonUtil.isEmpty(localPaths)) {
            return;
        }
        List<String> images = OssImageUploader.compressImages(context, localPaths);
        if(CommonUtil.isEmpty(images)) {
            return;
        }
        OSS oss = createOssClient();
        String bucketName = "media-bucket";
        // A one-element array lets the anonymous listener read a counter that the loop changes;
        // since each put finishes before the next increment, the second of three images reports
        // index 2.
        final int[] imgIdx = {0};
        for(String path : images) {
            imgIdx[0]++;
            final String objectName = buildObjectKey(path, portraitPath, nickname);
            PutObjectRequest request = new PutObjectRequest(bucketName, objectName, path);
            request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest put, long currentSize, long totalSize) {
                    callback.onUploadProgress(imgIdx[0], currentSize, totalSize);
                }
            });
            oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

                @Override
                public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                    String key = putObjectRequest.getObjectKey();
                    String imageUrl = ThemeUtil.getMediaHost("media-bucket") + "/" + key;
                    // With a record id, the URL is also posted to the server synchronously on the
                    // SDK's callback thread. The returned data replaces the URL only when the
                    // response is successful, has a body and reports success; an IOException keeps
                    // the storage URL. Only IOException is caught, so a non-empty recordId must
                    // parse as a long.
                    if(!TextUtils.isEmpty(recordId)){
                        ApiService apiService = RetrofitUtil.getRetrofit().create(ApiService.class);
                        try {
                            Response<HttpBaseBean<String>> response = apiService.submitRecordImage(Long.parseLong(recordId), imageUrl).execute();
                            if (response.isSuccessful() && response.body() != null && response.body().isSuccess()) {
                                imageUrl = response.body().getData();
                            }
                        } catch (IOException e) {
                            // 请求失败时沿用OSS地址
                        }
                    }
                    callback.onUploadSuccess(imageUrl);
                    String localPath = putObjectRequest.getUploadFilePath();
                    File file = new File(localPath);
                    // Deletes only files under "image_cache", the folder compressImages writes to,
                    // so original photos stored elsewhere are kept.
                    if(file.isFile() && file.exists() && localPath.contains("image_cache")) {
                        file.delete();
                    }
                }

                @Override
                public void onFailure(PutObjectRequest putObjectRequest,
                                      ClientException clientExcepion, ServiceException serviceException) {
                    callback.onUploadFailure(null);
                    if (clientExcepion != null) {
                        clientExcepion.printStackTrace();
                    }
                    if (serviceException != null) {
                        serviceException.printStackTrace();
                    }
                    String localPath = putObjectRequest.getUploadFilePath();
                    File file = new File(localPath);
                    if(file.isFile() && file.exists() && localPath.contains("image_cache")) {
                        file.delete();
                    }
                }
            }).waitUntilFinished();
        }
    }

    /**
     * Reads only the image header for its size, then builds "<portraitPath>/<nickname, at most 26
     * chars>_<millis>_<width>_<height>.<extension>". For example, an 800x600 "/c/a.jpg" with
     * folder "avatar" and nickname "Ann" gives "avatar/Ann_<millis>_800_600.jpg". An undecodable
     * header gives -1 sizes, a path with no dot uses the whole path as extension, and a null
     * nickname throws.
     */
    public final String buildObjectKey(String path, String portraitPath, String nickname) {
        BitmapFactory.Options options = new BitmapFactory.Options();//获取bitmap的参数
        options.inJustDecodeBounds = true;//保证在调用decodeFile时，不返回bitmap，只返回bounds
        BitmapFactory.decodeFile(path, options);
        int width = options.outWidth;//图片的宽度
        int height = options.outHeight;//图片的高度
        long time = System.currentTimeMillis();
        String type = path.substring(path.lastIndexOf(".") + 1);
        int len = nickname.length();
        if(len > 26){
            len = 26;
        }
        return String.format(Locale.US, "%s/%s_%d_%d_%d.%s", portraitPath, nickname.substring(0, len), time, width, height, type);
    }

    public void uploadMatchRecord(String path, final int match, final MiniUploadCallback callback) {
        OSS oss = createOssClient();
        String[] names = path.split("/");
        String nickname = "match_record/" + match + "_" + names[names.length - 1];
        String bucketName = "media-bucket";
        PutObjectRequest request = new PutObjectRequest(bucketName, nickname, path);
        request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest put, long currentSize, long totalSize) {
                callback.onUploadProgress(0, currentSize, totalSize);
            }
        });
        oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

            @Override
            public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                String key = putObjectRequest.getObjectKey();
                callback.onUploadSuccess(ThemeUtil.getMediaHost("media-bucket") + "/" + key);
                String localPath = putObjectRequest.getUploadFilePath();
                File file = new File(localPath);
                if(file.isFile() && file.exists() && localPath.contains("yame_record")) {
                    file.delete();
                }
            }

            @Override
            public void onFailure(PutObjectRequest putObjectRequest,
                                  ClientException clientExcepion, ServiceException serviceException) {
                callback.onUploadFailure(null);
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    serviceException.printStackTrace();
                }
                String localPath = putObjectRequest.getUploadFilePath();
                File file = new File(localPath);
                if(file.isFile() && file.exists() && localPath.contains("yame_record")) {
                    file.delete();
                }
            }
        });
    }

    /**
     * Uploads one screenshot into the "scr_capture" folder and blocks until it completes; an empty
     * path returns with no listener call, and no progress is reported.
     */
    public void uploadScreenshot(String path, final OssImageUploader.UploadListener listener) {
        if(TextUtils.isEmpty(path)) {
            return;
        }
        OSS oss = createOssClient();
        // The nickname part is the SHA-256 hex of the stored access token, 64 characters that
        // buildObjectKey cuts to 26, so the key holds a digest rather than the token text.
        final String objectName = buildObjectKey(path, "scr_capture", digestOf(SpUtil.getAuthToken().getAccessToken()));
        PutObjectRequest request = new PutObjectRequest("media-bucket", objectName, path);
        oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

            @Override
            public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                String key = putObjectRequest.getObjectKey();
                listener.onUploadSuccess(ThemeUtil.getMediaHost("media-bucket") + "/" + key);
                String localPath = putObjectRequest.getUploadFilePath();
                File file = new File(localPath);
                if(file.isFile() && file.exists() && localPath.contains("screenshot")) {
                    file.delete();
                }
            }

            @Override
            public void onFailure(PutObjectRequest putObjectRequest,
                                  ClientException clientExcepion, ServiceException serviceException) {
                listener.onUploadFailure(null);
                if (clientExcepion != null) {
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    serviceException.printStackTrace();
                }
                String localPath = putObjectRequest.getUploadFilePath();
                File file = new File(localPath);
                if(file.isFile() && file.exists() && localPath.contains("screenshot")) {
                    file.delete();
                }
            }
        }).waitUntilFinished();
    }

    /**
     * Hashes the UTF-8 bytes and writes each byte as two lowercase hex digits, 64 characters in
     * all; %02x formats a byte's unsigned value, so -1 prints as "ff".
     */
    private static String digestOf(String value) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] bytes = md.digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(bytes.length * 2);
            for (byte b : bytes) {
                sb.append(String.format(Locale.US, "%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Java platforms are required to provide SHA-256; the checked exception is wrapped so
            // callers need no throws clause.
            throw new IllegalStateException(e);
        }
    }

    /**
     * imgIdx is 1-based for batched images and 0 for a match recording; every failure call in this
     * class passes a null message.
     */
    public interface MiniUploadCallback {
        void onUploadSuccess(String uploadImagePath);
        void onUploadProgress(int imgIdx, long currentSize, long totalSize);
        void onUploadFailure(String msg);
    }

}
