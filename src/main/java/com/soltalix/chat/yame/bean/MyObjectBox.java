/*
 * Builds the ObjectBox schema for the app's local store and gives it to a store builder.
 * getModel() runs nineteen buildEntity methods in turn on one shared ModelBuilder. Each method
 * records an entity's name, its number/UID pair, its properties and their pairs. getModel() then
 * turns the whole model into a byte array. builder() passes those bytes to a new BoxStoreBuilder
 * and registers the generated __INSTANCE of the same nineteen entity classes, in the same
 * alphabetical order. Adding or removing an entity means editing both methods so the two lists
 * stay in step.
 */
package com.soltalix.chat.yame.bean;

import com.soltalix.chat.yame.bean.base.BasicData_;
import com.soltalix.chat.yame.bean.common.SensitiveWordsResultJson_;
import com.soltalix.chat.yame.bean.common.ViolationMessageBean_;
import com.soltalix.chat.yame.bean.common.ViolationUserInfo_;
import com.soltalix.chat.yame.bean.country.CountryInfoVoJson_;
import com.soltalix.chat.yame.bean.gift.GiftResourceJson_;
import com.soltalix.chat.yame.bean.live.WylRoomUserInfo_;
import com.soltalix.chat.yame.bean.reply.PayMessageSessionIncome_;
import com.soltalix.chat.yame.bean.reply.PayMessageSessionStatus_;
import com.soltalix.chat.yame.bean.reply.QuickReplyJson_;
import com.soltalix.chat.yame.bean.user.AnchorAuthData_;
import com.soltalix.chat.yame.bean.user.RemoteUserInfo_;
import com.soltalix.chat.yame.bean.user.UserDetailBean_;
import com.soltalix.chat.yame.bean.user.UserInfo_;
import com.soltalix.chat.yame.bean.user.UserPlatformBean_;
import com.soltalix.chat.yame.bean.watermark.LiveWatermarkJson_;
import com.soltalix.chat.yame.bean.watermark.MatchWatermarkJson_;
import com.soltalix.chat.yame.ui.tabui.home.bean.AnchorMultiProfileJson_;
import com.soltalix.chat.yame.ui.tabui.home.bean.BannersJson_;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

/**
 * 数据库的实例化
 */
public class MyObjectBox {

    /**
     * Each call creates a new BoxStoreBuilder and rebuilds the model bytes through getModel(). The
     * builder is returned before build(), so a caller can still apply store settings first.
     */
    public static BoxStoreBuilder builder() {
        // getModel() runs before the constructor, so the constructor gets the finished model, with
        // every entityDone() and the final build() already done.
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        // There is one registration per entity, nineteen in all, in the same order as the
        // buildEntity calls in getModel(). Each __INSTANCE comes from the class whose name is the
        // entity name string with an underscore added.
        builder.entity(AnchorAuthData_.__INSTANCE);
        builder.entity(AnchorMultiProfileJson_.__INSTANCE);
        builder.entity(BannersJson_.__INSTANCE);
        builder.entity(BasicData_.__INSTANCE);
        builder.entity(CountryInfoVoJson_.__INSTANCE);
        builder.entity(GiftResourceJson_.__INSTANCE);
        builder.entity(LiveWatermarkJson_.__INSTANCE);
        builder.entity(MatchWatermarkJson_.__INSTANCE);
        builder.entity(PayMessageSessionIncome_.__INSTANCE);
        builder.entity(PayMessageSessionStatus_.__INSTANCE);
        builder.entity(QuickReplyJson_.__INSTANCE);
        builder.entity(RemoteUserInfo_.__INSTANCE);
        builder.entity(SensitiveWordsResultJson_.__INSTANCE);
        builder.entity(UserDetailBean_.__INSTANCE);
        builder.entity(UserInfo_.__INSTANCE);
        builder.entity(UserPlatformBean_.__INSTANCE);
        builder.entity(ViolationMessageBean_.__INSTANCE);
        builder.entity(ViolationUserInfo_.__INSTANCE);
        builder.entity(WylRoomUserInfo_.__INSTANCE);
        return builder;
    }

