// Stand-in for the app's backend server: match chat. An anchor opens a session and waits in its match room
// (create-room); a visitor, a user of the other app played by a test or try through visit(), is paired with the
// anchor that has waited longest, or queued when none waits. The server tells the waiting side of a pairing by an
// RTM peer message 1108 from its own RTM client (the anchor, or a queued visitor when an anchor opens a room), and
// invites the online anchors outside a session by the official IM message 7122 once three visitors are queued.
// A match talks from resume to complete and is charged per started minute at the anchor's price from the visitor's
// diamonds; heartbeats count matches without the anchor's face, and three in a row pause the anchor's matching when
// the session ends. Each closed session becomes a match record (MineRoutes.recordMatch).
package backend;

import static backend.AccountRoutes.obj;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

import io.agora.rtm.RtmClient;
import io.agora.rtm.RtmClientListener;
import io.agora.rtm.RtmMessage;
import io.agora.rtm.SendMessageOptions;
import io.rong.imlib.model.ImHub;
import io.rong.message.TextMessage;

public final class MatchRoutes {
    /** Seconds a "wait" answer asks for, and the pause after three matches without the anchor's face. */
    static final int WAIT_SECONDS = 60, LIMIT_SECONDS = 1800;
    /** Anchors that may wait for a match at once; more are answered "wait" (3, or 4 when continuing). */
    public static int capacity = 50;
    private static RtmClient rtm;

    public static final class Room {
        public long roomId, waitSince, sessionStart, limitedUntil, callDiamonds, giftDiamonds;
        public int matches, noFace, noFaceStreak;
        public boolean waiting, outsideCall = true;
        String token;
        /** The current match (a MatchSucMessage with its start time "startMs"), null between matches. */
        public Map<String, Object> match;
    }

    public static Map<Long, Room> rooms(State s) {
        return s.area("matchRooms", ConcurrentHashMap::new);
    }

    public static Room room(State s, long uid) {
        return rooms(s).computeIfAbsent(uid, k -> {
            Room room = new Room();
            room.roomId = s.<AtomicLong>area("matchRoomIds", () -> new AtomicLong(8000001)).getAndIncrement();
            return room;
        });
    }

    public static List<Long> queue(State s) {
        return s.area("matchQueue", CopyOnWriteArrayList::new);
    }

    /** Seconds anchors waited for their matches (the wait answer's average). */
    static List<Long> waits(State s) {
        return s.area("matchWaits", CopyOnWriteArrayList::new);
    }

    /** An anchor in a match, or waiting in a session with outside calls off, takes no call. */
    static boolean refusesCalls(State s, long uid) {
        Room room = rooms(s).get(uid);
        return room != null && (room.match != null || room.sessionStart != 0 && !room.outsideCall);
    }

    /** The server's RTM client (user id 100001) sends a peer message {type, content as JSON}. */
    static synchronized void peer(long uid, int type, Object content) {
        RtmMessage m = server().createMessage();
        m.setText(Backend.GSON.toJson(obj("type", type, "content", Backend.GSON.toJson(content))));
        rtm.sendMessageToPeer(String.valueOf(uid), m, new SendMessageOptions(), null);
    }

    /** The server's RTM client (user id 100001), logged in at its first use. */
    static synchronized RtmClient server() {
        if (rtm == null) {
            rtm = RtmClient.createInstance(null, "", new RtmClientListener() {
                public void onConnectionStateChanged(int state, int reason) {
                }

                public void onMessageReceived(RtmMessage message, String peerId) {
                }

                public void onTokenExpired() {
                }

                public void onPeersOnlineStatusChanged(Map<String, Integer> status) {
                }

                public void onTokenPrivilegeWillExpire() {
                }
            });
            rtm.login("server", "100001", null);
        }
        return rtm;
    }

    /** A command from the official account (IM user 100001) to the user: a text message {type, content as JSON}. */
    static void official(long uid, int type, Object content) {
        ImHub.deliver("global-yame100001", "global-yame" + uid, TextMessage.obtain(
                Backend.GSON.toJson(obj("type", type, "content", Backend.GSON.toJson(content)))));
    }

