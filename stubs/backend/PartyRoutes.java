// Stand-in for the app's backend server: party rooms. An owner's room (started through /live/start with roomType 1)
// holds its members with seat, mic and chat state, the members it kicked, and the diamonds the owner received in it;
// the owner's room settings (name, cover, background, notice) outlive the rooms. Room payloads typed String are
// AES-encrypted as CommonUtil.yloAESDecrypt expects. A lucky gift's win is told to the room by the server's RTM
// client as room message 6026.
package backend;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import io.agora.rtm.RtmChannel;
import io.agora.rtm.RtmChannelAttribute;
import io.agora.rtm.RtmChannelListener;
import io.agora.rtm.RtmChannelMember;
import io.agora.rtm.RtmMessage;

import static backend.AccountRoutes.obj;

final class PartyRoutes {
    // LiveCode: error codes, mic (0 open, 1 off), chat (1 open, 0 banned), manage types
    static final int FINISHED = 5306, WRONG = 5305, BANNED = 5308, SEAT_TAKEN = 5309, NOT_IN_ROOM = 5311;
    static final int NAME_MAX = 20, NOTICE_MAX = 200, COVER_LEVEL = 2;
    /** Party gifts (giftGroup 3): id, name, price, type (1 lucky: every 10th one a sender gives in a room wins back 10 of
     *  them, and the room hears of the win by message 6026). The clover's price is the one the app's gift panel shows. */
    static final Object[][] GIFTS = {{"30008", "Mic", 20, 0}, {"30016", "Clover", 7, 1}, {"30015", "Castle", 520, 0}};
    static final int LUCKY_WIN = 6026;

    static final class Member {
        int seat = -1, mic, chat = 1, luckyCount;
        boolean micBannedByOwner;
        long given;
    }

    static final class Room {
        long roomId, ownerUid, startedAt = System.currentTimeMillis(), diamonds;
        boolean ended;
        final Map<Long, Member> members = new ConcurrentHashMap<>();
        final Set<Long> kicked = ConcurrentHashMap.newKeySet(), viewers = ConcurrentHashMap.newKeySet();
    }

    static final class Settings {
        String roomName = "", coverUrl, bgPicId = "anchor_room_00", notice = "";
    }

    static final class Area {
        final AtomicLong nextRoom = new AtomicLong(5000001);
        final Map<Long, Room> rooms = new ConcurrentHashMap<>();
        final Map<Long, Settings> settings = new ConcurrentHashMap<>();
    }

    static Area area(Backend.Request r) {
        return r.state.area("party", Area::new);
    }

    static void register(Backend b) {
        String p = "/global/yame/party/";
        b.route(p + "rooms", PartyRoutes::rooms);
        b.route("/global/yame/live/end", PartyRoutes::live);
        b.route(p + "join", r -> join(r, r.requireAccount()));
        b.route(p + "room-basic", r -> basic(b, r, r.requireAccount()));
        b.route(p + "hold-seat", r -> holdSeat(r, r.requireAccount()));
        b.route(p + "leave-seat", r -> {
            Member m = onAir(r, r.longParam("uid", 0)).members.get(r.requireAccount().uid);
            if (m == null || m.seat < 0) throw new Backend.Fail(NOT_IN_ROOM, "You are not on a seat");
            m.seat = -1;
            return true;
        });
        b.route(p + "manage-mic", r -> {
            Member m = byId(r, r.longParam("roomId", 0)).members.get(r.requireAccount().uid);
            boolean off = r.intParam("type", 0) == 4;
            if (m == null || m.seat < 0) throw new Backend.Fail(NOT_IN_ROOM, "You are not on a seat");
            if (!off && m.micBannedByOwner) throw new Backend.Fail(BANNED, "The host turned your mic off");
            m.mic = off ? 1 : 0;
            return true;
        });
        b.route(p + "leave", r -> {
            Room room = area(r).rooms.get(r.longParam("roomId", 0));
            return room != null && room.ownerUid != r.requireAccount().uid && room.members.remove(r.requireAccount().uid) != null;
        });
        b.route(p + "gift", r -> gift(r, r.requireAccount()));
        b.route(p + "room-info", r -> Crypto.encrypt(settingsOf(r.requireAccount(), r)));
        b.route(p + "room-info/update", r -> update(b, r, r.requireAccount()));
        b.route(p + "cover/review", r -> {
            State.Account a = r.requireAccount();
            String url = r.jsonObject().get("coverUrl").getAsString();
            return obj("coverUrl", url, "errorCode", a.level < COVER_LEVEL ? 5301 : 0);
        });
    }

