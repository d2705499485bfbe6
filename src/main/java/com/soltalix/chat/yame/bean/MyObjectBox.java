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

import io.objectbox.c_2;
import io.objectbox.f_2;

/**
 * 数据库的实例化
 */
public class MyObjectBox {

    /**
     * Each call builds a fresh builder over newly built model bytes. The 19 entities listed here
     * and in getModel() are the same names in the same alphabetical order, so keep both lists in
     * step when adding or removing one.
     */
    public static c_2 builder() {
        c_2 builder = new c_2(getModel());
        builder.g(AnchorAuthData_.__INSTANCE);
        builder.g(AnchorMultiProfileJson_.__INSTANCE);
        builder.g(BannersJson_.__INSTANCE);
        builder.g(BasicData_.__INSTANCE);
        builder.g(CountryInfoVoJson_.__INSTANCE);
        builder.g(GiftResourceJson_.__INSTANCE);
        builder.g(LiveWatermarkJson_.__INSTANCE);
        builder.g(MatchWatermarkJson_.__INSTANCE);
        builder.g(PayMessageSessionIncome_.__INSTANCE);
        builder.g(PayMessageSessionStatus_.__INSTANCE);
        builder.g(QuickReplyJson_.__INSTANCE);
        builder.g(RemoteUserInfo_.__INSTANCE);
        builder.g(SensitiveWordsResultJson_.__INSTANCE);
        builder.g(UserDetailBean_.__INSTANCE);
        builder.g(UserInfo_.__INSTANCE);
        builder.g(UserPlatformBean_.__INSTANCE);
        builder.g(ViolationMessageBean_.__INSTANCE);
        builder.g(ViolationUserInfo_.__INSTANCE);
        builder.g(WylRoomUserInfo_.__INSTANCE);
        return builder;
    }

    /**
     * This is built in a fixed order: three model-level calls, then one buildEntity method per
     * entity, then c(). The byte[] returned by c() is what the c_2 constructor in builder()
     * receives.
     */
    private static byte[] getModel() {
        f_2 modelBuilder = new f_2();
        // The pair 46 / 3977640299701971532L is the same one PayMessageSessionIncome passes to
        // h(), and 46 is the highest entity number below, since no two entities share a number.
        // Keep this call equal to the top entity pair when one with a higher number is added.
        modelBuilder.f(46, 3977640299701971532L);
        // This repeats the pair on WylRoomUserInfo.uid. Only five properties carry a g() pair,
        // numbered 1 to 5 without repeats, and 5 is the highest of them.
        modelBuilder.g(5, 714830387784366394L);
        modelBuilder.h(4, 6423266872636535103L);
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
        return modelBuilder.c();
    }

    private static void buildEntityAnchorAuthData(f_2 modelBuilder) {
        // Every buildEntity method has one shape. It opens with the entity name, passes the
        // entity's own pair to h() and a property pair to i(), calls g(1), writes one j() line per
        // property, and closes with e().
        f_2.b_2 entityBuilder = modelBuilder.e("AnchorAuthData");
        // In every entity except RemoteUserInfo, the pair given to i() equals the pair of its
        // highest-numbered property. Here that is "reason" at 8. BasicData uses 37 (regStatus),
        // UserInfo uses 18 (rating) and WylRoomUserInfo uses 22 (chargePerMin).
        entityBuilder.h(37, 3236063541566683712L).i(8, 849620225460655193L);
        entityBuilder.g(1);
        // id is listed first in every entity, always with 6 and, apart from UserDetailBean, with
        // e(1).
        entityBuilder.j("id", 6).f(1, 6893036585621707941L).e(1);
        entityBuilder.j("key_invitation_code", 5).f(2, 666750455633417917L);
        entityBuilder.j("key_avatar", 5).f(3, 4949169225688832667L);
        entityBuilder.j("key_nickname", 5).f(4, 5763514812647539469L);
        entityBuilder.j("key_album", 5).f(5, 3017808796739888255L);
        entityBuilder.j("key_video", 5).f(6, 2424419621044264790L);
        entityBuilder.j("key_intro", 5).f(7, 6020743442770044283L);
        entityBuilder.j("reason", 9).f(8, 849620225460655193L);
        entityBuilder.e();
    }

