/*
 * Builds the screen shown before a video live room starts. It asks for camera and microphone
 * access, starts a local camera preview through the shared RTC engine, and lets the user place a
 * watermark over the preview. Watermark sizes are computed once per image URL and cached in
 * watermarkSizes, which both showWatermark and requestStartLive read. The start button works only
 * after both permissions are granted; a tap then shows a consent dialog and sends a start-live
 * request, and on success the watermark's position and size are packed into a bean and handed to
 * the owner live screen. The watermark position is saved on finish and restored on the next open.
 */
package com.soltalix.chat.yame.ui.live;

import http.HttpObserver;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.base.BaseActivity;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.common.LiveBannedMessage;
import com.soltalix.chat.yame.bean.live.LiveCode;
import com.soltalix.chat.yame.bean.live.LiveStartBean;
import com.soltalix.chat.yame.bean.live.LiveWatermarkBean;
import com.soltalix.chat.yame.bean.watermark.LiveWatermark;
import com.soltalix.chat.yame.bean.watermark.LiveWatermarkLocalSettings;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.GsonHelper;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;
import com.soltalix.chat.yame.common.utils.RtcEngineManager;
import com.soltalix.chat.yame.common.utils.qui.QMUIStatusBarHelper;
import com.soltalix.chat.yame.view.WatermarkPreView;
import com.soltalix.chat.yame.view.WatermarkSelectorLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import api.LiveApi;

import app.dialog.TipsDialog;

import app.live.dialog2.LiveBanDialog;
import app.live.dialog2.StartLiveTipsDialog;


import com.permissionx.guolindev.PermissionX;

/**
 * 创建直播间
 */
public class ActLiveCreate extends BaseActivity {
    /**
     * Preview image of the chosen watermark; its on-screen X, Y and measured size are what gets
     * saved on finish and sent when going live.
     */
    public WatermarkPreView watermarkPreview;
    public WatermarkSelectorLayout watermarkSelector;
    public View startButton;

    /**
     * Cache keyed by watermark image URL; each value is {on-screen width, on-screen height,
     * reference width, reference height}, filled by showWatermark.
     */
    public final Map<String, int[]> watermarkSizes = new HashMap<>();

    public final LiveApi liveApi = RetrofitUtil.getRetrofit().create(LiveApi.class);

    /**
     * @description 启动直播间
     */
    public static void launch() {
        // The application context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed for this
        // start to succeed.
        MyApplication.appContext.startActivity(
                new Intent(MyApplication.appContext, ActLiveCreate.class)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_live_create);
        {
            Window window = getWindow();
            // FLAG_SECURE blocks screenshots and screen recording of this window, and
            // FLAG_KEEP_SCREEN_ON keeps the display awake while previewing.
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        startButton = findViewById(R.id.start_live);
        watermarkPreview = findViewById(R.id.watermarkPreView);
        watermarkSelector = findViewById(R.id.watermarkSelectorLayout);
        watermarkSelector.setSelectedWatermarkFilter(new WatermarkSelectorLayout.FilterListener() {
            @Override
            public void onWatermarkChanged() {
                // Any selection change re-renders the preview, sizing it from the cache or from
                // the new watermark's reference size.
                showWatermark(watermarkSelector.getSelectedLiveWatermark());
            }
        });

        //关闭
        findViewById(R.id.btn_close).setOnClickListener(this::onCloseClick);
        //show watermark selector
        findViewById(R.id.btn_watermark).setOnClickListener(this::onWatermarkClick);

        // Clicks on the preview area go to an empty handler, so they are consumed here.
        findViewById(R.id.container_local_video).setOnClickListener(ActLiveCreate::onLocalVideoClick);

        // The start button gets its click listener only in startCameraPreview, after this request
        // grants both permissions, so tapping it does nothing before then.
        requestCameraPermission();

        // Posted so the restore runs after onCreate returns and the views are attached, when
        // layout params and positions can be applied.
        startButton.post(this::restoreWatermarkLayout);
    }



    /**
     * @description 重新布置水印位置
     */
    public final void restoreWatermarkLayout() {
        // Saved settings hold the right edge for Arabic and the left edge otherwise, so for Arabic
        // the stored X minus the width gives the left X; for example, saved X 300 and width 200
        // place the preview at 100. With no saved settings the preview goes one third across (two
        // thirds for Arabic) and a tenth down: on a 1080 by 1920 screen that is X 360 or 720 and Y
        // 192.
        LiveWatermarkLocalSettings watermarkLocalSettings = watermarkSelector.getLiveWatermarkLocalSettings();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) watermarkPreview.getLayoutParams();
        if (watermarkLocalSettings != null) {
            layoutParams.width = watermarkLocalSettings.getWidth();
            layoutParams.height = watermarkLocalSettings.getHeight();
            watermarkPreview.setX(TextUtils.equals("ar", CommonUtil.getLanguage()) ? (watermarkLocalSettings.getX() - watermarkLocalSettings.getWidth()) : watermarkLocalSettings.getX());
            watermarkPreview.setY(watermarkLocalSettings.getY());
        } else {
            watermarkPreview.setX(TextUtils.equals("ar", CommonUtil.getLanguage()) ? (MyApplication.screenWidth * 2 / 3F) : MyApplication.screenWidth / 3F);
            watermarkPreview.setY(MyApplication.screenHeight / 10F);
        }
        // When a watermark is selected, this can overwrite the restored width and height with the
        // cached or computed size.
        showWatermark(watermarkSelector.getSelectedLiveWatermark());
    }