    /** The /live/ paths shared with live rooms answer party rooms here (LiveRoutes asks): roomType 1, or a party room's id. */
    static boolean owns(Backend.Request r) {
        return r.intParam("roomType", 0) == 1 || area(r).rooms.containsKey(r.longParam("roomId", 0));
    }

    static Object live(Backend.Request r) {
        State.Account a = r.requireAccount();
        String path = r.path.substring(r.path.lastIndexOf('/') + 1);
        if (path.equals("start")) {
            Room room = current(r, a.uid);
            if (room == null) {
                room = new Room();
                room.roomId = area(r).nextRoom.getAndIncrement();
                room.ownerUid = a.uid;
                room.members.put(a.uid, new Member());
                room.members.get(a.uid).seat = 0;
                area(r).rooms.put(room.roomId, room);
            }
            return obj("errorCode", 0, "roomId", room.roomId, "roomToken", "party-" + room.roomId + "-" + a.uid, "roomType", 1, "expireTs", 3600);
        }
        if (path.equals("room-token")) {
            Room room = area(r).rooms.get(r.longParam("roomId", 0));
            return Crypto.encrypt(room == null || room.ended ? obj("errorCode", FINISHED)
                    : obj("errorCode", 0, "roomId", room.roomId, "roomToken", "party-" + room.roomId + "-" + a.uid + "-" + System.nanoTime()));
        }
        if (path.equals("finish")) {
            Room room = byId(r, r.longParam("roomId", 0));
            if (room.ownerUid != a.uid) throw new Backend.Fail(WRONG, "Only the host can end the party");
            room.ended = true;
            return endOf(r, room, 0);
        }
        if (path.equals("end")) {
            Room room = latest(r, r.longParam("uid", 0));
            return Crypto.encrypt(room == null ? obj("errorCode", WRONG) : endOf(r, room, room.ended ? 0 : WRONG));
        }
        // manage-user: the owner kicks (0), bans or allows chat (1, 2) and turns off or allows the mic (4, 3)
        Room room = byId(r, r.longParam("roomId", 0));
        Member m = room.members.get(r.longParam("uid", 0));
        if (room.ownerUid != a.uid) throw new Backend.Fail(WRONG, "Only the host can manage members");
        if (m == null || room.ownerUid == r.longParam("uid", 0)) throw new Backend.Fail(NOT_IN_ROOM, "The user is not in the room");
        int type = r.intParam("type", -1);
        if (type == 0) {
            room.members.remove(r.longParam("uid", 0));
            room.kicked.add(r.longParam("uid", 0));
        } else if (type == 1 || type == 2) {
            m.chat = type == 1 ? 0 : 1;
        } else if (type == 3 || type == 4) {
            m.micBannedByOwner = type == 4;
            if (type == 4) m.mic = 1;
        } else {
            throw new Backend.Fail(WRONG, "unknown type");
        }
        return true;
    }

    static Map<String, Object> endOf(Backend.Request r, Room room, int errorCode) {
        State.Account o = r.state.account(room.ownerUid);
        return obj("errorCode", errorCode, "uid", o.uid, "nickName", o.nickName, "avatar", o.avatar, "region", o.region,
                "userLevel", o.level, "balance", o.balance, "giftDiamonds", room.diamonds, "callDiamonds", 0L,
                "viewerCount", (long) room.viewers.size(), "duration", (System.currentTimeMillis() - room.startedAt) / 1000);
    }

    static Object rooms(Backend.Request r) {
        r.requireAccount();
        // the app sends its page size (66) as roomType
        int size = Math.max(r.intParam("roomType", 66), 1), page = Math.max(r.intParam("pageNo", 1), 1);
        List<Object> list = new ArrayList<>();
        area(r).rooms.values().stream().filter(room -> !room.ended).sorted(Comparator.comparingLong(room -> room.roomId))
                .skip((long) (page - 1) * size).limit(size).forEach(room -> {
                    State.Account o = r.state.account(room.ownerUid);
                    Settings s = settingsOf(o, r);
                    list.add(obj("uid", o.uid, "nickName", o.nickName, "userLevel", o.level, "roomName", s.roomName,
                            "coverUrl", s.coverUrl, "region", o.region, "country", o.country,
                            "viewerCount", (long) room.members.size(), "audienceAvatars", new ArrayList<>()));
                });
        return Crypto.encrypt(obj("partyRooms", list));
    }

