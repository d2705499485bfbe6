/*
 * Static helpers shared across the app: they format text shown to users, map level numbers to
 * drawable resources, query the device and network, run the call-gating and greeting flows, and do
 * a few encoding tasks. Most read global state from MyApplication.appContext and the UserSession
 * singleton. Several write keys into the session's extras map so that a per-user action, such as
 * the offline auto greeting or a say-hi, happens once. isCallPrepared hands offline targets to
 * initAutoGreetMessage, and updateVersion joins compareVersion, a confirm dialog and an event-bus
 * post. One static field throttles clicks across the whole process.
 */
package com.soltalix.chat.yame.common.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Base64;
import android.util.TypedValue;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import app.dialog.ConfirmDialog;
import app.dialog.LoadingDialog;
import app.dialog.TipsDialog;
import app.message2.ChatMessageHelper;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.base.BasicData;
import com.soltalix.chat.yame.bean.enums.common.EnumOnline;
import com.soltalix.chat.yame.bean.enums.user.EnumGender;
import com.soltalix.chat.yame.bean.live.WylRoomUserInfo;
import com.soltalix.chat.yame.bean.msg.MessageExtraReceiveBean;
import com.soltalix.chat.yame.bean.room.GiftMessage;
import com.soltalix.chat.yame.service.AnimationDownloadService;
import com.soltalix.chat.yame.service.HeartService;
import com.soltalix.chat.yame.ui.tabui.msg.ActivityMessageChat;
import com.soltalix.chat.yame.ui.tabui.msg.bean.VideoCallStatusMessage;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import kotlin.text.Charsets;

public final class CommonUtil {
    /**
     * Time of the last accepted click in epoch milliseconds, shared by every caller of
     * isEnableClick. It starts at 0, so the first call is always accepted.
     */
    private static double lastClickTime;
    /**
     * One shared generator, so repeated greetings do not each create a new Random.
     */
    private static final Random localRandom = new Random();

    /**
     * Chooses the plural or the singular resource from whole minutes, truncated. For example, 150
     * s gives 2 minutes and the plural text, while 90 s or 30 s give 1 or 0 minutes and the "_1"
     * text.
     */
    public static String buildMatchDurationContent(int seconds) {
        int minutes = seconds / 60;
        return minutes > 1 ? MyApplication.appContext.getString(R.string.str_daily_task_title_hot_time_match_duration, String.valueOf(minutes)) : MyApplication.appContext.getString(R.string.str_daily_task_title_hot_time_match_duration_1, String.valueOf(minutes));
    }