    /** Pairs the room's anchor with the visitor: the match as MatchSucMessage. */
    static Map<String, Object> pair(State s, long ownerUid, Room room, long visitorUid) {
        State.Account v = s.account(visitorUid);
        long now = System.currentTimeMillis();
        room.waiting = false;
        waits(s).add((now - room.waitSince) / 1000);
        room.match = obj("errorCode", 0, "matchId", s.<AtomicLong>area("matchIds", () -> new AtomicLong(1)).getAndIncrement(),
                "matchScene", 0, "ownerUid", ownerUid, "roomId", room.roomId, "visitorUid", visitorUid,
                "visRoomToken", "match-" + room.roomId + "-" + UUID.randomUUID(), "visitorNickName", v.nickName,
                "visitorAvatar", v.avatar, "visitorUserLevel", v.level,
                "visitorPlatform", MessageRoutes.store(s).platforms.getOrDefault(visitorUid, new int[]{1, 1})[0],
                // the first match of a session is recorded for a minute
                "videoDuration", room.matches == 0 ? 60 : 0, "startMs", 0L);
        return room.match;
    }

    /**
     * A visitor asks for a match: paired with the anchor waiting longest (who hears of it by RTM 1108), else queued,
     * and once three wait the online anchors outside a session are invited. The match, or null when queued.
     */
    public static synchronized Map<String, Object> visit(State s, long visitorUid) {
        Map.Entry<Long, Room> best = null;
        for (Map.Entry<Long, Room> e : rooms(s).entrySet()) {
            Room r = e.getValue();
            if (r.waiting && !CallRoutes.busy(s, e.getKey()) && (best == null || r.waitSince < best.getValue().waitSince)) {
                best = e;
            }
        }
        if (best != null) {
            Map<String, Object> match = pair(s, best.getKey(), best.getValue(), visitorUid);
            peer(best.getKey(), 1108, match);
            return match;
        }
        List<Long> queue = queue(s);
        queue.add(visitorUid);
        if (queue.size() >= 3) {
            List<String> avatars = new ArrayList<>();
            for (Long uid : queue.subList(0, 3)) {
                avatars.add(s.account(uid).avatar);
            }
            for (State.Account a : s.accounts.values()) {
                Room r = rooms(s).get(a.uid);
                if (a.role == 0 && (r == null || r.sessionStart == 0) && !CallRoutes.busy(s, a.uid)
                        && ProfileRoutes.online(s, a) == MainRoutes.ONLINE) {
                    // the prize of the day's first match-count task, while it is not done
                    Map<?, ?> task = (Map<?, ?>) ((Map<?, ?>) MainRoutes.dailyTasks(s, a)).get("matchCountTask0");
                    Map<?, ?> ext = Backend.GSON.fromJson((String) task.get("extFields"), Map.class);
                    boolean open = (Integer) task.get("actionType") == 0;
                    official(a.uid, 7122, obj("avatars", avatars, "bonusType", open ? 1 : 0, "bonus", task.get("bonus"),
                            "thresholdVal", ((Number) ext.get("thresholdVal")).intValue()));
                }
            }
        }
        return null;
    }

    /** The signed-in anchor's current match by the matchId parameter. */
    static Map<String, Object> match(Backend.Request r, Room room) {
        Map<String, Object> m = room.match;
        if (m == null || (Long) m.get("matchId") != r.longParam("matchId", 0)) {
            throw new Backend.Fail(1, "The match has ended");
        }
        return m;
    }

    /** Diamonds of the minutes begun since start, at the price per minute. */
    static long cost(long start, long now, int price) {
        return start == 0 ? 0 : (now - start + 59_999) / 60_000 * price;
    }

