// Stand-in for the app's backend server: the anchor's earnings (diamond flows, call statistics, income by day),
// withdrawals (the bound payout account and its web pages, channels by country, requests against the balance,
// records) and invitations (invite code, invited friends, invitation income). Call and gift income come from the
// "income" area (ProfileRoutes.recordIncome) and answered calls from MineRoutes' call records; other diamonds are
// booked through credit(), calls not answered through recordMissedCall().
package backend;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static backend.AccountRoutes.obj;

public final class EarnRoutes {
    static final String P = "/global/ucenter/anchor-info/";
    /** Fewest diamonds a withdrawal takes; invited friends an invite code takes a day. */
    static final int THRESHOLD = 1000, INVITE_LIMIT = 20;
    /** The invitation prizes (s1first..s3first): diamonds a friend's registration and certification bring, and the
     * percent of the friends' income. */
    static final int INVITE_PRIZE = 100, CERTIFIED_PRIZE = 200, INCOME_SHARE = 10;
    /** Payout channels: country, currency, local money per diamond, channel id, name, fee rate. */
    static final String[][] CHANNELS = {{"MYS", "MYR", "0.004", "tng", "Touch n Go", "0.02"},
            {"MYS", "MYR", "0.004", "bank-my", "Bank transfer", "0"}, {"IDN", "IDR", "15", "dana", "DANA", "0.01"},
            {"PHL", "PHP", "0.05", "gcash", "GCash", "0.015"}};
    static final String[][] COUNTRIES = {{"MYS", "Malaysia"}, {"IDN", "Indonesia"}, {"PHL", "Philippines"}};

    record Flow(long id, String categoryId, long diamond, long time, long fromUid) {
    }

    /** One anchor's earnings, payout account, withdrawals and invitations. */
    public static final class Earn {
        /** Diamonds booked here (not calls or gifts); their ids are given by flows(). */
        final List<Flow> booked = new ArrayList<>();
        final List<Map<String, Object>> withdrawals = new ArrayList<>();
        /** Calls not answered by day (yyyy-MM-dd). */
        final Map<String, Long> missed = new TreeMap<>();
        /** The bound payout channel (a row of CHANNELS) and account id; null while none is bound. */
        String[] channel;
        String accountId;
        /** The agency's commission on withdrawals, as a fraction. */
        public String commRate = "0";
        Long inviterUid;
        long invitedAt;
        final List<Long> invited = new ArrayList<>();
    }

    public static Earn earn(State state, long uid) {
        Map<Long, Earn> all = state.area("earn", ConcurrentHashMap::new);
        return all.computeIfAbsent(uid, k -> new Earn());
    }

    /** Adds diamonds (negative: spent) to the anchor's balance and flows; an inviter gets its share of income. */
    public static void credit(State state, State.Account a, String categoryId, int diamonds, long fromUid) {
        Earn e = earn(state, a.uid);
        synchronized (e) {
            a.balance += diamonds;
            e.booked.add(new Flow(0, categoryId, diamonds, System.currentTimeMillis(), fromUid));
        }
        State.Account inviter = e.inviterUid == null ? null : state.account(e.inviterUid);
        if (inviter != null && diamonds > 0 && !"6".equals(categoryId) && diamonds * INCOME_SHARE / 100 > 0) {
            credit(state, inviter, "6", diamonds * INCOME_SHARE / 100, a.uid);
        }
    }

    public static void recordMissedCall(State state, State.Account a) {
        Earn e = earn(state, a.uid);
        synchronized (e) {
            e.missed.merge(day(System.currentTimeMillis()), 1L, Long::sum);
        }
    }

