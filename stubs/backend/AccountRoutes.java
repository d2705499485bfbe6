// Stand-in for the app's backend server: sign-in, the common data the app starts from, the signed-in user's
// profile and preferences, account restore, the object storage (path-style PUT/GET with its STS token) and the
// web pages the app opens.
package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.rong.imlib.model.ImHub;

final class AccountRoutes {
    static final int GOOGLE = 1;
    static final int UID_LOGIN = 4;

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }

    static void register(Backend b) {
        b.route("/global/ucenter/login", r -> login(r));
        b.route("/global/yame/common/common-data", r -> commonData(b, r, r.requireAccount()));
        b.route("/global/ucenter/user-info/basic", r -> userInfo(r.requireAccount()));
        b.route("/global/ucenter/user-info/update-preference", r -> {
            r.requireAccount().preferences.put(r.param("name"), r.param("value"));
            return true;
        });
        b.route("/global/ucenter/user-info/save-preference", r -> {
            State.Account a = r.requireAccount();
            String value = Backend.GSON.fromJson(r.text(), String.class);
            a.preferences.put(r.param("name"), value);
            if ("chat_topic".equals(r.param("name"))) {
                a.interests.clear();
                a.interests.addAll(List.of(value.split("#")));
            }
            return true;
        });
        b.route("/global/ucenter/user-info/restore-anchor", r -> {
            State.Account a = r.state.account(r.longParam("uid", 0));
            if (a == null || a.cancelledUntil == 0) {
                throw new Backend.Fail(1, "account not cancelled");
            }
            if (a.cancelledUntil > System.currentTimeMillis()) {
                throw new Backend.Fail(1, "account cannot be restored yet");
            }
            a.cancelledUntil = 0;
            return r.state.issueToken(a);
        });
        Map<String, byte[]> objects = new ConcurrentHashMap<>();
        // The OSS SDK puts to an IP endpoint path-style from the host root (/<bucket>/<key>); objects are kept and
        // served under /oss/<bucket>/<key>, the address the app builds for them.
        Backend.RawRoute oss = r -> {
            String key = r.path.startsWith("/oss/") ? r.path : "/oss" + r.path;
            if ("PUT".equals(r.method) || "POST".equals(r.method)) {
                objects.put(key, r.body);
                // A write answers 200 with no headers, whereas OSS returns the object's ETag
                // header on a successful PUT.
                return new Backend.Response(200, "text/plain", new byte[0]);
            }
            byte[] data = objects.get(key);
            // A missing object answers 404 with an empty body, whereas OSS sends an XML error body
            // with the code NoSuchKey.
            return data == null ? new Backend.Response(404, "text/plain", new byte[0])
                    : new Backend.Response(200, "application/octet-stream", data);
        };
        b.rawRoute("/oss/", oss);
        for (String bucket : new String[]{"media-bucket", "cdn-bucket", "image-bucket"}) {
            b.rawRoute("/" + bucket + "/", oss);
        }
        Backend.RawRoute sts = r -> new Backend.Response(200, "application/json",
                Backend.GSON.toJson(obj("StatusCode", 200, "AccessKeyId", "stand-in", "AccessKeySecret", "stand-in",
                        "SecurityToken", java.util.UUID.randomUUID().toString(),
                        "Expiration", "2099-01-01T00:00:00Z")).getBytes(StandardCharsets.UTF_8));
        b.rawRoute("/global/yame/common/aliyun-oss/token", sts);
        b.rawRoute("/global/yame/oss/new-token", sts);
        b.rawRoute("/web/", r -> new Backend.Response(200, "text/html; charset=utf-8",
                ("<html><body><h1>" + r.path.substring(5) + "</h1></body></html>").getBytes(StandardCharsets.UTF_8)));
    }

    static Object login(Backend.Request r) {
        JsonObject p = r.jsonObject();
        int source = p.has("source") ? p.get("source").getAsInt() : 0;
        String token = p.has("token") && !p.get("token").isJsonNull() ? p.get("token").getAsString() : "";
        String lang = r.headers.getOrDefault("x-lang", "");
        if (r.state.closedAreas.contains(lang)) {
            throw new Backend.Fail(404, "Your area is not open yet");
        }
        if (token.isEmpty()) {
            throw new Backend.Fail(1, "login token missing");
        }
        State.Account a;
        if (source == UID_LOGIN) {
            a = r.state.account(p.get("uid").getAsLong());
            if (a == null) {
                throw new Backend.Fail(1, "user not found");
            }
        } else {
            String openId = p.has("openId") && !p.get("openId").isJsonNull() ? p.get("openId").getAsString() : token;
            a = r.state.byOpenId(openId);
            if (a == null) {
                String device = r.headers.get("x-deviceid");
                if (r.state.byDevice(device) != null) {
                    throw new Backend.Fail(5502, "One device can only register one account");
                }
                a = r.state.createAccount("", 1);
                a.openId = openId;
                a.deviceId = device;
            }
        }
        if (a.banned) {
            throw new Backend.Fail(5404, "Your account has been banned");
        }
        if (a.lockedSeconds > 0) {
            throw new Backend.Fail(5406, String.valueOf(a.lockedSeconds));
        }
        if (a.cancelledUntil > 0) {
            throw new Backend.Fail(5405, a.uid + "#" + a.cancelledUntil);
        }
        String access = r.state.issueToken(a);
        return obj("accessToken", access, "refreshToken", access);
    }

    static Map<String, Object> userInfo(State.Account a) {
        return obj("uid", a.uid, "nickName", a.nickName, "avatar", a.avatar, "avatarFrameId", a.avatarFrameId,
                "gender", a.gender, "age", a.age, "online", ProfileRoutes.online(Backend.get().state, a),
                "role", a.role, "balance", a.balance,
                "chargePerMin", a.chargePerMin, "totalDiamonds", a.balance, "userLevel", a.level,
                "country", a.country, "rating", String.valueOf(MineRoutes.ratingLevel(Backend.get().state, a)),
                "vipMember", false);
    }

    static Object commonData(Backend b, Backend.Request r, State.Account a) {
        if (a.rongToken == null) {
            a.rongToken = "im-" + r.state.issueToken(a);
            ImHub.registerToken(a.rongToken, "global-yame" + a.uid);
            a.rtmToken = "rtm-" + a.uid;
        }
        Map<String, Object> basic = obj("serverTime", System.currentTimeMillis(), "versionName", MainRoutes.settings(r.state).versionName,
                "ossEndpoint", b.baseUrl + "/oss", "ossBucketName", "image-bucket",
                "imageDomain", b.baseUrl + "/oss/image-bucket", "agoraAppId", "stand-in",
                "agoraRtmToken", a.rtmToken, "rongCloudToken", a.rongToken,
                "dontDisturbMode", a.preferences.getOrDefault("dont_disturb", "closed"),
                "anchorDownloadUrl", MainRoutes.file(b, "anchor.apk"), "imageMsgLimit", 10, "matchMode", true,
                "workMode", MainRoutes.settings(r.state).workModes.getOrDefault(a.uid, 0), "regStatus", a.regStatus, "chatRoomMode", a.chatRoomMode, "dailySignIn", MainRoutes.settings(r.state).dailySignIn);
        List<Object> gifts = new ArrayList<>();
        String[] ids = {"30001", "30006", "30007"}, names = {"Rose", "Ring", "Yacht"};
        int[] prices = {10, 99, 999};
        for (int i = 0; i < names.length; i++) {
            gifts.add(obj("diamond", prices[i], "giftGroup", 1, "giftId", ids[i],
                    "iconUrl", MainRoutes.file(b, "gift" + (i + 1) + ".png"), "localizedName", names[i],
                    "name", names[i], "orderNo", i, "remark", "", "resUrl", MainRoutes.file(b, "gift" + (i + 1) + ".svga"), "type", 0));
        }
        gifts.addAll(PartyRoutes.gifts(b));
        return obj("userInfo", userInfo(a), "basicData", basic,
                "countryInfo", obj("country", a.country, "region", a.region, "iconUrl", ""),
                "gifts", gifts, "banners", MainRoutes.settings(r.state).banners,
                "multiProfiles", MainRoutes.multiProfiles(r.state, a.uid), "notices", MainRoutes.settings(r.state).notices);
    }
}
