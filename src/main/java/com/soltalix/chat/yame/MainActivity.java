/*
 * Acts as the main screen: five bottom-tab fragments share one container, each created the first
 * time its tab is chosen and then only shown or hidden. onCreate checks the cached user and
 * registers event-bus observers through initBottomNavigation. Only anchor accounts go further, to
 * chat SDK login, camera, microphone and ringtone setup, startup dialogs, the camera and audio
 * permission request, and background fetches whose results go into UserSession or BoxCacheUtil.
 * Event-bus posts then drive badge refreshes, relogin, uploads and tab changes. onDestroy releases
 * the shared singletons and ends the process.
 */
package com.soltalix.chat.yame;

import http.HttpObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;

import api.ApiService;
import api.CallApi;

import auth.AuthManager;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.soltalix.chat.yame.base.BaseActivity;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.common.SensitiveWordsResultBean;
import com.soltalix.chat.yame.bean.common.ViolationMessageBean;
import com.soltalix.chat.yame.bean.coupon.CouponInfo;
import com.soltalix.chat.yame.bean.enums.user.EnumGender;
import com.soltalix.chat.yame.bean.enums.user.EnumUserRole;
import com.soltalix.chat.yame.bean.match.RalleVikMessage;
import com.soltalix.chat.yame.bean.params.ParamsVideoInfo;
import com.soltalix.chat.yame.bean.reply.QuickReplyContentVo;
import com.soltalix.chat.yame.bean.user.AnchorMultiProfileVo;
import com.soltalix.chat.yame.bean.watermark.LiveWatermarkVo;
import com.soltalix.chat.yame.common.utils.AgoraRtmManager;
import com.soltalix.chat.yame.common.utils.SpUtil;
import com.soltalix.chat.yame.common.utils.BoxCacheUtil;
import com.soltalix.chat.yame.common.utils.CameraManager;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.ImageLoadUtil;
import com.soltalix.chat.yame.common.utils.LogUtil;
import com.soltalix.chat.yame.common.utils.MicrophoneManager;
import com.soltalix.chat.yame.common.utils.OssImageUploader;
import com.soltalix.chat.yame.common.utils.OssImageUploader.UploadListener;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;
import com.soltalix.chat.yame.common.utils.RootDetector;
import com.soltalix.chat.yame.common.utils.RtcEngineManager;
import com.soltalix.chat.yame.common.utils.SoundPlayer;
import com.soltalix.chat.yame.common.utils.UserSession;
import com.soltalix.chat.yame.common.utils.qui.QMUIStatusBarHelper;
import com.soltalix.chat.yame.service.HeartService;

import app.dialog.AnchorAuthDialog;
import app.dialog.ApkUpdateDialog;
import app.dialog.DailyCheckInDialog;
import app.dialog.MessageAssistantDialog;
import app.dialog.NewAnchorTipsDialog;
import app.dialog.NewbieTaskDialog;
import app.dialog.NoticeDialog;
import app.dialog.PolicyDialog;
import app.dialog.TipsDialog;
import app.dialog.WarningDialog;

import discover.DiscoverFragment;


import home.HomeFragment2;


import app.message2.RongMessageManager;

import io.reactivex.Observable;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.live.LiveHomeFragment;

import rallevik.RalleVikDialog;

import app.message.MessageTabFragment;

import com.permissionx.guolindev.PermissionX;

import personal.tab.PersonalTabFragment;


public class MainActivity extends BaseActivity implements DailyCheckInDialog.CheckInHost {

    /**
     * Set in initBottomNavigation and also used as the Handler for posted work (permission retry,
     * delayed tab selection, delayed violation uploads), so those paths depend on
     * initBottomNavigation having run.
     */
    public BottomNavigationView bottomNavigation;
    /**
     * Time of the last back press that showed the exit hint; 0 means none yet.
     */
    public long lastBackPressTime = 0L;
    /**
     * Time of the last tab tap that was not counted as a double tap; compared against a 500 ms
     * window in onTabDoubleClick.
     */
    public long lastTabClickTime = 0L;
    /**
     * Holds the tab index of the last tap that did not count as a double tap.
     */
    private int lastTabClickIndex = -1;

    // Fragment管理
    public HomeFragment2 homeFragment;
    /**
     * Each of these tab fields stays null until switchFragment first selects its tab.
     * onTabDoubleClick only reaches a field after switchFragment has run for the same index, so
     * the field is set by then.
     */
    public DiscoverFragment discoverFragment;
    public MessageTabFragment messageFragment;
    public LiveHomeFragment liveFragment;
    public PersonalTabFragment personalFragment;

