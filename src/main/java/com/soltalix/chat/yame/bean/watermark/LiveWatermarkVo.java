/*
 * Wraps the list of live watermarks; the list is stored and returned as given and is null until
 * set.
 */
package com.soltalix.chat.yame.bean.watermark;

import java.util.List;

public class LiveWatermarkVo {
    private List<LiveWatermark> watermarks;

    public List<LiveWatermark> getWatermarks() {
        return watermarks;
    }

    public void setWatermarks(List<LiveWatermark> watermarks) {
        this.watermarks = watermarks;
    }
}
