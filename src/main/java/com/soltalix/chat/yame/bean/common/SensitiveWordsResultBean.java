/*
 * Holds a list of sensitive words along with a dateTime and an id.
 */
package com.soltalix.chat.yame.bean.common;

import java.util.List;

public class SensitiveWordsResultBean {
    private long dateTime;
    private List<String> sensitiveWords;
    /**
     * A public field with no accessors, read and written directly. Like dateTime, it defaults to
     * 0.
     */
    public long id;

    public long getDateTime() {
        return dateTime;
    }

    public List<String> getSensitiveWords() {
        return sensitiveWords;
    }

    public void setDateTime(long dateTime) {
        this.dateTime = dateTime;
    }

    public void setSensitiveWords(List<String> sensitiveWords) {
        this.sensitiveWords = sensitiveWords;
    }
}
