package app.gift;

import android.widget.ImageView;

import com.soltalix.chat.yame.bean.live.WylRoomUserInfo;
import com.soltalix.chat.yame.bean.room.TextMessage;

/**
 * Clicks in a room's chat rows, avatars and seats, handled by the room screen.
 */
public interface ChatActionCallback {
    void onUserClick(WylRoomUserInfo user);

    void onTranslateClick(ImageView view, TextMessage message);

    void onReportMessage(TextMessage message);

    /**
     * Only screens where guests take seats act on a tap on an empty seat.
     */
    default void onEmptySeatClick(int index) {
    }
}