    /** All diamond flows of the anchor, oldest first, numbered from 1 (new ones only come at the end): the call and
     * gift income (category 1 or 2) and the diamonds booked here. */
    static List<Flow> flows(State state, long uid) {
        List<Flow> all = new ArrayList<>();
        for (Object[] i : ProfileRoutes.income(state)) {
            if ((Long) i[0] == uid) {
                all.add(new Flow(0, i[2] == null ? "1" : "2", (Long) i[1], (Long) i[4], 0));
            }
        }
        Earn e = earn(state, uid);
        synchronized (e) {
            all.addAll(e.booked);
        }
        all.sort(java.util.Comparator.comparingLong(Flow::time));
        List<Flow> numbered = new ArrayList<>();
        for (Flow f : all) {
            numbered.add(new Flow(numbered.size() + 1, f.categoryId, f.diamond, f.time, f.fromUid));
        }
        return numbered;
    }

    /** Day (yyyy-MM-dd) to {calls received, calls answered}: the answered ones are the call records of the anchor. */
    static Map<String, long[]> calls(State state, long uid) {
        Map<String, long[]> days = new TreeMap<>();
        for (Map<String, Object> c : MineRoutes.list(state, "callRecords", uid)) {
            long[] d = days.computeIfAbsent(day(Instant.parse((String) c.get("startTime")).toEpochMilli()), k -> new long[2]);
            d[0]++;
            d[1]++;
        }
        Earn e = earn(state, uid);
        synchronized (e) {
            e.missed.forEach((day, n) -> days.computeIfAbsent(day, k -> new long[2])[0] += n);
        }
        return days;
    }

    /** The invite code of an account, and the account of a code. */
    static String inviteCode(long uid) {
        return Long.toString(uid, 36).toUpperCase(Locale.US);
    }

    static State.Account byInviteCode(State state, String code) {
        try {
            return state.account(Long.parseLong(code.trim(), 36));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** Links a registering friend to the inviter of the code and pays the prize; false when the code takes no more
     * friends today. */
    static boolean invite(State state, State.Account inviter, State.Account friend) {
        Earn e = earn(state, inviter.uid), f = earn(state, friend.uid);
        synchronized (e) {
            if (f.inviterUid != null && f.inviterUid == inviter.uid) {
                return true;
            }
            String today = day(System.currentTimeMillis());
            if (e.invited.stream().filter(u -> today.equals(day(earn(state, u).invitedAt))).count() >= INVITE_LIMIT) {
                return false;
            }
            e.invited.add(friend.uid);
        }
        f.inviterUid = inviter.uid;
        f.invitedAt = System.currentTimeMillis();
        credit(state, inviter, "6", INVITE_PRIZE, friend.uid);
        return true;
    }

    /** CALL 0: calls and matches, GIFT 1: gifts and live, RECHARGE 3: recharge commission, OTHER 2: the rest. */
    static int flowType(String categoryId) {
        return switch (categoryId) {
            case "1", "5" -> 0;
            case "2", "4" -> 1;
            case "9" -> 3;
            default -> 2;
        };
    }

    static String day(long time) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(time));
    }

    static String iso(long time) {
        return Instant.ofEpochMilli(time).toString();
    }

    /** The start of a day of day(). */
    static String isoDay(String day) {
        try {
            return iso(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(day).getTime());
        } catch (java.text.ParseException e) {
            throw new IllegalArgumentException(day, e);
        }
    }

