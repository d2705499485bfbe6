/*
 * Records a short clip from the RTC engine's local camera preview, lets the user replay it, then
 * compresses it, uploads it and registers it with the server. Tapping the progress bar fetches a
 * call channel, which is cached in callChannel, and joins it. The join callback starts recording
 * into a timestamped file, and when the progress bar finishes, recording stops and a preview
 * appears 2 s later. Complete runs VideoCompressor and then uploadVideoInfo, and every failure
 * path goes through showUploadError, which counts the error and resets. recordFile is the shared
 * state: back navigation works only while it is null, and finish deletes the whole recording
 * directory.
 */
package com.soltalix.chat.yame.account;

import http.HttpObserver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.base.BaseActivity;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.call.CallChannelBean;
import com.soltalix.chat.yame.bean.enums.common.EnumPreference;
import com.soltalix.chat.yame.bean.params.ParamsVideoInfo;
import com.soltalix.chat.yame.bean.user.AnchorAuthData;
import com.soltalix.chat.yame.common.utils.AnchorAuthCache;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;
import com.soltalix.chat.yame.common.utils.RtcEngineManager;
import com.soltalix.chat.yame.common.utils.SpUtil;
import com.soltalix.chat.yame.common.utils.UserSession;
import com.soltalix.chat.yame.common.utils.VideoCompressor;
import com.soltalix.chat.yame.common.utils.qui.QMUIStatusBarHelper;
import com.soltalix.chat.yame.view.VideoRecordingProgressBar;
import com.soltalix.chat.yame.view.VideoRecordingTipsView;

import io.agora.rtc.IRtcEngineEventHandler;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Random;

import api.SettingApi;
import api.VideoApi;

import app.dialog.LoadingDialog;

import storage.FileDirs;

/*
 *描述： 视频录制
 */
public class VideoRecordingActivity extends BaseActivity {
    private FrameLayout containerView;
    private VideoRecordingTipsView tipsView;
    private View progressView;
    private View playButton;
    private ImageView thumbView;
    private TextView timeText;
    private View audioTips;
    private VideoView videoViewer;
    private View resultControl;
    private View startButton;
    private VideoRecordingProgressBar progressBar;

    /**
     * Mode from the launch extra, defaulting to 1. Mode 0 shows the fixed tips, uploads with scene
     * 4 and source 1, and updates the cached anchor auth data; mode 1 reports do-not-disturb on
     * pause and resume; any non-zero mode gets random tips and scene 0 with source 2.
     */
    private int sourceType;
    /**
     * Filled after the first successful channel request and reused for later joins; cleared when
     * the token expires so the next tap fetches a new one.
     */
    private CallChannelBean callChannel;
    /**
     * Set when recording starts and cleared by resetState; a null value is what lets onBackPressed
     * close the screen.
     */
    private File recordFile;
    private final VideoApi videoService = RetrofitUtil.getRetrofit().create(VideoApi.class);
    private final SettingApi settingService = RetrofitUtil.getRetrofit().create(SettingApi.class);

    /**
     * sourceType 录制类型
     */
    public static void launch(Integer sourceType) {
        Intent intent = new Intent(MyApplication.appContext, VideoRecordingActivity.class);
        intent.putExtra("source", sourceType);
        // Starting an activity from the application context rather than an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.appContext.startActivity(intent);
    }

    private void requestCallChannel() {
        // Disabled so repeated taps cannot issue a second join; re-enabled on failure, by onError
        // and by onComplete when no channel came.
        progressBar.setEnabled(false);
        // A cached channel is joined right away with no loading dialog; recording itself begins
        // only when the engine reports onJoinSuccess.
        if (callChannel != null) {
            RtcEngineManager.getInstance().joinChannel(callChannel.getCallerToken(), callChannel.getChannelId(), UserSession.getInstance().getUserInfo().getUid(), false, false);
            return;
        }
        LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        HttpObserver<HttpBaseBean<CallChannelBean>> callback = new HttpObserver<HttpBaseBean<CallChannelBean>>() {
            @Override
            public void onNext(HttpBaseBean<CallChannelBean> response) {
                if (response.isSuccess() && response.getData() != null) {//请求通道成功直接录制
                    callChannel = response.getData();
                    RtcEngineManager.getInstance().joinChannel(callChannel.getCallerToken(), callChannel.getChannelId(), UserSession.getInstance().getUserInfo().getUid(), false, false);
                } else {
                    progressBar.setEnabled(true);
                    CommonUtil.showTips(response.getMsg());
                }
            }

            @Override
            public void onComplete() {
                // Covers a response that completed without a usable channel, so the bar can be
                // tapped again.
                if (callChannel == null) progressBar.setEnabled(true);
                CommonUtil.closeHodaLoadingDialog(dialog);
            }

            @Override
            public void onError(Throwable e) {
                progressBar.setEnabled(true);
                CommonUtil.closeHodaLoadingDialog(dialog);
            }
        };
        subscribeAsync(videoService.getCallChannel(), callback);
    }

