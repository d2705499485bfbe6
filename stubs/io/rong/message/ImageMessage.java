// Stand-in for the RongCloud IM SDK: an image message; the local media uri is shown while sending, the
// remote uri (set after the upload) afterwards. Encodes to JSON {localUri, remoteUri, extra, user}.
package io.rong.message;

import android.net.Uri;

import java.nio.charset.StandardCharsets;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This stub tags images IM:Image, where the SDK's image type is RC:ImgMsg; flag 3 (stored and
 * counted) is the same.
 */
@MessageTag(value = "IM:Image", flag = 3)
public class ImageMessage extends MessageContent {
    private Uri localUri;
    private Uri remoteUri;

    /**
     * thumbUri is ignored in this stub, whereas the SDK keeps it as the image's thumbnail.
     */
    public static ImageMessage obtain(Uri thumbUri, Uri localUri) {
        ImageMessage message = new ImageMessage();
        message.localUri = localUri;
        return message;
    }

    private ImageMessage() {
    }

    public ImageMessage(byte[] data) {
        try {
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            if (json.has("localUri")) localUri = Uri.parse(json.optString("localUri"));
            if (json.has("remoteUri")) remoteUri = Uri.parse(json.optString("remoteUri"));
            if (json.has("extra")) setExtra(json.optString("extra"));
            if (json.has("user")) setUserInfo(parseJsonToUserInfo(json.getJSONObject("user")));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public Uri getMediaUrl() {
        return localUri;
    }

    public Uri getRemoteUri() {
        return remoteUri;
    }

    public void setRemoteUri(Uri remoteUri) {
        this.remoteUri = remoteUri;
    }

    @Override
    public byte[] encode() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("localUri", localUri == null ? null : localUri.toString());
            json.putOpt("remoteUri", remoteUri == null ? null : remoteUri.toString());
            json.putOpt("extra", getExtra());
            json.putOpt("user", getJSONUserInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json.toString().getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String toString() {
        return "ImageMessage{local=" + localUri + ", remote=" + remoteUri + '}';
    }
}
