/*
 * Sends an offline heartbeat to the server after a short quiet period, and stops the heartbeat
 * service when the server accepts it. Callers record activity with setLastActiveTime;
 * scheduleHeartbeat measures the gap since then and, when the gap falls in range and SpUtil allows
 * it, waits 800 ms before sendOfflineHeartbeat runs. That request reports the user's role, the
 * offline state and an app-info string, and a successful response stops HeartService. The
 * singleton creates one ApiService in its constructor and uses it for every request.
 */
package com.soltalix.chat.yame.common.utils;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.util.Log;

import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.enums.common.EnumOnline;
import com.soltalix.chat.yame.bean.params.ParamsHeartbeat;
import com.soltalix.chat.yame.service.HeartService;

import api.ApiService;
import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

public class HeartbeatManager {

    public final ApiService api;

    public static HeartbeatManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public static class InstanceHolder {
        public static final HeartbeatManager instance = new HeartbeatManager();
        public static HeartbeatManager getInstance() {
            return InstanceHolder.instance;
        }
    }

    /**
     * Starts at 0, so until setLastActiveTime is called the gap spans the whole epoch and
     * scheduleHeartbeat sends nothing.
     */
    public long lastActiveTime = 0;

    public HeartbeatManager() {
        api = RetrofitUtil.getRetrofit().create(ApiService.class);
    }

    public final String buildAppInfo() {
        String version = UserSession.getInstance().getAppVersion();
        // Fields are joined with #, for example YameAnchor#1.0.0#en#f when no app version is
        // loaded and the language is en.
        return "YameAnchor#" + version + "#" + CommonUtil.getLanguage() + "#f";
    }

    @SuppressLint("CheckResult")
    public void scheduleHeartbeat() {
        // For example, last activity 20 s ago gives 20, inside the window; 60 s gives 60 and
        // nothing is scheduled.
        int inactiveSeconds = (int) ((System.currentTimeMillis() - lastActiveTime) / 1000);
        // Only a gap strictly between 12 and 50 seconds qualifies, so 12 and 50 themselves do not.
        // SpUtil.checkAndIncrementUnrespondCount then decides whether this attempt may go ahead.
        if (inactiveSeconds > 12 && inactiveSeconds < 50) {
            if (SpUtil.checkAndIncrementUnrespondCount()) {
                // The 800 ms timer emits once on the main thread and then calls
                // onScheduledHeartbeat.
                Observable.timer(800L, TimeUnit.MILLISECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(this::onScheduledHeartbeat);
            }
        }
    }

    public void setLastActiveTime(long time) {
        lastActiveTime = time;
    }

    public final void onScheduledHeartbeat(Long t) throws Exception {
        sendOfflineHeartbeat();
    }

    @SuppressLint("CheckResult")
    public void sendOfflineHeartbeat() {
        ParamsHeartbeat params = new ParamsHeartbeat();
        // getRole2 reads UserSession's user info, so that must already be loaded before a
        // heartbeat is sent.
        params.setRole(UserSession.getInstance().getRole2());
        params.setOnline(EnumOnline.OFFLINE.getValue());
        params.setAppInfo(buildAppInfo());

        api.heartbeat(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(2L)
                .subscribe(new Consumer<HttpBaseBean<Boolean>>() {
                    @Override
                    public void accept(HttpBaseBean<Boolean> result) throws Exception {
                        // Only a success response stops HeartService; a failure body leaves it
                        // running.
                        if (result.isSuccess()) {
                            Intent intent = new Intent(MyApplication.appContext, HeartService.class);
                            MyApplication.appContext.stopService(intent);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable t) throws Exception {
                        String s = "HeartService: error =" + t.getMessage();
                        // Errors are only logged; nothing is rescheduled from here.
                        Log.e("HeartbeatManager", s, t);
                    }
                });
    }

}