    /**
     * This uses the same two-property layout as the other content holders (BannersJson,
     * CountryInfoVoJson, GiftResourceJson, both watermark entities, QuickReplyJson and
     * SensitiveWordsResultJson). id is at 1 and content is at 2, and i() repeats content's pair.
     */
    private static void buildEntityAnchorMultiProfileJson(f_2 modelBuilder) {
        f_2.b_2 entityBuilder = modelBuilder.e("AnchorMultiProfileJson");
        entityBuilder.h(31, 4341742897656983173L).i(2, 5257415527795419068L);
        entityBuilder.g(1);
        entityBuilder.j("id", 6).f(1, 6573728956925391504L).e(1);
        entityBuilder.j("content", 9).f(2, 5257415527795419068L);
        entityBuilder.e();
    }

    private static void buildEntityBannersJson(f_2 modelBuilder) {
        f_2.b_2 entityBuilder = modelBuilder.e("BannersJson");
        entityBuilder.h(23, 344122296351996908L).i(2, 7469821600218426237L);
        entityBuilder.g(1);
        entityBuilder.j("id", 6).f(1, 7324207747554868734L).e(1);
        entityBuilder.j("content", 9).f(2, 7469821600218426237L);
        entityBuilder.e();
    }

    private static void buildEntityBasicData(f_2 modelBuilder) {
        f_2.b_2 entityBuilder = modelBuilder.e("BasicData");
        entityBuilder.h(12, 6080636065415596595L).i(37, 8515659603481865111L);
        entityBuilder.g(1);
        entityBuilder.j("id", 6).f(1, 3237737961954629232L).e(1);
        entityBuilder.j("serverTime", 6).f(2, 5732039001952725854L).e(2);
        entityBuilder.j("versionName", 9).f(3, 1649219793507469966L);
        entityBuilder.j("ossEndpoint", 9).f(4, 7583528885978505539L);
        entityBuilder.j("ossBucketName", 9).f(5, 2058266159642962253L);
        // Property numbers follow neither listing order nor an unbroken run. 13 and 14 sit between
        // 5 and 6, and nothing uses 9 to 12 or 16 to 29. Each number stays with its name when
        // lines are moved.
        entityBuilder.j("imageDomain", 9).f(13, 1966140249333165440L);
        entityBuilder.j("agoraAppId", 9).f(14, 4841136230969940511L);
        entityBuilder.j("agoraRtmToken", 9).f(6, 4933839061173568195L);
        entityBuilder.j("rongCloudToken", 9).f(7, 9150341826164255589L);
        entityBuilder.j("dontDisturbMode", 9).f(8, 2991972205325788782L);
        entityBuilder.j("anchorDownloadUrl", 9).f(15, 206000987363179736L);
        entityBuilder.j("imageMsgLimit", 5).f(30, 8285436062030528544L);
        entityBuilder.j("matchMode", 1).f(32, 9071047730836270447L).e(2);
        entityBuilder.j("workMode", 5).f(36, 7440962930971280920L).e(2);
        entityBuilder.j("regStatus", 5).f(37, 8515659603481865111L).e(2);
        entityBuilder.j("chatRoomMode", 5).f(31, 3159248743126616306L).e(2);
        entityBuilder.j("dailySignIn", 5).f(34, 1157384957380645559L).e(2);
        entityBuilder.e();
    }

    private static void buildEntityCountryInfoVoJson(f_2 modelBuilder) {
        f_2.b_2 entityBuilder = modelBuilder.e("CountryInfoVoJson");
        entityBuilder.h(26, 206052445755065032L).i(2, 5933183870956425583L);
        entityBuilder.g(1);
        entityBuilder.j("id", 6).f(1, 3483460718913825756L).e(1);
        entityBuilder.j("content", 9).f(2, 5933183870956425583L);
        entityBuilder.e();
    }

    private static void buildEntityGiftResourceJson(f_2 modelBuilder) {
        f_2.b_2 entityBuilder = modelBuilder.e("GiftResourceJson");
        entityBuilder.h(25, 8017950041943031504L).i(2, 6339396136242271507L);
        entityBuilder.g(1);
        entityBuilder.j("id", 6).f(1, 6381769240272903519L).e(1);
        entityBuilder.j("content", 9).f(2, 6339396136242271507L);
        entityBuilder.e();
    }

