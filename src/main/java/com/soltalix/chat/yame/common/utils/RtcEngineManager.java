/*
 * Keeps one Agora RtcEngine for the whole app and gives call screens one place to set up audio or
 * video, join and leave channels, attach render views, record, snapshot, watermark and mute
 * streams. ensureEngine must run first, because nearly every other method shows a numbered error
 * tip and returns while the engine is null. The event handler built in createEngine forwards
 * filtered events to the face and call listeners. It also feeds the network counters and sample
 * lists, which drive adjustBitrate and lowerBitrate to rewrite the encoder settings and store the
 * bitrate through SpUtil. resetVideoState clears that state at the start of each video session,
 * and buildEncodingInfo summarizes the samples.
 */
package com.soltalix.chat.yame.common.utils;

import android.content.Context;
import android.media.AudioManager;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.bean.call.CallRecordingMsg;
import com.soltalix.chat.yame.bean.common.VideoEncodingInfo;

import io.agora.rtc.AgoraMediaRecorder;
import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;
import io.agora.rtc.video.WatermarkOptions;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * Agora RTC 引擎单例
 * 管理音视频引擎的创建、频道加入/离开、编码参数、质量调整等
 */
public final class RtcEngineManager {

    // ==================== 单例 ====================

    private static class InstanceHolder {
        /**
         * The holder class is initialized on the first getInstance call, so the JVM's
         * class-initialization rules create exactly one instance lazily without explicit locking.
         */
        private static final RtcEngineManager instance = new RtcEngineManager();

        static RtcEngineManager getInstance() {
            return instance;
        }
    }

    /**
     * Always returns the same manager, but its engine field stays null until ensureEngine succeeds
     * and becomes null again after destroyEngine.
     */
    public static RtcEngineManager getInstance() {
        return InstanceHolder.getInstance();
    }

    // ==================== 常量 ====================

    /** 特殊用户 ID 过滤范围 */
    private static final int MIN_SPECIAL_UID = 8888;
    /**
     * The event handler uses both bounds exclusively: only uids 8889 through 9998 are dropped,
     * while 8888 and 9999 themselves are forwarded.
     */
    private static final int MAX_SPECIAL_UID = 9999;

    // ==================== 成员 ====================

    private RtcEngine engine;
    /**
     * Read from the engine's face-position callback; with no listener set, face events are
     * ignored.
     */
    private FaceDetectionListener faceListener;
    /**
     * Target of every forwarded channel event; with no listener set, those events are ignored.
     */
    private CallEventListener callEventListener;

    /** 视频录制器 */
    private AgoraMediaRecorder recorder;

    // ==================== 网络质量 ====================

    private int badNetworkCount = 0;
    /**
     * Last local txQuality seen once the first four reports have passed; onNetworkQuality only
     * lowers the bitrate when this is 1 and the new value is worse.
     */
    private int networkQuality = 1;
    /**
     * Most recent local txQuality, copied into qualitySamples by onLocalVideoStats.
     */
    private int lastQuality = 1;
    /**
     * Updated from every local video stats callback; lowerBitrate halves this figure rather than
     * the stored setting.
     */
    private int sentBitrate = 800;
    private int sentFrameRate = 15;
    /**
     * Counts lowerBitrate calls since the last reset; from the tenth call on, the resolution drops
     * to 320x180.
     */
    private int adjustCount = 0;
    /**
     * Set when a local quality drop lowers the bitrate; it caps later recovery at 560 instead of
     * 800.
     */
    private boolean lowBitrateMode = false;
    /**
     * Set by lowerBitrate; it also caps recovery at 560 and makes buildEncodingInfo return null
     * until resetVideoState.
     */
    private boolean degraded = false;

    /**
     * The three lists are appended together in onLocalVideoStats and cleared together in
     * resetVideoState. Because sampling stops once any list exceeds 100, each list holds at most
     * 101 entries.
     */
    private final List<Integer> qualitySamples = new ArrayList<>(128);
    private final List<Integer> bitrateSamples = new ArrayList<>(128);
    private final List<Integer> frameRateSamples = new ArrayList<>(128);

    /** 截图回调缓存 */
    private final ConcurrentMap<String, SnapshotListener> snapshotCallbacks = new ConcurrentHashMap<>();

    // ========== 初始化 ==========

