/*
 * Fetches a customer-service URL from the server and opens it, either in the in-app web activity
 * or through an external ACTION_VIEW intent. requestHelpConfig sends the app name, language and
 * the JSON device summary from buildDeviceInfo. The request runs on the IO scheduler and its
 * result is delivered on the main thread, where openUrl runs. The volatile helpRequested flag
 * stops a second request from starting while one is in flight.
 */
package app.message2;

import io.reactivex.schedulers.Schedulers;
import http.HttpObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import api.ViolationApi;
import com.soltalix.chat.yame.bean.base.HttpBaseBean;
import com.soltalix.chat.yame.bean.user.UserInfo;
import com.soltalix.chat.yame.common.utils.CommonUtil;
import com.soltalix.chat.yame.common.utils.RetrofitUtil;
import com.soltalix.chat.yame.common.utils.ThemeUtil;
import com.soltalix.chat.yame.common.utils.UserSession;
import com.soltalix.chat.yame.ui.tabui.mine.ActivityAssWeb;

import io.agora.rtc.R;

import org.json.JSONObject;

/**
 * 客服中心：
 */
public class HelpCenter {
    /**
     * Built once in the constructor from the shared Retrofit instance.
     */
    public final ViolationApi service;
    /**
     * Set when a request starts and cleared on failure or completion; any call made while it is
     * set returns at once.
     */
    public volatile boolean helpRequested = false; // 客服加载状态

    /**
     * INSTANCE is created when Holder is first initialised, which the JVM does once and
     * thread-safely, so getInstance builds HelpCenter lazily on first use.
     */
    public static class Holder {
        public static final HelpCenter INSTANCE = new HelpCenter();

        public static HelpCenter get() {
            return INSTANCE;
        }
    }

    public HelpCenter() {
        service = RetrofitUtil.getRetrofit().create(ViolationApi.class);
    }

    public static HelpCenter getInstance() {
        return Holder.get();
    }

    /**
     * 获取客服的url
     */
    public void requestHelpConfig(final Context context) {
        if (helpRequested) return;
        helpRequested = true;
        String app_name = context.getString(R.string.app_name);
        String lang = CommonUtil.getLanguage();
        String device_info = buildDeviceInfo(context);
        // retry(1) resubscribes once after an error, so the request may be sent twice before
        // onFailure clears the flag.
        service.loadCustomerService(app_name, lang, device_info)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .retry(1L)
                .subscribe(new HttpObserver<HttpBaseBean<String>>() {

                    @Override
                    public void onSuccess(HttpBaseBean<String> data) {
                        // The URL is opened only for a successful response with non-empty data;
                        // otherwise the server's message is shown as a tip.
                        if (data.isSuccess() && !TextUtils.isEmpty(data.getData())) {
                            openUrl(context, data.getData());
                        } else {
                            CommonUtil.showTips(data.getMsg());
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        helpRequested = false;
                    }

                    @Override
                    public void onComplete() {
                        helpRequested = false;
                    }
                });
    }

    /**
     * 打开链接
     *
     * @param context 上下文
     * @param url     客服URL
     */
    public static void openUrl(Context context, String url) {
        // Only a live Activity can open the URL. A null context, an empty URL, a non-Activity
        // context and a finishing or destroyed activity all return silently.
        if (context == null || TextUtils.isEmpty(url)) return;
        if (context instanceof Activity) {
            Activity a = (Activity) context;
            if (a.isDestroyed() || a.isFinishing()) return;
        } else {
            return;
        }
        // URLs containing this host string open in ActivityAssWeb; all others go to whichever app
        // handles ACTION_VIEW for the parsed URI.
        if (url.contains("aihelp.net")) {
            ActivityAssWeb.launch(url);
        } else {
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(url);
            intent.setData(content_url);
            context.startActivity(intent);
        }
    }

    /**
     * 打开官网
     *
     * @param context 上下文
     */
    public static void openWebsite(Context context) {
        // Builds the URL from the configured web base and a fixed path, then goes through
        // openUrl's checks.
        String url = ThemeUtil.getWebBaseUrl() + "/web/official-site";
        openUrl(context, url);
    }

    /**
     * 构造客服信息
     */
    public final String buildDeviceInfo(Context context) {
        // Fields are added in order and errors are swallowed. If userInfo is null, VIP is left
        // out.
        UserInfo userInfo = UserSession.getInstance().getUserInfo();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("Brand", android.os.Build.BRAND); // 手机品牌
            if (userInfo != null) jsonObject.put("VIP", userInfo.getVipMember());
            jsonObject.put("SystemModel", android.os.Build.MODEL); // 系统型号
            jsonObject.put("SystemVersion", android.os.Build.VERSION.RELEASE); // 系统版本
            jsonObject.put("Version", CommonUtil.getVersionName(context)); // app版本
        } catch (Exception e) {
        }
        return jsonObject.toString();
    }

}
