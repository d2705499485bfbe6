package com.soltalix.chat.yame.common.utils;

import android.graphics.Color;

import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;

/**
 * The app's configuration: the server addresses (all read from the server_url setting), the official accounts
 * and the theme colour.
 */
public final class ThemeUtil {
    public static final String OFFICIAL_ACCOUNT_ID = "100000";
    public static final String ASSISTANT_UID = "100020";
    /** The regional official account, set from the region of the common data. */
    public static String regionCode = "100002";

    /** The yame.server_url system property when set (a test run's backend), else the server_url resource. */
    public static String getBaseUrl() {
        return System.getProperty("yame.server_url", MyApplication.appContext.getString(R.string.server_url));
    }

    public static String getWebBaseUrl() {
        return getBaseUrl();
    }

    public static String getPrivacyUrl() {
        return getBaseUrl() + "/web/privacy";
    }

    public static String getMessageAssistantUrl() {
        return getBaseUrl() + "/web/message-assistant";
    }

    /** The object storage endpoint. */
    public static String getOssEndpoint() {
        return getBaseUrl() + "/oss";
    }

    /** The address under which a bucket's uploaded objects are served. */
    public static String getMediaHost(String bucket) {
        return getOssEndpoint() + "/" + bucket;
    }

    public static String getTranslateUrl() {
        return getBaseUrl() + "/translate_a/t";
    }

    public static String getBuildEnv() {
        return "release";
    }

    public static int getThemeColor() {
        return Color.parseColor("#7E57C2");
    }
}
