// Stand-in for the app's backend server: user profiles, follows, albums seen by others, the blacklist, user
// search, moments (feeds) with likes, the call-violation records with appeals, and the anchor ranking by day and
// week. Other route groups feed the last two through recordIncome and recordViolation.
package backend;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import static backend.AccountRoutes.obj;

public final class ProfileRoutes {
    static final int FOLLOW = 0, UNFOLLOW = 1;
    /** Appeal states of a violation record the app knows: 4 in progress, 5 upheld, 6 refused. */
    static final int APPEALING = 4, APPEALED = 5, APPEAL_REFUSED = 6;

    /** Follower uid to the uids it follows. */
    static Map<Long, Set<Long>> follows(State s) {
        return s.area("follows", ConcurrentHashMap::new);
    }

    public static Set<Long> follows(State s, long uid) {
        return follows(s).computeIfAbsent(uid, k -> ConcurrentHashMap.newKeySet());
    }

    /** Album media of each user: maps with type (0 photo), resUrl, id, locked, diamonds. */
    static Map<Long, List<Map<String, Object>>> albums(State s) {
        return s.area("albums", ConcurrentHashMap::new);
    }

    /** Each user's blacklist: blocked uid to the time it was blocked, in order. */
    public static Map<Long, Map<Long, Long>> blacklists(State s) {
        return s.area("blacklists", ConcurrentHashMap::new);
    }

    static List<Map<String, Object>> feeds(State s) {
        return s.area("feeds", CopyOnWriteArrayList::new);
    }

    static List<Map<String, Object>> violations(State s) {
        return s.area("violations", CopyOnWriteArrayList::new);
    }

    /** Diamonds earned by anchors: uid, diamonds, giftId (null for call minutes), iconUrl, time. */
    static List<Object[]> income(State s) {
        return s.area("income", CopyOnWriteArrayList::new);
    }

    static long nextId(State s) {
        return s.<AtomicLong>area("profileIds", () -> new AtomicLong(1)).getAndIncrement();
    }

    /** An anchor earned diamonds: a gift (giftId and its icon) or call minutes (giftId null). */
    public static void recordIncome(State s, long anchorUid, long diamonds, String giftId, String iconUrl) {
        income(s).add(new Object[]{anchorUid, diamonds, giftId, iconUrl, System.currentTimeMillis()});
    }

    /** The call screen's moderation found a violation of the anchor; categoryId is the notice code (6104 ...). */
    public static Map<String, Object> recordViolation(State s, long anchorUid, long peerUid, String categoryId,
                                               String captureUrl, String violationTime) {
        State.Account peer = s.account(peerUid);
        Map<String, Object> v = obj("id", nextId(s), "uid", anchorUid, "nickName", peer == null ? "" : peer.nickName,
                "avatar", peer == null ? "" : peer.avatar, "captureUrl", captureUrl, "categoryId", categoryId,
                "finishedTime", new Date(), "violationTime", violationTime, "status", 1);
        violations(s).add(v);
        return v;
    }

    /** A new moment of the user: its text and its pictures' urls joined by '#'. */
    public static Map<String, Object> publish(State s, long uid, String content, String resUrl) {
        Map<String, Object> f = obj("id", nextId(s), "uid", uid, "content", content, "resUrl", resUrl, "type", 0,
                "publishTime", System.currentTimeMillis(), "likers", ConcurrentHashMap.newKeySet());
        feeds(s).add(f);
        return f;
    }

    static State.Account user(Backend.Request r, String param) {
        State.Account a = r.state.account(r.longParam(param, 0));
        if (a == null) {
            throw new Backend.Fail(1, "User does not exist");
        }
        return a;
    }

    static int online(State s, State.Account a) {
        return MainRoutes.heartbeats(s).getOrDefault(a.uid, MainRoutes.OFFLINE);
    }

    static Map<String, Object> feedView(State s, Map<String, Object> f, long viewer) {
        State.Account a = s.account((Long) f.get("uid"));
        return obj("id", f.get("id"), "uid", a.uid, "nickName", a.nickName, "avatar", a.avatar,
                "avatarFrameId", a.avatarFrameId, "age", a.age, "gender", a.gender, "country", a.country,
                "online", online(s, a), "followed", follows(s, viewer).contains(a.uid) ? UNFOLLOW : FOLLOW,
                "content", f.get("content"), "resUrl", f.get("resUrl"), "type", f.get("type"), "status", 0,
                "publishTime", f.get("publishTime"), "likedTimes", (long) ((Set<?>) f.get("likers")).size());
    }

