/*
 * Bridges OssImageUploader callbacks to PublishFeedTask: it turns per-file progress into an
 * overall percentage and collects the uploaded URLs.
 */
package com.soltalix.chat.yame.ui.tabui.find;

import com.soltalix.chat.yame.common.utils.OssImageUploader;

import java.util.List;

public class PublishUploadListener implements OssImageUploader.UploadListener {

    private final PublishFeedTask task;
    private final int perImage;
    private final List<String> uploadedUrls;

    public PublishUploadListener(final PublishFeedTask task,
                                 final int perImage,
                                 final List<String> uploadedUrls) {
        this.task = task;
        this.perImage = perImage;
        this.uploadedUrls = uploadedUrls;
    }

    @Override
    public void onUploadProgress(int uploadedPictureNum, long currentSize, long totalSize) {
        // Treats the picture number as 1-based: with 24 per image, picture 2 half sent gives 24 +
        // 12 = 36.
        task.postProgress((int) ((uploadedPictureNum - 1) * perImage +
                perImage * (currentSize / (double) totalSize)));
    }

    @Override
    public void onUploadSuccess(String uploadedUrl) {
        uploadedUrls.add(uploadedUrl);
        task.latch.countDown();
    }

    @Override
    public void onUploadFailure(String message) {
        // Failures also count down, so the latch reaches zero once every picture has reported.
        task.latch.countDown();
    }
}
