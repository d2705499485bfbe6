/*
 * Maps a message content to a short preview string. Text messages return their own text. Gift,
 * image, voice (including SystemVoiceMessage) and video-call contents return a localized label
 * from resources. Coupons return a fixed marker, and any other type, including null, returns an
 * empty string.
 */
package app.message2;

import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.ui.tabui.msg.bean.CouponsSendMsg;
import com.soltalix.chat.yame.ui.tabui.msg.bean.GiftMessage;
import com.soltalix.chat.yame.ui.tabui.msg.bean.SystemVoiceMessage;
import com.soltalix.chat.yame.ui.tabui.msg.bean.VideoCallStatusMessage;

import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

public class MessageSummary {
    public static String getMessageSummary(MessageContent content) {
        if (content instanceof TextMessage) {
            return ((TextMessage) content).getContent();
        } else {
            String msgStr;
            if (content instanceof GiftMessage) {
                msgStr = MyApplication.appContext.getString(R.string.str_message_type_gift);
            } else if (content instanceof ImageMessage) {
                msgStr = MyApplication.appContext.getString(R.string.str_message_type_picture);
            } else if (content instanceof VoiceMessage || content instanceof SystemVoiceMessage) {
                msgStr = MyApplication.appContext.getString(R.string.str_message_type_voice);
            } else if (content instanceof VideoCallStatusMessage) {
                msgStr = MyApplication.appContext.getString(R.string.str_message_type_video_call);
            } else if (content instanceof CouponsSendMsg) {
                // Coupons return this literal marker instead of a localized label, so the value is
                // the same in every locale.
                return "tag_msg_coupon";
            } else {
                // Types not listed here, and null content, which fails every instanceof test, end
                // up here.
                return "";
            }
            return msgStr;
        }
    }
}
