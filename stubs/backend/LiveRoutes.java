// Stand-in for the app's backend server: live rooms (start, tokens, room info, likes, rich users, user management,
// calls from the live, finish and the host's records), PK rounds, live-chat translation and the turntable lottery.
// A live room's id is its host's uid (the app names the room's RTC channel after it). Room payloads typed String are
// encrypted (Crypto). Moderation is the server's own decision: a test or the start program sets Store.bannedUntil.
package backend;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import static backend.AccountRoutes.obj;

public final class LiveRoutes {

    public static final class Room {
        public long id, uid, startMs, endMs, likes, giftDiamonds, callDiamonds, viewerCount;
        public int roomType, status;
        public String region;
        /** uid -> 1 normal, 0 muted (LiveCode.roomMsgChatStatus*); kicked users are dropped. */
        public final Map<Long, Integer> chat = new ConcurrentHashMap<>();
    }

    public static final class Round {
        public long roundId, uid, targetUid, createMs;
        public int status;
    }

    public static final class Store {
        final AtomicLong nextId = new AtomicLong(1);
        /** The open room of each host (uid -> room). */
        public final Map<Long, Room> open = new ConcurrentHashMap<>();
        /** Every room ever started, finished ones included. */
        public final List<Room> rooms = new ArrayList<>();
        public final Map<Long, Round> rounds = new ConcurrentHashMap<>();
        /** Hosts banned from going live, until this time (ms). */
        public final Map<Long, Long> bannedUntil = new ConcurrentHashMap<>();
        /** The ban's reason ids ("1001#2003"). */
        public final Map<Long, String> banReasons = new ConcurrentHashMap<>();
        public final Map<Long, List<Map<String, Object>>> winnings = new ConcurrentHashMap<>();
        public Random random = new Random();
    }

    static final int LOTTERY_PRICE = 10;
    static final int[][] AWARDS = {{1001, 0, 30}, {1002, 5, 20}, {1003, 10, 15}, {1004, 20, 10}, {1005, 30, 8},
            {1006, 50, 6}, {1007, 80, 4}, {1008, 100, 3}, {1009, 200, 2}, {1010, 500, 1}, {1011, 1000, 1}, {1012, 2000, 0}};

    public static Store store(State state) {
        return state.area("live", Store::new);
    }

    static void register(Backend b) {
        String p = "/global/yame/live/";
        // start, finish, room-token and manage-user also reach party rooms, which PartyRoutes answers
        b.route(p + "start", r -> PartyRoutes.owns(r) ? PartyRoutes.live(r) : start(r, r.requireAccount()));
        b.route(p + "finish", r -> PartyRoutes.owns(r) ? PartyRoutes.live(r) : finish(r, r.requireAccount(), r.longParam("roomId", 0)));
        b.route(p + "restart", r -> restart(r, r.requireAccount()));
        b.route(p + "room-token", r -> PartyRoutes.owns(r) ? PartyRoutes.live(r) : Crypto.encrypt(token(r.requireAccount(), r.longParam("roomId", 0), r.intParam("roomType", 0))));
        b.route(p + "room-basic", r -> Crypto.encrypt(roomBasic(r, r.requireAccount())));
        b.route(p + "rooms", r -> rooms(r));
        b.route(p + "records", r -> records(r, r.requireAccount()));
        b.route(p + "like-report", r -> likes(openRoom(r, r.requireAccount().uid)));
        b.route(p + "like-times", r -> {
            Room room = openRoom(r, r.requireAccount().uid);
            room.likes += r.jsonObject().get("likedTimes").getAsLong();
            return likes(room);
        });
        b.route(p + "rich-users", r -> richUsers(r, r.requireAccount()));
        b.route(p + "manage-user", r -> PartyRoutes.owns(r) ? PartyRoutes.live(r) : manageUser(r, r.requireAccount()));
        b.route(p + "translate", r -> translate(r, r.requireAccount()));
        b.route(p + "report-call-room", r -> {
            openRoom(r, r.requireAccount().uid).status = 2;
            return true;
        });
        b.route(p + "pk/match", r -> matchPk(r, r.requireAccount()));
        b.route(p + "pk/cancel", r -> {
            Round round = store(r.state).rounds.get(r.longParam("roundId", 0));
            if (round == null || round.status != 0 || round.uid != r.requireAccount().uid) return false;
            round.status = 1;
            return true;
        });
        b.route(p + "pk/records", r -> pkRecords(r, r.requireAccount()));
        b.route("/global/yame/common/load-lottery-info", r -> lotteryInfo(r, r.requireAccount()));
        b.route("/global/yame/common/buy-lottery", r -> buyLottery(r, r.requireAccount()));
    }

