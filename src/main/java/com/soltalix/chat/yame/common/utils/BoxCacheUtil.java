/*
 * Caches app data in one ObjectBox store named "yameAnchorInfo", opened lazily by getBoxStore and
 * shared by every method here. Most caches hold a single row: a wrapper entity keeps a Gson JSON
 * string, or the entity itself is stored, and writes clear the box before putting the new row so
 * reads can take findFirst. Other boxes hold many rows keyed by uid, session or message id:
 * violation messages and users, pay-message session status and income rows, user platform and
 * detail, remote users and room users. PayMessageSessionManager drives the pay-message methods.
 */
package com.soltalix.chat.yame.common.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.soltalix.chat.yame.MyApplication;
import com.soltalix.chat.yame.bean.MyObjectBox;
import com.soltalix.chat.yame.bean.base.BasicData;
import com.soltalix.chat.yame.bean.common.SensitiveWordsResultBean;
import com.soltalix.chat.yame.bean.common.SensitiveWordsResultJson;
import com.soltalix.chat.yame.bean.common.ViolationMessageBean;
import com.soltalix.chat.yame.bean.common.ViolationUserInfo;
import com.soltalix.chat.yame.bean.common.ViolationUserInfo_;
import com.soltalix.chat.yame.bean.country.CountryInfoVo;
import com.soltalix.chat.yame.bean.country.CountryInfoVoJson;
import com.soltalix.chat.yame.bean.gift.GiftResource;
import com.soltalix.chat.yame.bean.gift.GiftResourceJson;
import com.soltalix.chat.yame.bean.live.WylRoomUserInfo;
import com.soltalix.chat.yame.bean.live.WylRoomUserInfo_;
import com.soltalix.chat.yame.bean.reply.PayMessageSessionIncome;
import com.soltalix.chat.yame.bean.reply.PayMessageSessionIncome_;
import com.soltalix.chat.yame.bean.reply.PayMessageSessionStatus;
import com.soltalix.chat.yame.bean.reply.PayMessageSessionStatus_;
import com.soltalix.chat.yame.bean.reply.QuickReplyContent;
import com.soltalix.chat.yame.bean.reply.QuickReplyContentVo;
import com.soltalix.chat.yame.bean.reply.QuickReplyJson;
import com.soltalix.chat.yame.bean.user.AnchorMultiProfile;
import com.soltalix.chat.yame.bean.user.RemoteUserInfo;
import com.soltalix.chat.yame.bean.user.RemoteUserInfo_;
import com.soltalix.chat.yame.bean.user.UserDetailBean;
import com.soltalix.chat.yame.bean.user.UserDetailBean_;
import com.soltalix.chat.yame.bean.user.UserInfo;
import com.soltalix.chat.yame.bean.user.UserPlatformBean;
import com.soltalix.chat.yame.bean.user.UserPlatformBean_;
import com.soltalix.chat.yame.bean.watermark.LiveWatermark;
import com.soltalix.chat.yame.bean.watermark.LiveWatermarkJson;
import com.soltalix.chat.yame.bean.watermark.MatchWatermarkJson;
import com.soltalix.chat.yame.ui.tabui.home.bean.AnchorMultiProfileJson;
import com.soltalix.chat.yame.ui.tabui.home.bean.BannerItem;
import com.soltalix.chat.yame.ui.tabui.home.bean.BannersJson;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.dialog.BlackUserDialog;

public final class BoxCacheUtil {

    /**
     * Shared by every accessor; getBoxStore opens it on first use and initBoxStore replaces it.
     */
    public static BoxStore boxStore;
    /**
     * Zero-length arrays used only as monitors: lockAnchor guards saveAnchorMultiProfiles and
     * lockUser guards saveUserPlatform; reads take no lock.
     */
    public static final byte[] lockAnchor = new byte[0];
    public static final byte[] lockUser = new byte[0];

    /**
     * Class-level synchronization means concurrent first calls open only one store.
     * MyApplication.appContext must already be set, because it is passed to initBoxStore.
     */
    public static synchronized BoxStore getBoxStore() {
        if (boxStore == null) {
            initBoxStore(MyApplication.appContext);
        }
        return boxStore;
    }

    /**
     * Any open store is closed and dropped before the new one is built, so code holding the old
     * BoxStore instance afterwards holds a closed store. The application context is used so the
     * store is not tied to an Activity.
     */
    public static synchronized void initBoxStore(Context context) {
        if (boxStore != null){
            boxStore.close();
            boxStore = null;
        }

        boxStore = MyObjectBox.builder()
                .name("yameAnchorInfo")
                .androidContext(context.getApplicationContext())
                .build();
    }

