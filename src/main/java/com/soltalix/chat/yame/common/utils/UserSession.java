/*
 * Holds the signed-in user's session data in memory, backed by BoxCacheUtil for persistence. Most
 * getters load their field from BoxCacheUtil on first use, and most setters write a non-null value
 * through to BoxCacheUtil before storing it in the field. The balance, charge and avatar-frame
 * methods change the cached UserInfo and save it again under this instance's lock; the other
 * accessors take no lock. The access token is read from SpUtil on every call rather than kept
 * here.
 */
package com.soltalix.chat.yame.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.jeremyliao.liveeventbus.LiveEventBus;
import com.soltalix.chat.yame.bean.base.BasicData;
import com.soltalix.chat.yame.bean.common.SensitiveWordsResultBean;
import com.soltalix.chat.yame.bean.country.CountryInfoVo;
import com.soltalix.chat.yame.bean.gift.GiftResource;
import com.soltalix.chat.yame.bean.user.AnchorMultiProfile;
import com.soltalix.chat.yame.bean.user.AuthToken;
import com.soltalix.chat.yame.bean.user.UserInfo;
import com.soltalix.chat.yame.bean.watermark.LiveWatermark;
import com.soltalix.chat.yame.ui.tabui.home.bean.BannerItem;
import com.soltalix.chat.yame.ui.tabui.home.bean.NoticesItem;

import app.gift.GiftNameUtil;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * User session data singleton - Singleton pattern
 */
public final class UserSession {
    /**
     * Set only by loadAppVersion; getAppVersion substitutes 1.0.0 while it is null or empty.
     */
    public String appVersion;
    public UserInfo userInfo;
    public CountryInfoVo countryInfo;
    public List<NoticesItem> notices;
    public BasicData basicData;

    public List<BannerItem> banners;
    public List<GiftResource> giftResources;
    public List<LiveWatermark> liveWatermarks;
    public List<LiveWatermark> secondaryWatermarks;
    public List<AnchorMultiProfile> anchorMultiProfiles;
    /**
     * ConcurrentHashMap rejects null keys and values, so extras cannot hold null.
     */
    public final Map<String, Object> extras = new ConcurrentHashMap<>();
    public SensitiveWordsResultBean sensitiveWords;

    public UserSession() {
    }

    /**
     * Get singleton instance
     */
    public static UserSession getInstance() {
        return UserSession.InstanceHolder.getInstance();
    }

    /**
     * Lazy initialization holder - Lazy Loading
     */
    public static class InstanceHolder {
        public static final UserSession instance = new UserSession();

        public static UserSession getInstance() {
            return InstanceHolder.instance;
        }
    }

    /**
     * Get current authentication token (non-null)
     */
    public String getAccessToken() {
        AuthToken authToken = SpUtil.getAuthToken();
        // A missing token and an empty token value both give an empty string, so callers never
        // receive null.
        if (null == authToken) return "";
        return TextUtils.isEmpty(authToken.getAccessToken()) ? "" : authToken.getAccessToken();
    }

    /**
     * Get notice data (in-memory)
     */
    public List<NoticesItem> getNotices() {
        // Notices are kept only in memory and are null until setNotices runs; nothing reloads
        // them.
        return notices;
    }

    /**
     * Get country code
     * Returns country from CountryInfoVo, or "ALL" if unavailable
     */
    public String getCountryCode(){
        // "ALL" when no country info is in memory or in BoxCacheUtil.
        return getCountryInfo() != null ? getCountryInfo().getCountry() : "ALL";
    }

    /**
     * Get country info (with caching)
     */
    public CountryInfoVo getCountryInfo() {
        // Lazy getters share this pattern: load from BoxCacheUtil on first access and keep the
        // result. A null from the cache is looked up again on the next call.
        if (countryInfo == null) {
            countryInfo = BoxCacheUtil.getCountryInfo();
        }
        return countryInfo;
    }

