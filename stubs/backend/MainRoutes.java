// Stand-in for the app's backend server: what the main screen's background jobs and the home tab call. Server
// settings (sensitive words, watermarks) start empty and are changed through State.area by a test or the start
// program; the home lists come from the accounts, follows and heartbeats that earlier requests left; task progress
// is kept per anchor; /files/ serves the files stored under their names as whoever named them (a route, a test or
// the start program) put them into the state, and answers 404 for any other name.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

import static backend.AccountRoutes.obj;

public final class MainRoutes {
    /** The sensitive-word list the server hands out; a newer dateTime replaces the app's copy. */
    public static final class Words {
        public volatile long dateTime;
        public final List<String> words = new CopyOnWriteArrayList<>();
    }

    /** What common-data hands out: the latest app version, banners, notices and the anchors in work (newbie) mode. */
    public static final class Settings {
        public volatile String versionName = "1.0";
        public final List<Map<String, Object>> banners = new CopyOnWriteArrayList<>();
        public final List<Map<String, Object>> notices = new CopyOnWriteArrayList<>();
        public final Map<Long, Integer> workModes = new ConcurrentHashMap<>();
        /** The common data's dailySignIn: 1 turns the daily check-in on. */
        public volatile int dailySignIn;
    }

    static final int[] SIGN_IN_PLAN = {10, 20, 30, 40, 50, 60, 100};
    static final int NEWBIE_BONUS = 100;
    static final int ONLINE = 0, OFFLINE = 2;
    /** Small files in the form the app reads each kind in: the head of an MP4, an empty APK (a zip) and one AAC frame;
     *  pictures (.png, and gift animations, which are shown as images too) are drawn by picture(). */
    static final Map<String, String> FORMS = Map.of("mp4", "AAAAGGZ0eXBpc29tAAACAGlzb21tcDQx",
            "apk", "UEsFBgAAAAAAAAAAAAAAAAAAAAAAAA==", "aac", "//FQgAD//A==");

    public static Settings settings(State s) {
        return s.area("mainSettings", Settings::new);
    }

    public static Words words(State s) {
        return s.area("sensitiveWords", Words::new);
    }

    /** Live watermarks ("primary") and secondary ones: lists of {watermarkId, resUrl, width, height, updatedTime}. */
    public static List<Map<String, Object>> watermarks(State s, String level) {
        Map<String, List<Map<String, Object>>> all = s.area("watermarks", ConcurrentHashMap::new);
        return all.computeIfAbsent(level, k -> new CopyOnWriteArrayList<>());
    }

    public static List<Map<String, Object>> quickReplies(State s, long uid) {
        Map<Long, List<Map<String, Object>>> all = s.area("quickReplies", ConcurrentHashMap::new);
        return all.computeIfAbsent(uid, k -> new CopyOnWriteArrayList<>());
    }

    /** The anchor's profiles on other platforms: {platform, nickName, avatar}. */
    public static List<Map<String, Object>> multiProfiles(State s, long uid) {
        Map<Long, List<Map<String, Object>>> all = s.area("multiProfiles", ConcurrentHashMap::new);
        return all.computeIfAbsent(uid, k -> new CopyOnWriteArrayList<>());
    }

    /** Task progress of an anchor by name: daily ones (live, match_duration_0, gift_0, call_times ...) and newbie ones. */
    public static Map<String, Integer> progress(State s, long uid) {
        Map<Long, Map<String, Integer>> all = s.area("taskProgress", ConcurrentHashMap::new);
        return all.computeIfAbsent(uid, k -> new ConcurrentHashMap<>());
    }

    /** The files /files/ serves, by name. */
    public static Map<String, byte[]> files(State s) {
        return s.area("files", ConcurrentHashMap::new);
    }

    /** Stores a small file of the kind the name's extension says under the name, once, and answers its address. */
    public static String file(Backend b, String name) {
        files(b.state).computeIfAbsent(name, k -> {
            String ext = k.substring(k.lastIndexOf('.') + 1);
            return ext.equals("png") || ext.equals("svga") ? picture(k.substring(0, k.length() - ext.length() - 1),
                    ext.equals("svga")) : Base64.getDecoder().decode(FORMS.get(ext));
        });
        return b.baseUrl + "/files/" + name;
    }