    static Room openRoom(Backend.Request r, long uid) {
        Room room = store(r.state).open.get(uid);
        if (room == null) throw new Backend.Fail(5306, "The live has ended");
        return room;
    }

    static Map<String, Object> token(State.Account a, long roomId, int roomType) {
        return obj("errorCode", 0, "roomId", roomId, "roomType", roomType, "roomToken", "rtc-" + roomId + "-" + a.uid
                + "-" + System.currentTimeMillis(), "expireTs", (int) (System.currentTimeMillis() / 1000 + 3600));
    }

    static Object start(Backend.Request r, State.Account a) {
        Store s = store(r.state);
        Long until = s.bannedUntil.get(a.uid);
        if (until != null && until > System.currentTimeMillis()) {
            long minutes = (until - System.currentTimeMillis() + 59999) / 60000;
            return obj("errorCode", 5312, "extFields", Backend.GSON.toJson(obj("banMinutes", minutes, "lockReasonIds", s.banReasons.getOrDefault(a.uid, "1016"))));
        }
        int roomType = r.intParam("roomType", 0);
        open(r.state, a, roomType);
        return token(a, a.uid, roomType);
    }

    /** The host's open room, started now if there is none. */
    public static Room open(State state, State.Account a, int roomType) {
        Store s = store(state);
        synchronized (s) {
            Room room = s.open.get(a.uid);
            if (room == null) {
                room = new Room();
                room.id = s.nextId.getAndIncrement();
                room.uid = a.uid;
                room.roomType = roomType;
                room.region = a.region;
                room.startMs = System.currentTimeMillis();
                s.open.put(a.uid, room);
                s.rooms.add(room);
            }
            return room;
        }
    }

    static Object finish(Backend.Request r, State.Account a, long roomId) {
        Store s = store(r.state);
        Room room = roomId == a.uid ? s.open.remove(a.uid) : null;
        if (room == null) return obj("errorCode", 5306);
        room.endMs = System.currentTimeMillis();
        room.status = 1;
        return obj("errorCode", 0, "uid", a.uid, "nickName", a.nickName, "avatar", a.avatar, "region", a.region,
                "userLevel", a.level, "duration", (room.endMs - room.startMs) / 1000, "viewerCount", room.viewerCount,
                "giftDiamonds", room.giftDiamonds, "callDiamonds", room.callDiamonds, "balance", a.balance);
    }

    /** After a call from the live the host's room goes on; the call's minutes count as call diamonds. */
    static Object restart(Backend.Request r, State.Account a) {
        Room room = store(r.state).open.get(a.uid);
        if (room == null) return obj("errorCode", 5306);
        room.status = 0;
        room.callDiamonds += (r.longParam("duration", 0) + 59) / 60 * a.chargePerMin;
        return token(a, a.uid, room.roomType);
    }

    static Map<String, Object> roomUser(State.Account a, long roomId, Room room) {
        Map<String, Object> u = obj("uid", a.uid, "nickName", a.nickName, "avatar", a.avatar, "age", a.age,
                "gender", a.gender, "country", a.country, "region", a.region, "userLevel", a.level,
                "balance", a.balance, "chargePerMin", a.chargePerMin, "roomId", roomId, "vipMember", false,
                "bannedMessage", room == null ? 1 : room.chat.getOrDefault(a.uid, 1));
        if (room != null && room.uid == a.uid) {
            u.put("likedTimes", room.likes);
            u.put("heatValue", room.likes + room.giftDiamonds);
        }
        return u;
    }

