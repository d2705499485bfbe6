// Stand-in for the RongCloud IM SDK: the body of a message. Each type is named by its @MessageTag and
// travels as the bytes of encode(), rebuilt on the receiving side through its byte[] constructor.
package io.rong.imlib.model;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MessageContent implements Parcelable {
    private UserInfo userInfo;
    private String extra;

    public abstract byte[] encode();

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    /** The user info as JSON (keys id, name, portrait, extra), or null when there is none. */
    public JSONObject getJSONUserInfo() {
        if (userInfo == null || userInfo.getUserId() == null) return null;
        JSONObject json = new JSONObject();
        try {
            json.put("id", userInfo.getUserId());
            json.putOpt("name", userInfo.getName());
            json.putOpt("portrait", userInfo.getPortraitUri() == null ? null : userInfo.getPortraitUri().toString());
            json.putOpt("extra", userInfo.getExtra());
        } catch (JSONException e) {
            return null;
        }
        return json;
    }

    public UserInfo parseJsonToUserInfo(JSONObject json) {
        if (json == null || !json.has("id")) return null;
        UserInfo info = new UserInfo(json.optString("id"), json.has("name") ? json.optString("name") : null,
                json.has("portrait") ? Uri.parse(json.optString("portrait")) : null);
        if (json.has("extra")) info.setExtra(json.optString("extra"));
        return info;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(encode());
    }
}