    static void register(Backend b) {
        b.route(P + "work-detail", r -> work(r.state, r.requireAccount()));
        b.route(P + "income-detail", r -> income(r.state, r.requireAccount()));
        b.route(P + "diamond-flow", r -> {
            int type = r.intParam("type", 0);
            long pageId = r.longParam("pageId", 0);
            return obj("flows", flows(r.state, r.requireAccount(), f -> flowType(f.categoryId) == type
                    && (pageId == 0 || f.id < pageId), r.intParam("pageSize", 20)));
        });
        b.route(P + "invitation-income", r -> obj("flows",
                flows(r.state, r.requireAccount(), f -> "6".equals(f.categoryId), Integer.MAX_VALUE)));
        b.route(P + "conn-rate", r -> connRates(calls(r.state, r.requireAccount().uid)));
        b.route(P + "invt-friend-data", r -> inviteInfo(b, earn(r.state, r.requireAccount().uid), r.account()));
        b.route(P + "invt-friend-detail", r -> invitedFriends(r.state, r.requireAccount(), r.longParam("pageId", 0),
                r.intParam("pageSize", 20)));
        b.route(P + "withdrawal-data", r -> withdrawalData(b, earn(r.state, r.requireAccount().uid), r.account()));
        b.route(P + "withdrawal-channels", r -> channels(b, r.param("selectedCountry")));
        b.route(P + "withdrawal-records", r -> {
            Earn e = earn(r.state, r.requireAccount().uid);
            synchronized (e) {
                List<Object> list = new ArrayList<>(e.withdrawals);
                java.util.Collections.reverse(list);
                return obj("results", list);
            }
        });
        b.route(P + "del-withdrawal-account", r -> {
            Earn e = earn(r.state, r.requireAccount().uid);
            synchronized (e) {
                if (e.channel == null) {
                    throw new Backend.Fail(1, "no withdrawal account");
                }
                if (withdrawing(e)) {
                    throw new Backend.Fail(1, "a withdrawal is in progress");
                }
                e.channel = null;
                e.accountId = null;
                return true;
            }
        });
        b.route(P + "submit-withdrawal", r -> withdraw(r.state, r.requireAccount(), r.longParam("diamonds", 0)));
        b.rawRoute(P + "add-withdrawal-account-page", r -> {
            Map<String, String> p = new HashMap<>();
            r.jsonObject().entrySet().forEach(en -> p.put(en.getKey(), en.getValue().isJsonNull() ? ""
                    : en.getValue().getAsString()));
            StringBuilder form = new StringBuilder("<form method='post' action='" + P + "withdrawal-account/bind'>");
            for (String k : new String[]{"token", "channelId", "country"}) {
                form.append("<input type='hidden' name='").append(k).append("' value='").append(p.get(k)).append("'>");
            }
            return html("<h2>" + p.get("channelName") + "</h2>" + form
                    + "<input name='accountId' placeholder='Account'><button type='submit'>Save</button></form>");
        });
        b.rawRoute(P + "withdrawal-account/bind", r -> {
            Map<String, String> p = form(r.text());
            State.Account a = r.state.byToken(p.get("token"));
            String[] channel = channel(p.get("channelId"));
            String id = p.getOrDefault("accountId", "").trim();
            if (a == null || channel == null || id.isEmpty()) {
                return html("<p>Enter your account.</p>");
            }
            Earn e = earn(r.state, a.uid);
            synchronized (e) {
                e.channel = channel;
                e.accountId = id;
            }
            return html("<p>Saved.</p><script>appActivity.close()</script>");
        });
        b.rawRoute(P + "withdrawal-account-details", r -> {
            State.Account a = r.requireAccount();
            Earn e = earn(r.state, a.uid);
            return html(e.channel == null ? "<p>No withdrawal account.</p>"
                    : "<h2>" + e.channel[4] + "</h2><p>" + e.accountId + "</p><p>" + e.channel[0] + "</p>");
        });
    }

