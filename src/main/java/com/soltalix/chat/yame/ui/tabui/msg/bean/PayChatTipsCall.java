/*
 * Custom chat message whose only payload is an extFields string plus optional sender user info.
 * encode() and the byte[] constructor convert it to and from UTF-8 JSON. writeToParcel and the
 * Parcel constructor, reached through CREATOR, carry it across Android components, extFields first
 * and then user info.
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

/***
 * 开始通话
 */
@MessageTag(value = "FD:PayChatTipsCall", flag = 3)
public class PayChatTipsCall extends MessageContent {

    /**
     * Kept as a single string and passed through unchanged. A null value is left out of the JSON
     * and decodes back to null.
     */
    private String extFields;//extFields["", "", ""],通2话中 通2话取消 通2话拒绝

    public static final Parcelable.Creator<PayChatTipsCall> CREATOR = new Parcelable.Creator<PayChatTipsCall>() {
        @Override
        public PayChatTipsCall createFromParcel(Parcel source) {
            return new PayChatTipsCall(source);
        }

        @Override
        public PayChatTipsCall[] newArray(int size) {
            return new PayChatTipsCall[size];
        }
    };

    public PayChatTipsCall(Parcel in) {
        setExtFields(in.readString());
        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    public PayChatTipsCall() {
    }

    /**
     * extFields and user are set only when their keys exist. A parse failure is printed, and any
     * field not yet read stays null.
     */
    public PayChatTipsCall(byte[] data) {
        String jsonStr = new String(data, StandardCharsets.UTF_8);

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            if (jsonObject.has("extFields")) {
                setExtFields(jsonObject.optString("extFields"));
            }

            if (jsonObject.has("user")) {
                setUserInfo(parseJsonToUserInfo(jsonObject.getJSONObject("user")));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public byte[] encode() {
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("extFields", getExtFields());

            // The user key is added only when the base class provides user JSON.
            if (getJSONUserInfo() != null) {
                jsonObject.putOpt("user", getJSONUserInfo());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString().getBytes(StandardCharsets.UTF_8);
    }

    public String getExtFields() {
        return extFields;
    }

    public void setExtFields(String extFields) {
        this.extFields = extFields;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getExtFields());

        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    @Override
    public String toString() {
        // Prints under the label PayChatStatusEnd and shows only extFields.
        return "PayChatStatusEnd{" +
                "extFields='" + extFields + '\'' +
                '}';
    }

}