    /**
     * When no row or no content is stored, the method returns ten placeholder items with empty
     * content. Their ids come from the %02d pattern: i=0 gives "quick_reply_content_01" and i=9
     * gives "quick_reply_content_10".
     */
    public static List<QuickReplyContent> getQuickReplies() {
        QuickReplyJson json = getBoxStore().boxFor(QuickReplyJson.class).query().build().findFirst();
        if (json != null && json.getContent() != null) {
            return GsonHelper.getGson().fromJson(json.getContent(), new TypeToken<List<QuickReplyContent>>(){}.getType());
        } else {
            List<QuickReplyContent> list = new ArrayList<>();
            for (int i = 0; i< 10; i++){
                QuickReplyContent item = new QuickReplyContent();
                item.setItemId(String.format(Locale.US, "quick_reply_content_%02d", i + 1));
                item.setContent("");
                list.add(item);
            }
            return list;
        }
    }

    public static void saveQuickReplies(QuickReplyContentVo vo) {
        // A null value object or an empty reply list returns early, so the previously stored
        // replies stay in place.
        if (vo == null || CommonUtil.isEmpty(vo.getReplyContents())) return;
        // Clearing first keeps at most one row, which getQuickReplies relies on when it calls
        // findFirst.
        getBoxStore().boxFor(QuickReplyJson.class).removeAll();
        QuickReplyJson json = new QuickReplyJson();
        json.setContent(GsonHelper.getInstance().toJson(vo.getReplyContents()));
        getBoxStore().boxFor(QuickReplyJson.class).put(json);
    }

    /**
     * Returns a freshly built, empty CountryInfoVo rather than null when nothing is cached.
     */
    public static CountryInfoVo getCountryInfo() {
        CountryInfoVo countryInfoVo = new CountryInfoVo();
        CountryInfoVoJson json = getBoxStore().boxFor(CountryInfoVoJson.class).query().build().findFirst();
        if (json != null && json.getContent() != null) {
            return GsonHelper.getGson().fromJson(json.getContent(), CountryInfoVo.class);
        } else {
            return countryInfoVo;
        }
    }

    public static void saveCountryInfo(CountryInfoVo vo) {
        CountryInfoVoJson json = new CountryInfoVoJson();
        // The value is serialized before the box is cleared, so if toJson throws, the old row is
        // still there.
        json.setContent(GsonHelper.getInstance().toJson(vo));
        getBoxStore().boxFor(CountryInfoVoJson.class).removeAll();
        getBoxStore().boxFor(CountryInfoVoJson.class).put(json);
    }

    public static List<GiftResource> getGiftResources() {
        GiftResourceJson giftResourceJson = getBoxStore().boxFor(GiftResourceJson.class).query().build().findFirst();
        if (giftResourceJson != null && giftResourceJson.getContent() != null){
            return GsonHelper.getGson().fromJson(giftResourceJson.getContent(), new TypeToken<List<GiftResource>>(){}.getType());
        }
        // Callers must handle null, which means no gift list has been cached yet.
        return null;
    }

    public static void saveGiftResources(List<GiftResource> giftResources) {
        GiftResourceJson giftResourceJson = new GiftResourceJson();
        giftResourceJson.setContent(GsonHelper.getInstance().toJson(giftResources));
        getBoxStore().boxFor(GiftResourceJson.class).removeAll();
        getBoxStore().boxFor(GiftResourceJson.class).put(giftResourceJson);
    }

    /**
     * BasicData is stored as an entity directly, not as JSON, and only one row is kept because
     * saveBasicData clears the box first.
     */
    public static BasicData getBasicData() {
        return getBoxStore().boxFor(BasicData.class).query().build().findFirst();
    }

    public static void saveBasicData(BasicData basicData) {
        getBoxStore().boxFor(BasicData.class).removeAll();
        getBoxStore().boxFor(BasicData.class).put(basicData);
    }

    public static UserInfo getUserInfo() {
        return getBoxStore().boxFor(UserInfo.class).query().build().findFirst();
    }

    public static void saveUserInfo(UserInfo userInfo) {
        getBoxStore().boxFor(UserInfo.class).removeAll();
        getBoxStore().boxFor(UserInfo.class).put(userInfo);
    }

