/*
 * Reads and writes app settings in private SharedPreferences files. A main file
 * ("chat-yame-anchor-pref") sits behind the generic put/get helpers and also holds the JSON auth
 * token, the unanswered-call counter and the RTC bitrate. Separate files hold image-send counts
 * and earn-tip flags keyed by the current date text. Writes use apply, which updates the in-memory
 * values at once and saves to disk in the background.
 */
package com.soltalix.chat.yame.common.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.bean.user.AuthToken;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class SpUtil {

    public static SharedPreferences getAnchorPrefs(Context context) {
        return context.getSharedPreferences("chat-yame-anchor-pref", Context.MODE_PRIVATE);
    }

    public static void removePref(Context context, String key){
        SharedPreferences.Editor edit = getAnchorPrefs(context).edit();
        edit.remove(key);
        edit.apply();
    }


    /**
     * The key is the current time in "MM/dd HH" form, so a count written during one hour is not
     * found in the next hour and reads as 0.
     */
    public static int getImageSendCountToday(Context context) {
        return getImageSendPrefs(context).getInt(hourFormat.format(new Date()), 0);
    }

    public static void removeAnchorPref(String key) {
        SharedPreferences.Editor edit = getAnchorPrefs(MyApplication.appContext).edit();
        edit.remove(key);
        edit.apply();
    }

    public static void clearInvitationCode() {
        SpUtil.removeAnchorPref("key_auth_invitation_code");
    }

    public static int getIntOrDefault(Context context, String key, int defValue) {
        return getAnchorPrefs(context).getInt(key, defValue);
    }

    public static SharedPreferences getImageSendPrefs(Context context) {
        return context.getSharedPreferences("chat-image-send", Context.MODE_PRIVATE);
    }

    public static void recordImageSendCount(Context context, int count) {
        getImageSendPrefs(context).edit()
                .putInt(hourFormat.format(new Date()), count)
                .apply();
    }


    private static final int MAX_UNRESPOND_CONFIRM_COUNT = 3;

    public static void resetUnrespondCount() {
        putInt(MyApplication.appContext, "yame-call-unrespond-count", 0);
    }

    /**
     * Returns true once the stored count has reached 3, without changing it; otherwise it adds one
     * and returns false. Starting from 0, three calls return false (count 1, 2, 3) and later calls
     * return true until resetUnrespondCount sets it back to 0.
     */
    public static boolean checkAndIncrementUnrespondCount() {
        int n = getInt2(MyApplication.appContext, "yame-call-unrespond-count");
        if (n >= MAX_UNRESPOND_CONFIRM_COUNT) {
            return true;
        }
        putInt(MyApplication.appContext, "yame-call-unrespond-count", n + 1);
        return false;
    }

    public static void setAgoraRtcBitrate(int bps) {
        putInt(MyApplication.appContext, "yame_agora_rtc_bitrate", bps);
    }

    /**
     * A missing or zero value reads as 0 and becomes 400, so storing 0 through setAgoraRtcBitrate
     * restores the default.
     */
    public static int getAgoraRtcBitrate() {
        int kbps = getInt2(MyApplication.appContext, "yame_agora_rtc_bitrate");
        return kbps == 0 ? 400 : kbps;
    }

    public static boolean getBoolean2(Context context, String key, boolean defValue) {
        return getAnchorPrefs(context).getBoolean(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor edit = getAnchorPrefs(context).edit();
        edit.putBoolean(key, value);
        edit.apply();
    }

    public static void putLong(Context context, String key, long value) {
        SharedPreferences.Editor edit = getAnchorPrefs(context).edit();
        edit.putLong(key, value);
        edit.apply();
    }

    public static long getLong2(Context context, String key) {
        return getAnchorPrefs(context).getLong(key, 0L);
    }

    public static void putInt(Context context, String key, int value) {
        SharedPreferences.Editor edit = getAnchorPrefs(context).edit();
        edit.putInt(key, value);
        edit.apply();
    }

    /**
     * Missing keys read as 0, the same as a stored 0.
     */
    public static int getInt2(Context context, String key) {
        return getAnchorPrefs(context).getInt(key, 0);
    }

    public static String getString2(Context context, String key) {
        return getAnchorPrefs(context).getString(key, null);
    }

    public static void putString(Context context, String key, String content) {
        SharedPreferences.Editor edit = getAnchorPrefs(context).edit();
        edit.putString(key, content);
        edit.apply();
    }

    public static SharedPreferences getChatEarnTipsPrefs(Context context) {
        return context.getSharedPreferences("chat-earn-diamond-tips", Context.MODE_PRIVATE);
    }

    /**
     * dayFormat builds earn-tip keys and hourFormat builds image-send keys.
     */
    public static final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
    public static final SimpleDateFormat hourFormat = new SimpleDateFormat("MM/dd HH", Locale.US);

    public static int getEarnDiamondTipCount(Context context) {
        return getChatEarnTipsPrefs(context).getInt(getTodayDateKey(), 0);
    }

    /**
     * Serializes the whole token to JSON under "auth-token-key" in the main file, replacing any
     * earlier token.
     */
    public static void saveAuthToken(AuthToken token) {
        String json = GsonHelper.getInstance().toJson(token);
        putString(MyApplication.appContext, "auth-token-key", json);
    }

    public static String getTodayDateKey() {
        return dayFormat.format(new Date());
    }

    /**
     * When today's key holds 0 or nothing, the whole earn-tips file is cleared, which drops
     * entries for earlier days; once markEarnTipShown stores 1 for today, later calls leave the
     * file alone.
     */
    public static void clearEarnTipsIfNewDay(Context context) {
        if (getEarnDiamondTipCount(context) == 0) {
            SharedPreferences prefs = getChatEarnTipsPrefs(context);
            SharedPreferences.Editor editor = prefs.edit();
            editor.clear();
            editor.apply();
        }
    }

    /**
     * Same pattern with the image-send file, but the key is the current hour, so all earlier
     * entries are dropped whenever the current hour's count is 0 or absent.
     */
    public static void clearImageSendPrefsIfNewDay(Context context) {
        int imageSendCountToday = getImageSendCountToday(context);
        if (imageSendCountToday == 0) {
            SharedPreferences imageSendPrefs = getImageSendPrefs(context);
            SharedPreferences.Editor editor = imageSendPrefs.edit();
            editor.clear();
            editor.apply();
        }
    }


    public static void markEarnTipShown(Context context) {
        SharedPreferences prefs = getChatEarnTipsPrefs(context);
        SharedPreferences.Editor editor = prefs.edit();
        String todayDateKey = getTodayDateKey();
        editor.putInt(todayDateKey, 1);
        editor.apply();
    }




    /**
     * Parses the JSON stored by saveAuthToken; clearAuthToken removes the same key.
     */
    public static AuthToken getAuthToken() {
        String token_key = getString2(MyApplication.appContext, "auth-token-key");
        return GsonHelper.getInstance().fromJson(token_key, AuthToken.class);
    }

    public static void clearAuthToken() {
        SharedPreferences.Editor edit = getAnchorPrefs(MyApplication.appContext).edit();
        edit.remove("auth-token-key");
        edit.apply();
    }


}