    public List<GiftResource> getGiftResources(){
        if (giftResources == null) {
            // Loading from the cache applies no localization; only setGiftResources localizes
            // names.
            giftResources = BoxCacheUtil.getGiftResources();
        }
        return giftResources;
    }

    /**
     * Get live watermarks (with caching)
     */
    public List<LiveWatermark> getLiveWatermarks() {
        if (liveWatermarks == null) {
            liveWatermarks = BoxCacheUtil.getLiveWatermarks();
        }
        return liveWatermarks;
    }

    public List<LiveWatermark> getSecondaryWatermarks() {
        if (secondaryWatermarks == null) {
            // Secondary watermarks are stored in BoxCacheUtil under its match-watermark entry.
            secondaryWatermarks = BoxCacheUtil.getMatchWatermarks();
        }
        return secondaryWatermarks;
    }

    public int getRole2(){
        // Throws NullPointerException when no user info exists in memory or cache; the heartbeat
        // relies on it being loaded.
        return getUserInfo().getRole();
    }

    /** Rows the paged lists ask the server for at a time. */
    public int getPageSize() {
        return 10;
    }

    public SensitiveWordsResultBean getSensitiveWords(){
        if (null == sensitiveWords) {
            sensitiveWords = BoxCacheUtil.getSensitiveWords();
        }
        return sensitiveWords;
    }

    public List<AnchorMultiProfile> getAnchorMultiProfiles() {
        if (anchorMultiProfiles == null) {
            anchorMultiProfiles = BoxCacheUtil.getAnchorMultiProfiles();
        }
        return anchorMultiProfiles;
    }

    public String getAppVersion() {
        // The fallback keeps the version non-empty, for example in the heartbeat's app-info
        // string.
        return TextUtils.isEmpty(appVersion)? "1.0.0":appVersion;
    }

    public List<BannerItem> getBanners() {
        if (banners == null) {
            banners = BoxCacheUtil.getBanners();
        }
        return banners;
    }

    public BasicData getBasicData() {
        if (basicData == null) {
            basicData = BoxCacheUtil.getBasicData();
        }
        return basicData;
    }

    public Map<String, Object> getExtras() {
        return extras;
    }

    public UserInfo getUserInfo() {
        if (userInfo == null) {
            userInfo = BoxCacheUtil.getUserInfo();
        }
        return userInfo;
    }

    /**
     * Increase balance (thread-safe compatibility)
     * Use synchronized to ensure atomicity
     */
    public synchronized long addBalance(long amount) {
        UserInfo currentUserInfo = getUserInfo();
        // Unlike deductBalance the sum is not clamped: a balance of 100 plus 30 gives 130, and
        // plus -150 gives -50.
        currentUserInfo.setBalance(currentUserInfo.getBalance() + amount);
        // Written back through setUserInfo so BoxCacheUtil also persists the new balance.
        setUserInfo(currentUserInfo);
        return currentUserInfo.getBalance();
    }