    /**
     * 配置纯音频模式（带用户角色参数）
     */
    public void setupAudioChannel(int clientRole) {
        if (engine == null) {
            CommonUtil.showTips("system error 10");
            return;
        }
        // Audio is enabled and video disabled before the role is set, so an engine that last ran a
        // video call falls back to voice only.
        engine.enableAudio();
        engine.disableVideo();
        engine.setAudioProfile(0, 3);
        engine.setChannelProfile(1);
        // Role 2 also turns off local audio capture below, while any other role turns it on.
        engine.setClientRole(clientRole);
        // 每隔 1.3 秒触发音量回调
        engine.enableAudioVolumeIndication(1300, 3, true);
        // 观众角色（2）关闭本地音频
        setLocalAudioMuted(clientRole == 2);
    }

    /**
     * 开启视频模式
     */
    public void enableVideoMode() {
        if (engine == null) {
            CommonUtil.showTips("system error 11");
            return;
        }
        // Clears the quality counters and samples and pushes the initial encoder configuration
        // before video is enabled, so no state is left over from the previous call.
        resetVideoState();
        engine.setAudioProfile(0, 3);
        BeautyOptions beautyOptions = new BeautyOptions(
                2,
                0.6F,
                0.8F,
                0.7F,
                0.3F);
        engine.setBeautyEffectOptions(true, beautyOptions);
        // Volume reports come every 800 ms in video mode, compared with 1300 ms in the audio-only
        // setup.
        engine.enableAudioVolumeIndication(800, 3, true);
        engine.enableVideo();
        // Local capture is always turned back on here, even if an audience role had turned it off
        // earlier.
        setLocalAudioMuted(false);
    }

    // ========== 频道操作 ==========

    /**
     * 加入 Agora RTC 频道
     *
     * @param roomId       加入频道使用的 token
     * @param anchorId     用于生成频道名
     * @param loginUserId  本地用户 uid
     * @param isPlaying    true 为直播模式，false 为通信模式
     * @param isAnchor     true 为主播角色，false 为观众角色
     */
    public synchronized void joinChannel(String roomId, Long anchorId, Long loginUserId,
                                         boolean isPlaying, boolean isAnchor) {
        if (engine == null) {
            CommonUtil.showTips("system error 18");
            return;
        }
        // The profile and role must be set before joining, because they describe how this client
        // enters the channel.
        setChannelRole(isPlaying, isAnchor);
        String channelId = CommonUtil.buildChannelId(anchorId);
        // Unboxing loginUserId throws a NullPointerException if it is null. The narrowing cast
        // keeps only its low 32 bits.
        engine.joinChannel(roomId, channelId, "yame", (int) (long) loginUserId);
        // 设置音量：录制 200，播放有耳机时 150，否则 200
        engine.adjustRecordingSignalVolume(200);
        // A wired headset or Bluetooth A2DP output gets playback gain 150; the speaker gets 200.
        engine.adjustPlaybackSignalVolume(isHeadsetConnected()
                ? 150
                : 200);
    }

    public synchronized void leaveChannel() {
        if (engine == null) {
            CommonUtil.showTips("system error 19");
            return;
        }
        engine.leaveChannel();
    }

    /**
     * 静音所有远端音视频
     */
    public void muteAllRemote() {
        if (engine == null) {
            CommonUtil.showTips("system error 24a");
            return;
        }
        // Mutes both audio and video of every remote user; muteRemoteUser relies on this before it
        // unmutes a single uid.
        engine.muteAllRemoteAudioStreams(true);
        engine.muteAllRemoteVideoStreams(true);
    }

    // ========== 远端用户控制 ==========

    public boolean muteRemoteVideo(int uid, boolean mute) {
        if (engine == null) {
            CommonUtil.showTips("system error 13");
            return false;
        }
        // Maps the SDK's return code to a boolean: 0 means success, and any other code gives
        // false.
        return engine.muteRemoteVideoStream(uid, mute) == 0;
    }

    /**
     * 静音所有远端用户，只接收指定用户的音视频
     */
    public void muteRemoteUser(long anchorId) {
        if (engine == null) {
            CommonUtil.showTips("system error 24");
            return;
        }
        // The global mute must come first; unmuting the anchor before it would be undone by the
        // mute-all call.
        muteAllRemote();
        engine.muteRemoteAudioStream((int) anchorId, false);
        engine.muteRemoteVideoStream((int) anchorId, false);
    }

