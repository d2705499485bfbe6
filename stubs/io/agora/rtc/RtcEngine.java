// Stand-in for the Agora RTC 3.x engine: a device and renderer stand-in. Engines in one process meet in an
// in-process channel registry, so each sees the others join, leave, change role and start or stop video, with the
// callbacks on the main looper. There is no camera, microphone or audio path: what they would give is set per engine
// by a test or a caller (setFaceCount, setVoiceVolume; no face and silence at first). The other audio calls, preview,
// camera switch, renderer setup and token renewal are accepted and change nothing; rendered views stay blank.
// Every 2 s while joined the engine reports its in-process link as excellent (quality 1) and the encoder's
// configured bitrate and frame rate as sent. With face detection on and video enabled, each frame (at the encoder's
// frame rate) is reported with the set number of faces. With volume indication on, at its interval: the local
// user's volume as uid 0 while its microphone is enabled, and, when any is heard, the volumes of the channel's other
// speakers by uid (as two reports, the way the SDK makes them).
// takeSnapshot writes a black frame of the encoder's size (portrait), with the watermarks drawn into the local
// user's frame, as a JPEG. In live profile (1) only broadcasters (role 1) are seen by others; in communication
// profile (0) everyone is. static destroy() ends every engine of the process.
package io.agora.rtc;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.SurfaceView;

import io.agora.rtc.video.BeautyOptions;
import io.agora.rtc.video.VideoCanvas;
import io.agora.rtc.video.VideoEncoderConfiguration;
import io.agora.rtc.video.WatermarkOptions;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;

public class RtcEngine {
    static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final List<RtcEngine> ENGINES = new ArrayList<>();
    private static final Map<String, List<RtcEngine>> CHANNELS = new HashMap<>();

    private final IRtcEngineEventHandler handler;
    private final Runnable tick = this::tick;
    private final Runnable faceTick = this::faceTick;
    private final Runnable volumeTick = this::volumeTick;
    private final Map<String, WatermarkOptions> watermarks = new LinkedHashMap<>();
    /** Per-uid video mute set here; uids not in it follow allVideoMuted. */
    private final Map<Integer, Boolean> videoMuted = new HashMap<>();
    /** Remote uids this engine has been told about, and those whose video it decodes. */
    private final Set<Integer> seen = new HashSet<>();
    private final Set<Integer> decoding = new HashSet<>();
    private VideoEncoderConfiguration encoder = new VideoEncoderConfiguration(VideoEncoderConfiguration.VD_640x360,
            VideoEncoderConfiguration.FRAME_RATE.FRAME_RATE_FPS_15, 800,
            VideoEncoderConfiguration.ORIENTATION_MODE.ORIENTATION_MODE_FIXED_PORTRAIT);
    private String channel;
    private int uid;
    private int profile;
    private int role = 1;
    private long joinedAt;
    private boolean video;
    private boolean faceDetection;
    private boolean allVideoMuted;
    private boolean localAudio = true;
    private int volumeInterval;
    private int faceCount;
    private int voiceVolume;

    private RtcEngine(IRtcEngineEventHandler handler) {
        this.handler = handler;
    }

    public static RtcEngine create(Context context, String appId, IRtcEngineEventHandler handler) {
        RtcEngine engine = new RtcEngine(handler);
        synchronized (CHANNELS) {
            ENGINES.add(engine);
        }
        return engine;
    }

    public static void destroy() {
        List<RtcEngine> engines;
        synchronized (CHANNELS) {
            engines = new ArrayList<>(ENGINES);
            ENGINES.clear();
        }
        for (RtcEngine engine : engines) {
            engine.leaveChannel();
        }
    }

    public static SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    /** Returns -1 while already in a channel. The token is not checked. */
    public int joinChannel(String token, String channelName, String optionalInfo, int uid) {
        synchronized (CHANNELS) {
            if (channel != null) {
                return -1;
            }
            channel = channelName;
            this.uid = uid;
            joinedAt = SystemClock.elapsedRealtime();
            CHANNELS.computeIfAbsent(channelName, k -> new ArrayList<>()).add(this);
            post(h -> h.onJoinChannelSuccess(channelName, uid, elapsed()));
            refresh(channelName);
        }
        MAIN.postDelayed(tick, 2000);
        schedule();
        return 0;
    }

    public int leaveChannel() {
        synchronized (CHANNELS) {
            if (channel == null) {
                return 0;
            }
            List<RtcEngine> members = CHANNELS.get(channel);
            members.remove(this);
            if (members.isEmpty()) {
                CHANNELS.remove(channel);
            }
            refresh(channel);
            channel = null;
            seen.clear();
            decoding.clear();
        }
        MAIN.removeCallbacks(tick);
        schedule();
        return 0;
    }

