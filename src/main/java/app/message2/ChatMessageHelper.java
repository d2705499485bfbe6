/*
 * Sends chat messages of several kinds and screens incoming ones. Outgoing text, voice, image,
 * video-call-status and coupon contents go to AnchorProfileCache.processContent with the target
 * id, and its callback hands the processed content to a matching send*Content method, which calls
 * RongMessageManager with a summary label. Other methods only insert a message into local storage
 * as sent or received. Text is screened by counting numeric characters and by sensitive-word
 * lists. Session words that match are cached in the shared hitSensitiveWords list, so later checks
 * try them first. handleReceivedMessage drops blacklisted senders, caches the sender profile,
 * turns official-account texts into app events, filters other texts, and posts any message it has
 * not deleted or held back on the "message_receive" bus.
 */
package app.message2;

import android.net.Uri;
import android.text.TextUtils;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.common.VideoWarringMessage;
import com.soltalix.chat.yame.bean.common.YameOfficialMessage;
import com.soltalix.chat.yame.bean.coupon.CouponInfo;
import com.soltalix.chat.yame.bean.enums.common.EnumErrorCode;
import com.soltalix.chat.yame.bean.match.RalleVikMessage;
import com.soltalix.chat.yame.bean.match.MatchSucMessage;
import com.soltalix.chat.yame.bean.user.RemoteUserInfo;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.BoxCacheUtil;
import com.soltalix.chat.yame.common.utils.PayMessageSessionManager;
import com.soltalix.chat.yame.common.utils.AnchorProfileCache;
import com.soltalix.chat.yame.common.utils.UserSession;
import com.soltalix.chat.yame.common.utils.GsonHelper;
import com.soltalix.chat.yame.ui.tabui.msg.bean.CouponsSendMsg;
import com.soltalix.chat.yame.ui.tabui.msg.bean.GiftMessage;
import com.soltalix.chat.yame.ui.tabui.msg.bean.PayChatTipsCall;
import com.soltalix.chat.yame.ui.tabui.msg.bean.PayChatTipsChat;
import com.soltalix.chat.yame.ui.tabui.msg.bean.VideoCallStatusMessage;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.dialog.BlackUserDialog;

public class ChatMessageHelper {

    /**
     * Session sensitive words that have already matched. Each new match from containsSensitiveWord
     * or filterTextMessage is added here, and both methods check this list before the session
     * list. A word is added only after no cached word matched, so the same string is not added
     * twice.
     */
    public static final List<String> hitSensitiveWords = new ArrayList<>();
    /**
     * Matches one character that Unicode classes as numeric, in any script, or the single escaped
     * extra character. The filters count separate matches rather than runs, so "1a2b3c4d5" counts
     * as five.
     */
    public static final Pattern digitPattern = Pattern.compile("\\p{N}|\u00ba");

    /**
     * After processing, sendVideoCallContent sends the status with the video-call label and passes
     * isWarned through as the flag.
     */
    public static void sendVideoCallStatus(String targetId, final String duration, final int type, final Boolean isWarned) {
        VideoCallStatusMessage message = new VideoCallStatusMessage();
        message.setDuration(duration);
        message.setCallStatus(type);
        AnchorProfileCache.getInstance().processContent(message, targetId, content -> sendVideoCallContent(targetId, isWarned, content));
    }

    /**
     * Exact texts that handleReceivedMessage deletes on receipt. isCallWhenOnlineText compares the
     * trimmed text without case folding.
     */
    public static final List<String> callWhenOnlineTexts = Arrays.asList("Baby, call me when online", "اتصل فيا حبيبي", "اتصل فيا لما تكون أونلاين حبيبي", "Bebe llámame", "Cariño, llámame después de conectarte", "बेबी, ऑनलाइन होने पर मुझे कॉल करें", "Sayang, telepon aku saat online", "Querida, ligue para mim depois de estar online", "ที่รัก โทรหาฉันตอนว่างๆนะ", "ที่รัก โทรหาฉันเมื่อออนไลน์", "Bebeğim, beni online olunca ara!", "Baby, gọi cho tôi khi trực tuyến", "बेबी, मुझे कॉल करो", "Beb,call me ya", "Querida, liga-me, por favor.", "ที่รัก โทรหาฉัน", "Beneğim beni arar", "Anh ơi, em đang chờ anh gọi nè");