    public static List<LiveWatermark> getLiveWatermarks() {
        LiveWatermarkJson json = getBoxStore().boxFor(LiveWatermarkJson.class).query().build().findFirst();
        if (json != null && json.getContent() != null) {
            return GsonHelper.getGson().fromJson(json.getContent(), new TypeToken<List<LiveWatermark>>(){}.getType());
        } else {
            return null;
        }
    }

    public static void saveLiveWatermarks(List<LiveWatermark> list) {
        LiveWatermarkJson json = new LiveWatermarkJson();
        json.setContent(GsonHelper.getInstance().toJson(list));
        getBoxStore().boxFor(LiveWatermarkJson.class).removeAll();
        getBoxStore().boxFor(LiveWatermarkJson.class).put(json);
    }

    /**
     * Uses the same element type as the live watermarks but its own wrapper entity, so the two
     * lists are stored and replaced independently.
     */
    public static List<LiveWatermark> getMatchWatermarks() {
        MatchWatermarkJson json = getBoxStore().boxFor(MatchWatermarkJson.class).query().build().findFirst();
        if (json != null && json.getContent() != null) {
            return GsonHelper.getGson().fromJson(json.getContent(), new TypeToken<List<LiveWatermark>>(){}.getType());
        } else {
            return null;
        }
    }

    public static void saveMatchWatermarks(List<LiveWatermark> list) {
        MatchWatermarkJson json = new MatchWatermarkJson();
        json.setContent(GsonHelper.getInstance().toJson(list));
        getBoxStore().boxFor(MatchWatermarkJson.class).removeAll();
        getBoxStore().boxFor(MatchWatermarkJson.class).put(json);
    }

    public static List<AnchorMultiProfile> getAnchorMultiProfiles() {
        AnchorMultiProfileJson json = getBoxStore().boxFor(AnchorMultiProfileJson.class).query().build().findFirst();
        if (json != null && json.getContent() != null) {
            return GsonHelper.getGson().fromJson(json.getContent(), new TypeToken<List<AnchorMultiProfile>>(){}.getType());
        } else {
            return null;
        }
    }

    public static void saveAnchorMultiProfiles(List<AnchorMultiProfile> list) {
        // Holding lockAnchor stops two saves from interleaving their removeAll and put calls,
        // which could otherwise leave two rows.
        synchronized (lockAnchor){
            AnchorMultiProfileJson json = new AnchorMultiProfileJson();
            json.setContent(GsonHelper.getInstance().toJson(list));
            getBoxStore().boxFor(AnchorMultiProfileJson.class).removeAll();
            getBoxStore().boxFor(AnchorMultiProfileJson.class).put(json);
        }
    }

    public static List<ViolationMessageBean> getViolationMessages() {
        // Returns every stored row; the query sets no ordering.
        return getBoxStore().boxFor(ViolationMessageBean.class).query().build().find();
    }

    public static void saveViolationMessage(String contents, String senderId, String receiverId, int roomRole, long currentTime) {
        // Messages with an empty sender or receiver id are never stored.
        if(TextUtils.isEmpty(senderId) || TextUtils.isEmpty(receiverId)) return;
        try {
            ViolationMessageBean item = new ViolationMessageBean();
            item.setContent(contents);
            // A non-numeric id such as "abc" makes parseLong throw, and the catch below drops the
            // message silently; store failures are dropped the same way.
            item.setRecvUid(Long.parseLong(receiverId));
            item.setSendUid(Long.parseLong(senderId));
            item.setRole(roomRole);
            item.setCreatedTime(currentTime);
            getBoxStore().boxFor(ViolationMessageBean.class).put(item);
        } catch (Exception ignored) {}
    }

    public static void clearViolationMessages() {
        getBoxStore().boxFor(ViolationMessageBean.class).removeAll();
    }

    public static List<ViolationUserInfo> getViolationUsers() {
        return getBoxStore().boxFor(ViolationUserInfo.class).query().build().find();
    }

    /**
     * The blacklist is updated before the row is written. uid must be non-null. There is no
     * duplicate check, so saving the same uid twice stores two rows.
     */
    public static void saveViolationUser(Long uid){
        BlackUserDialog.addToBlacklist(uid);
        ViolationUserInfo item = new ViolationUserInfo();
        // Stored as a decimal string, so removeViolationUser must be given the same string form,
        // e.g. 123 becomes "123".
        item.setUid(uid.toString());
        getBoxStore().boxFor(ViolationUserInfo.class).put(item);
    }

