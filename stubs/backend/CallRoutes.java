// Stand-in for the app's backend server: one-to-one video calls. A started call has a channel and tokens; it runs
// from its answer to its end, and its end computes the duration and the cost from the price (the anchor's rate per
// minute, whole minutes rounded up): the user pays it from the balance and the anchor earns it as diamonds. The
// summary's gift diamonds are the gift income booked to the anchor from the answer to the end.
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class CallRoutes {

    public static final class Call {
        public long channelId;
        public long callerUid;
        public long calleeUid;
        public int price;
        public long answeredMs;
        public long endedMs;
        public boolean refused;
        public long duration;
        public int callDiamond;
        public long giftDiamond;
    }

    public static Map<Long, Call> calls(State s) {
        return s.area("calls", ConcurrentHashMap::new);
    }

    private static long nextChannel(State s) {
        return s.<AtomicLong>area("callChannels", () -> new AtomicLong(7000001)).getAndIncrement();
    }

    static boolean busy(State s, long uid) {
        for (Call c : calls(s).values()) {
            if (c.endedMs == 0 && !c.refused && (c.callerUid == uid || c.calleeUid == uid)) {
                return true;
            }
        }
        return false;
    }

    /** A call from caller to callee, as the callee's or caller's app asks for it; errorCode 0 when placed. */
    public static Map<String, Object> place(State s, State.Account caller, long calleeUid) {
        State.Account callee = s.account(calleeUid);
        State.Account anchor = caller.role == 0 ? caller : callee;
        int code = 0;
        if (callee == null || callee.uid == caller.uid) {
            code = 5107;
        } else if (callee.role == 0 && caller.role == 0) {
            code = 5106;
        } else if (busy(s, caller.uid)) {
            code = 5105;
        } else if (busy(s, calleeUid) || MatchRoutes.refusesCalls(s, calleeUid)) {
            code = 5104;
        } else if ((caller.role == 0 ? callee : caller).balance < anchor.chargePerMin) {
            code = 5102;
        }
        if (code != 0) {
            return AccountRoutes.obj("errorCode", code, "message", "call refused");
        }
        Call c = new Call();
        c.channelId = nextChannel(s);
        c.callerUid = caller.uid;
        c.calleeUid = calleeUid;
        c.price = anchor.chargePerMin;
        calls(s).put(c.channelId, c);
        return AccountRoutes.obj("errorCode", 0, "message", "", "channelId", c.channelId,
                "callerToken", "rtc-" + c.channelId + "-" + caller.uid, "calleeToken", "rtc-" + c.channelId + "-" + calleeUid,
                "calleePlatform", 0, "chargePerMin", c.price);
    }

    /** The call is answered: its minutes count from now. */
    public static boolean answer(State s, long channelId) {
        Call c = call(s, channelId);
        if (c.answeredMs == 0) {
            c.answeredMs = System.currentTimeMillis();
        }
        return true;
    }

    static Call call(State s, long channelId) {
        Call c = calls(s).get(channelId);
        if (c == null) {
            throw new Backend.Fail(1, "call not found");
        }
        return c;
    }

    /** Ends the call once: duration, cost, the user's payment, the anchor's income and the records of both sides. */
    static synchronized Call end(State s, Call c) {
        if (c.endedMs != 0) {
            return c;
        }
        c.endedMs = System.currentTimeMillis();
        State.Account caller = s.account(c.callerUid);
        State.Account callee = s.account(c.calleeUid);
        State.Account anchor = caller.role == 0 ? caller : callee;
        State.Account user = anchor == caller ? callee : caller;
        boolean answered = c.answeredMs != 0 && !c.refused;
        if (answered) {
            c.duration = (c.endedMs - c.answeredMs) / 1000;
            c.callDiamond = (int) ((c.duration + 59) / 60) * c.price;
            c.giftDiamond = MineRoutes.income(s, anchor.uid, c.answeredMs)[1];
            user.balance = Math.max(0, user.balance - c.callDiamond);
            anchor.balance += c.callDiamond;
            ProfileRoutes.recordIncome(s, anchor.uid, c.callDiamond, null, null);
            MessageRoutes.addFanIncome(s, anchor.uid, user.uid, 1, c.callDiamond, 0);
        }
        if (!answered) {
            EarnRoutes.recordMissedCall(s, anchor);
        }
        MineRoutes.recordCall(s, c.callerUid, c.calleeUid, answered ? c.answeredMs : c.endedMs, c.duration, c.price);
        return c;
    }

    static void register(Backend b) {
        b.route("/global/yame/call/start", r -> {
            JsonObject p = r.jsonObject();
            return place(r.state, r.requireAccount(), p.get("calleeId").getAsLong());
        });
        b.route("/global/yame/call/accept", r -> answer(r.state, r.longParam("channelId", 0)));
        b.route("/global/yame/call/confirm-answer", r -> answer(r.state, r.longParam("channelId", 0)));
        b.route("/global/yame/call/request", r -> answer(r.state, r.longParam("channelId", 0)));
        b.route("/global/yame/call/reject", r -> {
            Call c = call(r.state, r.longParam("channelId", 0));
            c.refused = true;
            end(r.state, c);
            return AccountRoutes.obj("errorCode", 0, "channelId", c.channelId);
        });
        b.route("/global/yame/call/cancel", r -> {
            Call c = call(r.state, r.longParam("channelId", 0));
            c.refused = c.answeredMs == 0;
            end(r.state, c);
            return true;
        });
        b.route("/global/yame/call/token", r -> {
            Call c = call(r.state, r.longParam("channelId", 0));
            return AccountRoutes.obj("token", "rtc-" + c.channelId + "-" + r.param("uid"),
                    "expireTs", (int) (System.currentTimeMillis() / 1000) + 3600);
        });
        b.route("/global/yame/call/detail", r -> {
            Call c = end(r.state, call(r.state, r.longParam("channelId", 0)));
            return AccountRoutes.obj("channelId", c.channelId, "duration", c.duration, "callDiamond", c.callDiamond,
                    "giftDiamond", c.giftDiamond, "balance", r.requireAccount().balance, "remark", "");
        });
        List<String> stats = new ArrayList<>();
        b.route("/global/yame/call/save-info", r -> stats.add(r.text()));
        b.route("/global/yame/call/record-image", r -> r.param("url"));
    }
}
