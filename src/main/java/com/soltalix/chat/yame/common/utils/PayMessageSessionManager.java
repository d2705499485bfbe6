/*
 * Tracks paid-message sessions between the logged-in user and each chat partner, storing their
 * state through BoxCacheUtil. handleIncomingMessage reads a session id from a message's user-info
 * extra and upserts the status. It records an income row when the user has replied and the bonus
 * is 0. Without a session id, it uses a local status younger than 24 hours or asks the server.
 * reportPayIncome sends unpaid income counts to the server and marks those rows as paid.
 * mapRequests keeps the in-flight requests for each uid so that duplicates are not started.
 */
package com.soltalix.chat.yame.common.utils;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.text.TextUtils;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.msg.MessageExtraReceiveBean;
import com.soltalix.chat.yame.bean.reply.OwnerSessionIncome;
import com.soltalix.chat.yame.bean.reply.OwnerSessionQuery;
import com.soltalix.chat.yame.bean.reply.PayMessageSessionIncome;
import com.soltalix.chat.yame.bean.reply.PayMessageSessionIncomeParams;
import com.soltalix.chat.yame.bean.reply.PayMessageSessionStatus;
import com.soltalix.chat.yame.ui.tabui.msg.bean.MessageConversationItemBean;

import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.TextMessage;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import api.PayMessageApi;

public class PayMessageSessionManager {
    /**
     * Keys are uid + "#" for income reports and uid + "_" for session queries, so both kinds can
     * be in flight for the same uid. The value is never read.
     */
    public static final ConcurrentHashMap<String,String> mapRequests = new ConcurrentHashMap<>();

    public static ConcurrentHashMap getPendingRequests(){
        return mapRequests;
    }

    public static String buildSessionKey(String uid) {
        // Requires a logged-in user with user info. For owner 42 and partner "7", the key is
        // "42_7".
        return UserSession.getInstance().getUserInfo().getUid() + "_" + uid;
    }

    public static void handleIncomingMessage(final String senderUid, MessageContent message, int messageId){
        if (isPayMessageDisabled()) return;
        if (TextUtils.isEmpty(senderUid)) return;
        // Only text and image messages that carry user info are counted.
        if (message.getUserInfo() == null) return;
        if (!(message instanceof TextMessage || message instanceof ImageMessage)) return;

        MessageExtraReceiveBean extra = GsonHelper.getInstance().fromJson(message.getUserInfo().getExtra(), MessageExtraReceiveBean.class);
        if (extra != null && extra.getSessionId() != null){
            // A session id of 0 is rejected; in builds whose environment contains "test", the
            // sender uid is posted to a debug event first.
            if (extra.getSessionId() == 0) {
                if (ThemeUtil.getBuildEnv().contains("test")){
                    LiveEventBus.get("error_session_id_tips_debug").post(senderUid);
                }
                return;
            }
            // A bonus of 0 is passed, so a new session starts with bonus and charging at 0, while
            // an existing same-session row has bonus restored from charging.
            PayMessageSessionStatus statusItem = BoxCacheUtil.upsertPayMessageStatus(senderUid, extra.getSessionId(), 0);
            if (statusItem.isReplied() && statusItem.getBonus() == 0){
                BoxCacheUtil.recordPayMessageIncome(extra.getSessionId(), messageId);
            }
        } else {
            // 没有会话标志的，尝试从本地历史记录中获取
            PayMessageSessionStatus statusItem = BoxCacheUtil.findPayMessageStatus(senderUid);
            // Local state counts only if it was saved less than 86,400,000 ms (24 hours) ago.
            // Passing charging as the bonus restores bonus in the same way a same-session upsert
            // does.
            if (statusItem != null && (System.currentTimeMillis() - statusItem.getSaveTime()) < 1000L * 60 * 60 * 24){
                BoxCacheUtil.updatePayMessageStatus(statusItem, statusItem.getCharging(), null, null, null);
                if (statusItem.isReplied() && statusItem.getBonus() == 0){
                    BoxCacheUtil.recordPayMessageIncome(statusItem.getSessionId(), messageId);
                }
            } else {
                // The server answer arrives asynchronously and only upserts the status, so no
                // income is recorded for this message.
                querySessionFromServer(senderUid);
            }
        }
    }

    public static void cleanupExpiredSessions() {
        // Seven days is 604,800,000 ms; statuses and incomes older than that are deleted.
        long threshold = System.currentTimeMillis() - 1000L * 60 * 60 * 24 * 7;
        BoxCacheUtil.deleteOldPayMessageStatuses(threshold);
        BoxCacheUtil.deleteOldPayMessageIncomes(threshold);
    }

    public static boolean isPayMessageDisabled(){
        // Always returns false, so every pay-message path runs.
        return false;
    }