    static Object roomBasic(Backend.Request r, State.Account a) {
        long roomId = r.longParam("roomId", 0);
        Room room = openRoom(r, roomId);
        if (a.uid != room.uid && room.chat.putIfAbsent(a.uid, 1) == null) room.viewerCount++;
        List<Object> audiences = new ArrayList<>();
        for (Long uid : room.chat.keySet()) {
            State.Account viewer = r.state.account(uid);
            if (viewer != null) audiences.add(roomUser(viewer, roomId, room));
        }
        return obj("audienceCount", audiences.size(), "audiences", audiences,
                "myselfInfo", roomUser(a, roomId, room), "roomOwnerInfo", roomUser(r.state.account(room.uid), roomId, room));
    }

    static Map<String, Object> likes(Room room) {
        return obj("likedTimes", room.likes, "heatValue", room.likes + room.giftDiamonds);
    }

    static Map<String, Object> roomDetail(Backend.Request r, Room room) {
        State.Account host = r.state.account(room.uid);
        long end = room.endMs == 0 ? System.currentTimeMillis() : room.endMs;
        return obj("id", room.id, "uid", room.uid, "nickName", host.nickName, "avatar", host.avatar,
                "region", room.region, "userLevel", host.level, "status", room.status, "startTime", new Date(room.startMs),
                "duration", (end - room.startMs) / 1000, "viewerCount", room.viewerCount,
                "giftDiamonds", room.giftDiamonds, "callDiamonds", room.callDiamonds);
    }

    static Object rooms(Backend.Request r) {
        r.requireAccount();
        String region = r.param("region");
        List<Object> list = new ArrayList<>();
        for (Room room : store(r.state).open.values()) {
            if (room.roomType == 0 && ("all".equals(region) || room.region.equals(region))) list.add(roomDetail(r, room));
        }
        return obj("roomDetails", list);
    }

