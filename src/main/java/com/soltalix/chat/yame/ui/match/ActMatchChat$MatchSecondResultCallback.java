/*
 * Handles one countdown poll for the current match and ends the match for the visitor unless the
 * server confirms a 60-second countdown; network errors are ignored.
 */
package com.soltalix.chat.yame.ui.match;

import http.HttpObserver;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.match.MatchSecondResult;


/**
 * 匹配秒数回调
 */
public class ActMatchChat$MatchSecondResultCallback extends HttpObserver<HttpBaseBean<MatchSecondResult>> {

    public final ActMatchChat chat;
    /**
     * Passed to endMatch as the ending side, so no finish message goes to the peer.
     */
    public final long visitorUid;

    public ActMatchChat$MatchSecondResultCallback(ActMatchChat chat, long visitorUid) {
        this.chat = chat;
        this.visitorUid = visitorUid;
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onNext(HttpBaseBean<MatchSecondResult> secondResult) {
        // Failure, missing data or any other countdown ends the match.
        if (!secondResult.isSuccess() || secondResult.getData() == null || secondResult.getData().getCountDownSeconds() != 60) {
            //结束匹配
            ActMatchChat.endMatchFor(chat, visitorUid);
        }
    }

    @Override
    public void onComplete() {

    }
}