    /**
     * Mode 0 returns four tips when the language or region is "ar" or "in" (tip 03 is left out)
     * and five otherwise; any other mode returns one of three string-array tip sets at random.
     */
    private List<String> buildTips(int type) {
        List<String> tips = new ArrayList<>();
        if (type == 0) {
            if (TextUtils.equals(CommonUtil.getLanguage(), "ar") ||
                    TextUtils.equals(CommonUtil.getLanguage(), "in") ||
                    TextUtils.equals(UserSession.getInstance().getCountryInfo().getRegion(), "ar") ||
                    TextUtils.equals(UserSession.getInstance().getCountryInfo().getRegion(), "in")
            ) {
                tips.add(getString(R.string.str_video_record_tips_01));
                tips.add(getString(R.string.str_video_record_tips_02));
            } else {
                tips.add(getString(R.string.str_video_record_tips_01));
                tips.add(getString(R.string.str_video_record_tips_02));
                tips.add(getString(R.string.str_video_record_tips_03));
            }
            tips.add(getString(R.string.str_video_record_tips_04));
            tips.add(getString(R.string.str_video_record_tips_05));
            return tips;
        }

        // nextInt(3) yields 0, 1 or 2; pairing default with case 0 makes every path return, and
        // each array is copied into an ArrayList so the result can be modified.
        int type2 = new Random().nextInt(3);
        switch (type2) {
            default:
            case 0:
                return new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.str_auto_upload_video_task_tips_01)));
            case 1:
                return new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.str_auto_upload_video_task_tips_02)));
            case 2:
                return new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.str_auto_upload_video_task_tips_03)));
        }
    }

    private File createRecordFile() {
        File dir = getAuthVideoDir();
        // mkdirs returns false when the directory already exists, so the follow-up check separates
        // an existing directory from a real failure; null is returned only when no usable
        // directory is there.
        if (!dir.mkdirs()) {
            if (!dir.exists() || !dir.isDirectory()) return null;
        }
        // Name is the current millis, an underscore, the user's uid and ".mp4", so each recording
        // gets its own file.
        return new File(dir, System.currentTimeMillis() + "_" + UserSession.getInstance().getUserInfo().getUid() + ".mp4");
    }

    /**
     * Does nothing for null, missing, non-directory or unlistable paths. Files are deleted first
     * and subdirectories recursively, so the directory is empty when it is removed; delete results
     * are ignored.
     */
    private void deleteRecursively(File f) {
        if (f == null || !f.exists() || !f.isDirectory() || f.listFiles() == null) return;
        for (File file : Objects.requireNonNull(f.listFiles())) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                deleteRecursively(file);
            }
        }
        f.delete();
    }

    /**
     * Used both for writing new recordings and for the cleanup in finish.
     */
    private File getAuthVideoDir() {
        return new File(FileDirs.getBaseDir(this), "authVideo");
    }

    private void registerCallListener() {
        RtcEngineManager.getInstance().setCallEventListener(new RtcEngineManager.CallEventListener() {
            //加入频道成功后开始录制
            @Override
            public void onJoinSuccess() {
                // Hands off to the UI thread because startRecording changes views.
                runOnUiThread(this::startRecordingUi);
            }

            private void startRecordingUi() {
                startRecording();
            }

            //token已经过期
            @Override
            public void onTokenExpired() {
                // Dropping the cached channel forces requestCallChannel to fetch a new token on
                // the next tap.
                callChannel = null;
                resetState();
            }

            // The listener interface requires these callbacks; this screen has no use for them.
            @Override
            public void onAudioVolume(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
            }

            @Override
            public void onConnectionLost() {
            }

            @Override
            public void onUserJoined2(int uid) {
            }

            @Override
            public void onRemoteVideoState(int uid) {
            }

            @Override
            public void onUserOffline2(int uid) {
            }

            @Override
            public void onTokenWillExpire() {
            }

        });
    }

    private void onProgressBarClick(View v) {
        // Each click handler returns early when CommonUtil.isEnableClick() is false.
        if (!CommonUtil.isEnableClick()) {
            return;
        }
        //请求开启录制
        requestCallChannel();
    }

    private void onRecordButtonClick(View v) {
        if (!CommonUtil.isEnableClick()) {
            return;
        }
        //重新录制
        resetState();
    }

    private void onPlayClick(View v) {
        if (!CommonUtil.isEnableClick()) {
            return;
        }
        playVideo();
    }

    private void onCompleteClick(View v) {
        if (!CommonUtil.isEnableClick()) {
            return;
        }
        // A missing recording is reported as code 107, which also resets the screen for a new
        // take.
        if (recordFile == null || !recordFile.exists()) {
            showUploadError(107);
            return;
        }
        compressAndUpload();
    }

    private void onBackClick(View v) {
        onBackPressed();
    }

    /**
     * Runs 2000 ms after stopRecording. It leaves the channel, switches to the idle layout, then
     * loads the file. A missing file gives code 105, and any exception while loading or reading
     * the cover gives 108.
     */
    private void showPreview() {
        RtcEngineManager.getInstance().leaveChannel();
        progressBar.setEnabled(true);
        showIdleState();
        if (recordFile == null || !recordFile.exists()) {
            showUploadError(105);
            return;
        }
        try {
            videoViewer.setVideoPath(recordFile.getAbsolutePath());
            //取第一帧作为封面
            MediaMetadataRetriever m = new MediaMetadataRetriever();
            try {
                m.setDataSource(recordFile.getAbsolutePath());
                // Time 0 with OPTION_CLOSEST_SYNC takes the sync frame nearest the start of the
                // clip for the cover image.
                Bitmap bitmap = m.getFrameAtTime(0, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                thumbView.setImageBitmap(bitmap);
                thumbView.setVisibility(View.VISIBLE);
            } finally {
                // Releasing in finally frees the retriever even when setDataSource throws.
                m.release();
            }
        } catch (Exception e) {
            showUploadError(108);
        }
    }

    private void playVideo() {
        playButton.setVisibility(View.INVISIBLE);
        // The cover fades out only on the first play; afterwards it stays hidden until resetState.
        if (thumbView.getVisibility() == View.VISIBLE) {
            Animation cutReadAnim = AnimationUtils.loadAnimation(this, R.anim.anim_fade_out_disappear);
            thumbView.setAnimation(cutReadAnim);
            thumbView.setVisibility(View.INVISIBLE);
        }
        videoViewer.setFocusable(true);
        videoViewer.start();
        // Brings the play button back when playback ends, so the clip can be replayed.
        videoViewer.setOnCompletionListener(mp -> playButton.setVisibility(View.VISIBLE));
    }

    /**
     * Swaps the recording layout for the result controls, stops the camera preview and removes the
     * local video surface from the container.
     */
    private void showIdleState() {
        playButton.setVisibility(View.VISIBLE);
        progressView.setVisibility(View.INVISIBLE);
        resultControl.setVisibility(View.VISIBLE);
        videoViewer.setVisibility(View.VISIBLE);
        tipsView.stopTipCycle();
        tipsView.setVisibility(View.INVISIBLE);
        audioTips.setVisibility(View.INVISIBLE);
        RtcEngineManager.getInstance().stopPreview();
        containerView.removeAllViews();
        containerView.setVisibility(View.INVISIBLE);
    }

    private void resetState() {
        // Clearing the file makes back navigation possible again.
        recordFile = null;
        playButton.setVisibility(View.INVISIBLE);
        thumbView.setVisibility(View.INVISIBLE);
        videoViewer.setVisibility(View.INVISIBLE);
        resultControl.setVisibility(View.INVISIBLE);
        progressView.setVisibility(View.VISIBLE);
        containerView.setVisibility(View.VISIBLE);
        // Re-attaches the local video surface that showIdleState removed, then restarts the camera
        // preview.
        RtcEngineManager.getInstance().setupLocalVideo(this, containerView);
        RtcEngineManager.getInstance().restartPreview();
        tipsView.stopTipCycle();
        tipsView.setVisibility(View.INVISIBLE);
        audioTips.setVisibility(View.INVISIBLE);
        // The timer shows the full duration, so a duration of 15 reads "15S".
        timeText.setText(progressBar.getDuration() + "S");
        progressBar.stopProgress();
        progressBar.setEnabled(true);
    }

    private void startRecording() {
        audioTips.setVisibility(View.VISIBLE);
        tipsView.setVisibility(View.VISIBLE);
        tipsView.startTipCycle();
        startButton.setBackgroundResource(R.drawable.bg_oval_video_record_btn_on);
        progressBar.startProgress();
        // The progress bar is already running when the file is created; if the directory cannot be
        // made, resetState stops the bar and restores the idle recording screen.
        recordFile = createRecordFile();
        if (recordFile == null) {
            resetState();
            return;
        }
        int startRt = RtcEngineManager.getInstance().startRecording(recordFile);
        // A non-zero engine result is only shown as "VideoErrorCode: n"; the bar keeps running and
        // the preview later catches a missing file with code 105.
        if (startRt != 0) {
            CommonUtil.showTipsLong("VideoErrorCode: " + startRt);
        }
    }

    /**
     * Called from the progress bar's onFinished. A non-zero stop result is shown but does not stop
     * the flow.
     */
    private void stopRecording() {
        int stopRt = RtcEngineManager.getInstance().stopRecording();
        if (stopRt != 0) {
            CommonUtil.showTipsLong("VideoErrorCode: " + stopRt);
        }
        // postDelayed runs showPreview on the UI thread 2000 ms after the stop call.
        progressBar.postDelayed(this::showPreview, 2000);
    }

    /**
     * Fire-and-forget update of the do-not-disturb preference; every response and error is
     * ignored.
     */
    private void reportDisturbStatus(String status) {
        HttpObserver<HttpBaseBean<Boolean>> callback = new HttpObserver<HttpBaseBean<Boolean>>() {
            @Override
            public void onNext(HttpBaseBean<Boolean> response) {

            }

            @Override
            public void onComplete() {

            }

            @Override
            public void onError(Throwable e) {

            }
        };
        subscribeAsync(settingService.updatePreference(EnumPreference.DONT_DISTURB.getName(), status), callback);
    }

    private void uploadVideo(String fileUrl, int duration, LoadingDialog dialog) {
        ParamsVideoInfo param = new ParamsVideoInfo();
        //视频宽度。
        param.setWidth(360);
        //视频高度。
        param.setHeight(640);
        //视频地址
        param.setVideoUrl(fileUrl);
        //视频时长。
        param.setDuration(duration);
        //视频大小。
        param.setVideoSize(1);
        //是否存在语音
        param.setHaveVoice(1);
        // Mode 0 maps to scene 4 and source 1; any other mode maps to scene 0 and source 2.
        param.setScene(sourceType == 0 ? 4 : 0);
        param.setSource(sourceType == 0 ? 1 : 2);
        HttpObserver<HttpBaseBean<Boolean>> c = new HttpObserver<HttpBaseBean<Boolean>>() {
            @Override
            public void onNext(HttpBaseBean<Boolean> response) {
                if (response.isSuccess()) {
                    // In mode 0 a successful upload sets key_video to 0 in the cached auth data
                    // and saves it back; a null cache is skipped.
                    if (sourceType == 0) {
                        AnchorAuthData data = AnchorAuthCache.getAuthData();
                        if (data != null) {
                            data.setKey_video(0);
                            AnchorAuthCache.saveAuthData(data);
                        }
                    }
                    finishAfterDelay(100L);
                } else {
                    // A rejected response is code 101 and a request error is code 102; the dialog
                    // is closed in onComplete or onError.
                    showUploadError(101);
                }
            }

            @Override
            public void onComplete() {
                CommonUtil.closeHodaLoadingDialog(dialog);
            }

            @Override
            public void onError(Throwable e) {
                CommonUtil.closeHodaLoadingDialog(dialog);
                showUploadError(102);
            }
        };
        subscribeAsync(RetrofitUtil.getRetrofit().create(VideoApi.class).uploadVideoInfo(param), c);
    }

    /**
     * Increments a persisted counter under "uploadVideoErrorCount", shows the code in a long tip
     * and returns to a fresh recording state. Codes used here: 101, 102, 105, 106, 107 and 108.
     */
    private void showUploadError(int code) {
        int count = SpUtil.getInt2(this, "uploadVideoErrorCount");
        count++;
        SpUtil.putInt(this, "uploadVideoErrorCount", count);
        CommonUtil.showTipsLong(getString(R.string.upload_error, String.valueOf(code)));
        resetState();
    }

    private void compressAndUpload() {
        LoadingDialog dialog = new LoadingDialog(this);
        dialog.show();
        // The duration sent is progressBar.getDuration(), the same value the timer shows after a
        // reset.
        VideoCompressor.getInstance().compressAndUpload(recordFile.getAbsolutePath(), progressBar.getDuration(), new VideoCompressor.CompressCallback() {

            @Override
            public void onSuccess(String fileUrl) {
                //上传服务端
                uploadVideo(fileUrl, progressBar.getDuration(), dialog);
            }

            @Override
            public void onProgress(int type, long current, long max) {
                // Progress that arrives while the activity is finishing or destroyed is dropped,
                // so the dialog is not touched.
                if (isDestroyed() || isFinishing()) {
                    return;
                }
                runOnUiThread(() -> updateProgress(dialog, current, max));

            }

            private void updateProgress(LoadingDialog dialog, long current, long max) {
                // Integer percentage: current 3 and max 8 give 300 / 8 = 37, shown as "37%".
                dialog.setMessage(String.format(getString(R.string.str_setting_upload_portrait_tips), (current * 100 / max) + "%"));
            }

            @Override
            public void onFailure(String path) {
                // Compression failure closes the dialog on the UI thread and reports code 106.
                runOnUiThread(() -> showCompressError(dialog));
            }

            private void showCompressError(LoadingDialog dialog) {
                CommonUtil.closeHodaLoadingDialog(dialog);
                showUploadError(106);
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Detaching the listener stops engine callbacks from reaching this activity once it is
        // closing.
        RtcEngineManager.getInstance().setCallEventListener(null);
        // Removes the whole authVideo directory, including the recording just uploaded.
        deleteRecursively(getAuthVideoDir());
    }

    @Override
    public void onBackPressed() {
        // Back is ignored while a recording exists, from the start of recording through the
        // preview, until resetState clears it; the on-screen back button goes through here too.
        if (recordFile == null) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_video_recording);
        // A saved value wins; otherwise the intent extra is used, and 1 when neither is present.
        sourceType = savedInstanceState != null
                ? savedInstanceState.getInt("source", getIntent().getIntExtra("source", 1))
                : getIntent().getIntExtra("source", 1);
        containerView = findViewById(R.id.container_normal_video);
        tipsView = findViewById(R.id.recordingTipsView);
        tipsView.setTips(buildTips(sourceType));
        audioTips = findViewById(R.id.audio_tips);
        timeText = findViewById(R.id.tv_time);
        progressView = findViewById(R.id.v_progress);
        thumbView = findViewById(R.id.iv_thumb);
        videoViewer = findViewById(R.id.video_viewer);
        resultControl = findViewById(R.id.v_result_control);
        startButton = findViewById(R.id.iv_start);
        playButton = findViewById(R.id.btn_play);
        progressBar = findViewById(R.id.progress_bar);
        // isPaused halts the bar once the activity is finishing or destroyed, onFinished ends the
        // recording and onProgress updates the seconds label.
        progressBar.setFilter(new VideoRecordingProgressBar.ProgressListener() {

            @Override
            public boolean isPaused() {
                return isFinishing() || isDestroyed();
            }

            @Override
            public void onFinished() {
                stopRecording();
            }

            @Override
            public void onProgress(int value) {
                timeText.setText(value + "S");
            }
        });
        progressBar.setOnClickListener(this::onProgressBarClick);
        findViewById(R.id.btn_record).setOnClickListener(this::onRecordButtonClick);
        playButton.setOnClickListener(this::onPlayClick);
        findViewById(R.id.btn_complete).setOnClickListener(this::onCompleteClick);
        findViewById(R.id.iv_back).setOnClickListener(this::onBackClick);
        // The engine must exist before resetState attaches the local video and restarts the
        // preview.
        RtcEngineManager.getInstance().ensureEngine();
        resetState();
        registerCallListener();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Mode 1 marks do-not-disturb "closed" when leaving the screen and "opened" again in
        // onResume.
        if (sourceType == 1) {
            reportDisturbStatus("closed");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (sourceType == 1) {
            reportDisturbStatus("opened");
        }
        QMUIStatusBarHelper.translucent(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
        // Stores the current sourceType; onCreate prefers this saved value over the
        // intent extra.
        outState.putInt("source", sourceType);
        super.onSaveInstanceState(outState, outPersistentState);
    }
}