    /** The host's rooms started on the UTC day given, newest first, pageSize after the cursor's row. */
    static Object records(Backend.Request r, State.Account a) throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        long from = format.parse(r.param("utc")).getTime(), to = from + 86400000L;
        long cursor = r.longParam("cursor", 0);
        int pageSize = r.intParam("pageSize", 10);
        List<Object> page = new ArrayList<>();
        long duration = 0, gifts = 0, calls = 0;
        int total = 0;
        List<Room> rooms = store(r.state).rooms;
        synchronized (store(r.state)) {
            for (int i = rooms.size() - 1; i >= 0; i--) {
                Room room = rooms.get(i);
                if (room.uid != a.uid || room.startMs < from || room.startMs >= to) continue;
                total++;
                duration += ((room.endMs == 0 ? System.currentTimeMillis() : room.endMs) - room.startMs) / 1000;
                gifts += room.giftDiamonds;
                calls += room.callDiamonds;
                if ((cursor == 0 || room.id < cursor) && page.size() < pageSize) page.add(roomDetail(r, room));
            }
        }
        return obj("roomDetails", page, "totalLive", total, "totalDuration", duration, "giftDiamonds", gifts,
                "callDiamonds", calls, "startTime", new Date(from), "endTime", new Date(to));
    }

    /** Users (not hosts) with diamonds to spend, richest first, with the host's price for a call. */
    static Object richUsers(Backend.Request r, State.Account a) {
        Room room = openRoom(r, r.longParam("roomId", 0));
        List<State.Account> users = new ArrayList<>();
        for (State.Account u : r.state.accounts.values()) {
            if (u.role != a.role && u.balance > 0) users.add(u);
        }
        users.sort((x, y) -> Long.compare(y.balance, x.balance));
        List<Object> shows = new ArrayList<>();
        for (State.Account u : users.subList(0, Math.min(20, users.size()))) {
            Map<String, Object> info = roomUser(u, room.uid, room);
            info.put("chargePerMin", a.chargePerMin);
            shows.add(info);
        }
        return obj("userShows", shows);
    }

    /** Types (LiveCode): 0 kick out, 1 mute, 2 unmute. Only the room's host manages its users. */
    static Object manageUser(Backend.Request r, State.Account a) {
        long roomId = r.longParam("roomId", 0), uid = r.longParam("uid", 0);
        if (roomId != a.uid) throw new Backend.Fail(5305, "Only the host manages the room");
        Room room = openRoom(r, roomId);
        int type = r.intParam("type", 0);
        if (type == 0) {
            room.chat.remove(uid);
        } else {
            room.chat.put(uid, type == 1 ? 0 : 1);
        }
        return true;
    }

    /**
     * There is no translation service here: the text comes back marked with the reader's language (the language the
     * app sends), so the app's translated line can be told from the original.
     */
    static Object translate(Backend.Request r, State.Account a) {
        JsonObject in = r.jsonObject();
        String lang = r.headers.getOrDefault("x-lang", "en");
        String content = in.get("content").getAsString();
        return obj("errorCode", 0, "msgId", in.has("msgId") ? in.get("msgId").getAsString() : null,
                "langUid", a.uid, "srcContent", content, "dstContent", "[" + lang + "] " + content);
    }

    /** Matches the caller with another host who is live and in no pending round. errorCode 1: nobody free. */
    static Object matchPk(Backend.Request r, State.Account a) {
        Store s = store(r.state);
        synchronized (s) {
            for (Room room : s.open.values()) {
                if (room.uid == a.uid || room.roomType != 0 || busy(s, room.uid)) continue;
                Round round = new Round();
                round.roundId = s.nextId.getAndIncrement();
                round.uid = a.uid;
                round.targetUid = room.uid;
                round.createMs = System.currentTimeMillis();
                s.rounds.put(round.roundId, round);
                return obj("errorCode", 0, "roundId", round.roundId, "targetUid", round.targetUid);
            }
        }
        return obj("errorCode", 1);
    }

    static boolean busy(Store s, long uid) {
        for (Round round : s.rounds.values()) {
            if (round.status == 0 && round.createMs > System.currentTimeMillis() - 20000L
                    && (round.uid == uid || round.targetUid == uid)) return true;
        }
        return false;
    }

    static Object pkRecords(Backend.Request r, State.Account a) {
        List<Round> mine = new ArrayList<>();
        for (Round round : store(r.state).rounds.values()) {
            if (round.uid == a.uid || round.targetUid == a.uid) mine.add(round);
        }
        mine.sort((x, y) -> Long.compare(y.roundId, x.roundId));
        List<Object> list = new ArrayList<>();
        for (Round round : mine) {
            State.Account other = r.state.account(round.uid == a.uid ? round.targetUid : round.uid);
            list.add(obj("roundId", round.roundId, "targetUid", other.uid, "targetName", other.nickName,
                    "targetAvatar", other.avatar, "createTime", round.createMs, "status", round.status));
        }
        return list;
    }

    static Object lotteryInfo(Backend.Request r, State.Account a) {
        List<Object> items = new ArrayList<>();
        for (int[] award : AWARDS) {
            items.add(obj("awardId", String.valueOf(award[0]), "amount", award[1], "weight", award[2]));
        }
        return obj("awardItems", items, "myWinnings", new ArrayList<>(store(r.state).winnings.getOrDefault(a.uid, new ArrayList<>())));
    }

    /** One spin costs 10 diamonds; the award is drawn by weight and paid at once. "0000": not enough diamonds. */
    static Object buyLottery(Backend.Request r, State.Account a) {
        Store s = store(r.state);
        synchronized (a) {
            if (a.balance < LOTTERY_PRICE) return obj("awardId", "0000", "amount", 0);
            int total = 0;
            for (int[] award : AWARDS) total += award[2];
            int pick = s.random.nextInt(total);
            int[] won = AWARDS[0];
            for (int[] award : AWARDS) {
                if ((pick -= award[2]) < 0) {
                    won = award;
                    break;
                }
            }
            a.balance += won[1] - LOTTERY_PRICE;
            if (won[1] > 0) {
                s.winnings.computeIfAbsent(a.uid, k -> new ArrayList<>())
                        .add(0, obj("nickName", a.nickName, "bonus", won[1], "finishedTime", new Date()));
            }
            return obj("awardId", String.valueOf(won[0]), "amount", won[1], "weight", null);
        }
    }
}
