/*
 * Stores per-message translation extras: the translated text, an automatic-translation switch and
 * a payment status string.
 */
package com.soltalix.chat.yame.bean.translation;

// Model of message translation extra
public class RonMessageExtra {
    private String translationText;
    /**
     * This defaults to true, so a newly built extra counts as automatic until
     * setAutoTranslation(false) is called.
     */
    private boolean autoTranslation = true;
    private String payStatus;

    public String getPayStatus() {
        return payStatus;
    }

    public String getTranslationText() {
        return translationText;
    }

    public boolean isAutoTranslation() {
        return autoTranslation;
    }

    public void setAutoTranslation(boolean autoTranslation) {
        this.autoTranslation = autoTranslation;
    }

    public void setPayStatus(String payStatus) {
        this.payStatus = payStatus;
    }

    public void setTranslationText(String translationText) {
        this.translationText = translationText;
    }
}