    /**
     * Sets each item's pay flag to its stored bonus, or to 1 when no status exists, and returns
     * the same list after modifying it.
     */
    public static List<MessageConversationItemBean> applyPayMessageFlags(List<MessageConversationItemBean> incomingList) {
        if (isPayMessageDisabled()) {
            return incomingList;
        }
        for (MessageConversationItemBean item : incomingList) {
            item.setShowPayMessage(BoxCacheUtil.getPayBonus(item.getUid()));
        }
        return incomingList;
    }

    public static void reportPayIncome(String uid) {
        if (isPayMessageDisabled()) return;
        // Skips the literal uid "100001" and the official account id.
        if (TextUtils.equals("100001", uid) || TextUtils.equals(ThemeUtil.OFFICIAL_ACCOUNT_ID, uid)) return;

        final String queueId = uid + "#";
        // A report already in flight for this uid blocks a new one. Every early return below
        // removes the key so later calls are not blocked.
        if (mapRequests.containsKey(queueId)) return;
        mapRequests.put(queueId, "yes");

        PayMessageSessionStatus statusItem = BoxCacheUtil.findPayMessageStatus(uid);
        // Reports only while charging is 0; once the server answers with status 1, charging
        // becomes 1 and reporting stops.
        if (statusItem == null || statusItem.getCharging() != 0){
            mapRequests.remove(queueId);
            return;
        }

        Long sessionId = statusItem.getSessionId();
        List<PayMessageSessionIncome> incomes = BoxCacheUtil.findUnpaidIncomes(sessionId);
        if (CommonUtil.isEmpty(incomes)) {
            mapRequests.remove(queueId);
            return;
        }

        // diamond is the number of unpaid rows, at most ten per session. rcMsgId is the msgId of
        // the last row in query order; for example, rows 11, 12 and 15 give diamond 3 and rcMsgId
        // "15".
        int diamond = incomes.size();
        int lastMsgId = incomes.get(diamond - 1).getMsgId();

        PayMessageSessionIncomeParams params = new PayMessageSessionIncomeParams();
        params.setSessionId(sessionId);
        // uid must be numeric, or parseLong throws before the request is sent.
        params.setCommonId(Long.parseLong(uid));
        params.setDiamond(diamond);
        params.setRcMsgId(String.valueOf(lastMsgId));
        // Runs on the io scheduler, delivers on the main thread, and resubscribes once after an
        // error.
        RetrofitUtil.getRetrofit().create(PayMessageApi.class).reportSessionIncome(params).subscribeOn(Schedulers.io())
               .observeOn(AndroidSchedulers.mainThread()).retry(1L).subscribe(new DisposableObserver<HttpBaseBean<OwnerSessionIncome>>() {

            @Override
            public void onNext(final HttpBaseBean<OwnerSessionIncome> resultBase) {
                if (resultBase.isSuccess() && resultBase.getData() != null){
                    // A status above 1 leaves the rows unpaid, so they are sent again on the next
                    // report.
                    if (resultBase.getData().getStatus() > 1){
                        return;
                    }
                    // For status 0 or 1 the rows are marked paid, and status 1 also sets charging
                    // to 1.
                    BoxCacheUtil.savePayMessageIncomes(incomes);

                    if (resultBase.getData().getStatus() == 1){
                        BoxCacheUtil.updatePayMessageStatus(statusItem, null,1, null, null);
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Removes the key on both error and completion so the uid can report again.
                mapRequests.remove(queueId);
            }

            @Override
            public void onComplete() {
                mapRequests.remove(queueId);
            }
        });
    }

    /**
     * Asks the server for the session with this uid and stores the result through
     * upsertPayMessageStatus. The "_" key suffix keeps this query separate from income reports.
     */
    public static void querySessionFromServer(final String uid){
        final String queueId = uid + "_";
        if (mapRequests.containsKey(queueId)) return;
        mapRequests.put(queueId, "yes");

        RetrofitUtil.getRetrofit().create(PayMessageApi.class).queryOwnerSession(Long.parseLong(uid))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).retry(1L)
                .subscribe(new DisposableObserver<HttpBaseBean<OwnerSessionQuery>>() {

                    @Override
                    public void onNext(final HttpBaseBean<OwnerSessionQuery> resultBase) {
                        if (resultBase.isSuccess() && resultBase.getData() != null){
                            OwnerSessionQuery resultData = resultBase.getData();
                            // A response without a session id is ignored; otherwise the server's
                            // bonus seeds or resets the local status.
                            if (resultData.getSessionId() == null) return;
                            BoxCacheUtil.upsertPayMessageStatus(uid, resultData.getSessionId(), resultData.getBonus());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        mapRequests.remove(queueId);
                    }

                    @Override
                    public void onComplete() {
                        mapRequests.remove(queueId);
                    }
                });
    }
}
