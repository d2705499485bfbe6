// Stand-in for the app's backend server: the private-message side. The anchor's ten quick-reply slots (edited and
// cleared here, listed by MainRoutes from its "quickReplies" area); paid-message sessions, which a user's paid
// chat opens (openSession, called by a test or the start program in the user's stead), whose session the app queries
// and whose replied-to messages it reports as income; the translation GET the app's translator sends (there is no
// translation service here: the text comes back marked with the target language, as LiveRoutes does); the anchor's
// top fans from the call and gift diamonds fans gave (addFanIncome); and the platform a user's app belongs to.
package backend;

import static backend.AccountRoutes.obj;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class MessageRoutes {
    public static final int REPLY_SLOTS = 10;
    /** Diamonds one paid session can bring the anchor; a report reaching it closes the session (status 1). */
    public static final int SESSION_INCOME_CAP = 10;
    static final int OFFLINE = 2;

    static final class Session {
        long sessionId;
        long anchorUid;
        long userUid;
        /** 0: the user pays for each message (replies earn); 1: a free session. */
        int bonus;
        int income;
    }

    static final class Store {
        final AtomicLong nextSession = new AtomicLong(1);
        final Map<Long, Session> sessions = new ConcurrentHashMap<>();
        /** anchor -> fan -> {calls, call diamonds, gift diamonds} */
        final Map<Long, Map<Long, long[]>> fans = new ConcurrentHashMap<>();
        /** uid -> {platform, gift group}; 1 and 1 when never set. */
        final Map<Long, int[]> platforms = new ConcurrentHashMap<>();
    }

    static Store store(State s) {
        return s.area("messages", Store::new);
    }

    /**
     * The anchor's quick replies (the list MainRoutes hands out): ten slots {itemId, content} with the ids the app gives
     * its own blank slots (quick_reply_content_01..10), an empty content being a free slot.
     */
    public static List<Map<String, Object>> replySlots(State s, long uid) {
        List<Map<String, Object>> slots = MainRoutes.quickReplies(s, uid);
        synchronized (slots) {
            for (int i = slots.size() + 1; i <= REPLY_SLOTS; i++) {
                slots.add(obj("itemId", String.format(Locale.US, "quick_reply_content_%02d", i), "content", ""));
            }
        }
        return slots;
    }

    /** A user starts a paid chat (bonus 0) or a free one (bonus 1) with the anchor; the new session's id. */
    public static long openSession(State s, long anchorUid, long userUid, int bonus) {
        Session session = new Session();
        session.sessionId = store(s).nextSession.getAndIncrement();
        session.anchorUid = anchorUid;
        session.userUid = userUid;
        session.bonus = bonus;
        store(s).sessions.put(session.sessionId, session);
        return session.sessionId;
    }

    /** Diamonds a fan gave the anchor in calls (with the number of calls) and in gifts. */
    public static void addFanIncome(State s, long anchorUid, long fanUid, int calls, long callDiamond, long giftDiamond) {
        long[] stats = store(s).fans.computeIfAbsent(anchorUid, k -> new ConcurrentHashMap<>()).computeIfAbsent(fanUid, k -> new long[3]);
        synchronized (stats) {
            stats[0] += calls;
            stats[1] += callDiamond;
            stats[2] += giftDiamond;
        }
    }

    public static void setPlatform(State s, long uid, int platform, int giftGroup) {
        store(s).platforms.put(uid, new int[]{platform, giftGroup});
    }

    static void register(Backend b) {
        b.route("/global/yame/anchor/quick-reply/edit-content", r -> editReply(r, r.requireAccount(), 0));
        b.route("/global/yame/anchor/quick-reply/edit", r -> editReply(r, r.requireAccount(), r.jsonObject().get("type").getAsInt()));
        b.route("/global/yame/pay-message/session", r -> querySession(r.state, r.requireAccount(), r.longParam("uid", 0)));
        b.route("/global/yame/pay-message/income", r -> reportIncome(r, r.requireAccount()));
        b.route("/global/yame/common/load-top-fans", r -> obj("topFans", topFans(r.state, r.requireAccount().uid)));
        b.route("/global/ucenter/user-info/platform", r -> {
            r.requireAccount();
            long uid = r.longParam("targetUid", 0);
            if (r.state.account(uid) == null) {
                throw new Backend.Fail(1, "user not found");
            }
            int[] p = store(r.state).platforms.getOrDefault(uid, new int[]{1, 1});
            return obj("uid", uid, "platform", p[0], "giftGroup", p[1]);
        });
        b.rawRoute("/translate_a/t", r -> {
            String text = "[" + r.param("tl") + "] " + r.param("q");
            return new Backend.Response(200, "application/json; charset=utf-8",
                    Backend.GSON.toJson(List.of(List.of(text, r.param("sl")))).getBytes(StandardCharsets.UTF_8));
        });
    }

    /** Type 0 sets the slot's text (not blank), type 1 clears it (the text sent must be the slot's). */
    static Object editReply(Backend.Request r, State.Account a, int type) {
        JsonObject in = r.jsonObject();
        String itemId = in.get("itemId").getAsString();
        String content = in.has("content") && !in.get("content").isJsonNull() ? in.get("content").getAsString() : "";
        for (Map<String, Object> slot : replySlots(r.state, a.uid)) {
            if (!itemId.equals(slot.get("itemId"))) continue;
            if (type == 1) {
                if (!content.equals(slot.get("content"))) throw new Backend.Fail(1, "the reply has changed");
                slot.put("content", "");
            } else {
                if (content.trim().isEmpty()) throw new Backend.Fail(1, "empty reply");
                slot.put("content", content);
            }
            return true;
        }
        throw new Backend.Fail(1, "no such reply");
    }

    /** The latest session the user opened with the anchor; both fields null when there is none. */
    static Object querySession(State s, State.Account a, long userUid) {
        Session latest = null;
        for (Session session : store(s).sessions.values()) {
            if (session.anchorUid == a.uid && session.userUid == userUid && (latest == null || session.sessionId > latest.sessionId)) {
                latest = session;
            }
        }
        return obj("sessionId", latest == null ? null : latest.sessionId, "bonus", latest == null ? null : latest.bonus);
    }

    /**
     * The anchor's replies to a paid session's messages earn diamonds: status 0 booked, 1 booked and the session full,
     * 2 refused (not the anchor's paid session with that user, or already full).
     */
    static Object reportIncome(Backend.Request r, State.Account a) {
        JsonObject in = r.jsonObject();
        Session session = store(r.state).sessions.get(in.get("sessionId").getAsLong());
        int diamond = in.get("diamond").getAsInt();
        synchronized (store(r.state)) {
            if (session == null || session.anchorUid != a.uid || session.userUid != in.get("commonId").getAsLong()
                    || session.bonus != 0 || session.income >= SESSION_INCOME_CAP || diamond <= 0) {
                return obj("status", 2);
            }
            int booked = Math.min(diamond, SESSION_INCOME_CAP - session.income);
            session.income += booked;
            a.balance += booked;
            return obj("status", session.income >= SESSION_INCOME_CAP ? 1 : 0);
        }
    }

    /** Fans by the diamonds they gave (calls and gifts), most first. */
    static List<Map<String, Object>> topFans(State s, long anchorUid) {
        Map<Long, Integer> online = s.area("heartbeats", ConcurrentHashMap::new);
        List<Map<String, Object>> list = new ArrayList<>();
        store(s).fans.getOrDefault(anchorUid, Map.of()).forEach((fanUid, stats) -> {
            State.Account fan = s.account(fanUid);
            if (fan == null) return;
            list.add(obj("uid", fan.uid, "nickName", fan.nickName, "avatar", fan.avatar, "avatarFrameId", fan.avatarFrameId,
                    "age", fan.age, "gender", fan.gender, "userLevel", fan.level, "onlineStatus", online.getOrDefault(fan.uid, OFFLINE),
                    "callCount", stats[0], "callDiamond", stats[1], "giftDiamond", stats[2], "sumDiamond", stats[1] + stats[2]));
        });
        list.sort((x, y) -> Long.compare((Long) y.get("sumDiamond"), (Long) x.get("sumDiamond")));
        return list;
    }
}
