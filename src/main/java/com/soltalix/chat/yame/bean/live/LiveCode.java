/*
 * Collects the integer codes for errors, room status, guest seats, mic and message chat status,
 * manage actions, room modes and room types. Values repeat across groups (0 and 1 appear many
 * times), so a value only has meaning when compared against constants of its own group.
 */
package com.soltalix.chat.yame.bean.live;

public class LiveCode {
    /**
     * These are static but not final, so they are not compile-time constants. They cannot be used
     * as switch case labels, and any write to them changes the value every reader sees.
     */
    public static int errorCodeSuc = 0;
    public static int errorCodeWrong = 5305;
    public static int errorCodeFinish = 5306;
    public static int errorCodeBusy = 5307;
    public static int errorCodeBan = 5308;
    public static int errorCodeHoldSeatFail = 5309;
    public static int errorCodeHoldSeatFail2 = 5311;
    /**
     * Room status values are 0, 1 and 2 here, plus roomStatusBan at 5312, which falls in the same
     * numeric range as the error codes above.
     */
    public static int roomStatusEnd = 1;
    public static int roomStatusCalling = 2;
    public static int roomStatusBan = 5312;

    public static int genderMan = 1;
    public static int partyMicChatStatusNormal = 0;
    public static int partyGuestSeatUp = 0;
    public static int partyGuestSeatDown = 1;
    public static int partyMicChatStatusBaned = 1;
    public static int roomMsgChatStatusNormal = 1;
    public static int roomStatusLiving = 0;
    public static int roomMsgChatStatusBaned = 0;
    public static int manageTypeBanKickOut = 0;
    public static int manageTypeBanMsgYes = 1;
    public static int manageTypeBanMsgNo = 2;
    public static int manageTypeBanMicYes = 4;
    public static int manageTypeBanMicNO = 3;
    public static int chatRoomModeNone = 0;
    public static int chatRoomModeLive = 1;
    public static int chatRoomModeAudio = 2;
    public static int chatRoomModeBoth = 3;

    public static int roomTypeVideo = 0;
    public static int roomTypeChat = 1;
}