    /**
     * Exact trimmed texts that handleReceivedMessage keeps in storage. It returns before
     * pay-session handling, conversation tagging and the "message_receive" post.
     */
    public static final List<String> chatInvitePhrases = Arrays.asList(
            "Honey, i want to call you",
            "Can you spend your time talking to me?",
            "ve been waiting for you",

            "هاي حياتي ابغى أتصل فيك",
            "كلمني شويه ممكن ولا",
            "تعال نحكى شويه انا بستناك",

            "Cariño, quiero llamarte",
            "¿Puedes hablar conmigo? ",
            "Charlamos, te estoy esperando",

            "प्रिये, मैं आपको कॉल करना चाहता हूँ",
            "क्या आप अपना समय मुझसे बात करने में व्यतीत कर सकते हैं?",
            "चलो चैट करते हैं, मैं आपका इंतजार कर रही थी",

            "Sayang,saya ingin video call kamu.",
            "Boleh temanin aku obrol nggk?",
            "Obrol yuk,aku lagi nungguin km",

            "Querido, quero chamar você",
            "Pode conversar comigo? ",
            "Vamos conversar, estou à sua espera",

            "ที่รัก ฉันอยากโทรหาคุณ",
            "คุยกับฉันได้ไหม",
            "มาคุยกันเถอะ ฉันรอเธออยู่",

            "Tatilim senle konuşmak istiyorum",
            "Benimle konuşabilir misin",
            "Sohbet edelim. Her zaman seni bekliyorum",

            "Anh ơi, em muốn anh gọi cho em",
            "Anh có rảnh không, nói chuyện với em một lúc nhé",
            "Ở nhà chán quá, chat một lúc không anh?"
    );

    /**
     * Wraps the local file as a file URI with the given duration. sendVoiceContent then sends it
     * with the voice label.
     */
    public static void sendVoiceMessage(String targetId, File file, int duration) {
        VoiceMessage message = VoiceMessage.obtain(Uri.fromFile(file), duration);
        AnchorProfileCache.getInstance().processContent(message, targetId, content -> sendVoiceContent(targetId, content));
    }

    /**
     * RongMessageManager.deleteMessagesByIds takes an array, so the single id goes into a
     * one-element array.
     */
    public static void deleteMessage(final Message message) {
        int[] ids = new int[1];
        ids[0] = message.getMessageId();
        RongMessageManager.deleteMessagesByIds(ids);
    }


    /**
     * Returns null when BoxCacheUtil has no cached profile for targetId. Otherwise it builds the
     * UserInfo from the cached nickname and avatar.
     */
    public static UserInfo buildUserInfo(String targetId) {
        RemoteUserInfo remoteUserInfo = BoxCacheUtil.findRemoteUserInfo(targetId);
        if (remoteUserInfo == null) {
            return null;
        }
        return new UserInfo(String.valueOf(targetId), remoteUserInfo.getNickName(), Uri.parse(remoteUserInfo.getAvatar()));
    }

    public static void sendPayChatTips(String targetId, int type) {
        // Nothing is sent. Type 0 stores a chat tip and any other value stores a call tip, as a
        // received message in the target's conversation at the current time.
        RongMessageManager.insertReceivedMessage(targetId, type == 0 ? new PayChatTipsChat() : new PayChatTipsCall(), 1, System.currentTimeMillis());
    }

    /**
     * Stores a call-status message locally as received from the peer and stamps it with the peer's
     * cached profile. If buildUserInfo finds no profile, nothing is stored.
     */
    public static void sendVideoCallStatusToUser(String targetId, int callStatus, String duration) {
        UserInfo userInfo = buildUserInfo(targetId);
        if (userInfo == null) {
            return;
        }
        VideoCallStatusMessage message = new VideoCallStatusMessage();
        message.setDuration(duration);
        message.setCallStatus(callStatus);
        message.setUserInfo(userInfo);
        RongMessageManager.insertReceivedMessage(targetId, message, 1, System.currentTimeMillis());
    }

