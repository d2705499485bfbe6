/*
 * Prepares a local camera preview and a watermark placement before a match chat starts. On
 * creation it shows a loading dialog, turns do-not-disturb on and sends an offline heartbeat, then
 * queries the match status and dismisses the loading dialog when that query ends. Once camera and
 * microphone are granted the preview starts. The match button, or a countdown when the page is
 * opened from an invite, calls startMatch, and its response opens a limit dialog, a wait dialog or
 * the match chat screen. The watermark position is restored from the selector's local settings on
 * open and saved back on finish, while watermarkSizeCache carries sizes from the preview into the
 * data passed to the chat.
 */
package com.soltalix.chat.yame.ui.match;

import http.HttpObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.permissionx.guolindev.request.ExplainScope;
import com.permissionx.guolindev.request.ForwardScope;
import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.base.BaseActivity;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.enums.common.EnumOnline;
import com.soltalix.chat.yame.bean.live.LiveWatermarkBean;
import com.soltalix.chat.yame.bean.match.CreateMatchRoomInfoBean;
import com.soltalix.chat.yame.bean.params.ParamsHeartbeat;
import com.soltalix.chat.yame.bean.watermark.LiveWatermark;
import com.soltalix.chat.yame.bean.watermark.LiveWatermarkLocalSettings;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;
import com.soltalix.chat.yame.common.utils.RtcEngineManager;
import com.soltalix.chat.yame.common.utils.UserSession;
import com.soltalix.chat.yame.common.utils.qui.QMUIStatusBarHelper;
import com.soltalix.chat.yame.view.WatermarkPreView;
import com.soltalix.chat.yame.view.WatermarkSelectorLayoutMatch;

