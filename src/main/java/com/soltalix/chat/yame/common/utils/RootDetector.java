/*
 * Checks the device for su binaries and for Xposed, LSPosed and EdXposed hooking frameworks, and
 * reports a positive result to the server once. isEnvironmentUnsafe runs the checks in order and
 * stops at the first hit; reportRootStatus calls it only while the sp_root_has_reported flag is
 * false, then sends the DEVICE_ROOT preference with value 1. Each check is a file-existence test,
 * a package lookup, a JVM system property or a class load, and none of them changes the device.
 */
package com.soltalix.chat.yame.common.utils;

import io.reactivex.schedulers.Schedulers;
import http.HttpObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.enums.common.EnumPreference;

import api.ApiService;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Detect if device is rooted
 */
public class RootDetector {

    public static boolean isDeviceRooted() {
        List<String> paths = new ArrayList<>();

        paths.add("/system/bin/su");
        paths.add("/system/xbin/su");
        paths.add("/sbin/su");
        paths.add("/system/su");
        paths.add("/system/bin/.ext/su");

        Iterator<String> it = paths.iterator();

        // The loop returns true at the first path that exists and false once the iterator is
        // exhausted.
        do {
            if (!it.hasNext()) {
                return false;
            }
        } while (!(new File(it.next())).exists());

        return true;
    }

    public static boolean hasXposedFramework() {
        File file = new File("/system/framework/edxposed.jar");
        return file.exists();
    }

    public static boolean hasEdXposedManager(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            // getPackageInfo throws NameNotFoundException when the package manager cannot find the
            // package, which is read as not installed.
            pm.getPackageInfo("org.meowcat.edxposed.manager", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean hasEdxposedProperty() {
        // System.getProperty reads this process's Java system properties; only the exact string
        // true counts, so TRUE or 1 gives false.
        String value = System.getProperty("edxposed.enabled");
        return value != null && value.equals("true");
    }

    public static boolean hasLsposedFramework() {
        File file = new File("/system/framework/lsposed.jar");
        return file.exists();
    }

    public static boolean hasLsposedManager(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            pm.getPackageInfo("org.lsposed.manager", PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean hasLsposedProperty() {
        String value = System.getProperty("lsposed.enabled");
        return value != null && value.equals("true");
    }

    public static boolean hasXposedBridge() {
        try {
            // Class.forName uses this class's loader, so it succeeds only when the bridge class is
            // reachable from the app process.
            Class.forName("de.robv.android.xposed.XposedBridge");
            return true;
        } catch (ClassNotFoundException ignore) {
        }
        return false;
    }

    /**
     * Checks run in the order shown and short-circuit, so the later package lookups are skipped
     * once an earlier check hits. The activity serves only as a Context.
     */
    public static boolean isEnvironmentUnsafe(Activity activity) {
        if (isDeviceRooted()) {
            return true;
        }

        // Check if the XposedBridge class can be loaded
        if (hasXposedBridge()) {
            return true;
        }

        // Check if LSPosed manager is installed or properties are set
        if (hasLsposedManager(activity) || hasLsposedProperty() || hasLsposedFramework()) {
            return true;
        }

        // Check if EdXposed manager is installed or properties are set
        if (hasEdXposedManager(activity) || hasEdxposedProperty() || hasXposedFramework()) {
            return true;
        }

        return false;
    }

    public static void reportRootStatus(Activity activity) {
        // The flag is written only after a successful server response, so a failed report is tried
        // again on the next call; a device that passes is scanned again every time, because
        // nothing is stored for it.
        if (SpUtil.getBoolean2(activity, "sp_root_has_reported", false)) {
            return;
        }

        boolean isRoot = isEnvironmentUnsafe(activity);
        if (!isRoot) {
            return;
        }

        RetrofitUtil.getRetrofit().create(ApiService.class)
                .updatePreference(EnumPreference.DEVICE_ROOT.getName(), "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(1L)
                .subscribe(new HttpObserver<HttpBaseBean<Boolean>>() {
                    @Override
                    public void onSuccess(HttpBaseBean<Boolean> booleanHttpBaseBean) {
                        // A response that arrives but is not a success leaves the flag unset.
                        if (booleanHttpBaseBean.isSuccess()) {
                            SpUtil.putBoolean(activity, "sp_root_has_reported", true);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) { }

                    @Override
                    public void onComplete() { }
                });

    }
}