    /** Feeds of one user (or everyone's for 0), newest first, older than nextId when it is set. */
    static List<Map<String, Object>> feedsOf(State s, long uid, long nextId, int size, long viewer) {
        List<Map<String, Object>> page = new ArrayList<>();
        List<Map<String, Object>> all = new ArrayList<>(feeds(s));
        for (int i = all.size() - 1; i >= 0 && page.size() < size; i--) {
            Map<String, Object> f = all.get(i);
            if ((uid == 0 || (Long) f.get("uid") == uid) && (nextId == 0 || (Long) f.get("id") < nextId)) {
                page.add(feedView(s, f, viewer));
            }
        }
        return page;
    }

    static Map<String, Object> feed(Backend.Request r) {
        long id = r.longParam("feedId", 0);
        for (Map<String, Object> f : feeds(r.state)) {
            if ((Long) f.get("id") == id) {
                return f;
            }
        }
        throw new Backend.Fail(1, "The moment does not exist");
    }

    static List<String> photos(State s, long uid) {
        List<String> urls = new ArrayList<>();
        for (Map<String, Object> m : albums(s).getOrDefault(uid, new ArrayList<>())) {
            if (Integer.valueOf(0).equals(m.get("type"))) {
                urls.add((String) m.get("resUrl"));
            }
        }
        return urls;
    }

