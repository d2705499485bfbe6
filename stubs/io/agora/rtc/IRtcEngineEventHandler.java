// Stand-in for the RTC engine's event handler: the callbacks the app overrides, all no-ops here, delivered by
// the stand-in RtcEngine on the main looper.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    /** One speaker in a volume report (0 to 255); uid 0 is the local user, whose vad is 1 while it speaks. */
    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
        public int vad;
    }

    /** What the local encoder sent in the last period, in kbps and frames per second. */
    public static class LocalVideoStats {
        public int sentBitrate;
        public int sentFrameRate;
    }

    /** A detected face: reports carry one per face the stand-in camera was given. */
    public static class AgoraFacePositionInfo {
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onUserJoined(int uid, int elapsed) {
    }

    /** reason: 0 the user left the channel, 2 the user became an audience member. */
    public void onUserOffline(int uid, int reason) {
    }

    /** state: 2 the remote video is being decoded, 0 it stopped (sender disabled video, left, or was muted here). */
    public void onRemoteVideoStateChanged(int uid, int state, int reason, int elapsed) {
    }

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    }

    public void onFacePositionChanged(int imageWidth, int imageHeight, AgoraFacePositionInfo[] faces) {
    }

    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {
    }

    public void onLocalVideoStats(LocalVideoStats stats) {
    }

    public void onConnectionLost() {
    }

    public void onRequestToken() {
    }

    public void onTokenPrivilegeWillExpire(String token) {
    }

    /** errCode 0 when the JPEG was written to filePath, -1 otherwise. */
    public void onSnapshotTaken(String channel, int uid, String filePath, int width, int height, int errCode) {
    }
}