    static void register(Backend b) {
        b.route("/global/yame/match/create-room", r -> {
            long uid = r.requireAccount().uid, now = System.currentTimeMillis();
            int type = r.intParam("type", 0);
            synchronized (MatchRoutes.class) {
                Room room = room(r.state, uid);
                if (room.limitedUntil > now) {
                    return obj("errorCode", 2, "extFields",
                            Backend.GSON.toJson(obj("matchLimitedSeconds", (room.limitedUntil - now) / 1000)));
                }
                if (rooms(r.state).values().stream().filter(x -> x.waiting && x != room).count() >= capacity) {
                    long avg = (long) waits(r.state).stream().mapToLong(Long::longValue).average().orElse(0);
                    return obj("errorCode", type == 0 ? 3 : 4, "extFields",
                            Backend.GSON.toJson(obj("matchAvgSeconds", avg, "matchLimitedSeconds", WAIT_SECONDS)));
                }
                if (type == 0 || room.sessionStart == 0) {
                    room.sessionStart = now;
                    room.matches = room.noFace = room.noFaceStreak = 0;
                    room.callDiamonds = room.giftDiamonds = 0;
                }
                room.token = "match-" + room.roomId + "-" + UUID.randomUUID();
                room.waiting = true;
                room.waitSince = now;
                room.match = null;
                if (!queue(r.state).isEmpty()) {
                    long visitor = queue(r.state).remove(0);
                    peer(visitor, 1108, pair(r.state, uid, room, visitor));
                }
                return obj("errorCode", 0, "roomId", room.roomId, "ownRoomToken", room.token, "extFields", "");
            }
        });
        b.route("/global/yame/match/status", r ->
                room(r.state, r.requireAccount().uid).limitedUntil <= System.currentTimeMillis());
        b.route("/global/yame/match/poll", r -> {
            Map<String, Object> m = room(r.state, r.requireAccount().uid).match;
            return m != null && (Long) m.get("visitorUid") == r.longParam("peerUid", 0) ? m : obj("errorCode", 1002);
        });
        b.route("/global/yame/match/resume", r -> {
            State.Account me = r.requireAccount();
            Room room = room(r.state, me.uid);
            synchronized (MatchRoutes.class) {
                Map<String, Object> m = match(r, room);
                if ((Long) m.get("startMs") == 0) {
                    m.put("startMs", System.currentTimeMillis());
                    room.matches++;
                    for (String task : new String[]{"match_count_0", "match_count_1", "newbie_matches"}) {
                        MainRoutes.progress(r.state, me.uid).merge(task, 1, Integer::sum);
                    }
                }
                return room.matches;
            }
        });
        b.route("/global/yame/match/heartbeat", r -> {
            Room room = room(r.state, r.requireAccount().uid);
            match(r, room);
            boolean face = r.intParam("type", 0) == 1;
            room.noFace += face ? 0 : 1;
            room.noFaceStreak = face ? 0 : room.noFaceStreak + 1;
            return true;
        });
        b.route("/global/yame/match/second-countdown", r -> {
            State.Account me = r.requireAccount();
            Map<String, Object> m = match(r, room(r.state, me.uid));
            State.Account visitor = r.state.account((Long) m.get("visitorUid"));
            long start = (Long) m.get("startMs"), now = System.currentTimeMillis();
            // a full minute while the visitor can pay the minute after the ones begun
            return obj("countDownSeconds", visitor.balance >= cost(start, now, me.chargePerMin) + me.chargePerMin ? 60 : 0);
        });
        b.route("/global/yame/match/complete", r -> {
            State.Account me = r.requireAccount();
            Room room = room(r.state, me.uid);
            synchronized (MatchRoutes.class) {
                Map<String, Object> m = match(r, room);
                long start = (Long) m.get("startMs"), now = System.currentTimeMillis();
                State.Account visitor = r.state.account((Long) m.get("visitorUid"));
                long gifts = start == 0 ? 0 : MineRoutes.income(r.state, me.uid, start)[1];
                int paid = (int) Math.min(visitor.balance, cost(start, now, me.chargePerMin));
                visitor.balance -= paid;
                EarnRoutes.credit(r.state, me, "5", paid, visitor.uid);
                MessageRoutes.addFanIncome(r.state, me.uid, visitor.uid, 1, paid, gifts);
                room.callDiamonds += paid;
                room.giftDiamonds += gifts;
                room.match = null;
                return obj("duration", start == 0 ? 0 : (now - start) / 1000, "callDiamond", paid, "giftDiamond", gifts,
                        "balance", me.balance, "matchCard", room.matches);
            }
        });
        b.route("/global/yame/match/end", r -> {
            long uid = r.requireAccount().uid, now = System.currentTimeMillis();
            Room room = room(r.state, uid);
            synchronized (MatchRoutes.class) {
                // leaving by the close button is refused while a match talks
                if (room.sessionStart == 0 || r.intParam("close", 0) == 0 && room.match != null) {
                    return false;
                }
                MineRoutes.recordMatch(r.state, uid, room.sessionStart, now, room.matches, room.noFace,
                        room.callDiamonds, room.giftDiamonds);
                if (room.noFaceStreak >= 3) {
                    room.limitedUntil = now + LIMIT_SECONDS * 1000L;
                }
                room.sessionStart = 0;
                room.waiting = false;
                room.match = null;
                return true;
            }
        });
        b.route("/global/yame/match/conf", r -> obj("outsideCall", room(r.state, r.requireAccount().uid).outsideCall));
        b.route("/global/yame/match/conf/update", r -> {
            room(r.state, r.requireAccount().uid).outsideCall = r.jsonObject().get("outsideCall").getAsBoolean();
            return true;
        });
    }
}