import api.ApiService;
import api.MatchApi;
import app.dialog.LoadingDialog;
import io.reactivex.Observable;
import com.permissionx.guolindev.PermissionX;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class ActMatchCreate extends BaseActivity {

    // Watermark url -> {preview width, preview height, mark width, mark height}
    private final Map<String, int[]> watermarkSizeCache = new HashMap<>();
    private WatermarkPreView watermarkPreView;
    private LoadingDialog loadingDialog;
    /**
     * Set only when handing off to the chat screen; finish then skips the online event.
     */
    private boolean chatStarted = false;
    /**
     * Guards against duplicate room requests. It is cleared on a request error, a failed response
     * and both dialog paths, but stays set once the chat screen is launched.
     */
    private boolean matchStarting = false;
    /**
     * True only when this screen switched do-not-disturb to "opened". It is passed on to the chat
     * screen and checked in finish.
     */
    private boolean dndChanged = false;

    private WatermarkSelectorLayoutMatch watermarkSelector;

    private final MatchApi matchApi = RetrofitUtil.getRetrofit().create(MatchApi.class);
    private final ApiService heartbeatApi = RetrofitUtil.getRetrofit().create(ApiService.class);

    public static void launch() {
        launchActivity(false);
    }

    public static void launchActivity(boolean isFromInvite) {
        // Started from the application context, so FLAG_ACTIVITY_NEW_TASK is required.
        MyApplication.appContext.startActivity(new Intent(MyApplication.appContext, ActMatchCreate.class)
                .putExtra("isFromInvite", isFromInvite)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_match_create);
        // FLAG_SECURE keeps the window out of screenshots and screen recordings; KEEP_SCREEN_ON
        // stops the display sleeping during the preview.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        loadingDialog = new LoadingDialog(this);
        // Stays up until the status query started by setDoNotDisturb ends.
        loadingDialog.show();
        setDoNotDisturb();

        watermarkPreView = findViewById(R.id.watermarkPreView);
        watermarkSelector = findViewById(R.id.watermarkSelectorLayout);
        watermarkSelector.setSelectedWatermarkFilter(new WatermarkSelectorLayoutMatch.FilterListener() {
            @Override
            public void onWatermarkChanged() {
                updateWatermarkPreview(watermarkSelector.getSelectedLiveWatermark());
            }
        });
        findViewById(R.id.iv_warring_close).setOnClickListener(source -> {
            onWarningCloseClick(source);
        });
        findViewById(R.id.btn_close).setOnClickListener(source -> {
            onCloseClick(source);
        });
        findViewById(R.id.btn_back).setOnClickListener(source -> {
            onBackClick(source);
        });
        findViewById(R.id.container_local_video).setOnClickListener(source -> {
            onVideoClick(source);
        });
        requestPermissions();
        // Posted so the saved layout is applied after onCreate returns and the views are attached.
        findViewById(R.id.container_local_video).post(this::restoreWatermarkLayout);

        // The extra rows are shown for every region except "ar".
        if (!TextUtils.equals(UserSession.getInstance().getCountryInfo().getRegion(), "ar")) {
            findViewById(R.id.v_02).setVisibility(View.VISIBLE);
            findViewById(R.id.tv_02).setVisibility(View.VISIBLE);
            findViewById(R.id.v_line_02).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarDarkMode(this);
    }

    @Override
    public void finish() {
        super.finish();
        // For "ar" the right edge (x plus width) is saved, and restoreWatermarkLayout subtracts
        // the width again: x 200 with width 100 saves 300, which restores to 200.
        float watermarkMargin;
        if (TextUtils.equals(CommonUtil.getLanguage(), "ar")) {
            watermarkMargin = watermarkPreView.getX() + watermarkPreView.getMeasuredWidth();
        } else {
            watermarkMargin = watermarkPreView.getX();
        }
        watermarkSelector.saveLocalSettings(watermarkMargin, watermarkPreView.getY(), watermarkPreView.getMeasuredWidth(), watermarkPreView.getMeasuredHeight());
        // Restores the online state only when this page turned do-not-disturb on and no chat took
        // over.
        if (!chatStarted && dndChanged) {
            LiveEventBus.get("finished_match_chat_online").post("online");
        }
    }

    @Override
    public void onBackPressed() {
        // Back never closes this page; it only hides the selector when it is visible, so the close
        // and back buttons are the ways out.
        if (watermarkSelector != null && watermarkSelector.getVisibility() == View.VISIBLE) {
            watermarkSelector.setVisibility(View.GONE);
        }
    }

    private void onWarningCloseClick(View view) {
        findViewById(R.id.cv_warring).setVisibility(View.GONE);
    }

    private void onCloseClick(View view) {
        RtcEngineManager.getInstance().stopPreview();
        finish();
    }

    private void onBackClick(View view) {
        RtcEngineManager.getInstance().stopPreview();
        finish();
    }

    private static void onVideoClick(View view) {
    }

    private void requestPermissions() {
        // PermissionX shows the rationale dialog for denied permissions and a settings dialog for
        // ones that can only be granted in settings, then reports the final result.
        PermissionX.init(this)
                .permissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .onExplainRequestReason((scope, forwardScope) -> showRationale(scope, forwardScope))
                .onForwardToSettings((scope, forwardScope) -> onPermissionDenied(scope, forwardScope))
                .request((allGranted, grantedList, deniedList) -> onPermissionResult(allGranted, grantedList, deniedList));
    }

    private void showRationale(ExplainScope explainScope, List<String> forwardScope) {
        explainScope.showRequestReasonDialog(forwardScope, getString(R.string.str_ungranted_record_camera_permission), getString(R.string.str_btn_ok), getString(R.string.str_btn_cancel));
    }

    private void onPermissionDenied(ForwardScope forwardScope, List<String> forwardScope1) {
        forwardScope.showForwardToSettingsDialog(forwardScope1, getString(R.string.str_ungranted_record_camera_permission), getString(R.string.str_btn_ok));
    }

    /**
     * A denial closes the page, since the preview needs both permissions.
     */
    private void onPermissionResult(boolean allGranted, List<String> grantedList, List<String> deniedList) {
        if (allGranted) {
            setupLocalPreview();
        } else {
            finish();
        }
    }

    private void setupLocalPreview() {
        // Video mode and the preview restart come before the local view is attached to the
        // container.
        RtcEngineManager.getInstance().enableVideoMode();
        RtcEngineManager.getInstance().restartPreview();
        RtcEngineManager.getInstance().setupLocalVideo(this, (FrameLayout) findViewById(R.id.container_local_video));
        View btnWatermark = findViewById(R.id.btn_watermark);
        View btnMatch = findViewById(R.id.start_match_live);
        final boolean isFromInvite = getIntent().getBooleanExtra("isFromInvite", false);
        if (isFromInvite) {
            // Coming from an invite: matching starts by itself after the countdown.
            btnMatch.setAlpha(0.5f);
            btnMatch.setEnabled(false);
            btnWatermark.setVisibility(View.INVISIBLE);
            startInviteCountdown();
        } else {
            btnMatch.setAlpha(1.0f);
            btnMatch.setEnabled(true);
            btnWatermark.setVisibility(View.VISIBLE);
            btnWatermark.setOnClickListener(source -> {
                onWatermarkClick(source);
            });
        }
        // The listener is set in both branches. In the invite case the disabled button ignores
        // clicks and the countdown calls startMatch instead.
        btnMatch.setOnClickListener(this::onStartMatchClick);
    }

    public void onStartMatchClick(View view) {
        startMatch();
    }

    public void onWatermarkClick(View view) {
        watermarkSelector.showSelector();
    }

    /**
     * The synchronized method plus matchStarting keep only one createMatchRoom request in flight;
     * taps during it are ignored.
     */
    private synchronized void startMatch() {
        if (matchStarting) {
            return;
        }
        matchStarting = true;
        subscribeAsync(matchApi.createMatchRoom(0), new HttpObserver<HttpBaseBean<CreateMatchRoomInfoBean>>() {
            @Override
            public void onError(Throwable e) {
                matchStarting = false;
            }

            @Override
            public void onSuccess(HttpBaseBean<CreateMatchRoomInfoBean> value) {
                // A false success flag or missing data clears the guard so the user can retry.
                if (value.isSuccess() && value.getData() != null) {
                    // Error code 2 opens the limit dialog and 3 opens the wait dialog; any other
                    // code enters the chat with the returned room.
                    if (value.getData().getErrorCode() == 2) {
                        showMatchLimitDialog(value);
                    } else if (value.getData().getErrorCode() == 3) {
                        showMatchWaitDialog(value);
                    } else {
                        startChatWithRoom(value.getData());
                    }
                } else {
                    matchStarting = false;
                }
            }

            @Override
            public void onComplete() {

            }
        });
    }

    private boolean isAlive() {
        return !isDestroyed() && !isFinishing();
    }

    private void showMatchLimitDialog(HttpBaseBean<CreateMatchRoomInfoBean> value) {
        matchStarting = false;
        // The 1800 default stays only when building the JSONObject throws, as for a malformed
        // string. A parsed object without the key gives optInt's 0.
        int limitedSeconds = 1800;
        try {
            JSONObject extFields = new JSONObject(value.getData().getExtFields());
            limitedSeconds = extFields.optInt("matchLimitedSeconds");
        } catch (Exception e) {
            // keep the default when the extra fields can't be read
        }
        // The dialog is given a check that reports whether this activity is still alive.
        MatchStartErrorDialog.showMatchStartError(ActMatchCreate.this, limitedSeconds, () -> {
            return isAlive();
        });
    }

    private void showMatchWaitDialog(HttpBaseBean<CreateMatchRoomInfoBean> value) {
        matchStarting = false;
        // The same parsing rule applies: the defaults 10 and 1800 survive only a parse failure.
        int avgSeconds = 10;
        int maxSeconds = 1800;
        try {
            JSONObject extFields = new JSONObject(value.getData().getExtFields());
            avgSeconds = extFields.optInt("matchAvgSeconds");
            maxSeconds = extFields.optInt("matchLimitedSeconds");
        } catch (Exception e) {
            // keep the defaults when the extra fields can't be read
        }
        MatchStartErrorDurationDialog.showMatchStartError(ActMatchCreate.this, avgSeconds, maxSeconds, new MatchStartErrorDurationDialog.Listener() {
            @Override
            public boolean canDismiss() {
                return !isDestroyed() && !isFinishing();
            }

            @Override
            public void onDismissed() {
            }
        });
    }

    /**
     * Scales the watermark's reference size to this screen and caches it. On a 1080 x 1920 screen,
     * a 90 x 64 mark becomes 1080 x 90 / 360 = 270 wide and 1920 x 64 / 640 = 192 high. A cached
     * url reuses the stored preview size, and a null watermark or empty url hides the preview.
     */
    private void updateWatermarkPreview(LiveWatermark watermark) {
        if (watermark != null && !TextUtils.isEmpty(watermark.getResUrl())) {
            watermarkPreView.setVisibility(View.VISIBLE);
            int width;
            int height;
            String resUrl = watermark.getResUrl();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) watermarkPreView.getLayoutParams();
            if (watermarkSizeCache.containsKey(resUrl)) {
                int[] cachedSize = watermarkSizeCache.get(resUrl);
                layoutParams.width = cachedSize[0];
                layoutParams.height = cachedSize[1];
                ImageLoadUtil.loadUrlBasic(this, resUrl, watermarkPreView);
            } else {
                width = watermark.getWidth();
                height = watermark.getHeight();
                // Watermark sizes are given for a 360x640 reference screen.
                int previewWidth = (int) (MyApplication.screenWidth * width / 360.0);
                int previewHeight = (int) (MyApplication.screenHeight * height / 640.0);
                layoutParams.width = previewWidth;
                layoutParams.height = previewHeight;
                // The raw mark size is stored next to the preview size for startChatWithRoom.
                watermarkSizeCache.put(resUrl, new int[]{previewWidth, previewHeight, width, height});
                ImageLoadUtil.loadUrlBasic(this, resUrl, watermarkPreView);
            }
        } else {
            watermarkPreView.setVisibility(View.INVISIBLE);
        }
    }

    private void setDoNotDisturb() {
        // Only a change made here sets dndChanged, so a mode the user already had is left alone on
        // finish.
        if (!TextUtils.equals("opened", UserSession.getInstance().getBasicData().getDontDisturbMode())) {
            dndChanged = true;
            UserSession.getInstance().getBasicData().setDontDisturbMode("opened");
        }
        ParamsHeartbeat paramsHeartbeat = new ParamsHeartbeat();
        paramsHeartbeat.setRole(UserSession.getInstance().getRole2());
        // Reports the user as offline while this page is open.
        paramsHeartbeat.setOnline(EnumOnline.OFFLINE.getValue());
        paramsHeartbeat.setAppInfo(CommonUtil.buildAppInfo("n"));
        subscribeAsync(heartbeatApi.heartbeat(paramsHeartbeat), new HttpObserver<HttpBaseBean<Boolean>>() {
            @Override
            public void onError(Throwable e) {
                // Both error and completion go on to the status query, so the loading dialog is
                // dismissed either way.
                fetchStatusThenDismiss();
            }

            @Override
            public void onSuccess(HttpBaseBean<Boolean> value) {

            }

            @Override
            public void onComplete() {
                fetchStatusThenDismiss();
            }
        });
    }

    private void fetchStatusThenDismiss() {
        subscribeAsync(matchApi.getMatchStatus(3), new HttpObserver<HttpBaseBean<Boolean>>() {
            @Override
            public void onError(Throwable e) {
                // Skipped once the activity is finishing or destroyed.
                if (isAlive() && loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onSuccess(HttpBaseBean<Boolean> value) {

            }

            @Override
            public void onComplete() {
                if (isAlive() && loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Applies the saved size and position, or defaults on first use. On a 1080 x 1920 screen the
     * default x is 720 for "ar" or 360 otherwise, and the default y is 192.
     */
    private void restoreWatermarkLayout() {
        LiveWatermarkLocalSettings liveWatermarkLocalSettings = watermarkSelector.getLiveWatermarkLocalSettings();
        ViewGroup.LayoutParams layoutParams = watermarkPreView.getLayoutParams();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layoutParams;
        if (liveWatermarkLocalSettings != null) {
            params.width = liveWatermarkLocalSettings.getWidth();
            params.height = liveWatermarkLocalSettings.getHeight();
            float savedX = liveWatermarkLocalSettings.getX();
            if (TextUtils.equals("ar", CommonUtil.getLanguage())) {
                // For "ar" the saved x is the right edge (see finish), so the width is subtracted
                // back.
                savedX -= liveWatermarkLocalSettings.getWidth();
            }
            watermarkPreView.setX(savedX);
            watermarkPreView.setY(liveWatermarkLocalSettings.getY());
        } else {
            if (TextUtils.equals("ar", CommonUtil.getLanguage())) {
                watermarkPreView.setX(2 * MyApplication.screenWidth / 3f);
            } else {
                watermarkPreView.setX(MyApplication.screenWidth / 3f);
            }
            watermarkPreView.setY(MyApplication.screenHeight / 10f);
        }
        // Then sizes the preview for the selected watermark, which can replace the saved width and
        // height.
        updateWatermarkPreview(watermarkSelector.getSelectedLiveWatermark());
    }

    private void startInviteCountdown() {
        ImageView imageView = findViewById(R.id.iv_invite_delay);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageResource(R.mipmap.ic_match_invite_delay_3);
        final int total = 3;
        // interval emits 0, 1, 2, ... once a second, starting now. remain runs 3, 2, 1, 0, and at
        // tick 4 it becomes -1: the 0 image shows again, DisposableHelper is cleared and the match
        // starts, about four seconds after opening.
        Disposable disposable = Observable.interval(0L, 1L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {
                    final int remain = (int) (total - aLong);
                    if (remain == 3) {
                        imageView.setImageResource(R.mipmap.ic_match_invite_delay_3);
                    } else if (remain == 2) {
                        imageView.setImageResource(R.mipmap.ic_match_invite_delay_2);
                    } else if (remain == 1) {
                        imageView.setImageResource(R.mipmap.ic_match_invite_delay_1);
                    } else {
                        imageView.setImageResource(R.mipmap.ic_match_invite_delay_0);
                    }
                    if (remain < 0) {
                        DisposableHelper.clear();
                        startMatch();
                    }
                });
        DisposableHelper.add(disposable);
    }

    private void startChatWithRoom(CreateMatchRoomInfoBean value) {
        // The watermark is sent only when the selector has a line path with a four-entry cache
        // record; otherwise null goes to the chat.
        LiveWatermarkBean watermarkBean = null;
        if (!TextUtils.isEmpty(watermarkSelector.getWatermarkLinePath())
                && watermarkSizeCache.containsKey(watermarkSelector.getWatermarkLinePath())) {
            int[] ints = watermarkSizeCache.get(watermarkSelector.getWatermarkLinePath());
            if (ints != null && ints.length == 4) {
                watermarkBean = new LiveWatermarkBean();
                float localX = watermarkPreView.getX();
                float localXT;
                if (TextUtils.equals("ar", CommonUtil.getLanguage())) {
                    // For "ar" the local margin is x minus the measured width.
                    localXT = watermarkPreView.getX() - watermarkPreView.getMeasuredWidth();
                } else {
                    localXT = localX;
                }
                watermarkBean.setLocalMarginStart((int) localXT);
                watermarkBean.setLocalMarginTop((int) watermarkPreView.getY());
                watermarkBean.setLocalWidth(ints[0]);
                watermarkBean.setLocalHeight(ints[1]);

                // Position converted back to the 360x640 reference screen.
                int markX = (int) (360.0 * watermarkPreView.getX() / MyApplication.screenWidth);
                int markY = (int) (640.0 * watermarkPreView.getY() / MyApplication.screenHeight);
                // Example: x 270 on a 1080-wide screen gives 360 x 270 / 1080 = 90, and y 192 on a
                // 1920-high screen gives 640 x 192 / 1920 = 64.
                watermarkBean.setMarkX(markX);
                watermarkBean.setMarkY(markY);
                watermarkBean.setMarkWidth(ints[2]);
                watermarkBean.setMarkHeight(ints[3]);
                watermarkBean.setWatermarkUrl(watermarkSelector.getWatermarkLocalPath());
            }
        }
        // Set before finish so finish does not post the online event; dndChanged is handed on to
        // the chat.
        chatStarted = true;
        ActMatchChat.launch(value, watermarkBean, dndChanged);
        finish();
    }
}
