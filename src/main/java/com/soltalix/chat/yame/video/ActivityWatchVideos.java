/*
 * Plays one video at full screen width from a URL routed through a local proxy cache, with a
 * countdown of remaining seconds driven by the player's seek bar. Size, URL and duration come from
 * the launch intent or, after recreation, from saved state. startPlayback installs a state
 * listener, shows a loading dialog and starts the player. The listener's callbacks hide that
 * dialog, zero the timer, reveal a replay button that calls startPlayback again, and report the
 * watch to the server. Leaving before the seek bar reaches 99 asks for confirmation through a
 * give-up dialog.
 */
package com.soltalix.chat.yame.video;

import http.HttpObserver;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.jzvd.Jzvd;

import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.base.BaseActivity;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;
import com.soltalix.chat.yame.common.utils.qui.QMUIStatusBarHelper;

import api.VideoApi;

import app.dialog.LoadingDialog;

import cn.jzvd.JZDataSource;
import cn.jzvd.JZMediaSystem;

import me.ProxyCacheManager;


/**
 * 播放适配视频
 *
 */
public class ActivityWatchVideos extends BaseActivity {

    private TextView cntTxtView;
    private JzVideoStdAssert jzVideoStdAssert;
    private String videoUrl = "";
    private int videoWidth;
    private int videoHeight;

    private final VideoApi videoApi = RetrofitUtil.getRetrofit().create(VideoApi.class);

