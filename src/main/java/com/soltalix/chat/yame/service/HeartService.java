/*
 * Foreground service that, for anchor-role users, reports online state to the server through a
 * heartbeat call. It stops itself after 20 consecutive ticks with no started activity. onCreate
 * starts a 60-second timer on the main thread and builds the API. onStartCommand records the login
 * state, shows the foreground notification and sends an ONLINE heartbeat at once. Each tick picks
 * its heartbeat from the login flag, the started-activity count and wasOnline. The first tick and
 * every 25th after it post an upload event. onDestroy disposes every subscription through one
 * CompositeDisposable.
 */
package com.soltalix.chat.yame.service;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.R;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.enums.common.EnumOnline;
import com.soltalix.chat.yame.bean.enums.user.EnumUserRole;
import com.soltalix.chat.yame.bean.params.ParamsHeartbeat;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;
import com.soltalix.chat.yame.common.utils.UserSession;

import api.ApiService;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import androidx.core.app.NotificationCompat;



import auth.AuthManager;

public class HeartService extends Service {

    public ApiService heartbeatApi;
    /**
     * Set after an online heartbeat and cleared after the offline one, so the offline report goes
     * out once per drop to zero activities rather than on every tick.
     */
    public boolean wasOnline = false;
    /**
     * Holds the login state that AuthManager reported at the last start command.
     */
    public boolean isAppForeground = false;
    /** 后台连续tick次数（无前台Activity），达到阈值后自动停止 */
    public int idleCount = 0;

    public final CompositeDisposable disposables = new CompositeDisposable();
    public int tickCount = 0;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The first tick comes 60 seconds after creation, then every 60 seconds. Observing on the
        // main thread keeps the tick state updated from one thread.
        Disposable heartDisposable = Observable.interval(60L, 60L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(tick -> onTick(tick));
        disposables.add(heartDisposable);
        // Assigned after the timer starts, which is still in time: the first tick is 60 seconds
        // away, and onStartCommand runs only after onCreate.
        heartbeatApi = RetrofitUtil.getRetrofit().create(ApiService.class);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        isAppForeground = AuthManager.getInstance().isLoggedIn(this);
        startForegroundWithChannel(intent);
        sendHeartbeat(EnumOnline.ONLINE.getValue(), isAppForeground ? "y" : "n");
        return super.onStartCommand(intent, flags, startId);
    }

    public final void onTick(Long aLong) throws Exception {
        // Runs before the idle check, so the upload event can still fire on the tick that stops
        // the service.
        maybeNotifyUpload();

        // 判断是否还有存活的前台Activity
        if (MyApplication.startedActivityCount.get() > 0) {
            idleCount = 0;
        } else {
            idleCount++;
            // 连续20次tick（约20分钟）无前台Activity → 停止自己
            if (idleCount >= 20) {
                stopSelf();
                return;
            }
        }

        // Logged in sends ONLINE with "y". Not logged in but with a started activity sends ONLINE
        // with "n". With neither, one OFFLINE heartbeat goes out if the last report was online,
        // and nothing more until an activity returns.
        if (isAppForeground) {
            sendHeartbeat(EnumOnline.ONLINE.getValue(), "y");
            wasOnline = true;
        } else {
            if (MyApplication.startedActivityCount.get() > 0) {
                sendHeartbeat(EnumOnline.ONLINE.getValue(), "n");
                wasOnline = true;
            } else {
                if (wasOnline) {
                    sendHeartbeat(EnumOnline.OFFLINE.getValue(), "n");
                    wasOnline = false;
                }
            }
        }
    }

    /**
     * Sends nothing without user info, for any role other than anchor, or while do-not-disturb is
     * "opened". Otherwise it posts on the IO scheduler and resubscribes up to two more times on
     * error.
     */
    public final void sendHeartbeat(int online, String appInfo) {
        if (UserSession.getInstance().getUserInfo() == null) {
            return;
        }
        if (UserSession.getInstance().getRole2() != EnumUserRole.ANCHOR.getValue()) {
            return;
        }
        if (TextUtils.equals(UserSession.getInstance().getBasicData().getDontDisturbMode(), "opened")) {
            return;
        }
        ParamsHeartbeat heartbeatParams = new ParamsHeartbeat();
        heartbeatParams.setRole(UserSession.getInstance().getRole2());
        heartbeatParams.setOnline(online);
        heartbeatParams.setAppInfo(CommonUtil.buildAppInfo(appInfo));
        Disposable disposable = heartbeatApi.heartbeat(heartbeatParams)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(2L)
                .subscribe(new Consumer<HttpBaseBean<Boolean>>() {
                    @Override
                    public void accept(HttpBaseBean<Boolean> bo) throws Exception {
                        new StringBuilder().append("HeartService: result =").append(bo);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        new StringBuilder().append("HeartService: error =").append(throwable.getMessage());
                    }
                });
        disposables.add(disposable);
    }

    /** 每 25 个心跳（~25分钟）通知一次上传违规消息 */
    public final void maybeNotifyUpload() {
        // Post-increment tests the old value, so the event fires on the 1st tick, then on the
        // 26th, the 51st and so on.
        if (tickCount++ % 25 == 0) {
            LiveEventBus.get("upload_violation_message_list").post("upload");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.dispose();
        // If any activities are recorded, each is finished, the list is cleared and the whole
        // process is killed, which ends everything else running in it too.
        if (!CommonUtil.isEmpty(MyApplication.activityList)) {
            for (Activity activity : MyApplication.activityList) {
                activity.finish();
            }
            MyApplication.activityList.clear();
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    public final void startForegroundWithChannel(Intent intent) {
        // A null intent skips both the channel setup and the foreground promotion.
        if (intent == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id must match the one given to the notification builder. Channels exist
            // only from Android O, so older versions skip this step.
            NotificationChannel channel = new NotificationChannel("HeartServiceChannel", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW);
            channel.setDescription(getString(R.string.app_name));
            NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(channel);
            }
        }
        // Promotes the service with a low-priority notification under id 1001.
        startForeground(1001, createNotification());
    }

    public final Notification createNotification() {
        return new NotificationCompat.Builder(this, "HeartServiceChannel")
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.app_name))
                .setSmallIcon(R.mipmap.icon_launcher)
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .build();
    }

}