    public static void removeViolationUser(String uid){
        BlackUserDialog.removeFromBlacklist(uid);
        // Removes every row whose uid matches exactly, case-sensitively, so duplicates are all
        // deleted together.
        getBoxStore().boxFor(ViolationUserInfo.class).query().equal(ViolationUserInfo_.uid, uid, QueryBuilder.StringOrder.CASE_SENSITIVE).build().remove();
    }

    public static PayMessageSessionStatus findPayMessageStatus(String uid) {
        // The key is "<current user uid>_<uid>", e.g. "42_7" when the logged-in user is 42, and it
        // is matched case-insensitively.
        return getBoxStore().boxFor(PayMessageSessionStatus.class).query().equal(PayMessageSessionStatus_.key, PayMessageSessionManager.buildSessionKey(uid), QueryBuilder.StringOrder.CASE_INSENSITIVE).build().findFirst();
    }

    /**
     * Creates or updates the status row for one conversation and returns the saved item. A new row
     * starts with bonus and charging both set to the given bonus. If the stored session matches,
     * only bonus is reset to charging. If the session differs, all flags are reset. Example:
     * stored session 5 with charging 0 and bonus 1; a call with session 5 sets bonus to 0; a call
     * with session 6 and bonus 0 sets bonus 0, charging 0, replied false and ended false.
     */
    public static PayMessageSessionStatus upsertPayMessageStatus(String uid, Long sessionId, Integer bonus) {
        String key = PayMessageSessionManager.buildSessionKey(uid);
        Box<PayMessageSessionStatus> box = getBoxStore().boxFor(PayMessageSessionStatus.class);
        PayMessageSessionStatus item = box.query().equal(PayMessageSessionStatus_.key, key, QueryBuilder.StringOrder.CASE_INSENSITIVE).build().findFirst();
        if (item == null) {
            item = new PayMessageSessionStatus();
            item.setKey(key);
            item.setBonus(bonus);
            // charging begins as a copy of bonus, so a later same-session upsert can restore bonus
            // from it.
            item.setCharging(item.getBonus());
            item.setSessionId(sessionId);
            item.setSaveTime(System.currentTimeMillis());
        } else {
            // Compares the two ids as decimal strings, giving numeric equality rather than Long
            // identity; both the stored and the given session id must be non-null.
            if (TextUtils.equals(item.getSessionId().toString(), sessionId.toString())) {
                // In the same session the save time is left unchanged, so the 24-hour check in
                // PayMessageSessionManager still measures from when the session was first stored.
                item.setBonus(item.getCharging());
            } else {
                item.setBonus(bonus);
                item.setCharging(item.getBonus());
                item.setEnded(false);
                item.setReplied(false);
                item.setSessionId(sessionId);
                item.setSaveTime(System.currentTimeMillis());
            }
        }
        // put updates the existing row when the item came from the query, and inserts a new row
        // when it was created above.
        box.put(item);

        return item;
    }

    /**
     * A null argument leaves that field unchanged, and the row is always written back. For
     * example, (item, null, 1, null, null) changes only charging.
     */
    public static void updatePayMessageStatus(PayMessageSessionStatus statusItem, Integer bonus, Integer charging, Boolean replied, Boolean ended) {
        if (bonus != null) {
            statusItem.setBonus(bonus);
        }
        if (charging != null) {
            statusItem.setCharging(charging);
        }
        if (replied != null) {
            statusItem.setReplied(replied);
        }
        if (ended != null) {
            statusItem.setEnded(ended);
        }
        getBoxStore().boxFor(PayMessageSessionStatus.class).put(statusItem);
    }

    public static int getPayBonus(String uid) {
        PayMessageSessionStatus statusItem = findPayMessageStatus(uid);
        // Conversations without a stored status report a bonus of 1.
        if (statusItem == null) return 1;

        return statusItem.getBonus();
    }

    public static void recordPayMessageIncome(Long sessionId, int msgId) {
        // At most ten income rows are kept per session; the eleventh call and any after it return
        // without storing.
        if (countPayMessageIncomes(sessionId) >= 10L) return;
        PayMessageSessionIncome item = new PayMessageSessionIncome();
        item.setSessionId(sessionId);
        item.setMsgId(msgId);
        // Income 0 marks the row as unpaid; findUnpaidIncomes selects on 0 and
        // savePayMessageIncomes sets it to 1.
        item.setIncome(0);
        item.setSaveTime(System.currentTimeMillis());
        getBoxStore().boxFor(PayMessageSessionIncome.class).put(item);
    }

