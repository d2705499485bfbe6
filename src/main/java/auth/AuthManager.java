package auth;

import android.content.Context;

import com.soltalix.chat.yame.bean.user.AuthToken;
import com.soltalix.chat.yame.common.utils.SpUtil;

/**
 * Marks the signed-in anchor's session as set up in this process: MainActivity registers it before
 * it starts the chat SDKs, and HeartService reports the app as in use while the stored token is
 * still the registered one. A new login, a logout or a new process needs a new registration.
 */
public final class AuthManager {

    private static final AuthManager instance = new AuthManager();

    /** Access token registered in this process, null when none. */
    private String token;

    public static AuthManager getInstance() {
        return instance;
    }

    public boolean isRegistered(Context context) {
        AuthToken stored = SpUtil.getAuthToken();
        return token != null && stored != null && token.equals(stored.getAccessToken());
    }

    public void register(Context context) {
        AuthToken stored = SpUtil.getAuthToken();
        token = stored == null ? null : stored.getAccessToken();
    }

    public boolean isLoggedIn(Context context) {
        return isRegistered(context);
    }
}
