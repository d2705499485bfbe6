/*
 * Gathers the integer codes that tell room messages apart, plus one settable target user id for
 * messages aimed at a specific person.
 */
package com.soltalix.chat.yame.bean.room;

/**
 * 有 uid 自定义消息基类
 */
public class CommonMessage {

    /**
     * This is a boxed Long and stays null until setTargetId is called.
     */
    private Long targetId;//被处理人id

    public Long getTargetId() {
        return targetId;
    }

    public void setTargetId(Long targetId) {
        this.targetId = targetId;
    }

    /**
     * The values are grouped by their leading digits rather than sorted. GAME_NOTICE_CODE equals
     * GameWinnerNoticeMessage.CODE (1502), so the two constants compare equal.
     */
    public static final int JOIN_ROOM_CODE = 1301;//加入直播间
    public static final int OPENED_LIVE_CODE = 1401;//开场通知
    public static final int CLOSED_LIVE_CODE = 1402;//关场通知
    public static final int LEAVE_LIVE_CODE = 1403;//退出直播间
    public static final int UPDATE_USERINFO_CODE = 2401;//更新用户信息代码
    public static final int GAME_NOTICE_CODE = 1502;//游戏中奖通知
    public static final int KEEP_LIKING_CODE = 1501;//持续点赞

    public static final int KICK_OUT_SEAT_CODE = 2101;//踢下麦
    public static final int KICK_OUT_ROOM_CODE = 2102;//踢出房间
    public static final int BANNED_TALKING_CODE = 2201;//禁止该用户聊天
    public static final int RESTORE_TALKING_CODE = 2202;//恢复该用户聊天
    public static final int BANNED_MESSAGE_CODE = 2211;//禁止发消息
    public static final int RESTORE_MESSAGE_CODE = 2212;//恢复发消息
    public static final int OPENED_MIC_CODE = 2231;//房主主动开启麦位
    public static final int CLOSED_MIC_CODE = 2232;//房主主动封闭麦位
}