    /**
     * Launches from the application context, hence FLAG_ACTIVITY_NEW_TASK. A duration of 0 or less
     * makes the activity work the length out from the player instead.
     */
    public static void start(String videoUrl, int duration, int videoWidth, int videoHeight) {
        MyApplication.appContext.startActivity(new Intent(MyApplication.appContext, ActivityWatchVideos.class)
                .putExtra("width", videoWidth)
                .putExtra("height", videoHeight)
                .putExtra("videoUrl", videoUrl)
                .putExtra("duration", duration)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    private ImageView btnOpt;

    /**
     * 避免重复处理播放回调
     */
    private volatile boolean finishStatus = false;

    private LoadingDialog loadingDialog;
    /**
     * Sizes the player before playback starts, so adjustVideoSize sees the width and height that
     * onCreate loaded.
     */
    private void initViews() {
        cntTxtView = findViewById(R.id.tv_timer);
        jzVideoStdAssert = findViewById(R.id.videoPlay);
        adjustVideoSize();
        jzVideoStdAssert.progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seek, int progress, boolean fromUser) {
                int duration = resolveDurationSeconds();
                // Progress is treated as a percentage with integer math: duration 30 and progress
                // 40 give 30 - 1200/100 = 18 seconds left.
                int remain = duration - progress * duration / 100;
                postTimerSeconds(remain);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        findViewById(R.id.btn_close).setOnClickListener(this::onCloseClicked);
        btnOpt = findViewById(R.id.btn_opt);
        btnOpt.setVisibility(View.INVISIBLE);
        btnOpt.setOnClickListener(this::onOptClicked);

        startPlayback();
    }

    private void onCloseClicked(View v) {
        confirmExit();
    }

    private void onOptClicked(View v) {
        startPlayback();
    }

    private void updateTimerText(int seconds) {
        // Negative values show as 0s.
        cntTxtView.setText(Math.max(0, seconds) + "s");
    }

    private void requestWatchReport() {
        subscribeAsync(videoApi.reportWatched(), new HttpObserver<HttpBaseBean<String>>() {
            @Override
            public void onFailure(Throwable e) {
            }

            @Override
            public void onSuccess(HttpBaseBean<String> response) {

            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Fills the screen width and keeps the video's aspect ratio: a 1080-pixel screen with a
     * 720x1280 video gives a height of 1080*1280/720 = 1920. Non-positive dimensions leave the
     * layout size untouched.
     */
    private void adjustVideoSize() {
        if (videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        int screenHeight = screenWidth * videoHeight / videoWidth;
        ViewGroup.LayoutParams params = jzVideoStdAssert.getLayoutParams();
        params.width = screenWidth;
        params.height = screenHeight;
        jzVideoStdAssert.setLayoutParams(params);
    }

    private void showOptButton() {
        hideLoadingDialog();
        btnOpt.setVisibility(View.VISIBLE);
    }

    private void postTimerSeconds(int remain) {
        // Hops to the UI thread so seek-bar and player callbacks on any thread can update the
        // timer.
        runOnUiThread(() -> {
            updateTimerText(remain);
        });
    }

    private void startPlayback() {
        btnOpt.setVisibility(View.INVISIBLE);
        // Clearing the flag re-arms the once-only guard in onPause for each new playback,
        // including replays from the opt button.
        finishStatus = false;
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        jzVideoStdAssert.setJzVideoStateFtr(new JzVideoStdAssert.JzVideoStateListener() {
            @Override
            public void onPause() {
                if (finishStatus) {
                    return;
                }
                // Set before unmuting, so later onPause calls in the same playback return early.
                finishStatus = true;
                // 取消静音
                jzVideoStdAssert.setMuted(false);
                hideLoadingDialog();
            }

            @Override
            public void onResume() {
                postTimerSeconds(0);
                showOptButton();
                requestWatchReport();
            }

            @Override
            public void onComplete() {
                showOptButton();
            }

            @Override
            public void onReset() {
            }
        });
        String proxyUrl = ProxyCacheManager.getProxy(this).getProxyUrl(videoUrl);
        JZDataSource source2 = new JZDataSource(proxyUrl, "");
        jzVideoStdAssert.setUp(source2, 0, JZMediaSystem.class);
        Jzvd.setVideoImageDisplayType(1);
        jzVideoStdAssert.setEnabled(false);
        jzVideoStdAssert.jzDataSource.looping = false;
        // Posting defers startVideo to a later pass of the view's message queue, after setUp and
        // the settings above.
        jzVideoStdAssert.post(jzVideoStdAssert::startVideo);
    }

    private int durationSeconds = 0;

    /**
     * Returns the cached seconds when positive. Otherwise it converts the player's millisecond
     * duration, rounding up: 12345 ms gives 12 + 1 = 13. A player duration of 0 yields 0, which is
     * not cached, so the next call asks the player again. Math.toIntExact throws if the result
     * overflows an int.
     */
    private int resolveDurationSeconds() {
        if (durationSeconds > 0) {
            return durationSeconds;
        }
        durationSeconds = Math.toIntExact(jzVideoStdAssert.getDuration() % 1000 > 0 ? jzVideoStdAssert.getDuration() / 1000 + 1 : jzVideoStdAssert.getDuration() / 1000);
        return durationSeconds;
    }

    private  void hideLoadingDialog() {
        // Skips the dialog once the activity is destroyed or finishing, so no dismiss runs against
        // a window that is going away.
        if ((isDestroyed() || isFinishing())) {
            return;
        }
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 出口
     */
    private void confirmExit() {
        // 如果观看结束了就能直接返回
        if (jzVideoStdAssert.progressBar.getProgress() >= 99) {
            finish();
            return;
        }
        // Otherwise the give-up dialog receives finish as its confirm callback.
        WatchVideoGiveUpDialog.showDialog(this, this::finish);
    }


    @Override
    public void finish() {
        super.finish();
        // Releases every Jzvd player after closing, whichever path led to finish.
        Jzvd.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // Back goes through the same progress check as the close button.
        confirmExit();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_watch_video);
        // Restored state wins over intent extras after recreation; it carries the possibly
        // computed duration instead of the launch value.
        if (savedInstanceState != null) {
            videoWidth = savedInstanceState.getInt("width");
            videoHeight = savedInstanceState.getInt("height");
            durationSeconds = savedInstanceState.getInt("duration");
            videoUrl = savedInstanceState.getString("videoUrl");
        } else {
            videoUrl = getIntent().getStringExtra("videoUrl");
            videoWidth = getIntent().getIntExtra("width", 0);
            videoHeight = getIntent().getIntExtra("height", 0);
            durationSeconds = getIntent().getIntExtra("duration", 0);
        }
        if (TextUtils.isEmpty(videoUrl)) {
            // Without a URL there is nothing to play: initViews is skipped and the activity closes
            // after 100 ms.
            finishAfterDelay(100L);
            return;
        }
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putInt("width", videoWidth);
        outState.putInt("height", videoHeight);
        outState.putInt("duration", durationSeconds);
        outState.putString("videoUrl", videoUrl);
        super.onSaveInstanceState(outState);
    }
}
