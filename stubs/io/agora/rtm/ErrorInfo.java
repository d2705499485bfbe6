// Stand-in for the RTM error report: the stand-in's error code (the codes are listed in RtmClient).
package io.agora.rtm;

public class ErrorInfo {
    private final int errorCode;

    ErrorInfo(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