    /** A PNG in a colour taken from the name (without extension, so a gift's icon and animation share it): an 8x8
     *  square, which shows on the app's white screens, or for an animation, drawn over the whole room, a round spot
     *  in the middle of a clear 16x16 ground, so the room shows round it. */
    static byte[] picture(String name, boolean effect) {
        int size = effect ? 16 : 8, h = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8)).hashCode();
        int rgb = Color.HSBtoRGB((h >>> 24) / 256f, 0.6f, 0.55f + (h >>> 16 & 0xff) / 850f);
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
        for (int x = 0; x < size; x++) {
            for (int y = 0; y < size; y++) {
                image.setRGB(x, y, !effect || (x - 7.5) * (x - 7.5) + (y - 7.5) * (y - 7.5) < 16 ? rgb : 0);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out.toByteArray();
    }

    /** Online time by uid, from heartbeats: {time of the last heartbeat, 0 after an offline one; ms online}. */
    public static Map<Long, long[]> onlineTime(State s) {
        return s.area("onlineTime", ConcurrentHashMap::new);
    }

    /** Online state (0 online, 1 busy, 2 offline) by uid, from heartbeats. */
    public static Map<Long, Integer> heartbeats(State s) {
        return s.area("heartbeats", ConcurrentHashMap::new);
    }

    static void register(Backend b) {
        b.route("/global/yame/common/sensitive-words", r -> {
            r.requireAccount();
            Words w = words(r.state);
            return obj("dateTime", w.dateTime, "sensitiveWords", new ArrayList<>(w.words));
        });
        b.route("/global/yame/common/live-watermarks", r -> {
            r.requireAccount();
            return obj("watermarks", watermarks(r.state, "primary"));
        });
        b.route("/global/yame/common/secondary-watermarks", r -> {
            r.requireAccount();
            return obj("watermarks", watermarks(r.state, "secondary"));
        });
        b.route("/global/yame/anchor/quick-replies",
                r -> obj("replyContents", quickReplies(r.state, r.requireAccount().uid)));
        b.route("/global/yame/anchor/multi-profiles",
                r -> obj("multiProfiles", multiProfiles(r.state, r.requireAccount().uid)));
        b.route("/global/yame/anchor/heartbeat", r -> {
            State.Account a = r.requireAccount();
            int online = r.jsonObject().get("online").getAsInt();
            heartbeats(r.state).put(a.uid, online);
            // The time from an online or busy heartbeat to the next counts, at most two of the app's one-minute beats.
            long[] t = onlineTime(r.state).computeIfAbsent(a.uid, k -> new long[2]);
            synchronized (t) {
                long now = System.currentTimeMillis();
                t[1] += t[0] == 0 ? 0 : Math.min(now - t[0], 120_000);
                t[0] = online == OFFLINE ? 0 : now;
            }
            return true;
        });
        b.route("/global/yame/common/report-violation-messages", r -> {
            State.Account a = r.requireAccount();
            List<JsonElement> reported = r.state.area("violationMessages", CopyOnWriteArrayList::new);
            for (JsonElement e : r.json(JsonArray.class)) {
                JsonObject m = e.getAsJsonObject();
                if (!m.has("content") || m.get("sendUid").getAsLong() != a.uid && m.get("recvUid").getAsLong() != a.uid) {
                    throw new Backend.Fail(1, "not a message of this anchor");
                }
                reported.add(m);
            }
            return true;
        });
        b.route("/global/yame/call/video-info", r -> {
            State.Account a = r.requireAccount();
            JsonObject v = r.jsonObject();
            if (!v.has("videoUrl") || v.get("videoUrl").getAsString().isEmpty() || v.get("duration").getAsInt() <= 0) {
                throw new Backend.Fail(1, "video url and duration required");
            }
            Map<Long, List<JsonObject>> all = r.state.area("callVideos", ConcurrentHashMap::new);
            all.computeIfAbsent(a.uid, k -> new CopyOnWriteArrayList<>()).add(v);
            return true;
        });
        b.route("/global/yame/common/common-page", r -> commonPage(r.state, r.requireAccount(), r.intParam("pageType", 0),
                r.intParam("pageNo", 1)));
        // Recommended after a call: the first page of the home list's first tab.
        b.route("/global/yame/common/recommend-commons", r -> commonPage(r.state, r.requireAccount(), 0, 1));
        b.route("/global/yame/common/user-follow", r -> userFollow(r, r.requireAccount()));
        b.route("/global/yame/anchor/daily-tasks", r -> dailyTasks(r.state, r.requireAccount()));
        b.route("/global/yame/anchor/newbie-tasks", r -> newbieTasks(b, r.state, r.requireAccount()));
        b.route("/global/yame/anchor/newbie-tasks/watched", r -> {
            progress(r.state, r.requireAccount().uid).put("newbie_video", 1);
            return "watched";
        });
        b.route("/global/yame/anchor/sign-in", r -> signIn(r, r.requireAccount()));
        b.rawRoute("/files/", r -> {
            byte[] body = files(r.state).get(r.path.substring("/files/".length()));
            return body == null ? new Backend.Response(404, "text/plain", new byte[0])
                    : new Backend.Response(200, "application/octet-stream", body);
        });
    }

    static Map<String, Object> userShow(State s, State.Account u, long pageId) {
        return obj("uid", u.uid, "nickName", u.nickName, "avatar", u.avatar, "avatarFrameId", u.avatarFrameId,
                "age", u.age, "gender", u.gender, "role", u.role, "userLevel", u.level, "region", u.region,
                "countryCode", u.country, "countryIcon", "", "balance", u.balance, "chargePerMin", u.chargePerMin,
                "online", ProfileRoutes.online(s, u), "followed", 0, "liveType", 0, "pageId", pageId);
    }

    /** Users (not anchors) by page of 10: pageType 0 same country, 1 with diamonds to spend, 2 all; online first. */
    static Object commonPage(State s, State.Account me, int type, int page) {
        List<State.Account> users = new ArrayList<>();
        for (State.Account u : s.accounts.values()) {
            if (u.uid != me.uid && u.role != 0 && (type == 2 || type == 0 && u.country.equals(me.country)
                    || type == 1 && u.balance > 0)) {
                users.add(u);
            }
        }
        users.sort((x, y) -> x.uid < y.uid ? -1 : 1);
        users.sort(Comparator.comparingInt(u -> ProfileRoutes.online(s, u)));
        List<Object> shows = new ArrayList<>();
        for (int i = (page - 1) * 10; i >= 0 && i < Math.min(users.size(), page * 10); i++) {
            shows.add(userShow(s, users.get(i), i + 1));
        }
        return obj("userShows", shows);
    }

    /** The users the anchor follows (profile's "follows" area), 10 a page after the cursor pageId (0 first). */
    static Object userFollow(Backend.Request r, State.Account me) {
        Map<Long, Set<Long>> follows = r.state.area("follows", ConcurrentHashMap::new);
        List<Long> followed = new ArrayList<>(follows.getOrDefault(me.uid, Collections.emptySet()));
        Collections.sort(followed);
        long after = r.longParam("pageId", 0);
        int size = r.intParam("pageSize", 10);
        List<Object> shows = new ArrayList<>();
        for (Long uid : followed) {
            State.Account u = r.state.account(uid);
            if (uid > after && u != null && shows.size() < size) {
                Map<String, Object> show = userShow(r.state, u, uid);
                show.put("followed", 1);
                shows.add(show);
            }
        }
        return obj("userShows", shows);
    }

    static long todayStart() {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    /** A task counted against a threshold: done (actionType 1) once the progress reaches it. */
    static Map<String, Object> task(Map<String, Integer> p, String name, int threshold, int bonus, Object... ext) {
        int progress = p.getOrDefault(name, 0);
        Map<String, Object> extFields = obj("thresholdVal", threshold, "progress", progress);
        extFields.putAll(obj(ext));
        return obj("taskId", name, "bonus", bonus, "doneCount", progress >= threshold ? 1 : 0,
                "actionType", progress >= threshold ? 1 : 0, "extFields", Backend.GSON.toJson(extFields));
    }

    /** A match task of the evening hot time (20:00 to 22:00): open only then, ended after it. */
    static Map<String, Object> hotTimeTask(Map<String, Integer> p, String name, int minutes) {
        long start = todayStart() + 20 * 3600_000L, end = start + 2 * 3600_000L, now = System.currentTimeMillis();
        Map<String, Object> t = task(p, name, minutes, 50, "startTime", start, "endTime", end,
                "taskEnable", now >= start && now < end ? 0 : 1);
        if ((Integer) t.get("actionType") == 0 && now >= end) {
            t.put("actionType", 2);
        }
        return t;
    }

    static Object dailyTasks(State s, State.Account a) {
        Map<String, Integer> p = new ConcurrentHashMap<>(progress(s, a.uid));
        Map<Long, List<?>> albums = s.area("albums", ConcurrentHashMap::new);
        p.put("avatar", a.avatar.isEmpty() ? 0 : 1);
        p.put("nickname", a.nickName.isEmpty() ? 0 : 1);
        p.put("album", albums.getOrDefault(a.uid, Collections.emptyList()).isEmpty() ? 0 : 1);
        Map<String, Object> calls = obj();
        int[] minutes = {5, 10, 15};
        for (int i = 0; i < 3; i++) {
            // Counts the calls of at least the given minutes, each one paying the bonus, up to 99 a day.
            int done = p.getOrDefault("call_duration_" + i, 0);
            calls.put("callDurationTask" + i, obj("taskId", "call_duration_" + i, "bonus", 10 * (i + 1),
                    "doneCount", done, "actionType", done >= 99 ? 1 : 0,
                    "extFields", Backend.GSON.toJson(obj("thresholdVal", minutes[i]))));
        }
        Map<String, Object> vo = obj("taskStartTime", todayStart(),
                "liveDurationTask", task(p, "live", 1, 20),
                "hotTimeMatchTask0", hotTimeTask(p, "hot_time_match_0", 30),
                "hotTimeMatchTask1", hotTimeTask(p, "hot_time_match_1", 60),
                "matchDurationTask0", task(p, "match_duration_0", 30, 20),
                "matchDurationTask1", task(p, "match_duration_1", 60, 40),
                "matchCountTask0", task(p, "match_count_0", 10, 20),
                "matchCountTask1", task(p, "match_count_1", 20, 40),
                "sumGiftReceivedTask0", task(p, "gift_0", 1, 10),
                "sumGiftReceivedTask1", task(p, "gift_1", 5, 30),
                "sumGiftReceivedTask2", task(p, "gift_2", 10, 60),
                "countCallTask", task(p, "call_times", 5, 30),
                "chatSessionTask", task(p, "chat_session", 10, 20),
                "newcomerTask", task(p, "new_comer", 3, 20),
                "avatarTask", task(p, "avatar", 1, 10), "nickNameTask", task(p, "nickname", 1, 10),
                "imageTask", task(p, "album", 1, 10), "feedTask", task(p, "moment", 1, 10));
        vo.putAll(calls);
        return vo;
    }

    static Object newbieTasks(Backend b, State s, State.Account a) {
        Map<String, Integer> p = progress(s, a.uid);
        int matches = p.getOrDefault("newbie_matches", 0), calls = p.getOrDefault("newbie_calls", 0);
        String match = Backend.GSON.toJson(obj("matchThreshold0", 15, "matchThreshold1", 2, "doneCount0", matches,
                "doneCount1", calls, "durationThreshold", 50, "actionType", matches >= 15 && calls >= 2 ? 1 : 0));
        return obj("bonus", NEWBIE_BONUS,
                "videoTask", obj("extFields", Backend.GSON.toJson(obj("actionType", p.getOrDefault("newbie_video", 0)))),
                "videoInfo", obj("videoUrl", file(b, "newbie-guide.mp4"), "duration", 15, "width", 720,
                        "height", 1280),
                "matchTask", obj("extFields", match),
                "messageTask", obj("extFields", task(p, "newbie_replies", 10, 0).get("extFields")),
                "giftTask", obj("extFields", task(p, "newbie_gifts", 2, 0).get("extFields")));
    }

    /**
     * flag 0 asks the state, flag 1 checks in for today: the run of days goes on from yesterday (after day 7 or a
     * missed day it starts again) and the day's bonus is booked as a task reward (category 7). A second check-in
     * answers errorCode 1.
     */
    static Object signIn(Backend.Request r, State.Account a) {
        Map<Long, long[]> all = r.state.area("signIn", ConcurrentHashMap::new);
        long[] st = all.computeIfAbsent(a.uid, k -> new long[2]); // {days in the run, last day (yyyyMMdd)}
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.US);
        long today = Long.parseLong(day.format(new Date()));
        long yesterday = Long.parseLong(day.format(new Date(System.currentTimeMillis() - 86400_000L)));
        synchronized (st) {
            if (st[1] != today && (st[1] != yesterday || st[0] >= 7)) {
                st[0] = 0;
            }
            int error = 0, bonus = 0;
            if (r.intParam("flag", 0) == 1) {
                if (st[1] == today) {
                    error = 1;
                } else {
                    bonus = SIGN_IN_PLAN[(int) st[0]];
                    st[0]++;
                    st[1] = today;
                    EarnRoutes.credit(r.state, a, "7", bonus, 0);
                }
            }
            List<Integer> plan = new ArrayList<>();
            for (int v : SIGN_IN_PLAN) {
                plan.add(v);
            }
            return obj("errorCode", error, "bonus", bonus, "bonusPlans", plan,
                    "countSignInDays", st[0], "signIn", st[1] == today ? 1 : 0);
        }
    }
}