    @Override
    public void finish() {
        super.finish();
        // Reads the preview's current X, Y and measured size after super.finish; for Arabic the
        // right edge, X plus width, is stored, which mirrors the subtraction in
        // restoreWatermarkLayout.
        float l = TextUtils.equals("ar", CommonUtil.getLanguage()) ? (watermarkPreview.getX() + watermarkPreview.getMeasuredWidth()) : watermarkPreview.getX();
        watermarkSelector.saveLocalSettings(
                l,
                watermarkPreview.getY(),
                watermarkPreview.getMeasuredWidth(),
                watermarkPreview.getMeasuredHeight());
    }


    @Override
    public void onBackPressed() {
        // Back only hides the watermark selector when it is visible; it does not close the page.
        if (watermarkSelector != null && watermarkSelector.getVisibility() == View.VISIBLE) {
            watermarkSelector.setVisibility(View.GONE);
        }
    }

    private void onCloseClick(View v) {
        //离开当前页面时停止预览
        RtcEngineManager.getInstance().stopPreview();
        finish();
    }

    private void onWatermarkClick(View v) {
        watermarkSelector.showSelector();
    }

    private static void onLocalVideoClick(View v) {
        //点击不做处理
    }

    /**
     * @description 相机权限
     */
    private void requestCameraPermission() {
        // Camera and audio are requested together, the rationale and settings dialogs show the
        // same message, and the result goes to onPermissionResult.
        PermissionX
                .init(this)
                .permissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO")
                .onExplainRequestReason(this::showCameraRationale)
                .onForwardToSettings(this::showForwardToSettings)
                .request(this::onPermissionResult);
    }

    /**
     * @description 请求权限说明
     */
    public final void showCameraRationale(ExplainScope explainScope, List deniedList) {
        explainScope.showRequestReasonDialog(deniedList,
                getString(R.string.str_ungranted_record_camera_permission),
                getString(R.string.str_btn_ok),
                getString(R.string.str_btn_cancel));
    }

    /**
     * @description 提示用户去设置中开启
     */
    public final void showForwardToSettings(ForwardScope forwardScope, List deniedList) {
        forwardScope.showForwardToSettingsDialog(deniedList,
                getString(R.string.str_ungranted_record_camera_permission),
                getString(R.string.str_btn_ok));
    }

    /**
     * @description 权限请求结果回调
     */
    public final void onPermissionResult(boolean allGranted, List grantedList, List deniedList) {
        if (allGranted) {
            startCameraPreview();
        } else {
            // A denial closes the page, since the preview and the start button need both
            // permissions.
            finish();
        }
    }

    /**
     * @description 开始直播
     */
    public final void onStartClick(View v) {
        // Disabled so repeated taps cannot open more dialogs or requests; it is enabled again on
        // disagreement, on request failure or on completion.
        startButton.setEnabled(false);

        StartLiveTipsDialog.showDialog(this, new StartLiveTipsDialog.StartLiveTipsListener() {
            @Override
            public void onDisagree() {
                //不同意
                startButton.setEnabled(true);
            }

            @Override
            public void onAgree() {
                //同意
                requestStartLive();
            }
        });
    }