    /**
     * Records an image as sent without uploading it. The local, thumbnail and remote URIs are all
     * the same parsed uri, and the sender is the current session user's uid, nickname and avatar.
     */
    public static void sendImageMessage(String targetId, String uri) {
        Uri imageUri = Uri.parse(uri);
        ImageMessage imageMessage = ImageMessage.obtain(imageUri, imageUri);
        imageMessage.setRemoteUri(imageUri);
        imageMessage.setUserInfo(new UserInfo(String.valueOf(UserSession.getInstance().getUserInfo().getUid()),
                UserSession.getInstance().getUserInfo().getNickName(),
                Uri.parse(UserSession.getInstance().getUserInfo().getAvatar())));
        RongMessageManager.insertSentMessage(targetId, imageMessage, System.currentTimeMillis());
    }

    /**
     * Unlike sendImageMessage, this runs through processContent and sendPrivateImageMessage. The
     * callback receives the RongIMClient upload and send events.
     */
    public static void sendImage(String targetId, String localPath, RongIMClient.SendImageMessageWithUploadListenerCallback callback) {
        Uri imageUri = Uri.parse(localPath);
        ImageMessage imageMessage = ImageMessage.obtain(imageUri, imageUri);
        AnchorProfileCache.getInstance().processContent(imageMessage, targetId, content -> sendImageContent(targetId, callback, content));
    }

    /**
     * The raw text is passed as the summary label, together with isWarned, to
     * sendPrivateMessageFlagged.
     */
    public static void sendText(String targetId, final String text, Boolean isWarned) {
        TextMessage textMessage = TextMessage.obtain(text);
        AnchorProfileCache.getInstance().processContent(textMessage, targetId, content -> sendTextContent(targetId, text, isWarned, content));
    }

    /**
     * Only inserts the text locally as sent; nothing reaches the peer.
     */
    public static void sendTextMessage(String targetId, String text) {
        TextMessage textMessage = TextMessage.obtain(text);
        RongMessageManager.insertSentMessage(targetId, textMessage, System.currentTimeMillis());
    }

    // A flagged text is only stored locally instead of being sent.
    public static void sendFilteredText(boolean skipFilter, String targetId, String text) {
        // The violation is recorded with the current user as sender, targetId as receiver and
        // sentType 0. When skipFilter is true, the filter and its violation record are skipped.
        // Text that passes goes to sendText with isWarned false.
        if (!skipFilter && filterTextMessage(text, UserSession.getInstance().getUserInfo().getUid().toString(), targetId, 0, System.currentTimeMillis())) {
            sendTextMessage(targetId, text);
            return;
        }
        sendText(targetId, text, false);
    }

    /**
     * Same as sendVideoCallStatus with isWarned set to false.
     */
    public static void sendVideoCallStatusQuiet(String targetId, final String duration, final int callStatus) {
        sendVideoCallStatus(targetId, duration, callStatus, false);
    }

    public static boolean isCallWhenOnlineText(String text) {
        // Text shorter than 10 or longer than 52 characters returns false without scanning the
        // list.
        if (text.length() < 10 || text.length() > 52) {
            return false;
        }
        return callWhenOnlineTexts.contains(text);
    }

