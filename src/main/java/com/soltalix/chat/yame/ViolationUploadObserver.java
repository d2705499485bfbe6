/*
 * Receives the boolean reply to a violation-report batch sent by
 * MainActivity.sendViolationMessages. It ignores success, failure and completion alike, so no
 * batch goes back into the cache or is sent again.
 */
package com.soltalix.chat.yame;

import http.HttpObserver;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;


/**
 * 违规消息上传回调
 */
public class ViolationUploadObserver extends HttpObserver<HttpBaseBean<Boolean>> {
    private final MainActivity activity;

    public ViolationUploadObserver(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Throwable e) {
        // Error - no action needed
    }

    @Override
    public void onSuccess(HttpBaseBean<Boolean> result) {
        // Success - no action needed
    }

    @Override
    public void onComplete() {
    }
}
