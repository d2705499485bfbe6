// Stand-in for the app's backend server: anchor registration. The form (nickname, invite code, birthday) with its
// refusals, the face-liveness session with its temporary credentials and result, and the avatar and three photos for
// review. The account's regStatus advances 1 (form and certification) -> 2 (photos) -> 3 (in review).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.LocalDate;
import java.time.Period;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import static backend.AccountRoutes.obj;

public final class AuthRoutes {
    static final String P = "/global/yame/auth/";
    static final int ADULT = 18, NICK_MAX = 20, PHOTOS = 3, MALE = 1;

    static final class Reg {
        String invtCode;
        Long birthday;
        String sessionId;
        String picUrl;
        final List<String> albumUrls = new ArrayList<>();

        boolean complete() {
            return picUrl != null && albumUrls.size() >= PHOTOS;
        }
    }

    static Reg reg(State state, long uid) {
        Map<Long, Reg> all = state.area("auth", ConcurrentHashMap::new);
        return all.computeIfAbsent(uid, k -> new Reg());
    }

    static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    static void register(Backend b) {
        b.route(P + "query", r -> {
            State.Account a = r.requireAccount();
            Reg g = reg(r.state, a.uid);
            return obj("nickName", a.nickName, "invtCode", g.invtCode,
                    "birthday", g.birthday == null ? null : EarnRoutes.iso(g.birthday));
        });
        b.route(P + "submit", r -> submit(r.state, r.requireAccount(), r.jsonObject()));
        b.route(P + "credentials", r -> {
            State.Account a = r.requireAccount();
            if (a.regStatus != 1) {
                throw new Backend.Fail(1, "no certification due");
            }
            Reg g = reg(r.state, a.uid);
            g.sessionId = UUID.randomUUID().toString();
            return obj("sessionId", g.sessionId, "accessKeyId", UUID.randomUUID().toString(),
                    "secretAccessKey", UUID.randomUUID().toString(), "sessionToken", r.state.issueToken(a),
                    "expiration", Instant.now().getEpochSecond() + 3600, "region", "ap-southeast-1");
        });
        // 0 certified, 1002 a man's account, 1003 no such session of the account.
        b.route(P + "certification-result", r -> {
            State.Account a = r.requireAccount();
            Reg g = reg(r.state, a.uid);
            if (g.sessionId == null || !g.sessionId.equals(r.param("sessionId"))) {
                return 1003;
            }
            if (a.gender == MALE) {
                return 1002;
            }
            if (a.regStatus == 1) {
                a.regStatus = 2;
                Long inviter = EarnRoutes.earn(r.state, a.uid).inviterUid;
                if (inviter != null) {
                    EarnRoutes.credit(r.state, r.state.account(inviter), "6", EarnRoutes.CERTIFIED_PRIZE, a.uid);
                }
            }
            return 0;
        });
        b.route(P + "pic-result", r -> {
            Reg g = reg(r.state, r.requireAccount().uid);
            synchronized (g) {
                return obj("picUrl", g.picUrl, "albumUrls", g.albumUrls, "status", g.complete() ? 0 : 1);
            }
        });
        b.route(P + "edit", r -> edit(r.state, r.requireAccount(), r.jsonObject()));
    }

    /** Answers 0 when accepted, 1001 without an invite code, 1002 for a blank or too long nickname, 1003 for a code
     * of no other account (or one full for today), 1004 under age. */
    static int submit(State state, State.Account a, JsonObject p) {
        String nick = text(p, "nickName"), code = text(p, "invitationCode");
        if (code.isEmpty()) {
            return 1001;
        }
        if (nick.isEmpty() || nick.length() > NICK_MAX) {
            return 1002;
        }
        State.Account inviter = EarnRoutes.byInviteCode(state, code);
        if (inviter == null || inviter == a) {
            return 1003;
        }
        long birthday = p.has("birthday") && !p.get("birthday").isJsonNull() ? p.get("birthday").getAsLong() : 0;
        LocalDate born = Instant.ofEpochMilli(birthday).atZone(ZoneId.systemDefault()).toLocalDate();
        int age = Period.between(born, LocalDate.now()).getYears();
        if (birthday == 0 || age < ADULT) {
            return 1004;
        }
        if (!EarnRoutes.invite(state, inviter, a)) {
            return 1003;
        }
        Reg g = reg(state, a.uid);
        g.invtCode = code;
        g.birthday = birthday;
        a.nickName = nick;
        a.birthday = born.toString();
        a.age = age;
        return 0;
    }

    /** Type 0 sets the avatar, type 1 adds a photo (the oldest goes past three); a picture already given is
     * refused (1007). All in: the registration goes to review. */
    static Object edit(State state, State.Account a, JsonObject p) {
        String url = text(p, "resUrl");
        Reg g = reg(state, a.uid);
        synchronized (g) {
            if (url.isEmpty() || url.equals(g.picUrl) || g.albumUrls.contains(url)) {
                return obj("errorCode", 1007, "status", g.complete() ? 0 : 1, "picUrl", url);
            }
            if (text(p, "type").equals("0")) {
                g.picUrl = url;
                a.avatar = url;
            } else {
                g.albumUrls.add(url);
                if (g.albumUrls.size() > PHOTOS) {
                    g.albumUrls.remove(0);
                }
            }
            if (g.complete() && a.regStatus == 2) {
                a.regStatus = 3;
            }
            return obj("errorCode", 0, "status", g.complete() ? 0 : 1, "picUrl", url);
        }
    }
}