    /**
     * This is built in a fixed order: three model-level calls, then one buildEntity method per
     * entity, then build(). The byte[] returned by build() is what the BoxStoreBuilder constructor in builder()
     * receives.
     */
    private static byte[] getModel() {
        // All nineteen buildEntity calls below append to this one ModelBuilder, and they must
        // finish before build() at the end of this method.
        ModelBuilder modelBuilder = new ModelBuilder();
        // The pair 46 / 3977640299701971532L is the same one PayMessageSessionIncome passes to
        // id(), and 46 is the highest entity number below, since no two entities share a number.
        // Keep this call equal to the top entity pair when one with a higher number is added.
        modelBuilder.lastEntityId(46, 3977640299701971532L);
        // This repeats the pair on WylRoomUserInfo.uid. Only five properties carry an indexId() pair,
        // numbered 1 to 5 without repeats, and 5 is the highest of them.
        modelBuilder.lastIndexId(5, 714830387784366394L);
        // No entity below calls a relation method, so no line in this model repeats this pair.
        modelBuilder.lastRelationId(4, 6423266872636535103L);
        // The calls follow the alphabetical order of entity names, not entity numbers. For
        // example, AnchorAuthData comes first with 37, while UserInfo, near the end, has 3.
        // Nineteen distinct numbers are spread from 3 to 46 with gaps.
        buildEntityAnchorAuthData(modelBuilder);
        buildEntityAnchorMultiProfileJson(modelBuilder);
        buildEntityBannersJson(modelBuilder);
        buildEntityBasicData(modelBuilder);
        buildEntityCountryInfoVoJson(modelBuilder);
        buildEntityGiftResourceJson(modelBuilder);
        buildEntityLiveWatermarkJson(modelBuilder);
        buildEntityMatchWatermarkJson(modelBuilder);
        buildEntityPayMessageSessionIncome(modelBuilder);
        buildEntityPayMessageSessionStatus(modelBuilder);
        buildEntityQuickReplyJson(modelBuilder);
        buildEntityRemoteUserInfo(modelBuilder);
        buildEntitySensitiveWordsResultJson(modelBuilder);
        buildEntityUserDetailBean(modelBuilder);
        buildEntityUserInfo(modelBuilder);
        buildEntityUserPlatformBean(modelBuilder);
        buildEntityViolationMessageBean(modelBuilder);
        buildEntityViolationUserInfo(modelBuilder);
        buildEntityWylRoomUserInfo(modelBuilder);
        // build() runs only after every entityDone(), so the returned bytes hold all nineteen
        // entities and the three last-id pairs set above.
        return modelBuilder.build();
    }

    private static void buildEntityAnchorAuthData(ModelBuilder modelBuilder) {
        // Every buildEntity method has one shape. It opens with the entity name, passes the
        // entity's own pair to id() and a property pair to lastPropertyId(), calls flags(1), writes one property() line per
        // property, and closes with entityDone().
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("AnchorAuthData");
        // In every entity except RemoteUserInfo, the pair given to lastPropertyId() equals the pair of its
        // highest-numbered property. Here that is "reason" at 8. BasicData uses 37 (regStatus),
        // UserInfo uses 18 (rating) and WylRoomUserInfo uses 22 (chargePerMin).
        entityBuilder.id(37, 3236063541566683712L).lastPropertyId(8, 849620225460655193L);
        // This flags(1) is on the entity, not on a property. Every entity in this model passes the
        // same value here.
        entityBuilder.flags(1);
        // id is listed first in every entity, always with 6 and, apart from UserDetailBean, with
        // flags(1).
        entityBuilder.property("id", 6).id(1, 6893036585621707941L).flags(1);
        // All six key_ properties take 5 and have no flags() call. Elsewhere a property with 5 may
        // add flags(2), as BasicData.workMode does, so the second argument alone does not decide
        // whether flags(2) follows.
        entityBuilder.property("key_invitation_code", 5).id(2, 666750455633417917L);
        entityBuilder.property("key_avatar", 5).id(3, 4949169225688832667L);
        entityBuilder.property("key_nickname", 5).id(4, 5763514812647539469L);
        entityBuilder.property("key_album", 5).id(5, 3017808796739888255L);
        entityBuilder.property("key_video", 5).id(6, 2424419621044264790L);
        entityBuilder.property("key_intro", 5).id(7, 6020743442770044283L);
        // reason is the only property of this entity declared with 9. The other six non-id
        // properties all use 5.
        entityBuilder.property("reason", 9).id(8, 849620225460655193L);
        // entityDone() ends this entity. Every buildEntity method ends the same way, and
        // getModel() calls the next method only after this one returns.
        entityBuilder.entityDone();
    }