    static Object join(Backend.Request r, State.Account a) {
        Room room = current(r, r.longParam("uid", 0));
        if (room == null) return Crypto.encrypt(obj("errorCode", FINISHED));
        if (room.kicked.contains(a.uid)) return Crypto.encrypt(obj("errorCode", BANNED));
        room.members.putIfAbsent(a.uid, new Member());
        room.viewers.add(a.uid);
        return Crypto.encrypt(obj("errorCode", 0, "roomId", room.roomId, "roomToken", "party-" + room.roomId + "-" + a.uid, "roomType", 1));
    }

    static Object basic(Backend b, Backend.Request r, State.Account a) {
        Room room = byId(r, r.longParam("roomId", 0));
        if (!room.members.containsKey(a.uid)) throw new Backend.Fail(NOT_IN_ROOM, "Join the party first");
        List<Map<String, Object>> audiences = new ArrayList<>(), guests = new ArrayList<>();
        room.members.forEach((uid, m) -> {
            Map<String, Object> user = user(r.state.account(uid), m, room.roomId);
            if (m.seat >= 0) guests.add(user);
            if (uid != room.ownerUid) audiences.add(user);
        });
        audiences.sort(Comparator.comparingLong(u -> -(long) u.get("giftDiamonds")));
        Settings s = settingsOf(r.state.account(room.ownerUid), r);
        return Crypto.encrypt(obj("audienceCount", audiences.size(), "audiences", audiences, "guests", guests, "roomNotice", s.notice,
                "roomOwnerInfo", user(r.state.account(room.ownerUid), room.members.get(room.ownerUid), room.roomId),
                "myselfInfo", user(a, room.members.get(a.uid), room.roomId), "bgPicUrl", bgUrl(b, s.bgPicId)));
    }

    static Map<String, Object> user(State.Account a, Member m, long roomId) {
        return obj("uid", a.uid, "nickName", a.nickName, "avatar", a.avatar, "age", a.age, "gender", a.gender,
                "country", a.country, "region", a.region, "userLevel", a.level, "vipMember", false, "roomId", roomId,
                "seatNum", m.seat, "openedMic", m.mic, "bannedMessage", m.chat, "giftDiamonds", m.given);
    }

    static Object holdSeat(Backend.Request r, State.Account a) {
        Map<String, Object> p = Backend.GSON.fromJson(r.text(), Map.class);
        Room room = current(r, ((Number) p.get("roomOwnerUid")).longValue());
        if (room == null) return Crypto.encrypt(obj("errorCode", FINISHED));
        Member m = room.members.get(a.uid);
        int seat = ((Number) p.get("seatNum")).intValue();
        if (m == null) return Crypto.encrypt(obj("errorCode", NOT_IN_ROOM));
        boolean taken = room.members.values().stream().anyMatch(o -> o != m && o.seat == seat);
        if (seat < 1 || seat > 5 || taken) return Crypto.encrypt(obj("errorCode", SEAT_TAKEN));
        m.seat = seat;
        return Crypto.encrypt(obj("errorCode", 0, "seatNum", seat, "openedMic", m.mic));
    }

    static Object gift(Backend.Request r, State.Account a) {
        Map<String, Object> p = Backend.GSON.fromJson(r.text(), Map.class);
        Room room = byId(r, ((Number) p.get("roomId")).longValue());
        Object[] gift = null;
        for (Object[] g : GIFTS) if (g[0].equals(p.get("giftId"))) gift = g;
        List<?> receivers = (List<?>) p.get("recvIds");
        int count = ((Number) p.get("count")).intValue();
        if (gift == null || receivers == null || receivers.isEmpty() || count < 1) throw new Backend.Fail(WRONG, "wrong gift");
        long cost = (long) (int) gift[2] * count * receivers.size();
        if (a.balance < cost) throw new Backend.Fail(5102, "diamonds not enough");
        Member m = room.members.get(a.uid);
        if (m == null) throw new Backend.Fail(NOT_IN_ROOM, "Join the party first");
        int before = m.luckyCount;
        if ((int) gift[3] == 1) m.luckyCount += count * receivers.size();
        long won = (m.luckyCount / 10 - before / 10) * 10L * (int) gift[2];
        a.balance += won - cost;
        m.given += cost;
        for (Object uid : receivers) {
            State.Account to = r.state.account(((Number) uid).longValue());
            if (to != null) to.balance += (int) gift[2] * count;
            if (to != null && to.uid == room.ownerUid) room.diamonds += (int) gift[2] * count;
        }
        if (won > 0) roomMessage(room.roomId, LUCKY_WIN, obj("nickName", a.nickName, "avatar", a.avatar, "giftId", gift[0], "diamonds", won));
        return obj("giftId", gift[0], "userConsumed", cost, "winningDiamonds", won);
    }