    static Backend.Response html(String body) {
        return new Backend.Response(200, "text/html; charset=utf-8",
                ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    static Map<String, String> form(String body) {
        Map<String, String> map = new HashMap<>();
        for (String pair : body.split("&")) {
            int i = pair.indexOf('=');
            if (i > 0) {
                map.put(URLDecoder.decode(pair.substring(0, i), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    static Object work(State state, State.Account a) {
        long[] sums = new long[6];
        for (Flow f : flows(state, a.uid)) {
            if (f.diamond > 0) {
                sums[flowType(f.categoryId)] += f.diamond;
                sums[4] += "6".equals(f.categoryId) ? f.diamond : 0;
                sums[5] += f.diamond;
            }
        }
        long calls = 0, seconds = 0;
        for (Map<String, Object> c : MineRoutes.list(state, "callRecords", a.uid)) {
            calls++;
            seconds += ((Number) c.get("duration")).longValue();
        }
        long[] rate = rate(calls(state, a.uid).values());
        return obj("statTime", iso(System.currentTimeMillis()), "onlineDuration",
                MainRoutes.onlineTime(state).getOrDefault(a.uid, new long[2])[1] / 1000, "callCount", calls,
                "callDuration", seconds, "callDiamonds", sums[0], "giftDiamonds", sums[1],
                "rewardDiamonds", sums[2] - sums[4], "rechargeDiamonds", sums[3], "invitationDiamonds", sums[4],
                "totalDiamonds", sums[5], "connRate", rate[0], "callError", rate[1]);
    }

    /** {answered percent, calls missed} of the given days. */
    static long[] rate(Iterable<long[]> days) {
        long received = 0, answered = 0;
        for (long[] d : days) {
            received += d[0];
            answered += d[1];
        }
        return new long[]{received == 0 ? 0 : answered * 100 / received, received - answered};
    }

    static Object connRates(Map<String, long[]> days) {
        List<Object> list = new ArrayList<>();
        days.forEach((day, d) -> list.add(0, obj("statDate", isoDay(day), "connRate", rate(List.<long[]>of(d))[0])));
        return obj("connRates", list);
    }

    /** Income by day, newest first. */
    static Object income(State state, State.Account a) {
        Map<String, Long> days = new TreeMap<>();
        for (Flow f : flows(state, a.uid)) {
            if (f.diamond > 0) {
                days.merge(day(f.time), f.diamond, Long::sum);
            }
        }
        List<Object> list = new ArrayList<>();
        days.forEach((day, sum) -> list.add(0, obj("operatedTime", isoDay(day), "diamond", sum)));
        return obj("anchorIncomes", list);
    }

    /** Flows the filter takes, newest first, at most max. */
    static List<Object> flows(State state, State.Account a, java.util.function.Predicate<Flow> filter, int max) {
        List<Flow> all = flows(state, a.uid);
        List<Object> list = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0 && list.size() < max; i--) {
            Flow f = all.get(i);
            if (filter.test(f)) {
                State.Account from = state.account(f.fromUid);
                list.add(obj("pageId", f.id, "categoryId", f.categoryId, "diamond", f.diamond,
                        "direction", f.diamond < 0 ? 1 : 0, "finishedTime", f.time, "fromUid", f.fromUid,
                        "nickName", from == null ? "" : from.nickName, "fromAvatar", from == null ? "" : from.avatar,
                        "avatarFrameId", from == null ? "" : from.avatarFrameId, "title", ""));
            }
        }
        return list;
    }

    static Object inviteInfo(Backend b, Earn e, State.Account a) {
        String code = inviteCode(a.uid);
        String link = b.baseUrl + "/web/invite?code=" + code;
        return obj("invtCode", code, "numberInvited", e.invited.size(), "numberLimited", INVITE_LIMIT,
                "qrCodeUrl", link, "websiteUrl", link, "extFields", Backend.GSON.toJson(obj("s1first",
                        String.valueOf(INVITE_PRIZE), "s2first", String.valueOf(CERTIFIED_PRIZE),
                        "s3first", String.valueOf(INCOME_SHARE))));
    }

    /** The invited friends, newest first, after the friend with the given pageId (the friend's uid). */
    static Object invitedFriends(State state, State.Account a, long pageId, int size) {
        Earn e = earn(state, a.uid);
        List<Object> list = new ArrayList<>();
        synchronized (e) {
            int start = pageId == 0 ? e.invited.size() - 1 : e.invited.indexOf(pageId) - 1;
            for (int i = start; i >= 0 && list.size() < size; i--) {
                State.Account f = state.account(e.invited.get(i));
                list.add(obj("pageId", f.uid, "uid", f.uid, "nickName", f.nickName, "avatar", f.avatar,
                        "status", f.regStatus, "online", ProfileRoutes.online(state, f),
                        "activeTime", earn(state, f.uid).invitedAt));
            }
        }
        return obj("details", list);
    }

    static String[] channel(String id) {
        for (String[] c : CHANNELS) {
            if (c[3].equals(id)) {
                return c;
            }
        }
        return null;
    }

    static boolean withdrawing(Earn e) {
        return e.withdrawals.stream().anyMatch(w -> (int) w.get("status") == 0);
    }

    static Object withdrawalData(Backend b, Earn e, State.Account a) {
        synchronized (e) {
            String[] c = e.channel != null ? e.channel : CHANNELS[0];
            for (String[] ch : CHANNELS) {
                c = e.channel == null && ch[0].equals(a.country) ? ch : c;
            }
            return obj("balance", a.balance, "thresholdDiamonds", THRESHOLD, "anchorCommRate", e.commRate,
                    "currency", c[1], "exchangeRate", c[2], "feeRate", c[5], "withdrawing", withdrawing(e),
                    "errorCode", e.channel == null ? 1 : 0, "accountFields", e.channel == null ? null
                            : Backend.GSON.toJson(obj("accountId", e.accountId, "channelName", c[4],
                            "iconUrl", MainRoutes.file(b, "payout/" + c[3] + ".png"))));
        }
    }

    static Object channels(Backend b, String country) {
        String target = COUNTRIES[0][0];
        List<Object> countries = new ArrayList<>();
        for (String[] c : COUNTRIES) {
            countries.add(obj("name", c[0], "remark", c[1], "iconUrl", MainRoutes.file(b, "payout/" + c[0] + ".png")));
            target = c[0].equals(country) ? c[0] : target;
        }
        List<Object> channels = new ArrayList<>();
        for (String[] c : CHANNELS) {
            if (c[0].equals(target)) {
                channels.add(obj("channelId", c[3], "channelType", 1, "country", c[0], "currency", c[1],
                        "feeRate", c[5], "iconUrl", MainRoutes.file(b, "payout/" + c[3] + ".png"), "methodCode", c[3],
                        "name", c[4], "region", "", "extFields", null));
            }
        }
        String name = target;
        return obj("countries", countries, "channels", channels, "targetCountry", countries.stream()
                .filter(c -> name.equals(((Map<?, ?>) c).get("name"))).findFirst().orElse(null));
    }

    /** Error codes in the answer: 1 no account bound, 2 under the threshold, 3 more than the balance. */
    static Object withdraw(State state, State.Account a, long diamonds) {
        Earn e = earn(state, a.uid);
        synchronized (e) {
            int error = e.channel == null ? 1 : diamonds < THRESHOLD ? 2 : diamonds > a.balance ? 3 : 0;
            if (error != 0) {
                return obj("errorCode", error);
            }
            double comm = Double.parseDouble(e.commRate);
            long commDiamonds = Math.round(diamonds * comm), dst = diamonds - commDiamonds;
            double money = dst * Double.parseDouble(e.channel[2]) * (1 - Double.parseDouble(e.channel[5]));
            Map<String, Object> w = obj("errorCode", 0, "status", 0, "requestId", UUID.randomUUID().toString(),
                    "requestTime", iso(System.currentTimeMillis()), "srcDiamonds", diamonds, "commRate", e.commRate,
                    "commDiamonds", commDiamonds, "dstDiamonds", dst, "currency", e.channel[1],
                    "localMoney", String.format(Locale.US, "%.2f", money), "channelName", e.channel[4],
                    "accountId", e.accountId);
            e.withdrawals.add(w);
            credit(state, a, "8", (int) -diamonds, 0);
            return w;
        }
    }
}