    private static void buildEntityLiveWatermarkJson(f_2 modelBuilder) {
        f_2.b_2 entityBuilder = modelBuilder.e("LiveWatermarkJson");
        entityBuilder.h(42, 7774553999255941353L).i(2, 7553815092653078196L);
        entityBuilder.g(1);
        entityBuilder.j("id", 6).f(1, 4656504386973085632L).e(1);
        entityBuilder.j("content", 9).f(2, 7553815092653078196L);
        entityBuilder.e();
    }

    private static void buildEntityMatchWatermarkJson(f_2 modelBuilder) {
        f_2.b_2 entityBuilder = modelBuilder.e("MatchWatermarkJson");
        entityBuilder.h(43, 8298942756003679951L).i(2, 3053853062637630322L);
        entityBuilder.g(1);
        entityBuilder.j("id", 6).f(1, 7663911715146386964L).e(1);
        entityBuilder.j("content", 9).f(2, 3053853062637630322L);
        entityBuilder.e();
    }

    private static void buildEntityPayMessageSessionIncome(f_2 modelBuilder) {
        f_2.b_2 entityBuilder = modelBuilder.e("PayMessageSessionIncome");
        entityBuilder.h(46, 3977640299701971532L).i(10, 408442427465449479L);
        entityBuilder.g(1);
        // Here the id holds number 8 and sessionId holds 1, so number 1 is not reserved for the
        // id. The i() pair above follows income at 10, the highest number, not the last line.
        entityBuilder.j("id", 6).f(8, 7829643156953381003L).e(1);
        // sessionId and msgId are the only properties of this entity with a g() pair, numbered 2
        // and 3. Those numbers must not collide with the 1, 4 and 5 used elsewhere in the model.
        entityBuilder.j("sessionId", 6).f(1, 1625814512645593259L).e(10).g(2, 2430413804364636189L);
        entityBuilder.j("msgId", 5).f(5, 937181174576904130L).e(8).g(3, 5507301018578330906L);
        entityBuilder.j("income", 5).f(10, 408442427465449479L);
        entityBuilder.j("saveTime", 6).f(3, 3133077692948052948L).e(2);
        entityBuilder.e();
    }

    private static void buildEntityPayMessageSessionStatus(f_2 modelBuilder) {
        f_2.b_2 entityBuilder = modelBuilder.e("PayMessageSessionStatus");
        entityBuilder.h(45, 1180686969431317361L).i(9, 6921498042660831577L);
        entityBuilder.g(1);
        entityBuilder.j("id", 6).f(1, 8898053006792325709L).e(1);
        // key has the same e(2048) plus g() shape as RemoteUserInfo.uid. These two are the only
        // properties in the model with 2048.
        entityBuilder.j("key", 9).f(2, 5399606957490187491L).e(2048).g(1, 2855085685865146371L);
        entityBuilder.j("sessionId", 6).f(3, 6477108828876876932L).e(2);
        entityBuilder.j("saveTime", 6).f(4, 4611499681711633547L).e(2);
        entityBuilder.j("bonus", 5).f(5, 104317775853564774L).e(2);
        entityBuilder.j("charging", 5).f(9, 6921498042660831577L).e(2);
        entityBuilder.j("replied", 1).f(7, 1191023752411588371L);
        entityBuilder.j("ended", 1).f(8, 856711379269530498L);
        entityBuilder.e();
    }

    private static void buildEntityQuickReplyJson(f_2 modelBuilder) {
        f_2.b_2 entityBuilder = modelBuilder.e("QuickReplyJson");
        entityBuilder.h(44, 2638371999034713834L).i(2, 8297464243307662081L);
        entityBuilder.g(1);
        entityBuilder.j("id", 6).f(1, 3426534274114642605L).e(1);
        entityBuilder.j("content", 9).f(2, 8297464243307662081L);
        entityBuilder.e();
    }

    private static void buildEntityRemoteUserInfo(f_2 modelBuilder) {
        f_2.b_2 entityBuilder = modelBuilder.e("RemoteUserInfo");
        // Unlike every other entity, the pair given to i() here (6) matches none of this entity's
        // properties, which only use numbers 1 to 4.
        entityBuilder.h(4, 3855365586052481850L).i(6, 2848090232328732284L);
        entityBuilder.g(1);
        entityBuilder.j("id", 6).f(1, 4826064666962567595L).e(1);
        // uid is declared with 9 and e(2048) here, while UserInfo, UserDetailBean and
        // UserPlatformBean declare uid with 6. The same field name does not bring the same second
        // argument across entities.
        entityBuilder.j("uid", 9).f(2, 3821171005418054849L).e(2048).g(4, 2016405335647285807L);
        entityBuilder.j("nickName", 9).f(3, 4136600410382342798L);
        entityBuilder.j("avatar", 9).f(4, 892298151552389507L);
        entityBuilder.e();
    }