    // ========== 销毁 ==========

    public void destroyEngine() {
        // The static destroy call tears down the SDK instance. Clearing the field makes later
        // calls show their tips and lets ensureEngine create a new engine.
        RtcEngine.destroy();
        engine = null;
    }

    public void renewToken(String token) {
        if (engine == null) {
            CommonUtil.showTips("system error 17");
            return;
        }
        // Passes a fresh token to the joined session; used after the call listener reports that
        // the token will expire or has expired.
        engine.renewToken(token);
    }

    // ========== Engine 创建 ==========

    /**
     * 确保引擎已创建
     *
     * @return true 表示引擎已就绪
     */
    public synchronized boolean ensureEngine() {
        if (engine == null) {
            // createEngine swallows any exception, so on failure the field stays null and this
            // method returns false.
            createEngine();
        }
        return engine != null;
    }

    /**
     * 设置频道角色和频道模式
     */
    private void setChannelRole(boolean isPlaying, boolean isAnchor) {
        // Channel profile 1 is used when isPlaying is true and 0 otherwise. The role becomes 1 for
        // the anchor and 2 for everyone else.
        engine.setChannelProfile(isPlaying ? 1 : 0);
        engine.setClientRole(isAnchor ? 1 : 2);
    }

    // ========== 监听器设置 ==========

    public void setFaceListener(FaceDetectionListener faceListener) {
        this.faceListener = faceListener;
    }

    public void setCallEventListener(CallEventListener callEventListener) {
        this.callEventListener = callEventListener;
    }

    // ========== 视频渲染 ==========

    public void setupLocalVideo(Context context, FrameLayout container) {
        // Same as setupLocalVideoView with no overlay z-order.
        setupLocalVideoView(context, container, false);
    }

    public void setupLocalVideoView(Context context, FrameLayout container, boolean setOnTop) {
        if (engine == null) {
            CommonUtil.showTips("system error 12");
            return;
        }
        // Each call adds a new SurfaceView to the container without removing earlier ones, so the
        // caller must clear the container before calling again.
        SurfaceView surfaceView = RtcEngine.CreateRendererView(context);
        if (setOnTop) {
            // Places this surface above other SurfaceViews in the same window, so a small local
            // preview can sit over the full-screen remote view.
            surfaceView.setZOrderMediaOverlay(true);
        }
        container.addView(surfaceView);
        // Uid 0 in the canvas refers to the local user, and hidden mode crops the video to fill
        // the view.
        engine.setupLocalVideo(new VideoCanvas(surfaceView,
                VideoCanvas.RENDER_MODE_HIDDEN, 0));
    }

    /**
     * Binds a remote uid within the named channel to a new surface that always sits on top of
     * other surfaces.
     */
    public void setupRemoteVideoOverlay(Context context, FrameLayout container,
                                        Long remoteUserId, String channelId) {
        if (engine == null) {
            CommonUtil.showTips("system error 223");
            return;
        }
        SurfaceView surfaceView = RtcEngine.CreateRendererView(context);
        surfaceView.setZOrderMediaOverlay(true);
        container.addView(surfaceView);
        engine.setupRemoteVideo(new VideoCanvas(surfaceView,
                VideoCanvas.RENDER_MODE_HIDDEN, channelId, (int) (long) remoteUserId));
    }

    /**
     * Identical to setupRemoteVideoOverlay except that the surface keeps the default z-order.
     */
    public void setupRemoteVideoPlain(Context context, FrameLayout container,
                                      Long remoteUserId, String channelId) {
        if (engine == null) {
            CommonUtil.showTips("system error 23");
            return;
        }
        SurfaceView surfaceView = RtcEngine.CreateRendererView(context);
        container.addView(surfaceView);
        engine.setupRemoteVideo(new VideoCanvas(surfaceView,
                VideoCanvas.RENDER_MODE_HIDDEN, channelId, (int) (long) remoteUserId));
    }

    /**
     * Binds the remote uid without a channel id, and applies the overlay z-order only when
     * setOnTop is true.
     */
    public void setupRemoteVideoForUid(Context context, FrameLayout container,
                                       Long remoteUserId, boolean setOnTop) {
        if (engine == null) {
            CommonUtil.showTips("system error 13");
            return;
        }
        SurfaceView surfaceView = RtcEngine.CreateRendererView(context);
        if (setOnTop) {
            surfaceView.setZOrderMediaOverlay(true);
        }
        container.addView(surfaceView);
        engine.setupRemoteVideo(new VideoCanvas(surfaceView,
                VideoCanvas.RENDER_MODE_HIDDEN, (int) (long) remoteUserId));
    }

