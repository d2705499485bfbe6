/*
 * Carries a custom chat message holding one extFields string plus optional sender UserInfo, and
 * converts it both ways between UTF-8 JSON bytes and a Parcel. encode and the byte[] constructor
 * form one pair, keyed by "extFields" and "user". writeToParcel and the Parcel constructor form
 * the other pair, and each pair must read fields in the order they were written.
 */
package com.soltalix.chat.yame.ui.tabui.msg.bean;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

@MessageTag(value = "FD:PayChatTipsChat", flag = 3)
public class PayChatTipsChat extends MessageContent {

    private String extFields;

    public PayChatTipsChat() {
    }

    /**
     * A malformed payload is caught and logged, leaving extFields and user info null. Each key is
     * read only when it is present.
     */
    public PayChatTipsChat(byte[] data) {
        String jsonStr = new String(data, StandardCharsets.UTF_8);
        try {
            JSONObject jas = new JSONObject(jsonStr);
            if (jas.has("extFields")) {
                extFields = jas.optString("extFields");
            }

            if (jas.has("user")) {
                setUserInfo(parseJsonToUserInfo(jas.getJSONObject("user")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObj = new JSONObject();
        try {
            // A null extFields leaves the key out, since org.json put drops a null value, so
            // decoding that output gives a null extFields again.
            jsonObj.put("extFields", extFields);
            if (this.getJSONUserInfo() != null)
                jsonObj.putOpt("user", this.getJSONUserInfo());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObj.toString().getBytes(StandardCharsets.UTF_8);

    }

    public String getExtFields() {
        return extFields;
    }

    public void setExtFields(String extFields) {
        this.extFields = extFields;
    }

    @Override
    public String toString() {
        return "PayChatStatusStart{" +
                "extFields='" + extFields + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order matters: extFields goes first, then user info, matching the Parcel constructor.
        dest.writeString(extFields);
        ParcelUtils.writeToParcel(dest, getUserInfo());
    }


    public PayChatTipsChat(Parcel in) {
        extFields = in.readString();
        setUserInfo(ParcelUtils.readFromParcel(in,UserInfo.class));
    }

    /**
     * Required by Parcelable; it rebuilds instances through the Parcel constructor.
     */
    public static final Parcelable.Creator<PayChatTipsChat> CREATOR = new Parcelable.Creator<PayChatTipsChat>() {
        @Override
        public PayChatTipsChat createFromParcel(Parcel in) {
            return new PayChatTipsChat(in);
        }

        @Override
        public PayChatTipsChat[] newArray(int size) {
            return new PayChatTipsChat[size];
        }
    };

}