    /**
     * Runs the same three checks as filterTextMessage in the same order: numeric count, cached
     * hits, then the session list. It records no violation. Null or empty text returns false.
     */
    public static boolean containsSensitiveWord(String msgPayload) {
        if (TextUtils.isEmpty(msgPayload)) {
            return false;
        }

        // Five or more digit characters count as a hit.
        int count1 = 0;
        // Counting stops at five, so count1 == 5 means five or more. For example, "call 12 34 5"
        // reaches five and returns true.
        Matcher matcher = digitPattern.matcher(msgPayload);
        while (matcher.find()) {
            count1++;
            if (count1 >= 5) {
                break;
            }
        }
        if (count1 == 5) {
            return true;
        }
        // Both sides are lowercased, so the check is a case-insensitive substring match. For
        // example, "HELLO there" contains the word "Ell".
        String content = msgPayload.toLowerCase();
        List<String> list = hitSensitiveWords;
        if (!CommonUtil.isEmpty(list)) {
            for (String w : list) {
                if (content.contains(w.toLowerCase())) {
                    return true;
                }
            }
        }

        // When CommonUtil.isEmpty reports the session list empty, the check ends with false
        // because the cached hits have already missed.
        if (CommonUtil.isEmpty(UserSession.getInstance().getSensitiveWords().getSensitiveWords())) {
            return false;
        }
        for (String w2 : UserSession.getInstance().getSensitiveWords().getSensitiveWords()) {
            if (content.contains(w2.toLowerCase())) {
                // Caches the matched word so the next check finds it in hitSensitiveWords before
                // scanning the session list.
                hitSensitiveWords.add(w2);
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true for flagged text and saves the whole payload, both uids, sentType and timestamp
     * through BoxCacheUtil.saveViolationMessage once per flagged call. sendFilteredText passes
     * sentType 0 for outgoing text and handleReceivedMessage passes 1 for incoming text. Empty or
     * null text returns false and saves nothing.
     */
    public static boolean filterTextMessage(String msgPayload, String senduid, String recievedUid, int sentType, long sentTimeStamp) {
        if (TextUtils.isEmpty(msgPayload)) {
            return false;
        }

        int count1 = 0;
        Matcher matcher = digitPattern.matcher(msgPayload);
        while (matcher.find()) {
            count1++;
            if (count1 >= 5) {
                break;
            }
        }
        // Five or more numeric characters anywhere in the text flag it before any word list is
        // checked.
        if (count1 == 5) {
            BoxCacheUtil.saveViolationMessage(msgPayload, senduid, recievedUid, sentType, sentTimeStamp);
            return true;
        }

        String content = msgPayload.toLowerCase();
        List<String> list = hitSensitiveWords;
        if (!CommonUtil.isEmpty(list)) {
            for (String w : list) {
                if (content.contains(w.toLowerCase())) {
                    BoxCacheUtil.saveViolationMessage(msgPayload, senduid, recievedUid, sentType, sentTimeStamp);
                    return true;
                }
            }
        }

        if (CommonUtil.isEmpty(UserSession.getInstance().getSensitiveWords().getSensitiveWords())) {
            return false;
        }

        for (String w2 : UserSession.getInstance().getSensitiveWords().getSensitiveWords()) {
            if (content.contains(w2.toLowerCase())) {
                // The word is cached before the violation is saved, so a later message with the
                // same word is caught in the hitSensitiveWords loop.
                hitSensitiveWords.add(w2);
                BoxCacheUtil.saveViolationMessage(msgPayload, senduid, recievedUid, sentType, sentTimeStamp);
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike the other checks, empty or null text counts as spam. Otherwise only the
     * numeric-character rule applies and no word list is consulted.
     */
    public static boolean isSpamText(String text) {
        if (TextUtils.isEmpty(text)) {
            return true;
        }

        int count1 = 0;
        Matcher matcher = digitPattern.matcher(text);
        while (matcher.find()) {
            count1++;
            if (count1 >= 5) {
                break;
            }
        }
        // "abc1234" has four numeric characters and returns false. "a12345" has five and returns
        // true.
        if (count1 == 5) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The coupon's recipient uid is the target, the coupon label is the summary, and the flag is
     * always false.
     */
    public static void sendCouponContent(CouponInfo CouponInfo, MessageContent content) {
        RongMessageManager.sendPrivateMessageFlagged(CouponInfo.getToUid(), content, MyApplication.appContext.getString(R.string.str_message_type_coupon), false);
    }

    /**
     * Passes the caller's upload callback through to sendPrivateImageMessage.
     */
    public static void sendImageContent(String targetId, RongIMClient.SendImageMessageWithUploadListenerCallback callback, MessageContent content) {
        RongMessageManager.sendPrivateImageMessage(targetId, content, callback);
    }

    public static void sendTextContent(String targetId, String text, Boolean isWarned, MessageContent content) {
        RongMessageManager.sendPrivateMessageFlagged(targetId, content, text, isWarned);
    }

    /**
     * Sends with the video-call label as the summary and passes the caller's isWarned flag
     * through.
     */
    public static void sendVideoCallContent(String targetId, Boolean isWarned, MessageContent content) {
        RongMessageManager.sendPrivateMessageFlagged(targetId, content, MyApplication.appContext.getString(R.string.str_message_type_video_call), isWarned);
    }

    /**
     * Uses the unflagged sendPrivateMessage with the voice label as the summary.
     */
    public static void sendVoiceContent(String targetId, MessageContent content) {
        RongMessageManager.sendPrivateMessage(targetId, content, MyApplication.appContext.getString(R.string.str_message_type_voice));
    }

    /**
     * The order matters: the blacklist check comes first, then profile caching, then
     * official-command handling or text filtering. Any step that deletes a message returns, so a
     * deleted message is never posted.
     */
    public static void handleReceivedMessage(Message message) {
        UserInfo userInfo = message.getContent().getUserInfo();
        // userId stays empty when the content has no sender info. That skips the blacklist check
        // and profile caching, and pay-session handling then receives the empty id.
        String userId = "";
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUserId())) {
            userId = RongMessageManager.removeGlobalPrefix(userInfo.getUserId());
        }
        // The stripped id must be numeric, or Long.valueOf throws. Gift messages from blacklisted
        // users are kept.
        if (!TextUtils.isEmpty(userId) && BlackUserDialog.isBlacklisted(Long.valueOf(userId)) && !(message.getContent() instanceof GiftMessage)) {
            deleteMessage(message);
            return;
        }
        // The profile is cached only when the id, name and portrait are all present.
        if (userInfo != null && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userInfo.getName()) && userInfo.getPortraitUri() != null) {
            String avatar = userInfo.getPortraitUri().toString();
            if (avatar.contains("?x-oss")) {
                avatar = avatar.substring(0, avatar.indexOf("?x-oss"));
            }
            BoxCacheUtil.saveRemoteUser(userId, userInfo.getName(), avatar);
        }
        // Messages from the official account carry JSON commands.
        if (RongMessageManager.removeGlobalPrefix(message.getTargetId()).equals("100001")) {
            // Only text content from this account is parsed. Other content, and text whose type
            // matches no branch, falls through to the "message_receive" post without pay-session
            // handling or tagging.
            if (message.getContent() instanceof TextMessage) {
                String officialMsgStr = ((TextMessage) message.getContent()).getContent();
                YameOfficialMessage officialMsg = GsonHelper.getInstance().fromJson(officialMsgStr, YameOfficialMessage.class);
                // Each matched branch consumes the command: it forwards the content as an app
                // event and deletes the stored message so it does not stay in the conversation.
                if (officialMsg.getType().intValue() == EnumErrorCode.BOTH_HOST_ACCOUNT_DEVICE_BLOCKED.getCode()) {
                    MyApplication.appComponent.getGlobalMessage().postValue(officialMsg.getContent());
                    deleteMessage(message);
                    return;
                } else if (officialMsg.getType().intValue() == EnumErrorCode.RECORDING_VIDEO.getCode()) {
                    LiveEventBus.get("start_recording_video").post(officialMsg.getContent());
                    deleteMessage(message);
                    return;
                } else if (officialMsg.getType().intValue() == EnumErrorCode.SERVER_STOP_CURRENT_CALL.getCode()) {
                    // Posted with a 2000 ms delay instead of immediately.
                    LiveEventBus.get("Server Stop current call").postDelay(officialMsg.getContent(), 2000);
                    deleteMessage(message);
                    return;
                } else if (officialMsg.getType().intValue() == EnumErrorCode.UPDATE_MULTI_PROFILE.getCode()) {
                    LiveEventBus.get("refresh_anchor_multi_profiles").post("refresh");
                    deleteMessage(message);
                    return;
                } else if (officialMsg.getType().intValue() == EnumErrorCode.VIDEO_CALL_TIPS.getCode() ||
                        officialMsg.getType().intValue() == EnumErrorCode.VIDEO_CALL_WARRING.getCode() ||
                        officialMsg.getType().intValue() == EnumErrorCode.VIDEO_CALL_BAN.getCode() ||
                        officialMsg.getType().intValue() == EnumErrorCode.VIDEO_CALL_STOP_CHECK.getCode() ||
                        officialMsg.getType().intValue() == EnumErrorCode.VIDEO_CALL_CHECK_ING.getCode() ||
                        officialMsg.getType().intValue() == EnumErrorCode.VIDEO_CALL_START_CHECK.getCode() ||
                        officialMsg.getType().intValue() == EnumErrorCode.VIDEO_CALL_CANCEL_CERTIFICATION.getCode()
                ) {
                    // The command's content is itself JSON and is decoded into
                    // VideoWarringMessage. The outer type is copied in so that the one
                    // "video_call_tips" subscriber can tell the seven kinds apart.
                    VideoWarringMessage videoWarringMessage = GsonHelper.getInstance().fromJson(officialMsg.getContent(), VideoWarringMessage.class);
                    videoWarringMessage.setType(officialMsg.getType());
                    LiveEventBus.get("video_call_tips", VideoWarringMessage.class).post(videoWarringMessage);
                    deleteMessage(message);
                    return;
                } else if (officialMsg.getType().intValue() == 1108) {
                    MatchSucMessage matchSucMessage = GsonHelper.getInstance().fromJson(officialMsg.getContent(), MatchSucMessage.class);
                    LiveEventBus.get("match_room_success_msg").post(matchSucMessage);
                    deleteMessage(message);
                    return;
                } else if (officialMsg.getType().intValue() == 7122) {
                    RalleVikMessage ralleVikMessage = GsonHelper.getInstance().fromJson(officialMsg.getContent(), RalleVikMessage.class);
                    // A null decode, as Gson returns for empty content, is still deleted but not
                    // posted.
                    if (ralleVikMessage == null) {
                        deleteMessage(message);
                        return;
                    }
                    MyApplication.appComponent.getRalleVikData().postValue(ralleVikMessage);
                    deleteMessage(message);
                    return;
                }
            }
        } else {
            // Non-text content and messages without sender info skip all text filtering.
            if (userInfo != null && message.getContent() instanceof TextMessage) {
                String text = ((TextMessage) message.getContent()).getContent();
                if (TextUtils.isEmpty(text)) {
                    deleteMessage(message);
                    return;
                }
                String myUid = UserSession.getInstance().getUserInfo().getUid().toString();
                // The list checks use the trimmed text, while filterTextMessage receives and saves
                // the untrimmed text.
                if (ChatMessageHelper.isCallWhenOnlineText(text.trim())) {
                    deleteMessage(message);
                    return;
                }
                // Incoming text is recorded with the peer as sender, the current user as receiver,
                // sentType 1 and the message's own sent time.
                if (filterTextMessage(text, userId, myUid, 1, message.getSentTime())) {
                    deleteMessage(message);
                    return;
                }
                // Invite phrases are kept but not dispatched further.
                if (ChatMessageHelper.chatInvitePhrases.contains(text.trim())) {
                    return;
                }
            }
            // Reached by non-text content and by text that passed every filter and is not an
            // invite phrase.
            PayMessageSessionManager.handleIncomingMessage(userId, message.getContent(), message.getMessageId());
            ConversationTagManager.getInstance().markFromMessage(message);
        }
        // Reached by every message not deleted or held back earlier, including official messages
        // that no branch consumed.
        LiveEventBus.get("message_receive", Message.class).post(message);
    }

    /**
     * Copies the coupon's id, amount, expiry, bonus and extra fields into a CouponsSendMsg. After
     * processing, sendCouponContent sends it to coupon.getToUid().
     */
    public static void sendCoupon(CouponInfo coupon) {
        CouponsSendMsg couponsSendMsg = new CouponsSendMsg();
        couponsSendMsg.setCid(coupon.getCid());
        couponsSendMsg.setAmount(coupon.getAmount());
        couponsSendMsg.setExpiredMillis(coupon.getExpiredMillis());
        couponsSendMsg.setBonus(coupon.getBonus());
        couponsSendMsg.setExtFields(coupon.getExtFields());
        AnchorProfileCache.getInstance().processContent(couponsSendMsg, coupon.getToUid(), content -> sendCouponContent(coupon, content));
    }
}