    /**
     * This uses the same two-property layout as the other content holders (BannersJson,
     * CountryInfoVoJson, GiftResourceJson, both watermark entities, QuickReplyJson and
     * SensitiveWordsResultJson). id is at 1 and content is at 2, and lastPropertyId() repeats content's pair.
     */
    private static void buildEntityAnchorMultiProfileJson(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("AnchorMultiProfileJson");
        entityBuilder.id(31, 4341742897656983173L).lastPropertyId(2, 5257415527795419068L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 6573728956925391504L).flags(1);
        entityBuilder.property("content", 9).id(2, 5257415527795419068L);
        entityBuilder.entityDone();
    }

    /**
     * The shape matches AnchorMultiProfileJson. Only the entity number, 23, and the three UIDs
     * differ.
     */
    private static void buildEntityBannersJson(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("BannersJson");
        entityBuilder.id(23, 344122296351996908L).lastPropertyId(2, 7469821600218426237L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 7324207747554868734L).flags(1);
        entityBuilder.property("content", 9).id(2, 7469821600218426237L);
        entityBuilder.entityDone();
    }

    private static void buildEntityBasicData(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("BasicData");
        // Seventeen properties use numbers up to 37. Numbers 9 to 12, 16 to 29, 33 and 35 are
        // unused. The lines are not in number order either: imageDomain at 13 sits between
        // ossBucketName at 5 and agoraRtmToken at 6.
        entityBuilder.id(12, 6080636065415596595L).lastPropertyId(37, 8515659603481865111L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 3237737961954629232L).flags(1);
        // serverTime uses 6 like id but adds flags(2) instead of flags(1). In this entity, only id
        // has flags(1).
        entityBuilder.property("serverTime", 6).id(2, 5732039001952725854L).flags(2);
        entityBuilder.property("versionName", 9).id(3, 1649219793507469966L);
        entityBuilder.property("ossEndpoint", 9).id(4, 7583528885978505539L);
        entityBuilder.property("ossBucketName", 9).id(5, 2058266159642962253L);
        entityBuilder.property("imageDomain", 9).id(13, 1966140249333165440L);
        entityBuilder.property("agoraAppId", 9).id(14, 4841136230969940511L);
        entityBuilder.property("agoraRtmToken", 9).id(6, 4933839061173568195L);
        entityBuilder.property("rongCloudToken", 9).id(7, 9150341826164255589L);
        entityBuilder.property("dontDisturbMode", 9).id(8, 2991972205325788782L);
        entityBuilder.property("anchorDownloadUrl", 9).id(15, 206000987363179736L);
        // imageMsgLimit takes 5 with no flags() call. The four other properties declared with 5
        // here (workMode, regStatus, chatRoomMode, dailySignIn) all add flags(2).
        entityBuilder.property("imageMsgLimit", 5).id(30, 8285436062030528544L);
        // matchMode is the only property in this entity declared with 1. It carries flags(2),
        // while UserInfo.vipMember, also declared with 1, has no flags() call.
        entityBuilder.property("matchMode", 1).id(32, 9071047730836270447L).flags(2);
        entityBuilder.property("workMode", 5).id(36, 7440962930971280920L).flags(2);
        entityBuilder.property("regStatus", 5).id(37, 8515659603481865111L).flags(2);
        entityBuilder.property("chatRoomMode", 5).id(31, 3159248743126616306L).flags(2);
        entityBuilder.property("dailySignIn", 5).id(34, 1157384957380645559L).flags(2);
        entityBuilder.entityDone();
    }

