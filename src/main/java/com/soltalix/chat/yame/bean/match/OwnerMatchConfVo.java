/*
 * Holds one boolean flag, outsideCall, which is false until setOutsideCall(true) is called.
 */
package com.soltalix.chat.yame.bean.match;

public class OwnerMatchConfVo {
    private boolean outsideCall;

    public boolean isOutsideCall() {
        return outsideCall;
    }

    public void setOutsideCall(boolean outsideCall) {
        this.outsideCall = outsideCall;
    }
}
