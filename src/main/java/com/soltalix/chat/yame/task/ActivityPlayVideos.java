/*
 * Plays one video from the URL passed in the launch intent, scaled on a SurfaceView to fill the
 * screen's width or height depending on the video's shape. prepareVideo creates the first
 * MediaPlayer and waits for the surface: the first surfaceCreated sets the data source and
 * prepares asynchronously, and onPrepared starts playback. When playback ends, or an error is left
 * unhandled, the player is released and the replay button appears. Tapping that button builds a
 * fresh player through startPlayback. The mediaPlayer field is shared by all of these paths and is
 * released in finish.
 */
package com.soltalix.chat.yame.task;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.wuhenzhizao.titlebar.widget.CommonTitleBar;
import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.base.BaseActivity;
import com.soltalix.chat.yame.common.utils.CommonUtil;

import java.io.IOException;

import app.dialog.LoadingDialog;

/**
 * desc :播放视频
 */
public class ActivityPlayVideos extends BaseActivity implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {

    public SurfaceView surfaceView;
    public String videoUrl = "";
    public MediaPlayer mediaPlayer;
    public ImageView optButton;
    public LoadingDialog loadingDialog;
    /**
     * Set on the first surfaceCreated, so a recreated surface only reattaches to the existing
     * player instead of setting a data source a second time.
     */
    private boolean dataSourceSet;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         setContentView(R.layout.act_play_video);
        // After recreation the saved URL is used; if it is empty or missing, the screen closes
        // after 100 ms and no player is created.
        videoUrl = savedInstanceState != null ? savedInstanceState.getString("videoUrl") :
                getIntent().getStringExtra("videoUrl");
        if (TextUtils.isEmpty(videoUrl)) {
            finishAfterDelay(100L);
        } else {
            initTitleBar();
        }
    }

    private void initTitleBar() {
        CommonTitleBar titlebar = findViewById(R.id.title_bar);
        titlebar.setBackgroundResource(R.drawable.bg_shape_corner_play_video_title);
        titlebar.getCenterTextView().setVisibility(View.GONE);
        titlebar.getBottomLine().setVisibility(View.GONE);
        titlebar.setListener((view, action, title) -> onTitleBarClick(view, action, title));
       
        surfaceView =findViewById(R.id.surface2);
        optButton =findViewById(R.id.btn_opt);
        // Hidden until playback ends or fails; it is the only way to play the video again.
        optButton.setVisibility(View.INVISIBLE);
        optButton.setOnClickListener(this::onOptClick);
        prepareVideo();
    }

    private void onTitleBarClick(View view, int action, String title) {
        // 标题栏返回按钮
        if (action == 2) {
            onBackPressed();
        }
    }
    public final void onOptClick(View view) {
        startPlayback();
    }
    
    public static void launch(String videoUrl) {
        Intent intent = new Intent(MyApplication.appContext, ActivityPlayVideos.class);
        // onCreate reads this extra, and so does the first surfaceCreated.
        intent.putExtra("videoUrl", videoUrl);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.appContext.startActivity(intent);
    }

    
    /**
     * Builds a new player every time, because onCompletion releases and clears the old one, and it
     * attaches the current surface directly instead of waiting for surfaceCreated.
     */
    public final void startPlayback() {
        dismissLoading();
        optButton.setVisibility(View.INVISIBLE);
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnCompletionListener(this);
        try {
            mediaPlayer.setDataSource(videoUrl);
        } catch (IOException e) {
            // If the source cannot be set, the replay button comes back so the user can try again.
            optButton.setVisibility(View.VISIBLE);
            CommonUtil.showTips(R.string.error_data);
            dismissLoading();
            e.printStackTrace();
            return;
        }
        mediaPlayer.setSurface(surfaceView.getHolder().getSurface());
        mediaPlayer.prepareAsync();
    }
    public final void prepareVideo() {
        dismissLoading();
        optButton.setVisibility(View.INVISIBLE);
        // Stays up until onPrepared, onError or a data-source failure dismisses it.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show(); // 显示LoadingDialog
        mediaPlayer = new MediaPlayer();
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                // Any later surface creation only hands the new surface to the player that is
                // already prepared or playing.
                if (dataSourceSet) {
                    if (mediaPlayer != null) {
                        mediaPlayer.setSurface(surfaceHolder.getSurface());
                    }
                    return;
                }
                dataSourceSet = true;
                try {
                    // Reads the intent extra, not the videoUrl field, which may have come from
                    // saved state.
                    mediaPlayer.setDataSource(getIntent().getStringExtra("videoUrl"));
                } catch (IOException e) {
                    optButton.setVisibility(View.VISIBLE);
                    CommonUtil.showTips(R.string.error_data);
                    dismissLoading();
                    e.printStackTrace();
                    return;
                }
                mediaPlayer.setSurface(surfaceView.getHolder().getSurface());
                mediaPlayer.prepareAsync();
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
            }
        });
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mediaPlayer, int videoWidth, int videoHeight) {
                if (surfaceView != null) {
                    adjustVideoSize(surfaceView, videoWidth, videoHeight);
                }
            }
        });
    }
    @Override
    public void onPrepared(MediaPlayer mp) {
        dismissLoading();
        mediaPlayer.start();
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        optButton.setVisibility(View.VISIBLE);
        CommonUtil.showTips(R.string.error_data);
        dismissLoading();
        // Returning false tells MediaPlayer the error was not handled, so it also calls
        // onCompletion, which releases the player and shows the replay button.
        return false;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        mediaPlayer.release();
        // A released player cannot be reused, so the field is cleared; the next play goes through
        // startPlayback, and finish skips the release while the field is null.
        mediaPlayer = null;
        optButton.setVisibility(View.VISIBLE);
    }
    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("videoUrl", videoUrl);
        super.onSaveInstanceState(outState);
    }
    //调整播放框的大小
    public void adjustVideoSize(SurfaceView surfaceView, int videoWidth, int videoHeight) {
        int targetWidth, targetHeight; // 最终尺寸

        // 屏幕宽高
        final float screenHeight = MyApplication.screenHeight * 1.0f;
        final int screenWidth = MyApplication.screenWidth;

        // 计算宽高比
        final float videoAspectRatio = videoHeight * 1.0f / videoWidth;
        final float screenAspectRatio = screenHeight / screenWidth;

        if (videoAspectRatio > screenAspectRatio) {
            // 按高度适配
            targetHeight = (int) screenHeight;
            targetWidth = (int) (videoWidth * screenHeight / videoHeight);
        } else {
            // 按宽度适配
            targetWidth = (int) (float) screenWidth;
            targetHeight = (int) (videoHeight * (float) screenWidth / videoWidth);
        }

        // The cast requires the SurfaceView's parent to be a ConstraintLayout.
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) surfaceView.getLayoutParams();

        params.height = targetHeight; // 高度对应视频高度
        params.width = targetWidth;// 宽度对应视频宽度

        surfaceView.setLayoutParams(params); // 重新应用参数
    }

    @Override
    public void finish() {
        super.finish();
        try {
            // A player still playing is stopped, and any remaining player is released here; exceptions
            // from a player already released are caught.
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    // 隐藏加载动画
    public final void dismissLoading() {
        // The dialog is touched only while the activity is neither finishing nor destroyed.
        if (!isFinishing() && !isDestroyed()) {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }
}