    /**
     * This is the same two-property shape with entity number 26. GiftResourceJson uses 25 and
     * BannersJson uses 23.
     */
    private static void buildEntityCountryInfoVoJson(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("CountryInfoVoJson");
        entityBuilder.id(26, 206052445755065032L).lastPropertyId(2, 5933183870956425583L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 3483460718913825756L).flags(1);
        entityBuilder.property("content", 9).id(2, 5933183870956425583L);
        entityBuilder.entityDone();
    }

    /**
     * This is the same two-property shape again. The only differences are entity number 25 and its
     * UIDs.
     */
    private static void buildEntityGiftResourceJson(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("GiftResourceJson");
        entityBuilder.id(25, 8017950041943031504L).lastPropertyId(2, 6339396136242271507L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 6381769240272903519L).flags(1);
        entityBuilder.property("content", 9).id(2, 6339396136242271507L);
        entityBuilder.entityDone();
    }

    /**
     * The two watermark entities take adjacent numbers, 42 here and 43 below. The numbers 44, 45
     * and 46 go to QuickReplyJson, PayMessageSessionStatus and PayMessageSessionIncome.
     */
    private static void buildEntityLiveWatermarkJson(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("LiveWatermarkJson");
        entityBuilder.id(42, 7774553999255941353L).lastPropertyId(2, 7553815092653078196L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 4656504386973085632L).flags(1);
        entityBuilder.property("content", 9).id(2, 7553815092653078196L);
        entityBuilder.entityDone();
    }

    /**
     * This is the same shape as LiveWatermarkJson with entity number 43. The three UIDs are its
     * own, and no pair is shared with the other watermark entity.
     */
    private static void buildEntityMatchWatermarkJson(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("MatchWatermarkJson");
        entityBuilder.id(43, 8298942756003679951L).lastPropertyId(2, 3053853062637630322L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 7663911715146386964L).flags(1);
        entityBuilder.property("content", 9).id(2, 3053853062637630322L);
        entityBuilder.entityDone();
    }

    private static void buildEntityPayMessageSessionIncome(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("PayMessageSessionIncome");
        // Five properties use the numbers 1, 3, 5, 8 and 10. They are listed in the order id,
        // sessionId, msgId, income, saveTime, so neither the first nor the last line holds the
        // highest number.
        entityBuilder.id(46, 3977640299701971532L).lastPropertyId(10, 408442427465449479L);
        entityBuilder.flags(1);
        // Here the id holds number 8 and sessionId holds 1, so number 1 is not reserved for the
        // id. The lastPropertyId() pair above follows income at 10, the highest number, not the last line.
        entityBuilder.property("id", 6).id(8, 7829643156953381003L).flags(1);
        // sessionId and msgId are the only properties of this entity with an indexId() pair, numbered 2
        // and 3. Those numbers must not collide with the 1, 4 and 5 used elsewhere in the model.
        entityBuilder.property("sessionId", 6).id(1, 1625814512645593259L).flags(10).indexId(2, 2430413804364636189L);
        // msgId is declared with 5, while sessionId above uses 6. Both get an index, but their
        // flags differ: 8 here and 10 on sessionId.
        entityBuilder.property("msgId", 5).id(5, 937181174576904130L).flags(8).indexId(3, 5507301018578330906L);
        // income is the only property of this entity with neither a flags() nor an indexId() call.
        entityBuilder.property("income", 5).id(10, 408442427465449479L);
        // saveTime holds 3 here, while PayMessageSessionStatus gives its own saveTime number 4. A
        // shared field name does not mean a shared property number.
        entityBuilder.property("saveTime", 6).id(3, 3133077692948052948L).flags(2);
        entityBuilder.entityDone();
    }