    private static void buildEntitySensitiveWordsResultJson(f_2 modelBuilder) {
        f_2.b_2 entityBuilder = modelBuilder.e("SensitiveWordsResultJson");
        entityBuilder.h(33, 3193849628086338631L).i(2, 289130178657637276L);
        entityBuilder.g(1);
        entityBuilder.j("id", 6).f(1, 6594585600111259991L).e(1);
        entityBuilder.j("content", 9).f(2, 289130178657637276L);
        entityBuilder.e();
    }

    private static void buildEntityUserDetailBean(f_2 modelBuilder) {
        f_2.b_2 entityBuilder = modelBuilder.e("UserDetailBean");
        entityBuilder.h(8, 5115662770299480573L).i(15, 447744123732564692L);
        entityBuilder.g(1);
        // This id ends with e(129), while the id of every other entity ends with e(1).
        entityBuilder.j("id", 6).f(1, 5530977139073992885L).e(129);
        entityBuilder.j("uid", 6).f(2, 6120023333428687894L).e(2);
        entityBuilder.j("nickName", 9).f(3, 7585997466520662825L);
        entityBuilder.j("age", 5).f(4, 2223094664023603268L).e(2);
        entityBuilder.j("gender", 5).f(5, 8796859687664993177L).e(2);
        entityBuilder.j("intro", 9).f(6, 8468438984413946829L);
        entityBuilder.j("followed", 5).f(7, 3103848495209133667L).e(2);
        entityBuilder.j("fansNumber", 6).f(8, 6392576405973141087L).e(2);
        entityBuilder.j("online", 5).f(9, 2764445441663543071L).e(2);
        entityBuilder.j("countryCode", 9).f(12, 1536818395245030378L);
        entityBuilder.j("countryIcon", 9).f(13, 1441789233085485604L);
        entityBuilder.j("region", 9).f(14, 7291405427175991112L);
        entityBuilder.j("chargePerMin", 5).f(15, 447744123732564692L).e(2);
        entityBuilder.e();
    }

    private static void buildEntityUserInfo(f_2 modelBuilder) {
        f_2.b_2 entityBuilder = modelBuilder.e("UserInfo");
        entityBuilder.h(3, 5933059246188357713L).i(18, 7471196811768359825L);
        entityBuilder.g(1);
        entityBuilder.j("id", 6).f(1, 6666434245814691554L).e(1);
        entityBuilder.j("uid", 6).f(2, 103535337545350542L).e(2);
        entityBuilder.j("nickName", 9).f(3, 6453549551969744208L);
        entityBuilder.j("avatar", 9).f(4, 5172029639996972578L);
        entityBuilder.j("gender", 5).f(5, 6879162629842408887L).e(2);
        entityBuilder.j("age", 5).f(10, 3469955267040480263L).e(2);
        entityBuilder.j("role", 5).f(6, 2160729060511719180L).e(2);
        entityBuilder.j("online", 5).f(14, 3354296368014522419L).e(2);
        entityBuilder.j("balance", 6).f(7, 1628805235713815758L).e(2);
        entityBuilder.j("vipMember", 1).f(8, 5503063931405635379L);
        entityBuilder.j("country", 9).f(12, 4894335724642589878L);
        entityBuilder.j("totalDiamonds", 6).f(16, 7997109924223440629L);
        entityBuilder.j("avatarFrameId", 9).f(13, 6875511632917072610L);
        entityBuilder.j("rating", 9).f(18, 7471196811768359825L);
        entityBuilder.j("userLevel", 5).f(15, 7946930393130998900L).e(2);
        entityBuilder.j("chargePerMin", 5).f(17, 798752931067931863L).e(2);
        entityBuilder.e();
    }

