/*
 * Runs the publish off the main thread. It starts uploading every picture through
 * OssImageUploader, waits up to 60 seconds on the shared latch, joins the collected URLs and sends
 * the post through FeedApi. Progress from PublishUploadListener reaches the loading dialog through
 * postProgress. In onPostExecute, an empty result list means failure and shows an error dialog;
 * otherwise a success tip is shown.
 */
package com.soltalix.chat.yame.ui.tabui.find;

import android.os.AsyncTask;

import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.params.ParamsFeed;
import com.soltalix.chat.yame.common.utils.UserSession;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.OssImageUploader;

import app.dialog.TipsDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * 异步任务：上传图片后向后台发布动态
 */
public class PublishFeedTask extends AsyncTask<Void, Integer, List<String>> {
    private final ActivityPublishFeed feed;
    private final List<String> pictures;
    private final String accessToken;
    final CountDownLatch latch;
    private final String content;

    public PublishFeedTask(
            ActivityPublishFeed feed,
            List<String> pictures,
            String accessToken,
            CountDownLatch latch,
            String content) {
        super();
        this.feed = feed;
        this.pictures = pictures;
        this.accessToken = accessToken;
        this.latch = latch;
        this.content = content;
    }

    // 供上传回调更新进度
    void postProgress(int progress) {
        publishProgress(progress);
    }

    @Override
    public List<String> doInBackground(Void... voids) {
        // Each picture gets an equal share of 99 percent, leaving 100 for a successful publish;
        // for example, 4 pictures give 24 each. pictures must not be empty, which submitFeed
        // checks.
        int step = 99 / pictures.size();
        List<String> uploadedList = new ArrayList<>(pictures.size());
        OssImageUploader.getInstance().uploadImages(feed, pictures, true,
                "feed_image", accessToken,
                new PublishUploadListener(this, step, uploadedList));

        try {
            // Returns once every upload has reported or 60 seconds have passed; after a timeout or
            // interrupt, the URLs gathered so far are used, so failed uploads are left out of the
            // post.
            latch.await(60, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        if (CommonUtil.isEmpty(uploadedList)) {
            return uploadedList;
        }

        StringBuilder picPaths = new StringBuilder();
        for (int i = 0; i < uploadedList.size(); i++) {
            // Every URL is followed by #, so a and b become a#b#.
            picPaths.append(uploadedList.get(i)).append("#");
        }

        ParamsFeed param = new ParamsFeed();
        param.setRole(UserSession.getInstance().getRole2());
        param.setContent(content);
        param.setType(0);
        param.setResUrl(picPaths.toString());
        try {
            // A failed publish returns an empty list, so the error branch runs.
            if (!ActivityPublishFeed.getFeedApi(feed).publishFeed(param).execute().isSuccessful()) {
                return new ArrayList<>();
            }
            publishProgress(100);
        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
        return uploadedList;
    }

    private void finishActivity() {
        feed.finish();
    }

    @Override
    public void onPostExecute(List<String> uploadedList) {
        if (CommonUtil.isEmpty(uploadedList)) {
            // An empty list covers no successful upload, a rejected publish and an exception
            // alike; the activity finishes when the message dialog calls back.
            TipsDialog.showMessageRes(feed, R.string.str_basic_data_error, this::finishActivity);
        } else if (!feed.isDestroyed()) {
            ActivityPublishFeed.getLoadingDialog(feed).dismiss();
            CommonUtil.showTips(feed.getString(R.string.str_feed_publish_success_tips));
            feed.finish();
        }
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        ActivityPublishFeed.getLoadingDialog(feed)
                .setMessage(String.format(feed.getString(R.string.str_feed_publishing_tips), values[0] + "%"));
    }
}