    /** A room message of the server, in the form the members' clients read ({channelId, code, data as JSON}): the
     *  server's RTM client joins the room's channel, sends it and leaves. */
    static void roomMessage(long roomId, int code, Object data) {
        synchronized (MatchRoutes.class) {
            RtmChannel channel = MatchRoutes.server().createChannel(String.valueOf(roomId), new RtmChannelListener() {
                public void onMemberCountUpdated(int count) {
                }

                public void onAttributesUpdated(List<RtmChannelAttribute> attributes) {
                }

                public void onMessageReceived(RtmMessage message, RtmChannelMember from) {
                }

                public void onMemberJoined(RtmChannelMember member) {
                }

                public void onMemberLeft(RtmChannelMember member) {
                }
            });
            channel.join(null);
            RtmMessage m = MatchRoutes.server().createMessage();
            m.setText(Backend.GSON.toJson(obj("channelId", roomId, "code", code, "data", Backend.GSON.toJson(data))));
            channel.sendMessage(m, null);
            channel.leave(null);
        }
    }

    static Settings settingsOf(State.Account a, Backend.Request r) {
        Settings s = area(r).settings.computeIfAbsent(a.uid, k -> new Settings());
        if (s.coverUrl == null) s.coverUrl = a.avatar;
        return s;
    }

    static Object update(Backend b, Backend.Request r, State.Account a) {
        Map<String, Object> p = Backend.GSON.fromJson(r.text(), Map.class);
        Settings s = settingsOf(a, r);
        String name = (String) p.get("roomName"), notice = (String) p.get("roomNotice");
        if (name != null && (name.isEmpty() || name.length() > NAME_MAX) || notice != null && notice.length() > NOTICE_MAX) {
            return obj("errorCode", 5310);
        }
        if (name != null) s.roomName = name;
        if (notice != null) s.notice = notice;
        if (p.get("coverUrl") != null) s.coverUrl = (String) p.get("coverUrl");
        if (p.get("bgPicId") != null) s.bgPicId = (String) p.get("bgPicId");
        return obj("errorCode", 0, "roomName", s.roomName, "coverUrl", s.coverUrl, "roomNotice", s.notice, "bgPicUrl", bgUrl(b, s.bgPicId));
    }

    static String bgUrl(Backend b, String bgPicId) {
        return MainRoutes.file(b, "party/" + bgPicId + ".png");
    }

    /** The owner's party that is on, or null. */
    static Room current(Backend.Request r, long ownerUid) {
        Room room = latest(r, ownerUid);
        return room == null || room.ended ? null : room;
    }

    static Room latest(Backend.Request r, long ownerUid) {
        return area(r).rooms.values().stream().filter(room -> room.ownerUid == ownerUid).max(Comparator.comparingLong(room -> room.roomId)).orElse(null);
    }

    static Room onAir(Backend.Request r, long ownerUid) {
        Room room = current(r, ownerUid);
        if (room == null) throw new Backend.Fail(FINISHED, "The party has ended");
        return room;
    }

    static Room byId(Backend.Request r, long roomId) {
        Room room = area(r).rooms.get(roomId);
        if (room == null || room.ended) throw new Backend.Fail(FINISHED, "The party has ended");
        return room;
    }

    /** The party gifts for the common data's gift list. */
    static List<Object> gifts(Backend b) {
        List<Object> list = new ArrayList<>();
        for (Object[] g : GIFTS) {
            list.add(obj("diamond", g[2], "giftGroup", 3, "giftId", g[0], "iconUrl", MainRoutes.file(b, g[0] + ".png"),
                    "localizedName", g[1], "name", g[1], "orderNo", list.size(), "remark", "",
                    "resUrl", MainRoutes.file(b, g[0] + ".svga"), "type", g[3]));
        }
        return list;
    }
}
