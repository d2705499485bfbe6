// Stand-in for the RongCloud IM SDK: error codes of RongCoreClient (same set as RongIMClient.ErrorCode).
package io.rong.imlib;

public interface IRongCoreEnum {
    enum CoreErrorCode { NOT_CONNECTED, NOT_FOUND }
}