    public void restartPreview() {
        if (engine == null) {
            CommonUtil.showTips("system error 14");
            return;
        }
        // Stopping before starting restarts the camera preview, for example after the view it
        // draws into has been replaced.
        engine.stopPreview();
        engine.startPreview();
    }

    // ========== 视频录制 ==========

    public synchronized void startRecording2(final Context context, CallRecordingMsg callMsg) {
        // Duration is taken in seconds; for 60 the cap becomes 60000 ms, the save threshold 58000
        // ms and the last configuration argument 120000.
        final int duration = callMsg.getDuration();
        final int maxDuration = duration * 1000;
        final String recordDir = buildRecordingPath(context, callMsg.getAnchorId());
        // Recording is skipped silently when the engine is missing or when buildRecordingPath
        // refuses, for instance because anchorId is not the logged-in user.
        if (engine == null || recordDir == null) {
            return;
        }
        recorder = AgoraMediaRecorder.getMediaRecorder(engine,
                new AgoraMediaRecorder.IMediaRecorderCallback() {
                    @Override
                    public void onRecorderStateChanged(int state, int error) {
                    }

                    @Override
                    public void onRecorderInfoUpdated(AgoraMediaRecorder.RecorderInfo info) {
                        // Once the reported length is within 2 s of the cap, the file name and
                        // length are stored as "name#ms" under a fixed preferences key. Earlier
                        // updates delete the file at the target path instead.
                        if (info.durationMs > maxDuration - 2000) {
                            // 录制时长接近上限，保存文件名和时长
                            String data = info.fileName + "#" + info.durationMs;
                            SpUtil.putString(context, "key_start_recording_video", data);
                        } else {
                            // 否则删除录制文件
                            File file = new File(recordDir);
                            // Deletes only a regular file whose path contains the record folder
                            // name, so a wrong path cannot remove anything outside that folder.
                            if (file.isFile() && file.exists() && recordDir.contains("yame_record")) {
                                file.delete();
                            }
                        }
                    }
                });
        AgoraMediaRecorder.MediaRecorderConfiguration config =
                new AgoraMediaRecorder.MediaRecorderConfiguration(
                        recordDir,
                        1,
                        3,
                        maxDuration,
                        duration * 2000);
        // Replaces any earlier recorder reference without stopping or releasing it first.
        recorder.startRecording(config);
    }

    public void stopPreview() {
        if (engine == null) {
            CommonUtil.showTips("system error 123");
            return;
        }
        engine.stopPreview();
    }

    /**
     * Records the local stream into the given file (the intro-video recording) until stopRecording;
     * returns the recorder's code, 0 when started.
     */
    public synchronized int startRecording(File file) {
        if (engine == null) {
            return -1;
        }
        recorder = AgoraMediaRecorder.getMediaRecorder(engine, new AgoraMediaRecorder.IMediaRecorderCallback() {
            @Override
            public void onRecorderStateChanged(int state, int error) {
            }

            @Override
            public void onRecorderInfoUpdated(AgoraMediaRecorder.RecorderInfo info) {
            }
        });
        return recorder.startRecording(new AgoraMediaRecorder.MediaRecorderConfiguration(
                file.getAbsolutePath(), 1, 3, 120000, 1000));
    }

    /**
     * Returns -1 when nothing is recording. Otherwise it returns the SDK's stop code.
     */
    public int stopRecording() {
        if (recorder == null) {
            return -1;
        }
        int res = recorder.stopRecording();
        // The recorder is released and cleared only when stopping succeeds; on failure the
        // reference is kept so the caller can try to stop it again.
        if (res == 0) {
            recorder.release();
            recorder = null;
        }
        return res;
    }

    public void switchCamera() {
        if (engine == null) {
            CommonUtil.showTips("system error 15");
            return;
        }
        engine.switchCamera();
    }

    // ========== 截图 ==========