    /** The stand-in camera's input: the number of faces in its frames. */
    public void setFaceCount(int faces) {
        faceCount = faces;
    }

    /** The stand-in microphone's input: the voice volume it hears, 0 (silence) to 255. */
    public void setVoiceVolume(int volume) {
        voiceVolume = volume;
    }

    public int setChannelProfile(int profile) {
        this.profile = profile;
        return changed();
    }

    public int setClientRole(int role) {
        this.role = role;
        return changed();
    }

    public int enableVideo() {
        video = true;
        return changed();
    }

    public int disableVideo() {
        video = false;
        return changed();
    }

    public int muteAllRemoteVideoStreams(boolean muted) {
        synchronized (CHANNELS) {
            allVideoMuted = muted;
            videoMuted.clear();
        }
        return changed();
    }

    public int muteRemoteVideoStream(int uid, boolean muted) {
        synchronized (CHANNELS) {
            videoMuted.put(uid, muted);
        }
        return changed();
    }

    public int setVideoEncoderConfiguration(VideoEncoderConfiguration config) {
        encoder = config;
        return 0;
    }

    public int enableFaceDetection(boolean enabled) {
        faceDetection = enabled;
        schedule();
        return 0;
    }

    public int addVideoWatermark(String watermarkUrl, WatermarkOptions options) {
        synchronized (watermarks) {
            watermarks.put(watermarkUrl, options);
        }
        return 0;
    }

    public int clearVideoWatermarks() {
        synchronized (watermarks) {
            watermarks.clear();
        }
        return 0;
    }

    /**
     * Snapshots a user of the channel this engine is in (uid 0 for the local user); fails with -1 for any other
     * channel or user, or when the file cannot be written.
     */
    public int takeSnapshot(String channel, int uid, String filePath) {
        int width = frameWidth();
        int height = frameHeight();
        int errCode = -1;
        boolean present;
        synchronized (CHANNELS) {
            present = channel.equals(this.channel) && (uid == 0 || seen.contains(uid));
        }
        if (present) {
            Bitmap frame = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            frame.eraseColor(0xFF000000);
            Canvas canvas = new Canvas(frame);
            synchronized (watermarks) {
                for (Map.Entry<String, WatermarkOptions> mark : watermarks.entrySet()) {
                    Bitmap image = uid == 0 ? BitmapFactory.decodeFile(mark.getKey()) : null;
                    WatermarkOptions.Rectangle r = mark.getValue().positionInPortraitMode;
                    if (image != null && r != null) {
                        canvas.drawBitmap(image, null, new Rect(r.x, r.y, r.x + r.width, r.y + r.height), null);
                    }
                }
            }
            try (FileOutputStream out = new FileOutputStream(filePath)) {
                errCode = frame.compress(Bitmap.CompressFormat.JPEG, 80, out) ? 0 : -1;
            } catch (IOException e) {
                errCode = -1;
            }
        }
        int result = errCode;
        post(h -> h.onSnapshotTaken(channel, uid, filePath, width, height, result));
        return 0;
    }

    public int enableAudio() {
        return 0;
    }

    public int enableLocalAudio(boolean enabled) {
        localAudio = enabled;
        return 0;
    }

    public int setAudioProfile(int profile, int scenario) {
        return 0;
    }

    /** interval in ms; 0 or less turns the reports off. */
    public int enableAudioVolumeIndication(int interval, int smooth, boolean reportVad) {
        volumeInterval = interval;
        schedule();
        return 0;
    }

    public int adjustRecordingSignalVolume(int volume) {
        return 0;
    }

    public int adjustPlaybackSignalVolume(int volume) {
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        return 0;
    }

    public int muteRemoteAudioStream(int uid, boolean muted) {
        return 0;
    }

    public int setBeautyEffectOptions(boolean enabled, BeautyOptions options) {
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        return 0;
    }

    public int startPreview() {
        return 0;
    }

    public int stopPreview() {
        return 0;
    }

    public int switchCamera() {
        return 0;
    }

    public int renewToken(String token) {
        return 0;
    }

    private int changed() {
        synchronized (CHANNELS) {
            if (channel != null) {
                refresh(channel);
            }
        }
        return 0;
    }

