/*
 * Compresses images into the app cache and uploads images and video recordings to object storage,
 * turning local paths into public URLs. createOssClient builds a client whose endpoint comes from
 * the user session's basic data and whose credentials come from the server's token endpoint.
 * uploadImages compresses with compressImages, names each object with buildObjectKey and uploads
 * one at a time, blocking until each finishes, while uploadVideoRecord starts one put and returns.
 * Both report through UploadListener and afterwards delete the local file when it lies in the
 * temporary folder they expect.
 */
package com.soltalix.chat.yame.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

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

import id.zelory.compressor.Compressor;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 上传图片、录像到OSS
 */
public final class OssImageUploader {
    public OssImageUploader() {}

    /**
     * The marker is ignored and the holder passes null, so this matches the no-argument
     * constructor.
     */
    public OssImageUploader(UnusedMarkerA marker) {
        this();
    }

    /**
     * Built once, on first access, by JVM class initialization.
     */
    public static class OssUploaderHolder {
        public static final OssImageUploader instance = new OssImageUploader(null);
        public static OssImageUploader getInstance() {
            return instance;
        }
    }

    public static OssImageUploader getInstance() {
        return OssUploaderHolder.getInstance();
    }

    /**
     * Same limits as ImageUploader's client, but the endpoint is read from the session's basic
     * data on every call, and tokens come from a different server path.
     */
    public final OSS createOssClient() {
        ClientConfiguration config = new ClientConfiguration();
        config.setConnectionTimeout(30_000); //连接超时
        config.setSocketTimeout(15_000); //Socket超时
        config.setMaxConcurrentRequest(5); //最大并发请求数
        config.setMaxErrorRetry(2); //失败后最大重试次数
        OSSLog.disableLog();
        String stsServer = ThemeUtil.getBaseUrl() + "/global/yame/common/aliyun-oss/token";
        String endpoint = UserSession.getInstance().getBasicData().getOssEndpoint();
        OSSAuthCredentialsProvider credentialProvider = new OSSAuthCredentialsProvider(stsServer);
        return new OSSClient(MyApplication.appContext, endpoint, credentialProvider, config);
    }

    /**
     * Returns silently on empty input. isForeignSite picks both bucket and URL host: true uses the
     * fixed "cdn-bucket" and its media host, while false uses the bucket name and image domain
     * from session data. Each image is awaited, so call this off the main thread.
     */
    public void uploadImages(final Context context, List<String> localPaths, boolean isForeignSite, String portraitPath, String nickname, final UploadListener listener) {
        if(CommonUtil.isEmpty(localPaths)) {
            return;
        }
        List<String> images = compressImages(context, localPaths);
        if(CommonUtil.isEmpty(images)) {
            return;
        }
        OSS oss = createOssClient();
        String bucketName = isForeignSite ? "cdn-bucket" : UserSession.getInstance().getBasicData().getOssBucketName();
        final String host = isForeignSite ? ThemeUtil.getMediaHost("cdn-bucket") : UserSession.getInstance().getBasicData().getImageDomain();
        // Counter in a one-element array for the listener; because puts run in sequence, the first
        // image reports 1 and the second reports 2.
        final int[] imgIdx = {0};
        for(String path : images) {
            imgIdx[0]++;
            final String objectName = buildObjectKey(path, portraitPath, nickname);
            PutObjectRequest request = new PutObjectRequest(bucketName, objectName, path);
            request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest put, long currentSize, long totalSize) {
                    listener.onUploadProgress(imgIdx[0], currentSize, totalSize);
                }
            });
            oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

                @Override
                public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                    String key = putObjectRequest.getObjectKey();
                    // The URL is the chosen host, a slash and the object key, e.g. host +
                    // "/avatar/Ann_<millis>_800_600.jpg".
                    listener.onUploadSuccess(host + "/" + key);
                    String localPath = putObjectRequest.getUploadFilePath();
                    File file = new File(localPath);
                    // Deletes only the compressed copies in "image_cache"; original files passed
                    // through on compression fallback survive.
                    if(file.isFile() && file.exists() && localPath.contains("image_cache")) {
                        file.delete();
                    }
                }

                @Override
                public void onFailure(PutObjectRequest putObjectRequest,
                                      ClientException clientExcepion, ServiceException serviceException) {
                    // The listener gets null as the message, once per failed image, and the loop
                    // then moves on to the next image.
                    listener.onUploadFailure(null);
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
     * Same key layout as ImageUploader.buildObjectKey, "<portraitPath>/<first 26 chars of
     * nickname>_<millis>_<width>_<height>.<extension>", with sizes read from the header only.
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

    public void uploadVideoRecord(String path, final int match, final UploadListener listener) {
        OSS oss = createOssClient();
        String[] names = path.split("/");
        String nickname = "video_record/" + match + "_" + names[names.length - 1];
        String bucketName = "cdn-bucket";
        final String host = ThemeUtil.getMediaHost("cdn-bucket");
        PutObjectRequest request = new PutObjectRequest(bucketName, nickname, path);
        request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest put, long currentSize, long totalSize) {
                listener.onUploadProgress(0, currentSize, totalSize);
            }
        });
        oss.asyncPutObject(request, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {

            @Override
            public void onSuccess(PutObjectRequest putObjectRequest, PutObjectResult putObjectResult) {
                String key = putObjectRequest.getObjectKey();
                listener.onUploadSuccess(host + "/" + key);
                String localPath = putObjectRequest.getUploadFilePath();
                File file = new File(localPath);
                if(file.isFile() && file.exists() && localPath.contains("yame_record")) {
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
                if(file.isFile() && file.exists() && localPath.contains("yame_record")) {
                    file.delete();
                }
            }
        });
    }

    /**
     * 压缩图片
     *
     * @param context 可以是AppContext
     * @param paths   需要压缩的图片路径
     */
    public static List<String> compressImages(Context context, List<String> paths) {

        // Each fallback returns the same list object that was passed in, so callers then upload
        // the originals.
        File cacheDir = context.getCacheDir();//app的内部存储
        if (cacheDir == null) {//没有内部存储的话，直接上传原图
            return paths;
        }
        File imgDir = new File(cacheDir, "image_cache");
        // mkdirs returns false when the folder already exists, so failure only counts when the
        // folder is still missing or is a file.
        if (!imgDir.mkdirs()) {//如果创建目录失败
            if (!imgDir.exists() || !imgDir.isDirectory()) {//如果不存在，并且不是个目录的话，
                return paths;
            }
        }

        List<String> list = new ArrayList<>(paths.size());
        try {
            // Each image is resized to fit within 1000x1000, re-encoded as JPEG at quality 90 and
            // written into image_cache; results keep the input order.
            for (String fileName : paths) {
                //压缩
                String path = new Compressor(context)
                        .setMaxWidth(1000)
                        .setMaxHeight(1000)
                        .setQuality(90)
                        .setCompressFormat(Bitmap.CompressFormat.JPEG)
                        .setDestinationDirectoryPath(imgDir.getAbsolutePath())
                        .compressToFile(new File(fileName))
                        .getAbsolutePath();
                list.add(path);
            }
            return list;
        } catch (Exception e) {
            // One failure drops every result: with three paths and the second failing, all three
            // originals are returned and the first compressed copy stays in image_cache.
            e.printStackTrace();
        }

        return paths;
    }

    /**
     * imgIdx is 1-based for batched images and 0 for single recordings; every failure call in this
     * class passes null as the message.
     */
    public interface UploadListener {
        void onUploadSuccess(String uploadImagePath);
        void onUploadProgress(int imgIdx, long currentSize, long totalSize);
        void onUploadFailure(String msg);
    }

}