    private static void buildEntityPayMessageSessionStatus(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("PayMessageSessionStatus");
        // Property numbers 1 to 5 and 7 to 9 are in use, and 6 is not. The pair passed to
        // lastPropertyId() is therefore the one for charging at 9, which is listed sixth.
        entityBuilder.id(45, 1180686969431317361L).lastPropertyId(9, 6921498042660831577L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 8898053006792325709L).flags(1);
        // key has the same flags(2048) plus indexId() shape as RemoteUserInfo.uid. These two are the only
        // properties in the model with 2048.
        entityBuilder.property("key", 9).id(2, 5399606957490187491L).flags(2048).indexId(1, 2855085685865146371L);
        // This sessionId is a plain property with flags(2) and no index. PayMessageSessionIncome's
        // sessionId, by contrast, carries flags(10) and an indexId() pair.
        entityBuilder.property("sessionId", 6).id(3, 6477108828876876932L).flags(2);
        entityBuilder.property("saveTime", 6).id(4, 4611499681711633547L).flags(2);
        entityBuilder.property("bonus", 5).id(5, 104317775853564774L).flags(2);
        entityBuilder.property("charging", 5).id(9, 6921498042660831577L).flags(2);
        // replied and ended are the only properties here declared with 1, and neither has a
        // flags() call.
        entityBuilder.property("replied", 1).id(7, 1191023752411588371L);
        entityBuilder.property("ended", 1).id(8, 856711379269530498L);
        entityBuilder.entityDone();
    }

    /**
     * This is the same two-property shape with entity number 44, between MatchWatermarkJson at 43
     * and PayMessageSessionStatus at 45.
     */
    private static void buildEntityQuickReplyJson(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("QuickReplyJson");
        entityBuilder.id(44, 2638371999034713834L).lastPropertyId(2, 8297464243307662081L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 3426534274114642605L).flags(1);
        entityBuilder.property("content", 9).id(2, 8297464243307662081L);
        entityBuilder.entityDone();
    }

    private static void buildEntityRemoteUserInfo(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("RemoteUserInfo");
        // Unlike every other entity, the pair given to lastPropertyId() here (6) matches none of this entity's
        // properties, which only use numbers 1 to 4.
        entityBuilder.id(4, 3855365586052481850L).lastPropertyId(6, 2848090232328732284L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 4826064666962567595L).flags(1);
        // uid is declared with 9 and flags(2048) here, while UserInfo, UserDetailBean and
        // UserPlatformBean declare uid with 6. The same field name does not bring the same second
        // argument across entities.
        entityBuilder.property("uid", 9).id(2, 3821171005418054849L).flags(2048).indexId(4, 2016405335647285807L);
        // nickName and avatar take 9 with no flags() call. They hold 3 and 4, the highest numbers
        // used by any property of this entity.
        entityBuilder.property("nickName", 9).id(3, 4136600410382342798L);
        entityBuilder.property("avatar", 9).id(4, 892298151552389507L);
        entityBuilder.entityDone();
    }

    /**
     * This is the same two-property shape with entity number 33. It sits between
     * AnchorMultiProfileJson at 31 and ViolationMessageBean at 34.
     */
    private static void buildEntitySensitiveWordsResultJson(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("SensitiveWordsResultJson");
        entityBuilder.id(33, 3193849628086338631L).lastPropertyId(2, 289130178657637276L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 6594585600111259991L).flags(1);
        entityBuilder.property("content", 9).id(2, 289130178657637276L);
        entityBuilder.entityDone();
    }

    private static void buildEntityUserDetailBean(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("UserDetailBean");
        // Thirteen properties use numbers 1 to 9 and 12 to 15. Numbers 10 and 11 are unused, and
        // chargePerMin at 15 sets the pair passed to lastPropertyId().
        entityBuilder.id(8, 5115662770299480573L).lastPropertyId(15, 447744123732564692L);
        entityBuilder.flags(1);
        // This id ends with flags(129), while the id of every other entity ends with flags(1).
        entityBuilder.property("id", 6).id(1, 5530977139073992885L).flags(129);
        // Unlike the uid in RemoteUserInfo and in WylRoomUserInfo, this uid has no indexId() call.
        entityBuilder.property("uid", 6).id(2, 6120023333428687894L).flags(2);
        entityBuilder.property("nickName", 9).id(3, 7585997466520662825L);
        entityBuilder.property("age", 5).id(4, 2223094664023603268L).flags(2);
        entityBuilder.property("gender", 5).id(5, 8796859687664993177L).flags(2);
        entityBuilder.property("intro", 9).id(6, 8468438984413946829L);
        entityBuilder.property("followed", 5).id(7, 3103848495209133667L).flags(2);
        entityBuilder.property("fansNumber", 6).id(8, 6392576405973141087L).flags(2);
        entityBuilder.property("online", 5).id(9, 2764445441663543071L).flags(2);
        // Five properties here are declared with 9: nickName, intro, countryCode, countryIcon and
        // region. None of them carries a flags() call.
        entityBuilder.property("countryCode", 9).id(12, 1536818395245030378L);
        entityBuilder.property("countryIcon", 9).id(13, 1441789233085485604L);
        entityBuilder.property("region", 9).id(14, 7291405427175991112L);
        entityBuilder.property("chargePerMin", 5).id(15, 447744123732564692L).flags(2);
        entityBuilder.entityDone();
    }