    static void register(Backend b) {
        b.route("/global/yame/user-show/detail/main", r -> {
            State.Account me = r.requireAccount(), a = user(r, "viewedId");
            long fans = follows(r.state).values().stream().filter(f -> f.contains(a.uid)).count();
            return obj("uid", a.uid, "online", online(r.state, a), "nickName", a.nickName, "gender", a.gender, "age", a.age,
                    "region", a.region, "countryCode", a.country, "countryIcon", "", "intro", a.introduction,
                    "followed", follows(r.state, me.uid).contains(a.uid) ? UNFOLLOW : FOLLOW,
                    "topics", a.interests, "imgUrls", List.of(a.avatar), "albumResUrls", photos(r.state, a.uid),
                    "feeds", feedsOf(r.state, a.uid, 0, 1, me.uid), "fansNumber", fans,
                    "chargePerMin", a.chargePerMin);
        });
        b.route("/global/ucenter/user-info/check-follow", r ->
                follows(r.state, r.requireAccount().uid).contains(user(r, "followUid").uid) ? UNFOLLOW : FOLLOW);
        b.route("/global/yame/user-show/detail/follow", r -> {
            State.Account me = r.requireAccount(), a = user(r, "followUid");
            if (a.uid == me.uid) {
                throw new Backend.Fail(1, "You cannot follow yourself");
            }
            if (r.intParam("type", FOLLOW) == FOLLOW) {
                follows(r.state, me.uid).add(a.uid);
            } else {
                follows(r.state, me.uid).remove(a.uid);
            }
            return true;
        });
        b.route("/global/yame/user-show/detail/album", r -> {
            r.requireAccount();
            List<Map<String, Object>> media = albums(r.state).getOrDefault(user(r, "viewedId").uid, new ArrayList<>());
            long after = r.longParam("pageId", 0);
            List<Map<String, Object>> page = new ArrayList<>();
            for (Map<String, Object> m : media) {
                if ((Long) m.get("id") > after && page.size() < r.intParam("pageSize", 10)) {
                    page.add(m);
                }
            }
            return obj("media", page);
        });
        b.route("/global/yame/user-info/search", r -> {
            r.requireAccount();
            return AccountRoutes.userInfo(user(r, "targetUid"));
        });
        b.route("/global/ucenter/user-info/add-black", r -> {
            State.Account me = r.requireAccount(), a = user(r, "targetUid");
            if (a.uid == me.uid) {
                throw new Backend.Fail(1, "You cannot block yourself");
            }
            blacklists(r.state).computeIfAbsent(me.uid, k -> new LinkedHashMap<>())
                    .putIfAbsent(a.uid, System.currentTimeMillis());
            return true;
        });
        b.route("/global/ucenter/user-info/black-list", r -> {
            List<Object> list = new ArrayList<>();
            blacklists(r.state).getOrDefault(r.requireAccount().uid, Map.of()).forEach((uid, time) -> {
                State.Account a = r.state.account(uid);
                list.add(obj("blackUid", uid, "nickName", a.nickName, "avatar", a.avatar, "timestamp", time));
            });
            return obj("blacklists", list);
        });
        b.route("/global/ucenter/user-info/unblock", r -> blacklists(r.state)
                .getOrDefault(r.requireAccount().uid, new LinkedHashMap<>()).remove(r.longParam("targetUid", 0)) != null);
        b.route("/global/yame/feed/list", r -> obj("feeds", feedsOf(r.state, r.longParam("targetUid", 0),
                r.longParam("nextId", 0), r.intParam("pageSize", 10), r.requireAccount().uid)));
        b.route("/global/yame/feed/like", r -> {
            long me = r.requireAccount().uid;
            if (!((Set<Long>) feed(r).get("likers")).add(me)) {
                throw new Backend.Fail(1, "You have already liked this moment");
            }
            return true;
        });
        b.route("/global/yame/feed/delete", r -> {
            Map<String, Object> f = feed(r);
            if ((Long) f.get("uid") != r.requireAccount().uid) {
                throw new Backend.Fail(1, "Only the author can delete a moment");
            }
            return feeds(r.state).remove(f);
        });
        b.route("/global/yame/feed/publish", r -> {
            State.Account me = r.requireAccount();
            Map<String, Object> p = r.json(Map.class);
            String resUrl = (String) p.get("resUrl");
            if (resUrl == null || resUrl.isEmpty()) {
                throw new Backend.Fail(1, "A moment needs at least one picture");
            }
            publish(r.state, me.uid, (String) p.get("content"), resUrl);
            return true;
        });
        b.route("/global/yame/common/load-call-violations", r -> {
            long me = r.requireAccount().uid;
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> v : violations(r.state)) {
                if ((Long) v.get("uid") == me) {
                    mine.add(0, v);
                }
            }
            return obj("callViolations", mine);
        });
        b.route("/global/yame/common/appeal-call-violation", r -> {
            long me = r.requireAccount().uid, vid = r.longParam("vid", 0);
            for (Map<String, Object> v : violations(r.state)) {
                if ((Long) v.get("id") == vid && (Long) v.get("uid") == me) {
                    int status = (Integer) v.get("status");
                    if (status == APPEALING || status == APPEALED || status == APPEAL_REFUSED) {
                        throw new Backend.Fail(1, "This record has already been appealed");
                    }
                    v.put("status", APPEALING);
                    return true;
                }
            }
            throw new Backend.Fail(1, "The record does not exist");
        });
        b.route("/global/yame/anchor/ranking", r -> {
            r.requireAccount();
            boolean gifts = r.intParam("ranking", 1) == 2;
            LocalDate today = LocalDate.now(ZoneOffset.UTC);
            LocalDate from = r.intParam("dateType", 1) == 2 ? today.with(DayOfWeek.MONDAY) : today;
            long since = from.atStartOfDay(ZoneOffset.UTC).toInstant().toEpochMilli();
            Map<Long, long[]> totals = new LinkedHashMap<>();
            Map<Long, Map<String, Object[]>> walls = new LinkedHashMap<>();
            for (Object[] e : income(r.state)) {
                if ((Long) e[4] < since || (gifts && e[2] == null)) {
                    continue;
                }
                long uid = (Long) e[0];
                totals.computeIfAbsent(uid, k -> new long[1])[0] += (Long) e[1];
                if (e[2] != null) {
                    Object[] g = walls.computeIfAbsent(uid, k -> new LinkedHashMap<>())
                            .computeIfAbsent((String) e[2], k -> new Object[]{e[3], 0});
                    g[1] = (Integer) g[1] + 1;
                }
            }
            List<Map<String, Object>> rankings = new ArrayList<>();
            totals.forEach((uid, sum) -> {
                State.Account a = r.state.account(uid);
                List<Object> wall = new ArrayList<>();
                walls.getOrDefault(uid, Map.of()).forEach((id, g) ->
                        wall.add(obj("giftId", id, "iconUrl", g[0], "count", g[1])));
                rankings.add(obj("uid", uid, "nickName", a.nickName, "avatar", a.avatar, "region", a.region,
                        "balance", sum[0], "giftWalls", wall));
            });
            rankings.sort(Comparator.comparing(m -> -(Long) m.get("balance")));
            return obj("rankings", rankings);
        });
    }
}