    private static void buildEntityUserPlatformBean(f_2 modelBuilder) {
        f_2.b_2 entityBuilder = modelBuilder.e("UserPlatformBean");
        entityBuilder.h(29, 9118264063950662926L).i(4, 5277143664984757365L);
        entityBuilder.g(1);
        entityBuilder.j("id", 6).f(1, 1961664333222530035L).e(1);
        entityBuilder.j("uid", 6).f(2, 4770317878976789967L).e(2);
        entityBuilder.j("platform", 5).f(3, 7905438656543118929L).e(2);
        entityBuilder.j("giftGroup", 5).f(4, 5277143664984757365L).e(2);
        entityBuilder.e();
    }

    private static void buildEntityViolationMessageBean(f_2 modelBuilder) {
        f_2.b_2 entityBuilder = modelBuilder.e("ViolationMessageBean");
        entityBuilder.h(34, 7490328105231778300L).i(7, 5003063925914995991L);
        entityBuilder.g(1);
        entityBuilder.j("id", 6).f(1, 6279417202744092509L).e(1);
        entityBuilder.j("role", 5).f(4, 1240598384968929171L);
        entityBuilder.j("sendUid", 6).f(6, 5120103048090538379L).e(2);
        entityBuilder.j("recvUid", 6).f(7, 5003063925914995991L).e(2);
        entityBuilder.j("content", 9).f(2, 2461257029720906644L);
        entityBuilder.j("createdTime", 6).f(5, 1333513435470805978L).e(2);
        entityBuilder.e();
    }

    private static void buildEntityViolationUserInfo(f_2 modelBuilder) {
        f_2.b_2 entityBuilder = modelBuilder.e("ViolationUserInfo");
        entityBuilder.h(36, 8077059327340519424L).i(2, 4291481255102754978L);
        entityBuilder.g(1);
        entityBuilder.j("id", 6).f(1, 6909367339075471691L).e(1);
        entityBuilder.j("uid", 9).f(2, 4291481255102754978L);
        entityBuilder.e();
    }

    private static void buildEntityWylRoomUserInfo(f_2 modelBuilder) {
        f_2.b_2 entityBuilder = modelBuilder.e("WylRoomUserInfo");
        // 22 is the highest property number here even though chargePerMin is listed eleventh, so
        // the i() pair follows it rather than the last line.
        entityBuilder.h(41, 6383231304964147198L).i(22, 5170121190594756998L);
        entityBuilder.g(1);
        entityBuilder.j("id", 6).f(1, 5958446353606982375L).e(1);
        // uid carries g(5, 714830387784366394L), the pair repeated in getModel(). It ends with
        // e(8), as msgId in PayMessageSessionIncome does.
        entityBuilder.j("uid", 6).f(2, 756107028901830981L).e(8).g(5, 714830387784366394L);
        entityBuilder.j("roomId", 6).f(3, 182898760667597646L).e(2);
        entityBuilder.j("avatar", 9).f(4, 4536510428000798943L);
        entityBuilder.j("giftDiamonds", 6).f(5, 8966588267746089135L);
        entityBuilder.j("region", 9).f(6, 2983114843837646625L);
        entityBuilder.j("nickName", 9).f(7, 3101689187914188486L);
        entityBuilder.j("vipMember", 1).f(8, 7930114367034876298L);
        entityBuilder.j("age", 5).f(9, 2508281518145415486L).e(2);
        entityBuilder.j("gender", 5).f(10, 1841600420512299479L).e(2);
        entityBuilder.j("chargePerMin", 5).f(22, 5170121190594756998L).e(2);
        entityBuilder.j("country", 9).f(11, 1475185200717718449L);
        entityBuilder.j("userLevel", 5).f(12, 5150223367322387069L).e(2);
        entityBuilder.j("followed", 5).f(13, 8489803844869521682L).e(2);
        entityBuilder.j("heatValue", 6).f(14, 853869655144734054L).e(2);
        entityBuilder.j("balance", 6).f(17, 1526605923254775827L).e(2);
        entityBuilder.j("likedTimes", 6).f(15, 9165153774708475387L).e(2);
        entityBuilder.j("bannedMessage", 5).f(16, 188148415026866844L);
        entityBuilder.j("seatNum", 5).f(18, 3195983504070142694L);
        entityBuilder.j("openedMic", 5).f(21, 1182768923372484847L);
        entityBuilder.j("isChooseToSendGift", 1).f(20, 5288051984390312266L);
        entityBuilder.e();
    }
}
