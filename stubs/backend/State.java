// Stand-in for the app's backend server: the in-memory state that requests read and change. Accounts are created
// by sign-in (or by a test or the start program through createAccount); tokens map to accounts.
package backend;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public final class State {

    public static final class Account {
        public long uid;
        public String openId;
        public String deviceId;
        public String nickName;
        public String avatar = "";
        public String avatarFrameId = "";
        public int gender;
        public int age = 24;
        public int role;
        public String introduction = "";
        public String birthday = "";
        /** 0 registered, 1 to fill the form, 2 to upload photos, 3 in review, 4 refused. */
        public int regStatus;
        public long balance;
        public int chargePerMin = 60;
        public int level = 1;
        /** Rooms the host may open (LiveCode.chatRoomMode*): 3 both live and party rooms. */
        public int chatRoomMode = 3;
        public String country = "MYS";
        public String region = "ms";
        /** Seconds of a lock (LOGIN_ANCHOR_LOCKED), which the app counts down; 0 when not locked. */
        public int lockedSeconds;
        /** Account and device banned (BOTH_HOST_ACCOUNT_DEVICE_BLOCKED). */
        public boolean banned;
        /** Time (ms) from which a cancelled account may be restored; 0 when not cancelled. */
        public long cancelledUntil;
        public final Map<String, String> preferences = new ConcurrentHashMap<>();
        public final List<String> interests = new ArrayList<>();
        public String rongToken;
        public String rtmToken;
    }

    private final AtomicLong nextUid = new AtomicLong(1000001);
    public final Map<Long, Account> accounts = new ConcurrentHashMap<>();
    private final Map<String, Long> tokens = new ConcurrentHashMap<>();
    /** Languages (X-Lang) whose area is not open; a login from them answers LOGIN_AREA_NOT_OPEN. */
    public final Set<String> closedAreas = ConcurrentHashMap.newKeySet();
    /** Shared counters and small per-area stores of the route groups. */
    public final Map<String, Object> areas = new HashMap<>();

    public synchronized Account createAccount(String nickName, int regStatus) {
        Account a = new Account();
        a.uid = nextUid.getAndIncrement();
        a.nickName = nickName;
        a.regStatus = regStatus;
        accounts.put(a.uid, a);
        return a;
    }

    public Account account(long uid) {
        return accounts.get(uid);
    }

    public Account byOpenId(String openId) {
        for (Account a : accounts.values()) {
            if (openId != null && openId.equals(a.openId)) {
                return a;
            }
        }
        return null;
    }

    public Account byDevice(String deviceId) {
        for (Account a : accounts.values()) {
            if (deviceId != null && deviceId.equals(a.deviceId)) {
                return a;
            }
        }
        return null;
    }

    /** Issues a new access token for the account. */
    public String issueToken(Account account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, account.uid);
        return token;
    }

    public Account byToken(String token) {
        Long uid = token == null ? null : tokens.get(token);
        return uid == null ? null : accounts.get(uid);
    }

    public void revokeTokens(Account account) {
        tokens.values().removeIf(uid -> uid == account.uid);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> T area(String name, java.util.function.Supplier<T> create) {
        return (T) areas.computeIfAbsent(name, k -> create.get());
    }
}