    public static long countPayMessageIncomes(Long sessionId) {
        return getBoxStore().boxFor(PayMessageSessionIncome.class).query().equal(PayMessageSessionIncome_.sessionId, sessionId).build().count();
    }

    public static boolean hasPayMessageIncome(int msgId) {
        // Looks the message up across all sessions, matching on msgId only.
        PayMessageSessionIncome item = getBoxStore().boxFor(PayMessageSessionIncome.class).query().equal(PayMessageSessionIncome_.msgId, msgId).build().findFirst();
        return item != null;
    }

    public static List<PayMessageSessionIncome> findUnpaidIncomes(Long sessionId) {
        return getBoxStore().boxFor(PayMessageSessionIncome.class).query().equal(PayMessageSessionIncome_.sessionId, sessionId).and().equal(PayMessageSessionIncome_.income, 0L).build().find();
    }

    /**
     * Marks every given row as paid and writes them all in one put. The items should be the
     * entities read from the box, so that their ids update existing rows instead of adding new
     * ones.
     */
    public static void savePayMessageIncomes(List<PayMessageSessionIncome> incomes) {
        for (PayMessageSessionIncome item : incomes) {
            item.setIncome(1);
        }
        getBoxStore().boxFor(PayMessageSessionIncome.class).put(incomes);
    }

    /**
     * threshold is in epoch milliseconds; rows whose saveTime is strictly less than it are
     * deleted. If there are no such rows, remove is not called.
     */
    public static void deleteOldPayMessageStatuses(long threshold) {
        Box<PayMessageSessionStatus> db = getBoxStore().boxFor(PayMessageSessionStatus.class);
        List<PayMessageSessionStatus> list = db.query().less(PayMessageSessionStatus_.saveTime, threshold).build().find();
        if (CommonUtil.isEmpty(list)) return;

        db.remove(list);
    }

    public static void deleteOldPayMessageIncomes(long threshold) {
        Box<PayMessageSessionIncome> db = getBoxStore().boxFor(PayMessageSessionIncome.class);
        List<PayMessageSessionIncome> list = db.query().less(PayMessageSessionIncome_.saveTime, threshold).build().find();
        if (CommonUtil.isEmpty(list)) return;

        db.remove(list);
    }

    public static UserPlatformBean findUserPlatform(Long uid) {
        // Because saveUserPlatform keeps only one row, this finds a result only for the uid that
        // was saved last.
        return getBoxStore().boxFor(UserPlatformBean.class).query().equal(UserPlatformBean_.uid, uid).build().findFirst();
    }

    public static void saveUserPlatform(UserPlatformBean userPlatform) {
        try {
            synchronized (lockUser) {
                // Clearing first keeps a single platform row; lockUser serializes concurrent
                // saves, and any exception is logged instead of thrown.
                getBoxStore().boxFor(UserPlatformBean.class).removeAll();
                getBoxStore().boxFor(UserPlatformBean.class).put(userPlatform);
            }
        } catch (Exception e) {
            LogUtil.logInfo(e.getMessage());
        }
    }

    public static UserDetailBean findUserDetail(Long uid) {
        return getBoxStore().boxFor(UserDetailBean.class).query().equal(UserDetailBean_.uid, uid).build().findFirst();
    }

