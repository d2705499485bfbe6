/*
 * Maps numeric status codes to constants, each carrying a fixed English message. codeOf scans
 * every constant for a matching code and throws IllegalArgumentException on an unknown code, so
 * callers that turn a server number into a constant must be ready for it. getCode and getDesc read
 * the pair back.
 */
package com.soltalix.chat.yame.bean.enums.common;

public enum EnumErrorCode {

	UPDATE_MULTI_PROFILE(325, "update profile"),
	LOGIN_AREA_NOT_OPEN(404, "Your area is not open yet"),
    RECORDING_VIDEO(4001, "recording_video"),
	TOKEN_INVALID(5001, "token invalid, please relogin"),
	NOT_VIP(5100, "You are not a VIP member"),
	BALANCE_NOT_ENOUGH(5102, "diamonds not enough"),
	CALL_USER_BUSY_NOW(5104, "The user you contacted is busy now"),
	CALL_RECORD_REPEAT_ERROR(5105, "You have created a call, Please try again later"),
	CALL_NOT_SUPPORT_ANCHOR_ANCHOR(5106, "Can't talk between anchors"),
	CALL_NOT_SUPPORT_COMMON_COMMON(5107, "Can't talk between general users"),
	BOTH_HOST_ACCOUNT_DEVICE_BLOCKED(5404, "Your account has been banned"),
	LOGIN_ANCHOR_CANCELED(5405, "anchor canceled, login failed"),
	LOGIN_ANCHOR_LOCKED(5406, "anchor locked, login failed"),
	DUPLICATE_ACCOUNT_REGISTRATION(5502,"One device can only register one account. Your device is already registered with another account"),
	SERVER_STOP_CURRENT_CALL(6101, "Server Stop current call"),
	VIDEO_CALL_TIPS(6103, "Video call tips"),
	VIDEO_CALL_WARRING(6104, "Video call warring"),
	VIDEO_CALL_BAN(6105, "Video call ban"),
	VIDEO_CALL_CANCEL_CERTIFICATION(6108, "Cancellation of certification"),
	VIDEO_CALL_START_CHECK(6106, "Video call start check"),
	VIDEO_CALL_STOP_CHECK(6107, "Video call stop check"),
	LIVE_ROOM_CHECK(7105, "Live room check"),
	LIVE_ROOM_CHECK_WARRING(7103, "Live room warring"),
	LIVE_ROOM_CHECK_BAN(7104, "Live room ban"),
	LIVE_ROOM_QUIT_FORCED(7123, "Live room quit"),
	VIDEO_CALL_CHECK_ING(6109, "Video call checking"),
	DAILY_TASK_OFFICIAL_MSG(2427, "Daily task msg");

	private final int code;
	private final String desc;

	EnumErrorCode(int code, String desc) {
		this.code = code;
		this.desc = desc;
	}

	/**
	 * Linear search over values(). The codes are listed out of numeric order but are all distinct,
	 * so at most one constant matches. For example, codeOf(5102) returns BALANCE_NOT_ENOUGH, while
	 * codeOf(5103) matches nothing and throws.
	 */
	public static EnumErrorCode codeOf(int statusCode) {
		for (EnumErrorCode responseStatus : values()) {
			if (responseStatus.code == statusCode)
				return responseStatus;
		}
		// An unknown code is never mapped to a default constant; the exception message includes
		// the rejected number.
		throw new IllegalArgumentException("No matching constant for ["
				+ statusCode + "]");
	}

	public int getCode() {
		return code;
	}

	public String getDesc() {
		return desc;
	}
}