    /** Brings every member's view of the channel up to date, reporting what changed. Called holding CHANNELS. */
    private static void refresh(String channelName) {
        List<RtcEngine> members = CHANNELS.getOrDefault(channelName, new ArrayList<>());
        Set<Integer> present = new HashSet<>();
        for (RtcEngine m : members) {
            present.add(m.uid);
        }
        for (RtcEngine r : members) {
            Set<Integer> heard = new HashSet<>();
            Set<Integer> shown = new HashSet<>();
            for (RtcEngine s : members) {
                if (s == r || (s.profile == 1 && s.role != 1)) {
                    continue;
                }
                heard.add(s.uid);
                if (s.video && !r.videoMuted.getOrDefault(s.uid, r.allVideoMuted)) {
                    shown.add(s.uid);
                }
            }
            for (int u : heard) {
                if (r.seen.add(u)) {
                    r.post(h -> h.onUserJoined(u, r.elapsed()));
                }
            }
            for (int u : shown) {
                if (r.decoding.add(u)) {
                    r.post(h -> h.onRemoteVideoStateChanged(u, 2, 0, r.elapsed()));
                }
            }
            for (Iterator<Integer> it = r.decoding.iterator(); it.hasNext(); ) {
                int u = it.next();
                if (!shown.contains(u)) {
                    it.remove();
                    r.post(h -> h.onRemoteVideoStateChanged(u, 0, 0, r.elapsed()));
                }
            }
            for (Iterator<Integer> it = r.seen.iterator(); it.hasNext(); ) {
                int u = it.next();
                if (!heard.contains(u)) {
                    it.remove();
                    int reason = present.contains(u) ? 2 : 0;
                    r.post(h -> h.onUserOffline(u, reason));
                }
            }
        }
    }

    private void tick() {
        handler.onNetworkQuality(0, 1, 1);
        if (video) {
            IRtcEngineEventHandler.LocalVideoStats stats = new IRtcEngineEventHandler.LocalVideoStats();
            stats.sentBitrate = encoder.bitrate;
            stats.sentFrameRate = encoder.frameRate;
            handler.onLocalVideoStats(stats);
        }
        MAIN.postDelayed(tick, 2000);
    }

    /** (Re)starts the face and volume reports as the channel, face detection and interval now ask. */
    private void schedule() {
        MAIN.removeCallbacks(faceTick);
        MAIN.removeCallbacks(volumeTick);
        if (channel != null && faceDetection) {
            MAIN.postDelayed(faceTick, 1000 / encoder.frameRate);
        }
        if (channel != null && volumeInterval > 0) {
            MAIN.postDelayed(volumeTick, volumeInterval);
        }
    }

    private void faceTick() {
        // the next report is posted first, so that turning detection off in the callback (schedule) takes it back
        MAIN.postDelayed(faceTick, 1000 / encoder.frameRate);
        if (video) {
            IRtcEngineEventHandler.AgoraFacePositionInfo[] faces =
                    new IRtcEngineEventHandler.AgoraFacePositionInfo[faceCount];
            for (int i = 0; i < faces.length; i++) {
                faces[i] = new IRtcEngineEventHandler.AgoraFacePositionInfo();
            }
            handler.onFacePositionChanged(frameWidth(), frameHeight(), faces);
        }
    }

    private void volumeTick() {
        List<IRtcEngineEventHandler.AudioVolumeInfo> remote = new ArrayList<>();
        int total = 0;
        synchronized (CHANNELS) {
            for (RtcEngine s : CHANNELS.getOrDefault(channel, new ArrayList<>())) {
                if (s != this && seen.contains(s.uid) && s.localAudio && s.voiceVolume > 0) {
                    remote.add(volume(s.uid, s.voiceVolume, 0));
                    total = Math.min(255, total + s.voiceVolume);
                }
            }
        }
        if (localAudio) {
            handler.onAudioVolumeIndication(new IRtcEngineEventHandler.AudioVolumeInfo[]{
                    volume(0, voiceVolume, voiceVolume > 0 ? 1 : 0)}, voiceVolume);
        }
        if (!remote.isEmpty()) {
            handler.onAudioVolumeIndication(remote.toArray(new IRtcEngineEventHandler.AudioVolumeInfo[0]), total);
        }
        MAIN.postDelayed(volumeTick, volumeInterval);
    }

    private static IRtcEngineEventHandler.AudioVolumeInfo volume(int uid, int volume, int vad) {
        IRtcEngineEventHandler.AudioVolumeInfo info = new IRtcEngineEventHandler.AudioVolumeInfo();
        info.uid = uid;
        info.volume = volume;
        info.vad = vad;
        return info;
    }

    private int frameWidth() {
        return Math.min(encoder.dimensions.width, encoder.dimensions.height);
    }

    private int frameHeight() {
        return Math.max(encoder.dimensions.width, encoder.dimensions.height);
    }

    private int elapsed() {
        return (int) (SystemClock.elapsedRealtime() - joinedAt);
    }

    private void post(Consumer<IRtcEngineEventHandler> callback) {
        MAIN.post(() -> callback.accept(handler));
    }
}
