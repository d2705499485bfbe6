/*
 * Creates one shared Retrofit backed by an OkHttpClient with a 50 MiB disk cache,
 * SharedPreferences-backed cookies, and 30-second timeouts. The OkHttpClient also has two
 * interceptors, plus body logging in debuggable builds. Application interceptors run in the order
 * they are added: each call passes the cache interceptor, then the header interceptor, then
 * logging, then the network. The instance is built on first access to InstanceHolder, which needs
 * MyApplication.appContext and ThemeUtil.getBaseUrl() to be ready by then. Responses are turned
 * into RxJava2 types and parsed with Gson.
 */
package com.soltalix.chat.yame.common.utils;

import android.text.TextUtils;

import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;
import com.soltalix.chat.yame.MyApplication;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public final class RetrofitUtil {
    public Retrofit retrofit;

    /**
     * The cache limit 1024 * 1024 * 50L equals 52,428,800 bytes. The base URL is read once here,
     * so later changes to it do not affect the singleton.
     */
    public RetrofitUtil() {
        // Initialize OkHttpClient
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .cache(new Cache(new File(MyApplication.appContext.getCacheDir(), "HttpCache"), 1024 * 1024 * 50L))
                .cookieJar(new PersistentCookieJar(new SetCookieCache(), new SharedPrefsCookiePersistor(MyApplication.appContext)))
                .addInterceptor(createCacheInterceptor())
                .addInterceptor(createHeaderInterceptor())
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true);
        // The logger is added last, so it records the headers the header interceptor added along
        // with full bodies.
        if (MyApplication.isDebuggable) {
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            builder.addInterceptor(logging);
        }
        OkHttpClient okHttpClient = builder.build();

        // Initialize Retrofit
        retrofit = new Retrofit.Builder()
                .baseUrl(ThemeUtil.getBaseUrl()) // Use appropriate base URL
                .client(okHttpClient)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    // Create a new instance using the instance holder pattern
    public static class InstanceHolder {
        /**
         * The JVM initializes InstanceHolder, and so builds the instance, on its first use, and
         * class initialization makes that thread-safe.
         */
        public static final RetrofitUtil instance = new RetrofitUtil();

        public static RetrofitUtil getInstance() {
            return instance;
        }
    }

    // Provide access to the Retrofit instance
    public static Retrofit getRetrofit() {
        return InstanceHolder.getInstance().retrofit;
    }

    // Create the cache interceptor
    public final Interceptor createCacheInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                Response response;
                String cacheControl;
                // When online, the request goes out unchanged, and the response's Cache-Control is
                // replaced with the request's own directives.
                if (CommonUtil.isNetworkConnected(MyApplication.appContext)) {
                    Request request = chain.request();
                    response = chain.proceed(request);
                    cacheControl = request.cacheControl().toString();
                } else {
                    // Get cached data for 7 days
                    response = chain.proceed(
                            chain.request().newBuilder()
                                    .cacheControl(CacheControl.FORCE_CACHE)
                                    .build()
                    );
                    // 60 * 60 * 24 * 7 = 604800 seconds, or 7 days. With FORCE_CACHE and no usable
                    // cached entry, OkHttp returns a 504 response instead of using the network.
                    cacheControl = "public, only-if-cached, max-stale=" + 60 * 60 * 24 * 7;
                }

                // Set the Cache-Control header and remove the Pragma header
                return response.newBuilder().header("Cache-Control", cacheControl).removeHeader("Pragma").build();
            }
        };
    }

    // Create the header interceptor
    public final Interceptor createHeaderInterceptor() {
        return new Interceptor() {
            @Override
            public Response intercept(Interceptor.Chain chain) throws IOException {
                // addHeader appends, so a header the caller already set, such as Content-Type,
                // gets a second value instead of being replaced.
                Request.Builder requestBuilder = chain.request().newBuilder();
                // OkHttp rejects null header values, so the app version, device id, brand and
                // language must be non-null here.
                requestBuilder.addHeader("X-Version", UserSession.getInstance().getAppVersion());
                requestBuilder.addHeader("X-Platform", "1");
                requestBuilder.addHeader("X-Role", "0");
                requestBuilder.addHeader("X-DeviceId", CommonUtil.getDeviceId());
                requestBuilder.addHeader("X-Brand", CommonUtil.getPhoneBrand());
                requestBuilder.addHeader("X-Lang", CommonUtil.getLanguage());
                requestBuilder.addHeader("Content-Type", "application/json; charset=UTF-8");

                // TextUtils.isEmpty treats null as empty, so a missing token or country simply
                // omits that header.
                if (!TextUtils.isEmpty(UserSession.getInstance().getAccessToken())) {
                    requestBuilder.addHeader("X-Access-Token", UserSession.getInstance().getAccessToken());
                }

                if (!TextUtils.isEmpty(UserSession.getInstance().getCountryCode())) {
                    requestBuilder.addHeader("X-Country",  UserSession.getInstance().getCountryCode());
                }

                // getCountryInfo() is dereferenced without a null check, so it must return an
                // object, or the call fails inside this interceptor.
                if (!TextUtils.isEmpty(UserSession.getInstance().getCountryInfo().getRegion())) {
                    requestBuilder.addHeader("X-Region",  UserSession.getInstance().getCountryInfo().getRegion());
                }

                return chain.proceed(requestBuilder.build());
            }
        };
    }
}
