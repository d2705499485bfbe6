package com.soltalix.chat.yame.bean.watermark;

import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;

/**
 * Stored entity: one row holding a JSON text, written and read by BoxCacheUtil.
 */
@Entity
public class MatchWatermarkJson {
    @Id
    public long id;

    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
