package com.soltalix.chat.yame.common.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Language Helper - cached language lookup
 * Cache language to avoid repeated queries, cache time set to 2 minutes
 */
public class LanguageHelper {

    public static class SingletonHolder {
        public static final LanguageHelper INSTANCE = new LanguageHelper();

        public static LanguageHelper getInstance() {
            return SingletonHolder.INSTANCE;
        }
    }

    public static LanguageHelper getInstance() {
        return LanguageHelper.SingletonHolder.getInstance();
    }

    /**
     * Cache time - 2 minutes
     */
    private static final long CACHE_TIME = 1000 * 60 * 2;

    /**
     * Cached language
     */
    public volatile String cachedLanguage;

    /**
     * Cache creation time
     */
    public long cacheTime;

    /**
     * Device default language
     */
    public final String deviceLanguage;

    public LanguageHelper() {
        // Captured once at construction; later changes to the default locale are not seen.
        this.deviceLanguage = Locale.getDefault().getLanguage();
    }

    /**
     * Get language code
     * If no cache, query and cache; if cache expires, query again
     *
     * @param context Context
     * @return Language code (e.g.: en, zh, ms, id)
     */
    public String getLanguage2(Context context) {

        // Without a context, the device language is returned and the cache is left untouched.
        if(context == null){
            return deviceLanguage;
        }

        long currentTime = System.currentTimeMillis();

        // Determine if cache needs update
        if (TextUtils.isEmpty(cachedLanguage) || currentTime - cacheTime > CACHE_TIME) {
            // Refreshes when the cache is empty or older than CACHE_TIME; for example, a value
            // cached 121 s ago is resolved again.
            cachedLanguage = resolveLanguage(context);
        }

        return cachedLanguage;
    }

    /**
     * Parse app language
     */
    public final String resolveLanguage(Context context) {
        String language;
        try {
            // Get app's language
            language = context.getResources()
                    .getConfiguration()
                    .getLocales()
                    .get(0)
                    .getLanguage();

            // Fall back to device language if app language is empty
            if (TextUtils.isEmpty(language)) {
                language = deviceLanguage;
            }
        } catch (Exception e) {
            // Fall back to device language on exception
            language = deviceLanguage;
        }
        // The timestamp is set on every path, including the fallbacks, so a fallback value is also
        // kept for two minutes.
        cacheTime = System.currentTimeMillis();

        return language;
    }
}