    /**
     * Null until updateNewbieTaskView inflates the stub; after that, later calls only toggle its
     * visibility.
     */
    public View newbieTaskView;
    public BadgeDrawable messageBadge;
    public final ApiService api = RetrofitUtil.getRetrofit().create(ApiService.class);


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_main);

        // 验证用户数据有效性
        if (UserSession.getInstance().getUserInfo() == null) {
            // Without cached user info nothing here can be built. Clearing the token sends the
            // next start through login, and the dialog's callback finishes the activity. The
            // return leaves bottomNavigation unset, so no posted work may run on this path.
            SpUtil.clearAuthToken();
            TipsDialog.showMessageRes(this, R.string.str_basic_data_error, this::finish);
            return;
        }

        // 初始化底部导航
        initBottomNavigation();
        switchFragment(0);
        // Marks the home item selected so the bar matches the fragment that switchFragment(0) just
        // added.
        bottomNavigation.setSelectedItemId(R.id.action_tab_home);

        // 根据角色分支初始化
        int role2 = UserSession.getInstance().getRole2();
        // Non-anchors stop after this dialog, with no SDK login, permissions or fetches. The
        // observers are already registered by initBottomNavigation, so the re_login_event posted
        // by either listener reaches onReLogin, which clears the token and restarts the app.
        if (role2 != EnumUserRole.ANCHOR.getValue()) {
            // 非主播：显示身份提示弹窗
            String tips;
            String recvUid;
            AnchorAuthDialog.AnchorAuthListener listener;

            int gender = UserSession.getInstance().getUserInfo().getGender();
            if (gender == EnumGender.FEMALE.getValue()) {
                tips = getString(R.string.str_anchor_cancelled_identity_tips);
                // Both branches build the receiver id the same way; only the tips text and the
                // listener differ, and both listeners post the same event.
                recvUid = CommonUtil.buildUserId();
                listener = MainActivity::postReLoginForFemale;
            } else {
                tips = getString(R.string.str_anchor_register_identity_tips);
                recvUid = CommonUtil.buildUserId();
                listener = MainActivity::postReLoginForAnchor;
            }
            AnchorAuthDialog.showWithContents(this, tips, recvUid, listener);
            return;
        }

        // 初始化聊天SDK
        if (!AuthManager.getInstance().isRegistered(this)) {
            AuthManager.getInstance().register(this);
        }
        initChatSdk();

        // 初始化铃声和定时器
        initRingtoneAndTimer();

        // 显示各类弹窗
        PolicyDialog.showIfNeeded(this);
        WarningDialog.showWarning(this);
        MessageAssistantDialog.showIfNotAgreed(this);
        NoticeDialog.showNotices(this, UserSession.getInstance().getNotices());
        // 签到开启时显示每日签到
        if (Integer.valueOf(1).equals(UserSession.getInstance().getBasicData().getDailySignIn())) {
            DailyCheckInDialog.showIfNeeded(this, false, this);
        }

        // 重置未回复计数
        SpUtil.resetUnrespondCount();

        requestCameraPermissions();

        // 初始化数据
        fetchSensitiveWords();
        fetchLiveWatermarks();
        fetchQuickReplies();
        CommonUtil.updateVersion(this);
        RootDetector.reportRootStatus(this);
        CommonUtil.startDownloadAnimationService(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RongMessageManager.logoutRongCloud();
        RtcEngineManager.getInstance().destroyEngine();
        AgoraRtmManager.getInstance().release();
        SoundPlayer.getInstance().release();
        CameraManager.getInstance().release();
        MicrophoneManager.getInstance().release();
        stopService(new Intent(this, HeartService.class));
        // disposable is null when SoundPlayer was already ready at startup or when onCreate
        // returned early, hence the check.
        if (disposable != null) {
            disposable.dispose();
        }
        // Ends the whole process once the SDKs, media singletons and HeartService have been
        // released and stopped above.
        System.exit(0);
    }

    /**
     * 初始化底部导航栏
     */
    private void initBottomNavigation() {
        bottomNavigation = findViewById(R.id.bottom_navigation);
        // Null tint keeps each icon's own colours instead of a theme tint.
        bottomNavigation.setItemIconTintList(null);
        bottomNavigation.setOnNavigationItemSelectedListener(this::onTabSelected);

        // 设置消息Badge
        messageBadge = bottomNavigation.getOrCreateBadge(R.id.action_tab_message);
        messageBadge.setBadgeTextColor(getResources().getColor(R.color.colorWhite));
        messageBadge.setBackgroundColor(getResources().getColor(R.color.colorRed));
        // With three characters, counts above 99 are shown as "99+"; for example, 150 unread shows
        // "99+".
        messageBadge.setMaxCharacterCount(3);
        // Stays hidden until refreshUnreadBadge sees a count above zero.
        messageBadge.setVisible(false);

        // Work mode 0 shows the live tab and keeps the newbie-task entry away; mode 1 hides the
        // live tab and shows the entry.
        int badgeMode = UserSession.getInstance().getBasicData().getWorkMode();
        bottomNavigation.getMenu().findItem(R.id.action_tab_live).setVisible(badgeMode == 0);
        updateNewbieTaskView(badgeMode);

        // 注册事件监听
        observeLiveEvents();
    }

    /**
     * 监听全局事件
     */
    public final void observeLiveEvents() {
        // Each observer is bound to this activity's lifecycle, so delivery stops when the activity
        // is destroyed.
        LiveEventBus.get("re_login_event").observe(this, this::onReLogin);
        LiveEventBus.get("rongyun_login_success").observe(this, this::onRongLoginSuccess);
        LiveEventBus.get("message_clear_status_success").observe(this, this::onMessageClearStatus);
        LiveEventBus.get("message_clear_unread_status").observe(this, this::onMessageClearUnread);
        LiveEventBus.get("message_receive").observe(this, this::onMessageReceived);
        LiveEventBus.get("update_higher_version_apk", String.class).observe(this, this::onUpdateHigherVersion);
        LiveEventBus.get("hoda_agora_rtm_login_failure", Boolean.class).observe(this, this::onRtmLoginFailure);
        LiveEventBus.get("upload_violation_message_list").observe(this, this::onUploadViolationMessage);
        LiveEventBus.get("refresh_anchor_multi_profiles").observe(this, this::onRefreshAnchorProfiles);
        LiveEventBus.get("upload_recording_video").observe(this, this::onUploadRecordingVideo);
        LiveEventBus.get("home_page_selected_page", Integer.class).observe(this, this::onHomePageSelected);
        LiveEventBus.get("send_a_coupon_msg_after_video_call", CouponInfo.class).observe(this, this::sendCouponAfterVideoCall);
        LiveEventBus.get("finished_match_chat_online").observe(this, this::onFinishedMatchChat);
        MyApplication.appComponent.getRalleVikData().observe(this, this::onRalleVik);
        LiveEventBus.get("error_session_id_tips_debug").observe(this, MainActivity::showSessionIdError);
    }

    public final void onUpdateHigherVersion(String version) {
        // The posted version string is ignored; any post opens the download dialog for the anchor
        // app.
        downloadAnchorApp();
    }

    public final void onRtmLoginFailure(Boolean failure) {
        // An RTM login failure is handled like missing basic data: the same dialog, then finish.
        TipsDialog.showMessageRes(this, R.string.str_basic_data_error, this::finish);
    }

    public final void onUploadViolationMessage(Object data) {
        uploadViolationMessages();
    }

    public final void onRefreshAnchorProfiles(Object data) {
        fetchAnchorProfiles();
    }

    public final void onUploadRecordingVideo(Object data) {
        checkPendingVideoUpload();
    }

    public final void onHomePageSelected(Integer pageId) {
        // pageId goes straight to setSelectedItemId, so senders must post a menu item id such as
        // R.id.action_tab_home, not a tab index. It is applied 400 ms later.
        bottomNavigation.postDelayed(() ->
            bottomNavigation.setSelectedItemId(pageId), 400);
    }

    public final void sendCouponAfterVideoCall(CouponInfo couponInfo) {
        showCouponAfterDelay(couponInfo);
    }

    public final void onFinishedMatchChat(Object data) {
        disableDoNotDisturb();
    }

    public final void onRalleVik(RalleVikMessage msg) {
        if (msg == null) return;
        // Clearing the held value keeps a later observer, such as a recreated activity, from
        // getting the same message again. The null this posts comes back here and is skipped by
        // the check above.
        MyApplication.appComponent.getRalleVikData().postValue(null);
        RalleVikDialog.showIfNotRecent(this, msg);
    }

    public final void onReLogin(Object data) {
        // Token cleared first so the restarted splash does not reuse it; this activity finishes
        // after the restart is requested.
        SpUtil.clearAuthToken();
        SplashActivity.restartApp();
        RongMessageManager.logoutRongCloud();
        finish();
    }

    public final void onRongLoginSuccess(Object data) {
        refreshUnreadBadge();
    }

    public final void onMessageClearStatus(Object data) {
        refreshUnreadBadge();
    }

    public final void onMessageClearUnread(Object data) {
        refreshUnreadBadge();
    }

    public final void onMessageReceived(Object data) {
        refreshUnreadBadge();
    }

    public Disposable disposable;

    /**
     * Called by the interval set up in initRingtoneAndTimer: once a second, at most five times, on
     * the main thread. When the sound pool reports ready it loads the ringtone and disposes the
     * interval. Otherwise it calls initSoundPool again. If the pool is not ready within five
     * ticks, the ringtone is not loaded by this path. disposable is assigned before the first
     * tick, which comes a second after subscription.
     */
    public final void onRingTick(Long count) throws Exception {
        if (SoundPlayer.getInstance().isReady()) {
            SoundPlayer.getInstance().loadSound(this, R.raw.sound_call_ring);
            disposable.dispose();
        } else {
            SoundPlayer.getInstance().initSoundPool();
        }
    }

    /**
     * 显示新手任务弹窗
     */
    public final void showIdentityTipsIfAlive() {
        NewbieTaskDialog.show(this, new NewbieTaskDialog.NewbieTaskListener() {
            @Override
            public boolean isFinished() {
                // Lets the dialog check whether this activity is already gone before it acts.
                return MainActivity.this.isDestroyed() || MainActivity.this.isFinishing();
            }

            @Override
            public void onNavigate() {
            }
        });
    }

    public static void showSessionIdError(Object data) {
        CommonUtil.showTips("error sessionId 0  user " + data);
    }

    public static void postReLoginForFemale() {
        LiveEventBus.get("re_login_event").post("relogin");
    }

    public static void postReLoginForAnchor() {
        LiveEventBus.get("re_login_event").post("relogin");
    }



    /**
     * Maps each menu id to tab index 0–4. An unrecognised id still returns true and leaves the
     * fragments unchanged.
     */
    public final boolean onTabSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == R.id.action_tab_home) {
            switchFragment(0);
            onTabDoubleClick(0);
            return true;
        }
        if (i == R.id.action_tab_discover) {
            switchFragment(1);
            onTabDoubleClick(1);
            return true;
        }
        if (i == R.id.action_tab_message) {
            switchFragment(2);
            onTabDoubleClick(2);
            return true;
        }
        if (i == R.id.action_tab_live) {
            switchFragment(3);
            onTabDoubleClick(3);
            return true;
        }
        if (i == R.id.action_tab_personal) {
            switchFragment(4);
            onTabDoubleClick(4);
            return true;
        }
        return true;
    }

    /**
     * 双击Tab处理
     */
    public void onTabDoubleClick(int index) {
        long currentTime = System.currentTimeMillis();
        // Two taps on the same tab within 500 ms count as a double tap: home at 1000 ms and again
        // at 1300 ms gives 300 < 500. The time is not updated on a double tap, so a third tap at
        // 1450 ms also counts (450 from 1000), while one at 1600 ms opens a new window.
        if (currentTime - lastTabClickTime < 500 && index == lastTabClickIndex) {
            // 双击事件：通知对应Fragment
            switch (index) {
                case 0: // 首页
                    homeFragment.onTabDoubleTap();
                    break;
                case 1: // 发现
                    discoverFragment.onTabDoubleTap();
                    break;
                case 2: // 消息
                    // For the message tab a double tap resets its inner tabs, and for the live tab
                    // it refreshes them.
                    messageFragment.onTabsReset();
                    break;
                case 3: // 视频（直播）
                    liveFragment.refreshTabs();
                    break;
                case 4: // 我的（个人）
                    personalFragment.onTabShown();
                    break;
            }
        } else {
            // 更新最后点击时间
            lastTabClickTime = currentTime;
            lastTabClickIndex = index;
        }
    }

    /**
     * 切换Fragment实现完全懒加载
     * 首次点击某个Tab时才创建对应Fragment
     */
    public final void switchFragment(int index) {
        // One transaction hides every existing tab fragment and then adds or shows the chosen one,
        // so only that one is visible after commit.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        
        // 隐藏所有Fragment
        hideAllFragments(transaction);

        switch (index) {
            case 0: // 首页
                if (homeFragment == null) {
                    homeFragment = HomeFragment2.newInstance();
                    transaction.add(R.id.container, homeFragment,
                            HomeFragment2.class.getName());
                } else {
                    transaction.show(homeFragment);
                }
                break;
            case 1: // 发现
                if (discoverFragment == null) {
                    discoverFragment = DiscoverFragment.newInstance();
                    transaction.add(R.id.container, discoverFragment,
                            DiscoverFragment.class.getName());
                } else {
                    transaction.show(discoverFragment);
                }
                break;
            case 2: // 消息（首次点击才加载）
                if (messageFragment == null) {
                    messageFragment = MessageTabFragment.newInstance();
                    transaction.add(R.id.container, messageFragment,
                            MessageTabFragment.class.getName());
                } else {
                    transaction.show(messageFragment);
                }
                // Runs on every selection of the message tab, including the first one. At that
                // point the add is only queued, because the transaction commits below.
                messageFragment.scrollToFirstTab();
                break;
            case 3: // 视频（直播）（首次点击才加载）
                if (liveFragment == null) {
                    liveFragment = LiveHomeFragment.newInstance();
                    transaction.add(R.id.container, liveFragment,
                            LiveHomeFragment.class.getName());
                } else {
                    transaction.show(liveFragment);
                }
                break;
            case 4: // 我的（个人）
                if (personalFragment != null) {
                    transaction.show(personalFragment);
                } else {
                    personalFragment = PersonalTabFragment.newInstance();
                    transaction.add(R.id.container, personalFragment,
                            PersonalTabFragment.class.getName());
                }
            break;
        }
        // commitAllowingStateLoss does not throw if state was already saved, which suits
        // onSaveInstanceState saving nothing.
        transaction.commitAllowingStateLoss();
    }

    /**
     * 隐藏所有Fragment
     */
    public final void hideAllFragments(FragmentTransaction transaction) {
        if (homeFragment != null) transaction.hide(homeFragment);
        if (discoverFragment != null) transaction.hide(discoverFragment);
        if (messageFragment != null) transaction.hide(messageFragment);
        if (liveFragment != null) transaction.hide(liveFragment);
        if (personalFragment != null) transaction.hide(personalFragment);
    }

    public final void requestCameraPermissions() {
        // CAMERA and RECORD_AUDIO are requested together; the rationale and settings dialogs share
        // one message.
        PermissionX.init(this)
                .permissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
                .onExplainRequestReason(this::showRationaleDialog)
                .onForwardToSettings(this::showForwardToSettings)
                .request(this::onPermissionResult);
    }

    // 显示解释权限的dialog
    public final void showRationaleDialog(
            com.permissionx.guolindev.request.ExplainScope scope, List<String> permissions) {
        scope.showRequestReasonDialog(permissions,
            getString(R.string.str_ungranted_record_camera_permission),
            getString(R.string.str_btn_ok),
            getString(R.string.str_btn_cancel));
    }

    // 显示提示去设置页开启权限的dialog
    public final void showForwardToSettings(
            com.permissionx.guolindev.request.ForwardScope scope,
            List<String> permissions) {
        scope.showForwardToSettingsDialog(permissions,
                getString(R.string.str_ungranted_record_camera_permission),
                getString(R.string.str_btn_ok));
    }

    // 权限申请结果回调
    public final void onPermissionResult(
            boolean allGranted,
            List<String> grantedList,
            List<String> deniedList) {
        // Any denial starts the whole request again, so the prompts repeat until both permissions
        // are granted. Posted: PermissionX removes its request fragment only after this callback,
        // and a request made from inside it would lose its answer with that fragment.
        if (!allGranted) {
            bottomNavigation.post(this::requestCameraPermissions);
        }
    }

    /**
     * 发送违规消息
     */
    public final void sendViolationMessages(List<ViolationMessageBean> messages) {
        // The observer ignores every outcome, so a failed batch is not sent again.
        subscribeAsync(api.reportViolationMessages(messages), new ViolationUploadObserver(this));
    }

    /**
     * 获取快捷回复
     */
    public final void fetchQuickReplies() {
        subscribeAsync(api.getQuickReplies(), new HttpObserver<HttpBaseBean<QuickReplyContentVo>>() {
            @Override
            public void onFailure(Throwable e) {
            }

            @Override
            public void onSuccess(HttpBaseBean<QuickReplyContentVo> result) {
                // Only a success flag updates the cache; otherwise the earlier stored replies
                // remain.
                if (result.isSuccess()) {
                    BoxCacheUtil.saveQuickReplies(result.getData());
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 获取敏感词
     */
    public final void fetchSensitiveWords() {
        subscribeAsync(api.getSensitiveWords(), new HttpObserver<HttpBaseBean<SensitiveWordsResultBean>>() {
            @Override
            public void onFailure(Throwable e) {
            }

            @Override
            public void onSuccess(HttpBaseBean<SensitiveWordsResultBean> result) {
                if (result.isSuccess()) {
                    SensitiveWordsResultBean data = result.getData();
                    // An empty server list is ignored, so it cannot wipe the local word list.
                    if (CommonUtil.isEmpty(data.getSensitiveWords())) return;
                    SensitiveWordsResultBean localResult = UserSession.getInstance().getSensitiveWords();
                    // The newer copy wins by dateTime: local 100 and server 200 means the local
                    // copy is replaced; equal values keep the local copy.
                    if (localResult == null || localResult.getDateTime() < data.getDateTime()) {
                        UserSession.getInstance().setSensitiveWords(data);
                    }
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 获取直播水印
     */
    public final void fetchLiveWatermarks() {
        subscribeAsync(api.getLiveWatermarks(), new HttpObserver<HttpBaseBean<LiveWatermarkVo>>() {
            @Override
            public void onSuccess(HttpBaseBean<LiveWatermarkVo> result) {
                if (result.isSuccess() && result.getData() != null) {
                    // An empty watermark list leaves the stored ones. A non-empty list replaces
                    // them and posts "updateWatermark" for whatever observes the download event.
                    if (!CommonUtil.isEmpty(result.getData().getWatermarks())) {
                        UserSession.getInstance().setLiveWatermarks(result.getData().getWatermarks());
                        MyApplication.appComponent.getWatermarkDownloadEvent().postValue("updateWatermark");
                    }
                }
            }

            @Override
            public void onFailure(Throwable e) {
                // Both this callback and onComplete start the secondary watermark request, so it
                // is also sent when the primary request fails.
                retryFetchWatermarks(MainActivity.this);
            }

            @Override
            public void onComplete() {
                retryFetchWatermarks(MainActivity.this);
            }
        });
    }

    public static void retryFetchWatermarks(MainActivity activity) {
        activity.fetchWatermarks();
    }

    /**
     * 二级水印
     */
    public final void fetchWatermarks() {
        subscribeAsync(api.getSecondaryWatermarks(), new HttpObserver<HttpBaseBean<LiveWatermarkVo>>() {
            @Override
            public void onFailure(Throwable e) {
            }

            @Override
            public void onSuccess(HttpBaseBean<LiveWatermarkVo> result) {
                if (result.isSuccess() && result.getData() != null) {
                    if (!CommonUtil.isEmpty(result.getData().getWatermarks())) {
                        // Stored in the separate secondary slot, with the same update event as the
                        // primary watermarks.
                        UserSession.getInstance().setSecondaryWatermarks(result.getData().getWatermarks());
                        MyApplication.appComponent.getWatermarkDownloadEvent().postValue("updateWatermark");
                    }
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 获取主播多资料
     */
    public final void fetchAnchorProfiles() {
        subscribeAsync(api.getAnchorMultiProfiles(), new HttpObserver<HttpBaseBean<AnchorMultiProfileVo>>() {
            @Override
            public void onFailure(Throwable e) {
            }

            @Override
            public void onSuccess(HttpBaseBean<AnchorMultiProfileVo> result) {
                if (result.isSuccess()) {
                    AnchorMultiProfileVo data = result.getData();
                    // An empty profile list leaves the stored profiles unchanged.
                    if (!CommonUtil.isEmpty(data.getMultiProfiles())) {
                        UserSession.getInstance().setAnchorMultiProfiles(data.getMultiProfiles());
                    }
                }
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * 检查待上传的视频
     */
    public final void checkPendingVideoUpload() {
        // Stored as "path#milliseconds". For example, "/v/a.mp4#15750" gives path "/v/a.mp4" and
        // 15750 / 1000 = 15 seconds; integer division drops the remainder.
        String videoInfo = SpUtil.getString2(this, "key_start_recording_video");
        if (TextUtils.isEmpty(videoInfo)) return;

        String[] parts = videoInfo.split("#");
        String videoPath = parts[0];
        int duration = Integer.parseInt(parts[1]) / 1000;

        OssImageUploader.getInstance().uploadVideoRecord(videoPath, duration,
                new UploadListener() {
                    @Override
                    public void onUploadFailure(String message) {
                    }

                    @Override
                    public void onUploadSuccess(String videoUrl) {
                        // Reports the uploaded URL with the duration in seconds computed above.
                        sendRecordedVideo(MainActivity.this, videoUrl, duration);
                    }

                    @Override
                    public void onUploadProgress(int progress, long current, long total) {
                    }
                });
    }

    public static void sendRecordedVideo(MainActivity activity, String videoUrl, int duration) {
        activity.uploadVideoInfo(videoUrl, duration);
    }

    /**
     * 上传视频信息到服务器
     */
    public final void uploadVideoInfo(String videoUrl, int duration) {
        ParamsVideoInfo params = new ParamsVideoInfo();
        // The size and flag values are fixed here; only the URL and duration vary between calls.
        params.setWidth(360);
        params.setHeight(640);
        params.setVideoUrl(videoUrl);
        params.setDuration(duration);
        params.setVideoSize(1);
        params.setHaveVoice(1);
        params.setScene(0);
        params.setSource(0);

        subscribeAsync(RetrofitUtil.getRetrofit().create(CallApi.class).uploadVideoInfo(params),
                new HttpObserver<HttpBaseBean<Boolean>>() {
                    @Override
                    public void onFailure(Throwable e) {
                    }

                    @Override
                    public void onSuccess(HttpBaseBean<Boolean> result) {
                        if (result.isSuccess()) {
                            // The pending key is removed only after the server confirms. A failed
                            // upload or report leaves it in place, and the next
                            // upload_recording_video event tries again.
                            SpUtil.removePref(MainActivity.this,
                                    "key_start_recording_video");
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 设置成非勿扰
     */
    public final void disableDoNotDisturb() {
        // Sets only the cached basic data.
        UserSession.getInstance().getBasicData().setDontDisturbMode("closed");
    }

    /**
     * 主播下载APP
     */
    public final void downloadAnchorApp() {
        new ApkUpdateDialog(this,
                UserSession.getInstance().getBasicData().getAnchorDownloadUrl())
                .showAndDownload();
    }

    /**
     * 打开主界面并关闭当前页面
     */
    public static void restartActivity(Activity activity) {
        // Starts a fresh main screen and then finishes the caller.
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }

    /**
     * 初始化聊天SDK
     */
    public final void initChatSdk() {
        // Runs only on the anchor path, after AuthManager registration.
        RongMessageManager.connectRongCloud();
        AgoraRtmManager.getInstance().login();
    }

    /**
     * 初始化铃声和定时器
     */
    public final void initRingtoneAndTimer() {
        // Each manager is initialised and attached only when it is not already, so a repeated
        // onCreate does not set the shared singletons up twice.
        if (!CameraManager.getInstance().isInitialized()) {
            CameraManager.getInstance().initialize();
        }
        if (!CameraManager.getInstance().isAttached()) {
            CameraManager.getInstance().attach(this);
        }
        if (!MicrophoneManager.getInstance().isInitialized()) {
            MicrophoneManager.getInstance().initialize();
        }
        if (!MicrophoneManager.getInstance().isAttached()) {
            MicrophoneManager.getInstance().attach(this);
        }

        // If the pool is ready the ringtone loads now; otherwise onRingTick polls up to five
        // times.
        if (SoundPlayer.getInstance().isReady()) {
            SoundPlayer.getInstance().loadSound(this, R.raw.sound_call_ring);
        } else {
            disposable = Observable.interval(1, 1, TimeUnit.SECONDS)
                    .take(5)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::onRingTick);
        }
    }

    /**
     * 刷新Badge
     */
    public final void refreshUnreadBadge() {
        RongMessageManager.getUnreadCount2(new RongIMClient.ResultCallback<Integer>() {
            @Override
            public void onSuccess(final Integer unreadCount) {
                // Any count above zero shows the badge with that number; zero hides it.
                if (unreadCount > 0) {
                    MainActivity.this.messageBadge.setVisible(true);
                    MainActivity.this.messageBadge.setNumber(unreadCount);
                } else {
                    MainActivity.this.messageBadge.setVisible(false);
                }
            }

            @Override
            public void onError(RongIMClient.ErrorCode error) {
                LogUtil.logInfo("获取未读消息错误"+error.getMessage());
                // On error the badge is hidden instead of keeping an older count.
                MainActivity.this.messageBadge.setVisible(false);
            }
        });
    }

    /**
     * 更新新手任务入口
     */
    public final void updateNewbieTaskView(int badgeMode) {
        // Once inflated, the entry is visible only for mode 1; every other mode sets it to GONE.
        if (newbieTaskView != null) {
            newbieTaskView.setVisibility(badgeMode == 1 ? View.VISIBLE : View.GONE);
            return;
        }

        // Mode 0 before the first inflation inflates nothing; any other mode inflates the entry
        // below.
        if (badgeMode == 0) return;

        ViewStub viewStub = findViewById(R.id.stub_newbie_task);
        // The stub disappears from the hierarchy once inflated, so findViewById returns null if it
        // is already inflated or absent from the layout.
        if (viewStub != null) {
            viewStub.setVisibility(View.VISIBLE);
        }

        // newbie_task is the id of the inflated layout.
        newbieTaskView = findViewById(R.id.newbie_task);
        newbieTaskView.setOnClickListener(this::onNewbieTaskClick);
        ImageView ivNewbieTask = newbieTaskView.findViewById(R.id.iv_newbie_task);
        ImageLoadUtil.loadResourceIfAlive(this, ivNewbieTask, R.mipmap.icon_newbie_task);

        // Shown only on the first inflation; its callback opens the newbie task dialog.
        NewAnchorTipsDialog.show(this, this::showIdentityTipsIfAlive);
    }

    public final void onNewbieTaskClick(View v) {
        showIdentityTipsIfAlive();
    }

    /**
     * 上传违规消息
     */
    public final void uploadViolationMessages() {
        List<ViolationMessageBean> originalMessages = BoxCacheUtil.getViolationMessages();
        // With no cached messages, nothing is sent and the cache is not cleared.
        if (CommonUtil.isEmpty(originalMessages)) return;

        List<ViolationMessageBean> batch = new ArrayList<>();
        for (ViolationMessageBean original : originalMessages) {
            ViolationMessageBean copy = new ViolationMessageBean();
            copy.setRole(original.getRole());
            copy.setSendUid(original.getSendUid());
            copy.setRecvUid(original.getRecvUid());
            copy.setContent(original.getContent());
            copy.setCreatedTime(original.getCreatedTime());
            batch.add(copy);

            // A batch is sent once it exceeds 50, so full batches hold 51 messages: 120 messages
            // go out as 51, 51 and 18.
            if (batch.size() > 50) {
                // A separate copy is needed because batch is cleared next, while the delayed
                // lambda keeps its list until it runs.
                List<ViolationMessageBean> upload = new ArrayList<>();
                upload.addAll(batch);
                postViolationBatchDelayed(upload);
                batch.clear();
            }
        }

        if (!batch.isEmpty()) {
            postViolationBatchDelayed(batch);
        }

        // The cache is cleared right after the batches are scheduled, before any request is sent
        // or answered.
        BoxCacheUtil.clearViolationMessages();
    }

    public final void postViolationBatchDelayed(List<ViolationMessageBean> batch) {
        // Every batch from one call is delayed 1000 ms from about the same moment, so the batches
        // go out together, not spaced apart.
        bottomNavigation.postDelayed(() -> sendViolationMessages(batch), 1000);
    }

    @Override
    public void onBackPressed() {
        long currentTime = System.currentTimeMillis();
        // A second press within 2000 ms exits. A hint at 5000 ms followed by a press at 6500 ms
        // exits; a press at 7500 ms shows the hint again and restarts the window.
        if (currentTime - lastBackPressTime < 2000) {
            super.onBackPressed();
        } else {
            CommonUtil.showTips(R.string.str_double_click_exit);
            lastBackPressTime = currentTime;
        }
    }

    /**
     * Skipping super means neither the activity nor its fragment manager saves state. A recreated
     * activity therefore starts with null tab fields and builds the fragments afresh, with no
     * restored copies piling up in the container.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    public void onSaveInstanceState(Bundle outState) {
        // 不保存任何状态
    }

    @Override
    public void onResume() {
        super.onResume();
        QMUIStatusBarHelper.translucent(this);
        QMUIStatusBarHelper.setStatusBarLightMode(this);
        // HeartService is started on every resume; onDestroy stops it.
        CommonUtil.startHeartService(this);
    }

    @Override
    public Context getHostContext() {
        return this;
    }
}
