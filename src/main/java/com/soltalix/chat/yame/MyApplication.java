/*
 * Sets up process-wide state when the app starts. It records the debug flag, start time,
 * application context and screen size in static fields, and creates an application-scoped
 * ViewModel store from which the shared ApiManager is obtained. It then runs the startup
 * initializers and registers activity lifecycle callbacks. The callbacks keep a count of started
 * activities and the name of the last resumed one, which other code can read through the static
 * fields.
 */
package com.soltalix.chat.yame;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelStoreOwner;

import viewmodel.ApiManager;

import com.soltalix.chat.yame.common.utils.AppInitializer;
import com.soltalix.chat.yame.common.utils.UserSession;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.BaseApplication;

public class MyApplication extends BaseApplication implements ViewModelStoreOwner {
    public static volatile String currentActivityName = "";// 当前Activity
    public static List<Activity> activityList = new ArrayList<>();///Activity列表
    /**
     * Incremented on each activity start and decremented on each stop, so zero means no activity
     * of the app is currently started.
     */
    public static AtomicInteger startedActivityCount = new AtomicInteger(0);
    public static boolean isDebuggable;
    public static long startTimeMillis;

    public static int screenWidth;
    public static int screenHeight;
    public static Context appContext;
    public ViewModelStore viewModelStore;
    public ViewModelProvider viewModelProvider;

    /**
     * Creates the provider on first call with this application as its owner. It reads
     * viewModelStore, so it must not run before onCreate assigns the store, and ViewModels
     * obtained here live as long as the process.
     */
    public <T extends ViewModel> T getViewModel(Class<T> modelClass) {
        if (viewModelProvider == null) {
            viewModelProvider = new ViewModelProvider(this);
        }
        return viewModelProvider.get(modelClass);
    }

    @Override
    public ViewModelStore getViewModelStore() {
        return viewModelStore;
    }

    public static ApiManager appComponent;

    @Override
    public void onCreate() {
        super.onCreate();
        // Debuggable is taken from the FLAG_DEBUGGABLE bit of the application flags; a null
        // ApplicationInfo counts as not debuggable.
        isDebuggable = getApplicationInfo() != null && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        startTimeMillis = System.currentTimeMillis();
        appContext = getApplicationContext();
        // The store must exist before getViewModel on the next line builds the provider over it,
        // or getViewModelStore would hand the provider null.
        viewModelStore = new ViewModelStore();
        appComponent = getViewModel(ApiManager.class);
        DisplayMetrics dm = appContext.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        UserSession.getInstance().loadAppVersion(appContext);
        AppInitializer.initStorage(appContext);
        AppInitializer.initImageLoader(appContext);
        AppInitializer.initLogger(appContext);
        AppInitializer.initAnalytics(appContext);
        AppInitializer.initPush(appContext);
        registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
                startedActivityCount.incrementAndGet();
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Written from the main thread; volatile makes the newest name visible to readers
                // on other threads.
                currentActivityName = activity.getLocalClassName();
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                startedActivityCount.decrementAndGet();
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