    public void takeSnapshot(Context context, Long remoteUserId, SnapshotListener listener) {
        if (engine == null) {
            return;
        }
        // Snapshots are written to the cache screenshot folder under a millisecond-timestamp name,
        // so repeated snapshots do not overwrite each other.
        File dir = context.getCacheDir();
        String filePath = "";
        if (dir != null) {
            File snapshotDir = new File(dir, "screenshot");
            if (!snapshotDir.exists()) {
                snapshotDir.mkdirs();
            }
            filePath = snapshotDir.getAbsolutePath() + File.separator
                    + System.currentTimeMillis() + ".jpg";
        }
        String channelId = CommonUtil.buildChannelId(remoteUserId);
        // The listener is keyed by the channel id built from the remote user. A second snapshot of
        // the same user before the first completes replaces the first listener.
        snapshotCallbacks.put(channelId, listener);
        engine.takeSnapshot(channelId, 0, filePath);
    }

    // ========== 人脸检测 ==========

    public void enableFaceDetection(boolean enable) {
        if (engine == null) {
            CommonUtil.showTips("system error 102");
            return;
        }
        engine.enableFaceDetection(enable);
    }

    // ========== 水印 ==========

    public void addWatermark(String watermarkPath, int left, int top, int width, int height) {
        if (engine == null) {
            CommonUtil.showTips("system error 21");
            return;
        }
        WatermarkOptions.Rectangle rectangle = new WatermarkOptions.Rectangle(left, top, width, height);
        WatermarkOptions options = new WatermarkOptions();
        // The watermark is burned into the sent stream only; the local preview does not show it.
        options.visibleInPreview = false;
        // Only the portrait rectangle is set, matching the fixed-portrait orientation used in
        // every encoder configuration here.
        options.positionInPortraitMode = rectangle;
        engine.addVideoWatermark(watermarkPath, options);
    }

    public void clearWatermarks() {
        if (engine == null) {
            CommonUtil.showTips("system error 22");
            return;
        }
        engine.clearVideoWatermarks();
    }

    // ========== 音频控制 ==========

    public void setLocalAudioMuted(boolean mute) {
        if (engine == null) {
            CommonUtil.showTips("system error 16");
            return;
        }
        // The flag is inverted because the SDK call enables capture: mute true turns the
        // microphone off.
        engine.enableLocalAudio(!mute);
    }

    /**
     * Sets the role and the local capture state together, for example to switch between speaking
     * and listening.
     */
    public void setClientRoleWithMute(int role, boolean mute) {
        engine.setClientRole(role);
        setLocalAudioMuted(mute);
    }

    // ========== 编码信息 ==========

    public VideoEncodingInfo buildEncodingInfo() {
        // Once lowerBitrate has run, the session counts as degraded and no summary is produced.
        if (degraded) {
            return null;
        }
        if (qualitySamples.isEmpty() || bitrateSamples.isEmpty() || frameRateSamples.isEmpty()) {
            return null;
        }
        int totalQuality = 0;
        for (int q : qualitySamples) {
            totalQuality += q;
        }
        // Integer division truncates: samples 3, 4 and 4 give a total of 11 and an average of 3.
        int avgQuality = totalQuality / qualitySamples.size();

        int totalFrameRate = 0;
        for (int r : frameRateSamples) {
            totalFrameRate += r;
        }
        int avgFrameRate = totalFrameRate / frameRateSamples.size();

        int totalBitrate = 0;
        int maxBitrate = 0;
        // Starting at 999999 lets the first sample always become the minimum; the lists are known
        // to be non-empty here.
        int minBitrate = 999999;
        for (int b : bitrateSamples) {
            totalBitrate += b;
            if (b > maxBitrate) {
                maxBitrate = b;
            }
            if (b < minBitrate) {
                minBitrate = b;
            }
        }
        int avgBitrate = totalBitrate / bitrateSamples.size();

        VideoEncodingInfo info = new VideoEncodingInfo();
        info.setAvgBitrate(avgBitrate);
        info.setMaxBitrate(maxBitrate);
        info.setMinBitrate(minBitrate);
        info.setAvgFrameRate(avgFrameRate);
        info.setAvgTxQuality(avgQuality);
        return info;
    }

    // ========== 获取引擎 ==========

    public RtcEngine getEngine() {
        // May return null before ensureEngine succeeds or after destroyEngine.
        return engine;
    }

    // ========== 引擎初始化 ==========

