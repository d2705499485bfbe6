// Stand-in for the RongCloud IM SDK: a voice message (audio uri and length in seconds); encodes to JSON
// {uri, duration, extra, user}.
package io.rong.message;

import android.net.Uri;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This stub tags voice IM:Voice, where the SDK's voice type is RC:VcMsg; flag 3 is the same.
 */
@MessageTag(value = "IM:Voice", flag = 3)
public class VoiceMessage extends MessageContent {
    private Uri uri;
    private int duration;

    public static VoiceMessage obtain(Uri uri, int duration) {
        VoiceMessage message = new VoiceMessage();
        message.uri = uri;
        message.duration = duration;
        return message;
    }

    private VoiceMessage() {
    }

    public VoiceMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            if (json.has("uri")) uri = Uri.parse(json.optString("uri"));
            duration = json.optInt("duration");
            if (json.has("extra")) setExtra(json.optString("extra"));
            if (json.has("user")) setUserInfo(parseJsonToUserInfo(json.getJSONObject("user")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public Uri getUri() {
        return uri;
    }

    public int getDuration() {
        return duration;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("uri", uri == null ? null : uri.toString());
            json.put("duration", duration);
            json.putOpt("extra", getExtra());
            json.putOpt("user", getJSONUserInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String toString() {
        return "VoiceMessage{uri=" + uri + ", duration=" + duration + '}';
    }
}