    /**
     * Null-safe and only dismisses a dialog that is showing. Any Throwable raised while dismissing
     * is printed and swallowed, so callers can call this from any cleanup path.
     */
    public static void closeHodaLoadingDialog(LoadingDialog loadingDialog) {
        try {
            if (loadingDialog != null) {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    /**
     * Uses the application context, so it can be called without an Activity.
     */
    public static void showTips(int resId) {
        Toast.makeText(MyApplication.appContext, resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * i2 is passed into the official-message strings only. From 60 s upward the minutes are
     * truncated and pick the plural or singular text, as in the overload above.
     */
    public static String buildMatchDurationContent(boolean officialMessage, int seconds, int i2) {
        if (seconds >= 60) {
            int minutes = seconds / 60;
            return officialMessage ? (minutes > 1 ? MyApplication.appContext.getString(R.string.str_daily_task_official_msg_match_duration, String.valueOf(minutes), String.valueOf(i2)) : MyApplication.appContext.getString(R.string.str_daily_task_official_msg_match_duration_1, String.valueOf(minutes), String.valueOf(i2))) : minutes > 1 ? MyApplication.appContext.getString(R.string.str_daily_task_title_match_duration, String.valueOf(minutes)) : MyApplication.appContext.getString(R.string.str_daily_task_title_match_duration_1, String.valueOf(minutes));
        } else {
            // Under a minute the value is shown as a fraction rounded half-up to one decimal, with
            // trailing zeros dropped. For example, 45 s gives 0.75, then "0.8"; 30 s gives "0.5";
            // 0 s gives "0". All of these use the singular "_1" resource.
            String plainString = new BigDecimal(Double.toString(seconds)).divide(new BigDecimal(Double.toString(60.0d)), 1, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString();
            return officialMessage ? MyApplication.appContext.getString(R.string.str_daily_task_official_msg_match_duration_1, plainString, String.valueOf(i2)) : MyApplication.appContext.getString(R.string.str_daily_task_title_match_duration_1, plainString);
        }
    }

    /**
     * Null and empty text are ignored, so no blank toast appears.
     */
    public static void showTips(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        Toast.makeText(MyApplication.appContext, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Registers the result launcher at the start of every call, including calls that return early,
     * because AndroidX only allows registration before the activity is started. Callers should
     * therefore invoke this early in the activity's lifecycle.
     */
    public static void updateVersion(final ComponentActivity componentActivity) {
        ActivityResultLauncher<Intent> registerForActivityResult = componentActivity.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new ActivityResultCallback<ActivityResult>() {
            @Override
            public void onActivityResult(ActivityResult activityResult) {
                // Posts the update event only after the user comes back from the settings screen
                // with RESULT_OK.
                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    LiveEventBus.get("update_higher_version_apk").post("update");
                }
            }
        });
        // With no download URL in the basic data, no update prompt is shown.
        if (TextUtils.isEmpty(UserSession.getInstance().getBasicData().getAnchorDownloadUrl())) {
            return;
        }
        String appVersion = UserSession.getInstance().getAppVersion();
        String versionName = UserSession.getInstance().getBasicData().getVersionName();
        // A prompt appears only when the server version is strictly newer under compareVersion.
        // For example, "2.1.0" against "2.0.5" gives 10 * (1 - 0) = 10.
        if (versionName != null && compareVersion(versionName, appVersion) > 0) {
            ConfirmDialog.showWithListener(componentActivity, new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm() {
                    // From Android O, installing an APK needs the unknown-sources permission, so
                    // the user is first sent to that settings page for this package. When the
                    // permission is already granted, or on older systems, the event is posted at
                    // once.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !componentActivity.getPackageManager().canRequestPackageInstalls()) {
                        registerForActivityResult.launch(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + componentActivity.getPackageName())));
                        return;
                    }
                    LiveEventBus.get("update_higher_version_apk").post("update");
                }
            });
        }
    }

    public static String buildId(Long uid) {
        return "ID: " + uid;
    }

    /**
     * Round-trips with parseChannelId: room 123 becomes "gl123".
     */
    public static String buildChannelId(Long roomId) {
        return "gl" + roomId;
    }

    public static Long parseChannelId(String channelId) {
        // Removes every "gl" in the string, not just a prefix, then parses the rest. A non-numeric
        // remainder throws NumberFormatException.
        return Long.parseLong(channelId.replace("gl", ""));
    }

    /**
     * Splits into minutes and seconds, padding each to two digits. For example, 125 gives "02" and
     * "05", and 6005 gives "100" and "05". The pair is then passed to the format string from
     * str_call_duration_2.
     */
    public static String duration2Str(long seconds) {
        long minutes = seconds / 60;
        long restSeconds = seconds % 60;
        String minuteText = minutes < 10 ? "0" + minutes : String.valueOf(minutes);
        String secondText = restSeconds < 10 ? "0" + restSeconds : String.valueOf(restSeconds);
        return String.format(MyApplication.appContext.getString(R.string.str_call_duration_2), minuteText, secondText);
    }

    public static String getDeviceId() {
        // Falls back to "unknown" when ANDROID_ID is null or empty.
        String string = Settings.Secure.getString(MyApplication.appContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        return TextUtils.isEmpty(string) ? "unknown" : string;
    }

    /** The device and system the login is made from, e.g. "Android 14; Pixel 7". */
    public static String buildOsInfo() {
        return "Android " + Build.VERSION.RELEASE + "; " + Build.MODEL;
    }

    public static String getPhoneBrand() {
        String brand = Build.BRAND;
        return TextUtils.isEmpty(brand) ? "unknown" : brand;
    }

    /**
     * Only values above 100000 are shortened: they are divided by 1000, rounded half-up to two
     * decimals, and trailing zeros are stripped. For example, 123456 gives "123.46k" and 200000
     * gives "200k". 100000 itself stays "100000".
     */
    public static String number2Kilo(long number) {
        if (number > 100000) {
            return new BigDecimal(number).divide(new BigDecimal(1000), 2, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + "k";
        }
        return String.valueOf(number);
    }

    public static <V> boolean isEmpty(List<V> list) {
        return list == null || list.isEmpty();
    }

    /**
     * The checks run in a fixed order and the first that fails shows its own message and returns
     * false. The gender value must not be female, do-not-disturb must be off, the target must not
     * be this user, and the target must be online. Last, both the RTM client and the RTC engine
     * must be ready.
     */
    public static boolean isCallPrepared(Context context, Long targetUid, int online, int gender) {
        Long uid = UserSession.getInstance().getUserInfo().getUid();
        BasicData basicData = UserSession.getInstance().getBasicData();
        if (gender == EnumGender.FEMALE.getValue()) {
            showTips(R.string.str_not_support_chat_between_anchors);
            return false;
        } else if (TextUtils.equals(basicData.getDontDisturbMode(), "opened")) {
            TipsDialog.showInfoRes(context, R.string.str_personal_dont_disturb_tips);
            return false;
        } else if (uid.equals(targetUid)) {
            showTips(context.getString(R.string.str_call_cannot_invitation_self));
            return false;
        } else if (online == EnumOnline.OFFLINE.getValue()) {
            showTips(context.getString(R.string.str_call_user_offline));
            initAutoGreetMessage(context, String.valueOf(targetUid));
            return false;
        } else if (AgoraRtmManager.getInstance().isCallReady() && RtcEngineManager.getInstance().ensureEngine()) {
            return true;
        } else {
            TipsDialog.showInfoRes(context, R.string.str_call_rtm_login_failure_tips);
            return false;
        }
    }

    /**
     * Levels 1 to 5 each have a frame, 6 to 15 share one frame per pair, and 16 to 20 share one.
     * Any other value, including 0, negatives and values above 20, maps to the level-0 frame.
     */
    public static int getAvatarFrameBuyLevel(int i) {
        if (i != 1) {
            if (i != 2) {
                if (i != 3) {
                    if (i != 4) {
                        if (i != 5) {
                            if (i == 6 || i == 7) {
                                return R.mipmap.wyl_ic_level_6_7_avatar_frame;
                            }
                            if (i == 8 || i == 9) {
                                return R.mipmap.wyl_ic_level_8_9_avatar_frame;
                            }
                            if (i == 10 || i == 11) {
                                return R.mipmap.wyl_ic_level_10_11_avatar_frame;
                            }
                            if (i == 12 || i == 13) {
                                return R.mipmap.wyl_ic_level_12_13_avatar_frame;
                            }
                            if (i == 14 || i == 15) {
                                return R.mipmap.wyl_ic_level_14_15_avatar_frame;
                            }
                            if (i == 16 || i == 17 || i == 18 || i == 19 || i == 20) {
                                return R.mipmap.wyl_ic_level_16_20_avatar_frame;
                            }
                            return R.mipmap.wyl_ic_level_0_avatar_frame;
                        }
                        return R.mipmap.wyl_ic_level_5_avatar_frame;
                    }
                    return R.mipmap.wyl_ic_level_4_avatar_frame;
                }
                return R.mipmap.wyl_ic_level_3_avatar_frame;
            }
            return R.mipmap.wyl_ic_level_2_avatar_frame;
        }
        return R.mipmap.wyl_ic_level_1_avatar_frame;
    }

    /**
     * Each level from 1 to 20 has its own icon, and any other value falls back to the level-0
     * icon.
     */
    public static int getChatLevelIconBuyLevel(int i) {
        switch (i) {
            case 1:
                return R.mipmap.wyl_ic_live_chat_level_1;
            case 2:
                return R.mipmap.wyl_ic_live_chat_level_2;
            case 3:
                return R.mipmap.wyl_ic_live_chat_level_3;
            case 4:
                return R.mipmap.wyl_ic_live_chat_level_4;
            case 5:
                return R.mipmap.wyl_ic_live_chat_level_5;
            case 6:
                return R.mipmap.wyl_ic_live_chat_level_6;
            case 7:
                return R.mipmap.wyl_ic_live_chat_level_7;
            case 8:
                return R.mipmap.wyl_ic_live_chat_level_8;
            case 9:
                return R.mipmap.wyl_ic_live_chat_level_9;
            case 10:
                return R.mipmap.wyl_ic_live_chat_level_10;
            case 11:
                return R.mipmap.wyl_ic_live_chat_level_11;
            case 12:
                return R.mipmap.wyl_ic_live_chat_level_12;
            case 13:
                return R.mipmap.wyl_ic_live_chat_level_13;
            case 14:
                return R.mipmap.wyl_ic_live_chat_level_14;
            case 15:
                return R.mipmap.wyl_ic_live_chat_level_15;
            case 16:
                return R.mipmap.wyl_ic_live_chat_level_16;
            case 17:
                return R.mipmap.wyl_ic_live_chat_level_17;
            case 18:
                return R.mipmap.wyl_ic_live_chat_level_18;
            case 19:
                return R.mipmap.wyl_ic_live_chat_level_19;
            case 20:
                return R.mipmap.wyl_ic_live_chat_level_20;
            default:
                return R.mipmap.wyl_ic_live_chat_level_0;
        }
    }

    /**
     * Level 5 has its own background, 6 to 15 go in pairs, and 16 to 20 share one. Everything
     * else, including 0 to 4, negatives and values above 20, gets the 0_4 background.
     */
    public static int getJoinBgBuyLevel(int i) {
        if (i != 5) {
            if (i == 6 || i == 7) {
                return R.mipmap.wyl_ic_live_join_room_level_6_7;
            }
            if (i == 8 || i == 9) {
                return R.mipmap.wyl_ic_live_join_room_level_8_9;
            }
            if (i == 10 || i == 11) {
                return R.mipmap.wyl_ic_live_join_room_level_10_11;
            }
            if (i == 12 || i == 13) {
                return R.mipmap.wyl_ic_live_join_room_level_12_13;
            }
            if (i == 14 || i == 15) {
                return R.mipmap.wyl_ic_live_join_room_level_14_15;
            }
            if (i == 16 || i == 17 || i == 18 || i == 19 || i == 20) {
                return R.mipmap.wyl_ic_live_join_room_level_16_20;
            }
            return R.mipmap.wyl_ic_live_join_room_level_0_4;
        }
        return R.mipmap.wyl_ic_live_join_room_level_5;
    }

    /**
     * Same 1 to 20 mapping as the chat icons, using the general level icon set, with level 0 as
     * the fallback.
     */
    public static int getLevelIconBuyLevel(int i) {
        switch (i) {
            case 1:
                return R.mipmap.wyl_ic_level_1;
            case 2:
                return R.mipmap.wyl_ic_level_2;
            case 3:
                return R.mipmap.wyl_ic_level_3;
            case 4:
                return R.mipmap.wyl_ic_level_4;
            case 5:
                return R.mipmap.wyl_ic_level_5;
            case 6:
                return R.mipmap.wyl_ic_level_6;
            case 7:
                return R.mipmap.wyl_ic_level_7;
            case 8:
                return R.mipmap.wyl_ic_level_8;
            case 9:
                return R.mipmap.wyl_ic_level_9;
            case 10:
                return R.mipmap.wyl_ic_level_10;
            case 11:
                return R.mipmap.wyl_ic_level_11;
            case 12:
                return R.mipmap.wyl_ic_level_12;
            case 13:
                return R.mipmap.wyl_ic_level_13;
            case 14:
                return R.mipmap.wyl_ic_level_14;
            case 15:
                return R.mipmap.wyl_ic_level_15;
            case 16:
                return R.mipmap.wyl_ic_level_16;
            case 17:
                return R.mipmap.wyl_ic_level_17;
            case 18:
                return R.mipmap.wyl_ic_level_18;
            case 19:
                return R.mipmap.wyl_ic_level_19;
            case 20:
                return R.mipmap.wyl_ic_level_20;
            default:
                return R.mipmap.wyl_ic_level_0;
        }
    }

    public static void initAutoGreetMessage(Context context, String uid) {
        // The key in the session extras marks the uid as greeted, so later calls for the same uid
        // return early for as long as the key stays there.
        String key = "call:missed:uid:" + uid;
        if (UserSession.getInstance().getExtras().containsKey(key)) {
            return;
        }
        // The greeting array must be non-empty, because nextInt(0) would throw
        // IllegalArgumentException.
        String[] stringArray = context.getResources().getStringArray(R.array.str_auto_greet_message);
        // A hang-up call status with duration "00:00" is sent first, then a greeting picked at
        // random from the array.
        ChatMessageHelper.sendVideoCallStatus(uid, "00:00", VideoCallStatusMessage.Status.MY_HANG_UP.getStatus(), Boolean.TRUE);
        ChatMessageHelper.sendText(uid, stringArray[localRandom.nextInt(stringArray.length)], Boolean.TRUE);
        // The uid is marked only after both messages are sent.
        UserSession.getInstance().getExtras().put(key, uid);
    }

    public static String getVersionName(Context context) {
        PackageManager packageManager = context.getPackageManager();
        String versionName = "0";
        try {
            // Any failure leaves the default "0".
            versionName = packageManager.getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception unused) {
        }
        return versionName;
    }

    public static boolean isAppOnForeground(Context context) {
        // Only the first process whose name matches the package decides the result. It counts as
        // foreground when its importance is FOREGROUND or VISIBLE.
        for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses()) {
            if (runningAppProcessInfo.processName.equals(context.getPackageName())) {
                int importance = runningAppProcessInfo.importance;
                if (importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND || importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE) {
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    public static int dp2px(Context context, int dp) {
        // The cast truncates toward zero. For example, 1 dp at density 2.625 gives 2.625, which
        // becomes 2 px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    public static String getLanguage() {
        return LanguageHelper.getInstance().getLanguage2(MyApplication.appContext);
    }

    public static int getAge() {
        // nextInt(25) gives 0 to 24, and % 7 turns that into 0 to 6, so the result lies between 19
        // and 25.
        return (new Random().nextInt(25) % 7) + 19;
    }

    public static boolean isNetworkConnected(Context context) {
        // Returns false for a null context, a missing ConnectivityManager or no active network.
        if (context == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static void startHeartService(Context context) {
        if (context == null) {
            return;
        }
        // The service starts only while the app is foreground or visible, in line with Android's
        // limit on starting background services from API 26.
        if (isAppOnForeground(context)) {
            context.startService(new Intent(context, HeartService.class));
        }
    }

    public static void startDownloadAnimationService(Context context) {
        if (context == null) {
            return;
        }
        if (isAppOnForeground(context)) {
            context.startService(new Intent(context, AnimationDownloadService.class));
        }
    }

    /**
     * Accepts a click only when more than 500 ms have passed since the last accepted one, and only
     * accepted clicks move the timestamp. So a click at 300 ms is refused, and a click at 600 ms
     * is accepted and becomes the new reference.
     */
    public static boolean isEnableClick() {
        double now = System.currentTimeMillis();
        boolean enabled = now - lastClickTime > 500.0d;
        if (enabled) {
            lastClickTime = now;
        }
        return enabled;
    }

    /**
     * Each listed code gets its own fixed display name. Empty and unlisted codes give "English".
     */
    public static String getLangByRegion(String language) {
        if (TextUtils.isEmpty(language)) {
            return "English";
        }
        switch (language) {
            case "ar":
                return "\u0627\u0644\u0639\u0631\u0628\u064a\u0629";
            case "es":
                return "Espa\u00f1ol";
            case "id":
                return "Indonesia";
            case "in":
                return "\u0939\u093f\u0902\u0926\u0940";
            case "pt":
                return "Portugu\u00eas";
            case "ru":
                return "\u0420\u0443\u0441\u0441\u043a\u0438\u0439";
            case "th":
                return "\u0e44\u0e17\u0e22";
            case "tr":
                return "T\u00fcrk\u00e7e";
            default:
                return "English";
        }
    }

    /**
     * Formats the resource with the highlight, then colours its first occurrence in the result
     * with colorAccent. The highlight must appear in the formatted text, because indexOf returning
     * -1 makes setSpan throw. EXCLUSIVE_INCLUSIVE also colours any text later inserted right after
     * the span.
     */
    public static SpannableString getSpannableString(Context context, int resId, String highlight) {
        String string = context.getString(resId, highlight);
        SpannableString spannableString = new SpannableString(string);
        int indexOf = string.indexOf(highlight);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.colorAccent)), indexOf, highlight.length() + indexOf, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        return spannableString;
    }

    /**
     * Turns a chat gift into a room gift message with a count of 1. The sender is built from the
     * arguments, and the only receiver carries the current user's avatar alone.
     */
    public static GiftMessage buildGiftMessage(com.soltalix.chat.yame.ui.tabui.msg.bean.GiftMessage giftMessage, Long senderUid, String senderAvatar) {
        GiftMessage roomGiftMessage = new GiftMessage();
        roomGiftMessage.setCount(1);
        roomGiftMessage.setGiftId(giftMessage.getGiftId());
        roomGiftMessage.setDiamond(giftMessage.getDiamond());
        roomGiftMessage.setIconUrl(giftMessage.getImageUrl());
        // A missing user info or an empty extra falls back to "". When parsing gives no bean, the
        // sender level below becomes 0.
        String extra = giftMessage.getUserInfo() != null && !TextUtils.isEmpty(giftMessage.getUserInfo().getExtra())
                ? giftMessage.getUserInfo().getExtra() : "";
        MessageExtraReceiveBean messageExtraReceiveBean = GsonHelper.getInstance().fromJson(extra, MessageExtraReceiveBean.class);
        WylRoomUserInfo sender = new WylRoomUserInfo();
        sender.setUid(senderUid);
        sender.setAvatar(senderAvatar);
        sender.setUserLevel(messageExtraReceiveBean == null ? 0 : messageExtraReceiveBean.getUserLevel());
        roomGiftMessage.setSender(sender);
        WylRoomUserInfo receiver = new WylRoomUserInfo();
        receiver.setAvatar(UserSession.getInstance().getUserInfo().getAvatar());
        List<WylRoomUserInfo> receivers = new ArrayList<>();
        receivers.add(receiver);
        roomGiftMessage.setReceivers(receivers);
        return roomGiftMessage;
    }

    public static String makeMd5CodeWyl(String text) {
        try {
            StringBuilder sb = new StringBuilder();
            MessageDigest digest = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            digest.update(text.getBytes());
            for (byte b : digest.digest()) {
                // Masks the byte to 0 to 255 and pads it to two hex digits. For example, 0x0A
                // gives "a", then "0a". The result is a 32-character lowercase string.
                String hexString = Integer.toHexString(b & 255);
                if (hexString.length() < 2) {
                    hexString = "0" + hexString;
                }
                sb.append(hexString);
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // Returns an empty string if MD5 is unavailable.
            return "";
        }
    }

    public static String buildUserId() {
        Long uid;
        // Without a logged-in user info the label becomes "ID: 0".
        if (UserSession.getInstance().getUserInfo() != null) {
            uid = UserSession.getInstance().getUserInfo().getUid();
        } else {
            uid = 0L;
        }
        return buildId(uid);
    }

    // Positive when version is newer than otherVersion; the first part weighs 100, the second 10, the rest 1.
    public static int compareVersion(String version, String otherVersion) {
        // Empty input compares as equal. Parts beyond the shorter version are ignored, so "1.2"
        // against "1.2.1" gives 0. A non-numeric part throws NumberFormatException.
        if (TextUtils.isEmpty(version) || TextUtils.isEmpty(otherVersion)) {
            return 0;
        }
        String[] otherParts = otherVersion.split("\\.");
        String[] parts = version.split("\\.");
        int min = Math.min(otherParts.length, parts.length);
        for (int i = 0; i < min; i++) {
            // Stops at the first part that differs. For example, "1.3.0" against "1.1.9" gives 10
            // * (3 - 1) = 20.
            if (Integer.parseInt(parts[i]) != Integer.parseInt(otherParts[i])) {
                int weight;
                if (i == 0) {
                    weight = 100;
                } else if (i == 1) {
                    weight = 10;
                } else {
                    weight = 1;
                }
                return weight * (Integer.parseInt(parts[i]) - Integer.parseInt(otherParts[i]));
            }
        }
        return 0;
    }

    public static String buildAppInfo(String str) {
        // Joins four fields with "#": a fixed prefix, the app version, the current language and
        // the caller's text.
        return "YameAnchor#" + UserSession.getInstance().getAppVersion() + "#" + getLanguage() + "#" + str;
    }

    /**
     * Empty input, or any failure in decoding, decrypting or JSON parsing, gives null, so callers
     * must handle null.
     */
    public static <T> T yloAESDecrypt(String str, Class<T> cls) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }
        SecretKeySpec secretKeySpec = new SecretKeySpec("REPLACE_WITH_KEY".getBytes(Charsets.UTF_8), "AES");
        try {
            Cipher instance = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // Mode 2 is Cipher.DECRYPT_MODE. The input is Base64-decoded with default flags,
            // decrypted, read as UTF-8 and handed to Gson as cls.
            instance.init(2, secretKeySpec);
            return GsonHelper.getInstance().fromJson(new String(instance.doFinal(Base64.decode(str, 0)), Charsets.UTF_8), cls);
        } catch (Throwable th) {
            th.printStackTrace();
            return null;
        }
    }

    public static boolean sayHi(Context context, long uid, String nickname, String avatar, String avatarFrameId) {
        // This per-target key in the session extras decides between the first greeting and opening
        // the chat.
        String key = "discover:sayhi:" + uid;
        if (UserSession.getInstance().getExtras().containsKey(key)) {
            // On a repeat call, a target that is this user only gets a toast. Any other target
            // opens the chat screen. Both paths return false, so true means a greeting was just
            // sent.
            if (UserSession.getInstance().getUserInfo().getUid().equals(uid)) {
                showTips(context.getString(R.string.str_message_cannot_send_self));
                return false;
            }
            ActivityMessageChat.launch(String.valueOf(uid), nickname, avatar, avatarFrameId);
            return false;
        }
        // On the first call the key is stored and the target is cached locally. A filtered
        // greeting text is then sent and a toast confirms it.
        UserSession.getInstance().getExtras().put(key, uid);
        BoxCacheUtil.saveRemoteUser(String.valueOf(uid), nickname, avatar);
        ChatMessageHelper.sendFilteredText(false, String.valueOf(uid), context.getString(R.string.str_say_hi_content));
        showTips(context.getString(R.string.str_say_hi_toast));
        return true;
    }

    /**
     * Same as showTips(String) but uses LENGTH_LONG. Null or empty text is ignored.
     */
    public static void showTipsLong(String text) {
        if (text == null || text.isEmpty()) {
            return;
        }
        Toast.makeText(MyApplication.appContext, text, Toast.LENGTH_LONG).show();
    }
}