    /**
     * @description 请求开播
     */
    public final void requestStartLive() {
        subscribeAsync(liveApi.startLive(LiveCode.roomTypeVideo), new HttpObserver<HttpBaseBean<LiveStartBean>>() {
            @Override
            public void onSuccess(HttpBaseBean<LiveStartBean> response) {
                LiveStartBean liveStartBean = response.getData();
                // A failed response or missing data shows the server's message and goes no
                // further.
                if (!response.isSuccess() || liveStartBean == null) {
                    CommonUtil.showTips(response.getMsg());
                    return;
                }
                if (liveStartBean.getErrorCode() == LiveCode.errorCodeSuc) {
                    //开播成功
                    CommonUtil.startHeartService(ActLiveCreate.this);

                    LiveWatermarkBean watermark = null;
                    // A watermark bean is built only when the selector's line path is a key in
                    // watermarkSizes and its cached array holds all four sizes; otherwise
                    // launchLive gets null.
                    if (!TextUtils.isEmpty(watermarkSelector.getWatermarkLinePath())
                            && watermarkSizes.containsKey(watermarkSelector.getWatermarkLinePath())) {
                        int[] i_s = watermarkSizes.get(watermarkSelector.getWatermarkLinePath());
                        if (i_s != null && i_s.length == 4) {
                            // For Arabic the local margin is taken from the right edge, while
                            // markX below uses the plain left X.
                            float x = watermarkPreview.getX();
                            if (TextUtils.equals("ar", CommonUtil.getLanguage())) {
                                x += watermarkPreview.getMeasuredWidth();
                            }
                            watermark =  new LiveWatermarkBean();
                            watermark.setLocalMarginStart((int) x);
                            watermark.setLocalMarginTop((int) watermarkPreview.getY());
                            watermark.setLocalWidth(i_s[0]);
                            watermark.setLocalHeight(i_s[1]);
                            // Position is scaled into a 360 by 640 reference space; for example, X
                            // 540 on a 1080-wide screen gives markX 180. Mark width and height are
                            // the reference sizes cached by showWatermark.
                            watermark.setMarkX((int) (watermarkPreview.getX() * 360.0 / MyApplication.screenWidth));
                            watermark.setMarkY((int) (watermarkPreview.getY() * 640.0 / MyApplication.screenHeight));
                            watermark.setMarkWidth(i_s[2]);
                            watermark.setMarkHeight(i_s[3]);
                            watermark.setWatermarkUrl(watermarkSelector.getWatermarkLocalPath());
                        }
                    }

                    WylActLiveOwner.launchLive(liveStartBean, watermark);

                    // Closing after the hand-off also saves the watermark position through the
                    // overridden finish.
                    ActLiveCreate.this.finish();
                } else if (liveStartBean.getErrorCode() == LiveCode.roomStatusBan) {
                    //被封禁
                    LiveBannedMessage liveBannedMessage = GsonHelper.getInstance().fromJson(liveStartBean.getExtFields(), LiveBannedMessage.class);
                    if (liveBannedMessage == null) {
                        liveBannedMessage = new LiveBannedMessage();
                        liveBannedMessage.setBanMinutes(60);
                        liveBannedMessage.setLockReasonIds("1");
                    }
                    LiveBanDialog.showBanDialog(ActLiveCreate.this, liveBannedMessage);
                } else {
                    //开播失败
                    TipsDialog.showInfoRes(ActLiveCreate.this, R.string.str_live_room_error);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                CommonUtil.showTips(e.getMessage());
                startButton.setEnabled(true);
            }

            @Override
            public void onComplete() {
                startButton.setEnabled(true);
            }
        });
    }

    /**
     * Switches the engine to video mode, restarts the preview and attaches the local view to its
     * container before wiring the start button.
     */
    public final void startCameraPreview() {
        RtcEngineManager.getInstance().enableVideoMode();
        RtcEngineManager.getInstance().restartPreview();
        //前端预览
        FrameLayout localVideoContainer = findViewById(R.id.container_local_video);
        RtcEngineManager.getInstance().setupLocalVideo(this, localVideoContainer);
        //开播
        startButton.setOnClickListener(this::onStartClick);
    }

    public final void showWatermark(LiveWatermark liveWatermark) {
        // A missing watermark or an empty image URL hides the preview but keeps its space, because
        // it uses INVISIBLE.
        if (liveWatermark == null || TextUtils.isEmpty(liveWatermark.getResUrl())) {
            watermarkPreview.setVisibility(View.INVISIBLE);
            return;
        }
        watermarkPreview.setVisibility(View.VISIBLE);
        String resUrl = liveWatermark.getResUrl();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) watermarkPreview.getLayoutParams();
        // A cached URL reuses its stored sizes, so reselecting a watermark gives the same preview
        // size.
        if (watermarkSizes.containsKey(resUrl)) {
            int[] iv = watermarkSizes.get(resUrl);
            layoutParams.width = iv[0];
            layoutParams.height = iv[1];
            ImageLoadUtil.loadUrlBasic(this, resUrl, watermarkPreview);
            return;
        }

        int withf = liveWatermark.getWidth();
        int heightf = liveWatermark.getHeight();
        // Reference sizes are relative to 360 by 640 and scaled to the screen: width 90 and height
        // 64 on a 1080 by 1920 screen give 270 by 192 pixels, cached as {270, 192, 90, 64}.
        int width = (int) (MyApplication.screenWidth * withf / 360.0);
        int height = (int) (MyApplication.screenHeight * heightf / 640.0);
        int[] iv = new int[]{width, height, withf, heightf};
        layoutParams.width = iv[0];
        layoutParams.height = iv[1];
        watermarkSizes.put(resUrl, iv);
        ImageLoadUtil.loadUrlBasic(this, resUrl, watermarkPreview);
    }

    @Override
    public void onResume() {
        super.onResume();
        //设置沉浸式
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
    }

}