    private static void buildEntityUserInfo(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("UserInfo");
        // Sixteen properties use numbers 1 to 8, 10 and 12 to 18. Numbers 9 and 11 are unused, and
        // the listing order does not follow the numbers.
        entityBuilder.id(3, 5933059246188357713L).lastPropertyId(18, 7471196811768359825L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 6666434245814691554L).flags(1);
        entityBuilder.property("uid", 6).id(2, 103535337545350542L).flags(2);
        entityBuilder.property("nickName", 9).id(3, 6453549551969744208L);
        entityBuilder.property("avatar", 9).id(4, 5172029639996972578L);
        entityBuilder.property("gender", 5).id(5, 6879162629842408887L).flags(2);
        entityBuilder.property("age", 5).id(10, 3469955267040480263L).flags(2);
        entityBuilder.property("role", 5).id(6, 2160729060511719180L).flags(2);
        entityBuilder.property("online", 5).id(14, 3354296368014522419L).flags(2);
        entityBuilder.property("balance", 6).id(7, 1628805235713815758L).flags(2);
        // vipMember takes 1 with no flags() call. WylRoomUserInfo declares its own vipMember in
        // the same way.
        entityBuilder.property("vipMember", 1).id(8, 5503063931405635379L);
        entityBuilder.property("country", 9).id(12, 4894335724642589878L);
        // totalDiamonds uses 6 without flags(2). By contrast, uid and balance, also declared with
        // 6, both add flags(2).
        entityBuilder.property("totalDiamonds", 6).id(16, 7997109924223440629L);
        entityBuilder.property("avatarFrameId", 9).id(13, 6875511632917072610L);
        entityBuilder.property("rating", 9).id(18, 7471196811768359825L);
        entityBuilder.property("userLevel", 5).id(15, 7946930393130998900L).flags(2);
        entityBuilder.property("chargePerMin", 5).id(17, 798752931067931863L).flags(2);
        entityBuilder.entityDone();
    }

    private static void buildEntityUserPlatformBean(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("UserPlatformBean");
        // The four properties are numbered 1 to 4 in listing order. That makes giftGroup both the
        // last line and the highest number, so it supplies the pair passed to lastPropertyId().
        entityBuilder.id(29, 9118264063950662926L).lastPropertyId(4, 5277143664984757365L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 1961664333222530035L).flags(1);
        entityBuilder.property("uid", 6).id(2, 4770317878976789967L).flags(2);
        // platform and giftGroup both take 5 with flags(2). No property in this entity has an
        // indexId() call.
        entityBuilder.property("platform", 5).id(3, 7905438656543118929L).flags(2);
        entityBuilder.property("giftGroup", 5).id(4, 5277143664984757365L).flags(2);
        entityBuilder.entityDone();
    }

    private static void buildEntityViolationMessageBean(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("ViolationMessageBean");
        // Six properties use numbers 1, 2, 4, 5, 6 and 7, and 3 is unused. content, at 2, is
        // listed after recvUid at 7.
        entityBuilder.id(34, 7490328105231778300L).lastPropertyId(7, 5003063925914995991L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 6279417202744092509L).flags(1);
        // role takes 5 without flags() here, while UserInfo.role pairs 5 with flags(2).
        entityBuilder.property("role", 5).id(4, 1240598384968929171L);
        entityBuilder.property("sendUid", 6).id(6, 5120103048090538379L).flags(2);
        entityBuilder.property("recvUid", 6).id(7, 5003063925914995991L).flags(2);
        entityBuilder.property("content", 9).id(2, 2461257029720906644L);
        entityBuilder.property("createdTime", 6).id(5, 1333513435470805978L).flags(2);
        entityBuilder.entityDone();
    }

