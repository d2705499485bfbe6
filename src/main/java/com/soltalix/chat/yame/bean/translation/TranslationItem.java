/*
 * Pairs a message id and a user id with the original text and an automatic-translation flag, and
 * holds the translation once it is filled in.
 */
package com.soltalix.chat.yame.bean.translation;

// Model of a translation item
public class TranslationItem {
    private int messageId;
    private String uid;
    private String originalText;
    private String translationText;
    private boolean autoTranslation;

    /**
     * The parameters come in the order uid, originalText, messageId, autoTranslation, which
     * differs from the field order. translationText is not set here and stays null until
     * setTranslationText is called.
     */
    public TranslationItem(String uid, String originalText, int messageId, boolean autoTranslation) {
        this.uid = uid;
        this.messageId = messageId;
        this.originalText = originalText;
        this.autoTranslation = autoTranslation;
    }

    public int getMessageId() {
        return messageId;
    }

    public String getOriginalText() {
        return originalText;
    }

    public String getTranslationText() {
        return translationText;
    }

    public String getUid() {
        return uid;
    }

    public boolean isAutoTranslation() {
        return autoTranslation;
    }

    public void setAutoTranslation(boolean autoTranslation) {
        this.autoTranslation = autoTranslation;
    }

    public void setMessageId(int messageId) {
        this.messageId = messageId;
    }

    public void setOriginalText(String originalText) {
        this.originalText = originalText;
    }

    public void setTranslationText(String translationText) {
        this.translationText = translationText;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
