// Stand-in for the RTC video canvas: the view a local or remote stream is bound to, with render mode and uid.
package io.agora.rtc.video;

import android.view.View;

public class VideoCanvas {
    public static final int RENDER_MODE_HIDDEN = 1;

    public View view;
    public int renderMode;
    public String channelId;
    public int uid;

    public VideoCanvas(View view, int renderMode, int uid) {
        this(view, renderMode, null, uid);
    }

    public VideoCanvas(View view, int renderMode, String channelId, int uid) {
        this.view = view;
        this.renderMode = renderMode;
        this.channelId = channelId;
        this.uid = uid;
    }
}