    private void createEngine() {
        try {
            // If the session has no basic data or app id and any step throws, the catch below
            // leaves the engine null.
            String appId = UserSession.getInstance().getBasicData().getAgoraAppId();
            engine = RtcEngine.create(MyApplication.appContext, appId,
                    new IRtcEngineEventHandler() {
                        @Override
                        public void onUserJoined(int uid, int elapsed) {
                            super.onUserJoined(uid, elapsed);
                            // 忽略特殊范围内的 uid
                            if (uid < MAX_SPECIAL_UID && uid > MIN_SPECIAL_UID) {
                                return;
                            }
                            if (callEventListener != null) {
                                callEventListener.onUserJoined2(uid);
                            }
                        }

                        @Override
                        public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
                            super.onJoinChannelSuccess(channel, uid, elapsed);
                            if (uid < MAX_SPECIAL_UID && uid > MIN_SPECIAL_UID) {
                                return;
                            }
                            if (callEventListener != null) {
                                callEventListener.onJoinSuccess();
                            }
                        }

                        @Override
                        public void onAudioVolumeIndication(AudioVolumeInfo[] speakers,
                                                            int totalVolume) {
                            super.onAudioVolumeIndication(speakers, totalVolume);
                            if (callEventListener != null) {
                                callEventListener.onAudioVolume(speakers, totalVolume);
                            }
                        }

                        @Override
                        public void onFacePositionChanged(int imageWidth, int imageHeight,
                                                          AgoraFacePositionInfo[] faces) {
                            super.onFacePositionChanged(imageWidth, imageHeight, faces);
                            if (faceListener != null) {
                                // Reports only whether at least one face is present; positions and
                                // sizes are dropped.
                                faceListener.onFaceDetected(faces.length > 0);
                            }
                        }

                        @Override
                        public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
                            super.onNetworkQuality(uid, txQuality, rxQuality);
                            // Only quality values 1 through 6 are processed; 0 and anything above
                            // 6 are ignored.
                            if (txQuality == 0 || txQuality > 6) {
                                return;
                            }
                            // A positive uid is a remote report. Once more than four local reports
                            // have arrived, remote receive quality above 2 triggers lowerBitrate
                            // on every such report.
                            if (uid > 0) {
                                // 远端用户的网络质量
                                if (rxQuality > 2 && badNetworkCount > 4) {
                                    lowerBitrate();
                                }
                                return;
                            }
                            // 本地网络质量
                            lastQuality = txQuality;
                            // Increased on every local report, good or bad; it works as a report
                            // counter that gates the decisions below and the sampling in
                            // onLocalVideoStats.
                            badNetworkCount++;
                            // 收到 5 次以上本地质量回调后才处理
                            if (badNetworkCount < 5) {
                                return;
                            }
                            // The bitrate steps down only on the move away from quality 1. While
                            // quality stays above 1, later reports only record it, so the next
                            // step down waits until quality has returned to 1.
                            if (networkQuality == 1 && txQuality > 1) {
                                // 网络恶化
                                networkQuality = txQuality;
                                adjustBitrate(1);
                            } else {
                                // 质量为 1 时每 5 次回调尝试提升码率
                                networkQuality = txQuality;
                                // Example: at report 10 with quality 1 the bitrate steps up, and
                                // at report 11 it does not; upgrades happen at most every fifth
                                // report.
                                if (txQuality == 1 && (badNetworkCount % 5) == 0) {
                                    adjustBitrate(0);
                                }
                            }
                        }

                        @Override
                        public void onLocalVideoStats(LocalVideoStats stats) {
                            super.onLocalVideoStats(stats);
                            sentBitrate = stats.sentBitrate;
                            sentFrameRate = stats.sentFrameRate;
                            // 达到最大采样量后停止采样
                            if (qualitySamples.size() > 100) {
                                return;
                            }
                            if (bitrateSamples.size() > 100) {
                                return;
                            }
                            if (frameRateSamples.size() > 100) {
                                return;
                            }
                            // 收到 10 次以上网络质量回调后，每 3 次采样一次
                            if (badNetworkCount < 10
                                    || (badNetworkCount % 3) != 0) {
                                return;
                            }
                            qualitySamples.add(lastQuality);
                            bitrateSamples.add(stats.sentBitrate);
                            frameRateSamples.add(stats.sentFrameRate);
                        }

                        @Override
                        public void onRemoteVideoStateChanged(int uid, int state, int reason,
                                                              int elapsed) {
                            super.onRemoteVideoStateChanged(uid, state, reason, elapsed);
                            if (uid < MAX_SPECIAL_UID && uid > MIN_SPECIAL_UID) {
                                return;
                            }
                            // 2：远端视频开始解码
                            if (state == 2
                                    && callEventListener != null) {
                                callEventListener.onRemoteVideoState(uid);
                            }
                        }

                        @Override
                        public void onConnectionLost() {
                            super.onConnectionLost();
                            if (callEventListener != null) {
                                callEventListener.onConnectionLost();
                            }
                        }

                        @Override
                        public void onRequestToken() {
                            super.onRequestToken();
                            if (callEventListener != null) {
                                callEventListener.onTokenExpired();
                            }
                        }

                        @Override
                        public void onTokenPrivilegeWillExpire(String token) {
                            super.onTokenPrivilegeWillExpire(token);
                            if (callEventListener != null) {
                                callEventListener.onTokenWillExpire();
                            }
                        }

                        @Override
                        public void onUserOffline(int uid, int reason) {
                            super.onUserOffline(uid, reason);
                            if (uid < MAX_SPECIAL_UID && uid > MIN_SPECIAL_UID) {
                                return;
                            }
                            if (callEventListener != null) {
                                callEventListener.onUserOffline2(uid);
                            }
                        }

                        @Override
                        public void onSnapshotTaken(String channel, int uid, String filePath,
                                                    int width, int height, int errCode) {
                            super.onSnapshotTaken(channel, uid, filePath, width, height, errCode);
                            // Failed snapshots are not reported, and their listener stays in the
                            // map until a later snapshot on the same channel replaces it.
                            if (errCode != 0 || snapshotCallbacks.isEmpty()) {
                                return;
                            }
                            SnapshotListener listener = snapshotCallbacks.get(channel);
                            if (listener == null) {
                                return;
                            }
                            listener.onSnapshotSaved(filePath, width, height);
                            // Removing after the callback makes each stored listener fire at most
                            // once.
                            snapshotCallbacks.remove(channel);
                        }
                    });
        } catch (Exception e) {
            // 初始化失败时 engine 保持为 null
        }
    }

    // ========== 私有工具方法 ==========

    /**
     * 调整码率
     *
     * @param direction 1=降低（网络恶化），0=恢复（网络改善）
     */
    private void adjustBitrate(int direction) {
        if (direction == 1) {
            // 网络恶化：降低帧率和码率
            int currentRate = SpUtil.getAgoraRtcBitrate();
            // Steps stop at 50. Example: 800 becomes 400, then 200, 100 and 50, after which
            // further calls change nothing.
            if (currentRate <= 50) {
                return;
            }
            // The flag set here caps later recovery at 560.
            lowBitrateMode = true;
            int nextRate = Math.max((int) (currentRate * 0.5),
                    50);
            SpUtil.setAgoraRtcBitrate(nextRate);
            // Downgrades also drop the frame rate to 7 fps, while the resolution stays 640x360.
            engine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                    VideoEncoderConfiguration.VD_640x360,
                    VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_7,
                    nextRate,
                    VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
        } else {
            // 网络改善：逐步恢复码率
            int currentRate = SpUtil.getAgoraRtcBitrate();
            // The recovery ceiling is 800 for a clean session and 560 once any downgrade has
            // happened.
            int maxRate = (lowBitrateMode || degraded)
                    ? 560
                    : 800;
            // At the ceiling the bitrate is not raised. If the sent frame rate is below 12, the
            // configuration is reapplied at 15 fps so the frame rate can recover.
            if (currentRate >= maxRate) {
                if (sentFrameRate < 12) {
                    engine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                            VideoEncoderConfiguration.VD_640x360,
                            VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                            maxRate,
                            VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
                }
                return;
            }
            // Growth is 10 percent with a floor of 30: 400 becomes 440, 200 becomes 230, and 540
            // becomes 560 at the lower ceiling.
            int nextRate = Math.min(
                    currentRate + Math.max(currentRate / 10, 30),
                    maxRate);
            SpUtil.setAgoraRtcBitrate(nextRate);
            engine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                    VideoEncoderConfiguration.VD_640x360,
                    VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15,
                    nextRate,
                    VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
        }
    }

    /**
     * 按当前发送码率减半降低码率，多次降低后同时降低分辨率
     */
    private void lowerBitrate() {
        // Marks the session degraded before the early return, so even a skipped call disables
        // buildEncodingInfo and lowers the recovery ceiling.
        degraded = true;
        adjustCount++;
        if (sentBitrate <= 50) {
            return;
        }
        // Halves the measured sent bitrate rather than the stored setting, with a floor of 50; a
        // measured 300 gives 150.
        int nextRate = Math.max(
                (int) (sentBitrate * 0.5),
                50);
        SpUtil.setAgoraRtcBitrate(nextRate);
        // The first nine calls keep 640x360. From the tenth call on, the resolution drops to
        // 320x180.
        VideoEncoderConfiguration.VideoDimensions resolution = adjustCount < 10
                ? VideoEncoderConfiguration.VD_640x360
                : VideoEncoderConfiguration.VD_320x180;
        engine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                resolution,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_7,
                nextRate,
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
    }

    /**
     * 重置视频通话状态
     */
    public void resetVideoState() {
        // The counters and lists are cleared even when the engine is missing, so the next session
        // starts from zero.
        badNetworkCount = 0;
        networkQuality = 1;
        lowBitrateMode = false;
        degraded = false;
        adjustCount = 0;
        qualitySamples.clear();
        bitrateSamples.clear();
        frameRateSamples.clear();
        if (engine == null) {
            CommonUtil.showTips("system error video");
            return;
        }
        // Each session starts at 10 fps with 75 percent of the stored bitrate and a floor of 50:
        // 800 gives 600, and 60 gives 45, raised to 50.
        engine.setVideoEncoderConfiguration(new VideoEncoderConfiguration(
                VideoEncoderConfiguration.VD_640x360,
                VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_10,
                Math.max((int) (SpUtil.getAgoraRtcBitrate() * 0.75),
                        50),
                VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT));
    }

    /**
     * 检查是否连接了耳机/蓝牙耳机
     */
    private boolean isHeadsetConnected() {
        AudioManager audioManager = (AudioManager) MyApplication.appContext
                .getSystemService(Context.AUDIO_SERVICE);
        // Bluetooth A2DP output also counts as a headset, so it gets the lower playback gain in
        // joinChannel.
        return audioManager.isWiredHeadsetOn() || audioManager.isBluetoothA2dpOn();
    }

    /**
     * 构建录制文件路径
     */
    private String buildRecordingPath(Context context, Long anchorId) {
        // A path is produced only when anchorId matches the logged-in user's uid; any other
        // anchor, or a null one, makes recording skip.
        if (anchorId == null || !anchorId.equals(UserSession.getInstance().getUserInfo().getUid())) {
            return null;
        }
        File cacheDir = context.getCacheDir();
        if (cacheDir == null) {
            return null;
        }
        File recordDir = new File(cacheDir, "yame_record");
        // mkdirs returns false when the folder already exists, so failure is reported only if the
        // folder is missing or is not a directory.
        if (!recordDir.mkdirs() && (!recordDir.exists() || !recordDir.isDirectory())) {
            return null;
        }
        // Names files as millisecond timestamp, underscore, anchor id and .mp4, for example
        // 1700000000000_42.mp4.
        return recordDir.getAbsolutePath() + File.separator
                + System.currentTimeMillis() + "_" + anchorId + ".mp4";
    }

    // ========== 回调接口 ==========

    public interface FaceDetectionListener {
        /**
         * Fired on every face-position callback with true when the callback lists at least one
         * face.
         */
        void onFaceDetected(boolean hasFace);
    }

    /**
     * Every method is called from the engine's event handler. The join, offline and remote-video
     * events skip uids strictly between 8888 and 9999.
     */
    public interface CallEventListener {
        /** 用户加入频道 */
        void onUserJoined2(int uid);
        /** 用户离开频道 */
        void onUserOffline2(int uid);
        /** 音量回调（说话指示） */
        void onAudioVolume(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume);
        /** 远端视频开始解码 */
        void onRemoteVideoState(int uid);
        /** 加入频道成功 */
        void onJoinSuccess();
        /** Token 即将过期 */
        void onTokenWillExpire();
        /** Token 过期 */
        void onTokenExpired();
        /** 连接丢失 */
        void onConnectionLost();
    }

    public interface SnapshotListener {
        /**
         * Called at most once per takeSnapshot, and only when the SDK reports error code 0.
         */
        void onSnapshotSaved(String filePath, int width, int height);
    }
}