    public static void saveUserDetail(UserDetailBean userDetail) {
        try {
            UserDetailBean item = new UserDetailBean();
            // The object id is set to the uid, so put overwrites that user's row instead of adding
            // another. Only the fields copied here are persisted. ObjectBox treats an id of 0 as
            // new, so a uid of 0 would get a generated id.
            item.id = userDetail.getUid();
            item.setUid(userDetail.getUid());
            item.setNickName(userDetail.getNickName());
            item.setAge(userDetail.getAge());
            item.setGender(userDetail.getGender());
            item.setIntro(userDetail.getIntro());
            item.setFollowed(userDetail.getFollowed());
            item.setChargePerMin(userDetail.getChargePerMin());
            item.setFansNumber(userDetail.getFansNumber());
            item.setOnline(userDetail.getOnline());
            item.setCountryCode(userDetail.getCountryCode());
            item.setCountryIcon(userDetail.getCountryIcon());
            getBoxStore().boxFor(UserDetailBean.class).put(item);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static RemoteUserInfo findRemoteUserInfo(String uid) {
        // Matches the uid exactly and case-sensitively.
        return getBoxStore().boxFor(RemoteUserInfo.class).query().equal(RemoteUserInfo_.uid, uid, QueryBuilder.StringOrder.CASE_SENSITIVE).build().findFirst();
    }

    public static void saveRemoteUserInfo(RemoteUserInfo userInfo) {
        try {
            // Puts without looking anything up, so the object is inserted when its id is 0 and
            // updated otherwise.
            getBoxStore().boxFor(RemoteUserInfo.class).put(userInfo);
        } catch (Exception e) {
            LogUtil.logInfo(e.getMessage());
        }
    }

    /**
     * Copies the stored row's id onto the passed object so that put replaces that row; with no
     * match the object is inserted as new. The caller's object is modified.
     */
    public static void upsertRemoteUser(RemoteUserInfo userInfo) {
        if (userInfo == null) return;
        RemoteUserInfo dbInfo = findRemoteUserInfo(userInfo.getUid());
        if (dbInfo != null) {
            LogUtil.logDebug("更新数据");
            userInfo.id = dbInfo.id;
        } else {
            LogUtil.logDebug("添加数据");
        }
        saveRemoteUserInfo(userInfo);
    }

    /**
     * The stored row is replaced as a whole, so any fields of an existing record beyond uid,
     * avatar and nickname are overwritten with the new object's defaults.
     */
    public static void saveRemoteUser(String uid, String nickName, String avatar) {
        RemoteUserInfo dbInfo = new RemoteUserInfo();
        dbInfo.setUid(uid);
        dbInfo.setAvatar(avatar);
        dbInfo.setNickName(nickName);
        upsertRemoteUser(dbInfo);
    }

    public static SensitiveWordsResultBean getSensitiveWords() {
        // Returns an empty bean when nothing is cached.
        SensitiveWordsResultBean resultBean = new SensitiveWordsResultBean();
        SensitiveWordsResultJson sensItem = getBoxStore().boxFor(SensitiveWordsResultJson.class).query().build().findFirst();
        if (sensItem != null && sensItem.getContent() != null){
            resultBean = GsonHelper.getGson().fromJson(sensItem.getContent(), SensitiveWordsResultBean.class);
        }
        return resultBean;
    }

    public static void saveSensitiveWords(SensitiveWordsResultBean resultBean) {
        SensitiveWordsResultJson sensItem = new SensitiveWordsResultJson();
        sensItem.setContent(GsonHelper.getInstance().toJson(resultBean));

        getBoxStore().boxFor(SensitiveWordsResultJson.class).removeAll();
        getBoxStore().boxFor(SensitiveWordsResultJson.class).put(sensItem);
    }

    public static List<BannerItem> getBanners() {
        BannersJson json = getBoxStore().boxFor(BannersJson.class).query().build().findFirst();
        if (json != null && json.getContent() != null) {
            return GsonHelper.getGson().fromJson(json.getContent(), new TypeToken<List<BannerItem>>(){}.getType());
        } else {
            return null;
        }
    }

    public static void saveBanners(List<BannerItem> list) {
        BannersJson json = new BannersJson();
        json.setContent(GsonHelper.getInstance().toJson(list));
        getBoxStore().boxFor(BannersJson.class).removeAll();
        getBoxStore().boxFor(BannersJson.class).put(json);
    }

    public static WylRoomUserInfo findWylRoomUser(Long uid) {
        return getBoxStore().boxFor(WylRoomUserInfo.class).query().equal(WylRoomUserInfo_.uid, uid).build().findFirst();
    }

    /**
     * Uses the same upsert-by-id approach as upsertRemoteUser, but looks rows up by a numeric uid.
     * Only the put is wrapped in try, and its failures are logged.
     */
    public static void saveWylRoomUser(WylRoomUserInfo userInfo) {
        if (userInfo == null) return;
        WylRoomUserInfo dbInfo = findWylRoomUser(userInfo.getUid());
        if (dbInfo != null) {
            LogUtil.logDebug("更新数据");
            userInfo.id = dbInfo.id;
        } else {
            LogUtil.logDebug("添加数据");
        }

        try {
            getBoxStore().boxFor(WylRoomUserInfo.class).put(userInfo);
        } catch (Exception e) {
            LogUtil.logInfo(e.getMessage());
        }
    }

    public static void clearWylRoomUsers() {
        // Deletes every stored room user.
        getBoxStore().boxFor(WylRoomUserInfo.class).removeAll();
    }


}