    private static void buildEntityViolationUserInfo(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("ViolationUserInfo");
        // Two properties numbered 1 and 2 give this entity the same layout as the content holders,
        // with uid in place of content.
        entityBuilder.id(36, 8077059327340519424L).lastPropertyId(2, 4291481255102754978L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 6909367339075471691L).flags(1);
        // uid here takes 9, as RemoteUserInfo.uid does, but it has no flags() or indexId() call.
        entityBuilder.property("uid", 9).id(2, 4291481255102754978L);
        entityBuilder.entityDone();
    }

    private static void buildEntityWylRoomUserInfo(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("WylRoomUserInfo");
        // 22 is the highest property number here even though chargePerMin is listed eleventh, so
        // the lastPropertyId() pair follows it rather than the last line.
        entityBuilder.id(41, 6383231304964147198L).lastPropertyId(22, 5170121190594756998L);
        entityBuilder.flags(1);
        entityBuilder.property("id", 6).id(1, 5958446353606982375L).flags(1);
        // uid carries indexId(5, 714830387784366394L), the pair repeated in getModel(). It ends with
        // flags(8), as msgId in PayMessageSessionIncome does.
        entityBuilder.property("uid", 6).id(2, 756107028901830981L).flags(8).indexId(5, 714830387784366394L);
        entityBuilder.property("roomId", 6).id(3, 182898760667597646L).flags(2);
        entityBuilder.property("avatar", 9).id(4, 4536510428000798943L);
        // giftDiamonds uses 6 with no flags() call. roomId, heatValue, balance and likedTimes,
        // also declared with 6, all add flags(2).
        entityBuilder.property("giftDiamonds", 6).id(5, 8966588267746089135L);
        entityBuilder.property("region", 9).id(6, 2983114843837646625L);
        entityBuilder.property("nickName", 9).id(7, 3101689187914188486L);
        entityBuilder.property("vipMember", 1).id(8, 7930114367034876298L);
        entityBuilder.property("age", 5).id(9, 2508281518145415486L).flags(2);
        entityBuilder.property("gender", 5).id(10, 1841600420512299479L).flags(2);
        entityBuilder.property("chargePerMin", 5).id(22, 5170121190594756998L).flags(2);
        entityBuilder.property("country", 9).id(11, 1475185200717718449L);
        entityBuilder.property("userLevel", 5).id(12, 5150223367322387069L).flags(2);
        entityBuilder.property("followed", 5).id(13, 8489803844869521682L).flags(2);
        entityBuilder.property("heatValue", 6).id(14, 853869655144734054L).flags(2);
        // balance at 17 comes before likedTimes at 15 and bannedMessage at 16, another case where
        // listing order and numbers differ.
        entityBuilder.property("balance", 6).id(17, 1526605923254775827L).flags(2);
        entityBuilder.property("likedTimes", 6).id(15, 9165153774708475387L).flags(2);
        // bannedMessage, seatNum and openedMic take 5 with no flags() call. The other properties
        // declared with 5 here (age, gender, chargePerMin, userLevel, followed) all add flags(2).
        entityBuilder.property("bannedMessage", 5).id(16, 188148415026866844L);
        entityBuilder.property("seatNum", 5).id(18, 3195983504070142694L);
        entityBuilder.property("openedMic", 5).id(21, 1182768923372484847L);
        // isChooseToSendGift at 20 comes after openedMic at 21 and is the last property. The
        // entityDone() that follows closes WylRoomUserInfo, the last entity getModel() adds before
        // build().
        entityBuilder.property("isChooseToSendGift", 1).id(20, 5288051984390312266L);
        entityBuilder.entityDone();
    }
}
