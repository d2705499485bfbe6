// Stand-in for the app's backend server: the mine tab's areas. The signed-in user's profile extras and edits, the
// own album, avatar frames, the rating and call charge, call and match records, customer service, the agency page
// and the intro videos with their recording channel. Income comes from the "income" area (ProfileRoutes
// .recordIncome); other route groups add records through recordCall and recordMatch.
package backend;

import static backend.AccountRoutes.obj;

import com.google.gson.JsonObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class MineRoutes {
    /** Income (diamonds) at which avatar frame i + 1 is reached; the thresholds the dress-up screen shows. */
    static final long[] FRAME_COST = {0, 10, 58, 138, 208, 388, 588};
    /** Rating standards: label, diamonds earned this week, charge per minute. */
    static final String[] RATING = {"D", "C", "B", "A", "S"};
    static final long[] RATING_DIAMONDS = {0, 1000, 5000, 20000, 50000};
    static final int[] RATING_CHARGE = {30, 40, 50, 60, 80};
    /** Call charge steps ("d10" + price): the price and the user level it needs. */
    static final int[] STEP_PRICE = {30, 35, 40, 45, 50, 55, 60};
    static final int[] STEP_LEVEL = {0, 5, 7, 8, 9, 10, 11};

    static Map<Long, List<Map<String, Object>>> area(State s, String name) {
        return s.area(name, ConcurrentHashMap::new);
    }

    static List<Map<String, Object>> list(State s, String name, long uid) {
        return area(s, name).computeIfAbsent(uid, k -> new CopyOnWriteArrayList<>());
    }

    static long nextId(State s) {
        return s.<AtomicLong>area("mineIds", () -> new AtomicLong(1)).getAndIncrement();
    }

    static String iso(long ms) {
        return Instant.ofEpochMilli(ms).toString();
    }

    /** Diamonds the user earned since the given time: [without gift (call minutes), gifts]. */
    static long[] income(State s, long uid, long since) {
        long[] sum = new long[2];
        for (Object[] e : s.<List<Object[]>>area("income", CopyOnWriteArrayList::new)) {
            if ((Long) e[0] == uid && (Long) e[4] >= since) {
                sum[e[2] == null ? 0 : 1] += (Long) e[1];
            }
        }
        return sum;
    }

    static long weekStart() {
        return LocalDate.now(ZoneOffset.UTC).with(DayOfWeek.MONDAY).atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
    }

    /** The rating (index into RATING) the user's income of this week reaches. */
    static int ratingLevel(State s, State.Account a) {
        long[] w = income(s, a.uid, weekStart());
        int level = 0;
        for (int i = 0; i < RATING.length; i++) {
            if (w[0] + w[1] >= RATING_DIAMONDS[i]) {
                level = i;
            }
        }
        return level;
    }

    static Map<String, Object> std(int i) {
        return obj("ratingLevel", i, "ratingLabel", RATING[i], "diamonds", RATING_DIAMONDS[i], "chargePerMin", RATING_CHARGE[i]);
    }

    /** A call ended: each party gets a record showing the other one. */
    public static void recordCall(State s, long callerId, long calleeId, long startMs, long durationSec, int chargePerMin) {
        for (long[] p : new long[][]{{callerId, calleeId}, {calleeId, callerId}}) {
            State.Account peer = s.account(p[1]);
            list(s, "callRecords", p[0]).add(0, obj("pageId", nextId(s), "callerId", callerId, "calleeId", calleeId,
                    "nickName", peer.nickName, "avatar", peer.avatar, "avatarFrameId", peer.avatarFrameId,
                    "age", peer.age, "gender", peer.gender, "country", peer.country,
                    "chargePerMin", chargePerMin, "duration", durationSec, "startTime", iso(startMs)));
        }
    }

    /** An anchor's match session ended. */
    public static void recordMatch(State s, long uid, long startMs, long endMs, int matchCount, int noFaceCount,
                            long callDiamonds, long giftDiamonds) {
        list(s, "matchRecords", uid).add(0, obj("startMs", startMs, "startTime", iso(startMs), "endTime", iso(endMs),
                "duration", (endMs - startMs) / 1000, "matchCount", matchCount, "noFaceCount", noFaceCount,
                "callDiamonds", callDiamonds, "giftDiamonds", giftDiamonds));
    }

    static Map<String, Object> find(List<Map<String, Object>> items, String key, long id, String missing) {
        for (Map<String, Object> m : items) {
            if (((Number) m.get(key)).longValue() == id) {
                return m;
            }
        }
        throw new Backend.Fail(1, missing);
    }

    static void register(Backend b) {
        b.route("/global/ucenter/user-info/extra", r -> {
            State.Account a = r.requireAccount();
            return obj("intro", a.introduction, "birthday", a.birthday.isEmpty() ? 0L : Long.parseLong(a.birthday),
                    "topics", a.interests);
        });
        b.route("/global/ucenter/user-info/edit", r -> {
            State.Account a = r.requireAccount();
            JsonObject p = r.jsonObject();
            if (p.has("intro")) {
                String intro = p.get("intro").getAsString().trim();
                if (intro.isEmpty()) {
                    throw new Backend.Fail(1, "The introduction cannot be empty");
                }
                a.introduction = intro;
            }
            if (p.has("birthday")) {
                long ms = p.get("birthday").getAsLong();
                if (ms > System.currentTimeMillis()) {
                    throw new Backend.Fail(1, "The birthday cannot be in the future");
                }
                a.birthday = String.valueOf(ms);
                a.age = Period.between(Instant.ofEpochMilli(ms).atZone(ZoneOffset.UTC).toLocalDate(),
                        LocalDate.now(ZoneOffset.UTC)).getYears();
            }
            return true;
        });
        // Answers 0 when taken, else the check that failed: 1001 nickname used, 1002 nickname empty, 1007 image in use.
        b.route("/global/ucenter/anchor-info/edit", r -> {
            State.Account a = r.requireAccount();
            JsonObject p = r.jsonObject();
            if (p.has("nickName")) {
                String nick = p.get("nickName").getAsString().trim();
                if (nick.isEmpty()) {
                    return 1002;
                }
                for (State.Account o : r.state.accounts.values()) {
                    if (o != a && nick.equalsIgnoreCase(o.nickName)) {
                        return 1001;
                    }
                }
                a.nickName = nick;
            }
            if (p.has("avatar")) {
                String avatar = p.get("avatar").getAsString();
                for (State.Account o : r.state.accounts.values()) {
                    if (o != a && avatar.equals(o.avatar)) {
                        return 1007;
                    }
                }
                a.avatar = avatar;
            }
            return 0;
        });
        b.route("/global/ucenter/user-info/album/load", r -> {
            List<Map<String, Object>> page = new ArrayList<>();
            for (Map<String, Object> m : list(r.state, "albums", r.requireAccount().uid)) {
                if ((Long) m.get("id") > r.longParam("pageId", 0) && page.size() < r.intParam("pageSize", 10)) {
                    page.add(m);
                }
            }
            return obj("media", page);
        });
        // The '#'-joined pictures join the album; those already in it come back as refused.
        b.route("/global/ucenter/anchor-info/album/upload-pics", r -> {
            List<Map<String, Object>> album = list(r.state, "albums", r.requireAccount().uid);
            List<Map<String, Object>> refused = new ArrayList<>();
            for (String url : r.jsonObject().get("resUrl").getAsString().split("#")) {
                if (url.isEmpty()) {
                    continue;
                }
                if (album.stream().anyMatch(m -> url.equals(m.get("resUrl")))) {
                    refused.add(obj("resUrl", url));
                } else {
                    album.add(obj("id", nextId(r.state), "type", 0, "resUrl", url, "locked", 0, "diamonds", 0));
                }
            }
            return obj("media", refused);
        });
        b.route("/global/ucenter/user-info/album/upload", r -> {
            JsonObject p = r.jsonObject();
            list(r.state, "albums", r.requireAccount().uid).add(obj("id", nextId(r.state), "type", p.get("type").getAsInt(),
                    "resUrl", p.get("resUrl").getAsString(), "locked", 0, "diamonds", 0));
            return true;
        });
        b.route("/global/ucenter/user-info/album/delete", r -> {
            List<Map<String, Object>> album = list(r.state, "albums", r.requireAccount().uid);
            return album.remove(find(album, "id", r.longParam("imgId", 0), "The picture does not exist"));
        });
        b.route("/global/yame/common/load-user-decoration", r -> {
            State.Account a = r.requireAccount();
            long[] all = income(r.state, a.uid, 0);
            List<String> frames = new ArrayList<>(), owned = new ArrayList<>();
            for (int i = 0; i < FRAME_COST.length; i++) {
                frames.add("avatar_frame_0" + (i + 1));
                if (all[0] + all[1] >= FRAME_COST[i]) {
                    owned.add("avatar_frame_0" + (i + 1));
                }
            }
            return obj("avatarUrl", a.avatar, "avatarFrameAll", frames, "avatarFrameSelected", a.avatarFrameId,
                    "avatarFrameOwned", owned, "totalCost", all[0] + all[1]);
        });
        b.route("/global/yame/common/update-user-decoration", r -> {
            State.Account a = r.requireAccount();
            String frame = r.param("avatarFrameId");
            long[] all = income(r.state, a.uid, 0);
            for (int i = 0; i < FRAME_COST.length; i++) {
                if (("avatar_frame_0" + (i + 1)).equals(frame)) {
                    if (all[0] + all[1] < FRAME_COST[i]) {
                        throw new Backend.Fail(1, "This frame is not reached yet");
                    }
                    a.avatarFrameId = frame;
                    return true;
                }
            }
            throw new Backend.Fail(1, "Unknown frame");
        });
        b.route("/global/yame/anchor/query-my-rating", r -> {
            State.Account a = r.requireAccount();
            long start = weekStart();
            long[] w = income(r.state, a.uid, start);
            long total = w[0] + w[1], match = 0;
            for (Map<String, Object> m : list(r.state, "matchRecords", a.uid)) {
                if ((Long) m.get("startMs") >= start) {
                    match += (Long) m.get("callDiamonds") + (Long) m.get("giftDiamonds");
                }
            }
            int lv = ratingLevel(r.state, a);
            boolean top = lv == RATING.length - 1;
            List<Object> stds = new ArrayList<>(), charges = new ArrayList<>();
            for (int i = 0; i < RATING.length; i++) {
                stds.add(std(i));
            }
            for (int i = 0; i < STEP_PRICE.length; i++) {
                charges.add(obj("chargeId", "d10" + STEP_PRICE[i], "chargePerMin", STEP_PRICE[i],
                        "locked", a.level < STEP_LEVEL[i] ? 1 : 0));
            }
            return obj("statStartTime", start, "statEndTime", start + 7 * 86400000L - 1000, "curRatingStd", std(lv),
                    "nextRatingStd", top ? null : std(lv + 1), "totalDiamonds", total,
                    "diamondsToNext", top ? 0 : RATING_DIAMONDS[lv + 1] - total, "callDiamonds", w[0],
                    "matchDiamonds", match, "giftDiamonds", w[1], "chargePerMin", a.chargePerMin, "callCharges", charges,
                    "ratingStandards", stds, "curRatingLevel", lv, "curRatingLabel", RATING[lv],
                    "showIncome", total > 0 ? 1 : 0, "showProgress", top ? 0 : 1,
                    "progress", top ? 100 : (total - RATING_DIAMONDS[lv]) * 100 / (RATING_DIAMONDS[lv + 1] - RATING_DIAMONDS[lv]));
        });
        b.route("/global/yame/anchor/update-charge", r -> {
            State.Account a = r.requireAccount();
            for (int i = 0; i < STEP_PRICE.length; i++) {
                if (("d10" + STEP_PRICE[i]).equals(r.param("chargeId"))) {
                    if (a.level < STEP_LEVEL[i]) {
                        throw new Backend.Fail(1, "Reach level " + STEP_LEVEL[i] + " to set this price");
                    }
                    a.chargePerMin = STEP_PRICE[i];
                    return a.chargePerMin;
                }
            }
            throw new Backend.Fail(1, "Unknown call price");
        });
        b.route("/global/yame/call/records", r -> {
            long last = r.longParam("lastPageId", 0);
            List<Map<String, Object>> page = new ArrayList<>();
            for (Map<String, Object> m : list(r.state, "callRecords", r.requireAccount().uid)) {
                if ((last == 0 || (Long) m.get("pageId") < last) && page.size() < r.intParam("limit", 10)) {
                    Object peer = m.get(m.get("callerId").equals(r.requireAccount().uid) ? "calleeId" : "callerId");
                    m.put("online", ProfileRoutes.online(r.state, r.state.account((Long) peer)));
                    page.add(m);
                }
            }
            return obj("callRecords", page);
        });
        b.route("/global/yame/match/records", r -> {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            long since = f.parse(r.param("time")).getTime();
            List<Map<String, Object>> records = new ArrayList<>();
            for (Map<String, Object> m : list(r.state, "matchRecords", r.requireAccount().uid)) {
                if ((Long) m.get("startMs") >= since) {
                    records.add(m);
                }
            }
            return obj("matchRecords", records);
        });
        b.route("/global/yame/customer-service", r -> b.baseUrl + "/web/aihelp.net/chat?uid=" + r.requireAccount().uid
                + "&app=" + URLEncoder.encode(r.param("appName"), StandardCharsets.UTF_8) + "&lang=" + r.param("lang"));
        b.rawRoute("/global/ucenter/anchor-info/transfer-guild-page", r -> new Backend.Response(200,
                "text/html; charset=utf-8", ("<html><body><h1>Change agency</h1><form method=\"post\">Agency ID "
                + "<input name=\"agencyId\"/><button>Apply</button></form></body></html>").getBytes(StandardCharsets.UTF_8)));
        b.route("/global/yame/anchor/media", r -> obj("mediaList", list(r.state, "anchorMedia", r.requireAccount().uid)));
        b.route("/global/yame/anchor/media/delete", r -> {
            List<Map<String, Object>> media = list(r.state, "anchorMedia", r.requireAccount().uid);
            return media.remove(find(media, "id", r.longParam("id", 0), "The video does not exist"));
        });
        b.route("/global/yame/anchor/media/channel", r -> {
            State.Account a = r.requireAccount();
            return obj("channelId", nextId(r.state), "callerToken", r.state.issueToken(a), "chargePerMin", a.chargePerMin,
                    "errorCode", 0);
        });
        b.route("/global/yame/anchor/media/upload", r -> {
            State.Account a = r.requireAccount();
            JsonObject p = r.jsonObject();
            if (!p.has("videoUrl") || p.get("videoUrl").getAsString().isEmpty() || p.get("duration").getAsInt() <= 0) {
                throw new Backend.Fail(1, "The video is missing");
            }
            list(r.state, "anchorMedia", a.uid).add(obj("id", nextId(r.state), "resUrl", p.get("videoUrl").getAsString(),
                    "duration", p.get("duration").getAsInt(), "scene", p.get("scene").getAsInt()));
            return true;
        });
    }
}