    /**
     * Load app version information
     */
    public void loadAppVersion(Context context) {
        // The default is set first, so a failed package lookup or an empty versionName leaves
        // 1.0.0.
        this.appVersion = "1.0.0";
        try {
            String version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            if (version != null && version.length() > 0) {
                this.appVersion = version;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clearWorkMode(){
        // 1. update cache value
        BasicData basicData = getBasicData();
        // Requires basic data in memory or cache; a null getBasicData result throws here.
        basicData.setWorkMode(0);
        setBasicData(basicData);
        // 2. post refresh event
        LiveEventBus.get("newbie_task_success_status_refresh").post("refresh");
    }

    /**
     * Set app notice information
     */
    public void setNotices(List<NoticesItem> notices) {
        // No BoxCacheUtil write here, so notices last only as long as this in-memory instance.
        this.notices = notices;
    }

    public void setBanners(List<BannerItem> banners) {
        // In these setters, null clears only the in-memory copy and leaves the cached value alone,
        // so the next getter reloads it from BoxCacheUtil.
        if (null != banners) {
            BoxCacheUtil.saveBanners(banners);
        }
        this.banners = banners;
    }

    public void setBasicData(BasicData basicData) {
        if (null != basicData) {
            BoxCacheUtil.saveBasicData(basicData);
        }
        this.basicData = basicData;
    }

    public void setCountryInfo(CountryInfoVo countryInfo) {
        if (null != countryInfo) {
            BoxCacheUtil.saveCountryInfo(countryInfo);
        }
        this.countryInfo = countryInfo;
    }

    public void setGiftResources(List<GiftResource> giftResources) {
        List<GiftResource> localizedGiftResources =
                GiftNameUtil.localizeGiftNames(giftResources);
        if (null != localizedGiftResources) {
            BoxCacheUtil.saveGiftResources(localizedGiftResources);
        }
        this.giftResources = localizedGiftResources;
    }

    public void setLiveWatermarks(List<LiveWatermark> liveWatermarks) {
        if (null != liveWatermarks) {
            BoxCacheUtil.saveLiveWatermarks(liveWatermarks);
        }
        this.liveWatermarks = liveWatermarks;
    }

    public void setSecondaryWatermarks(List<LiveWatermark> secondaryWatermarks) {
        if (null != secondaryWatermarks) {
            BoxCacheUtil.saveMatchWatermarks(secondaryWatermarks);
        }
        this.secondaryWatermarks = secondaryWatermarks;
    }

    public void setSensitiveWords(SensitiveWordsResultBean sensitiveWords){
        // Unlike the other setters, null is ignored entirely: the in-memory and cached values both
        // stay.
        if (null == sensitiveWords){
            return;
        }
        this.sensitiveWords = sensitiveWords;
        BoxCacheUtil.saveSensitiveWords(sensitiveWords);
    }

    public void setAnchorMultiProfiles(List<AnchorMultiProfile> anchorMultiProfiles) {
        if (null != anchorMultiProfiles) {
            BoxCacheUtil.saveAnchorMultiProfiles(anchorMultiProfiles);
        }
        this.anchorMultiProfiles = anchorMultiProfiles;
    }

    public void setUserInfo(UserInfo userInfo) {
        // Every UserInfo change in this class passes through here, so the cache follows each
        // in-memory edit.
        if (null != userInfo) {
            BoxCacheUtil.saveUserInfo(userInfo);
        }
        this.userInfo = userInfo;
    }

    public synchronized void setBalance(long balance) {
        UserInfo userInfo = getUserInfo();
        // A negative balance is stored as 0, for example -5 becomes 0.
        userInfo.setBalance(Math.max(balance, 0));
        setUserInfo(userInfo);
    }

    public synchronized void setChargePerMin(int chargePerMin) {
        UserInfo userInfo = getUserInfo();
        // 30 is the floor: 20 is stored as 30 and 45 stays 45.
        userInfo.setChargePerMin(Math.max(chargePerMin, 30));
        setUserInfo(userInfo);
    }

    public void setNickName(String nickName) {
        // Runs without the instance lock that the balance and charge setters take.
        UserInfo userInfo = getUserInfo();
        userInfo.setNickName(nickName);
        setUserInfo(userInfo);
    }

    public synchronized String setAvatarFrameId(String avatarFrameId){
        UserInfo userInfo = getUserInfo();
        userInfo.setAvatarFrameId(avatarFrameId);
        setUserInfo(userInfo);
        // Returns the id it was given, unchanged.
        return avatarFrameId;
    }

    /**
     * Deduct balance (thread-safe compatibility)
     * Use synchronized to ensure atomicity
     */
    public synchronized long deductBalance(long amount) {
        UserInfo userInfo = getUserInfo();
        // Clamped at 0: a balance of 50 less 80 is stored as 0, and 0 is returned.
        userInfo.setBalance(Math.max(userInfo.getBalance() - amount, 0));
        setUserInfo(userInfo);
        return userInfo.getBalance();
    }
}
