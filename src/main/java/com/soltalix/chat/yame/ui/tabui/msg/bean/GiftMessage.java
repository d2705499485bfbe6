/*
 * Custom chat message describing a sent gift: text content, quantity, recipient id, diamond value,
 * gift id, send time, gift name and image URL, plus optional sender user info. encode() and the
 * byte[] constructor convert it to and from UTF-8 JSON. writeToParcel and the Parcel constructor,
 * reached through CREATOR, carry it across Android components. The Parcel pair must keep the same
 * field order, while the JSON pair is matched by key.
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
 * 发送礼物
 */
@MessageTag(value = "FD:GiftMsg", flag = 3)
public class GiftMessage extends MessageContent {

    private String content;
    /**
     * The int fields default to 0 when their JSON key is missing, so a decoded 0 cannot be told
     * apart from an absent value.
     */
    private int quantity;//礼物数量
    private int touid;
    private int diamond;
    private String giftId;//  礼物Id
    private String sendTime;//发送时间
    private String giftName;
    private String imageUrl;

    public static final Parcelable.Creator<GiftMessage> CREATOR = new Parcelable.Creator<GiftMessage>() {
        @Override
        public GiftMessage createFromParcel(Parcel source) {
            return new GiftMessage(source);
        }

        @Override
        public GiftMessage[] newArray(int size) {
            return new GiftMessage[size];
        }
    };

    /**
     * Reads content, quantity, touid, diamond, giftId, sendTime, giftName and imageUrl, then user
     * info. This sequence must match writeToParcel exactly, or later fields are read from the
     * wrong slots.
     */
    public GiftMessage(Parcel in) {
        setContent(in.readString());
        setQuantity(in.readInt());
        setTouid(in.readInt());
        setDiamond(in.readInt());
        setGiftId(in.readString());
        setSendTime(in.readString());
        setGiftName(in.readString());
        setImageUrl(in.readString());

        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    public GiftMessage() {
    }

    /**
     * Keyed fields are set only when present, except imageUrl. A JSONException, from bad JSON or a
     * non-object user value, is printed and swallowed. Fields read before it stay in place.
     */
    public GiftMessage(byte[] data) {
        String jsonStr = new String(data, StandardCharsets.UTF_8);

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            if (jsonObject.has("content")) {
                setContent(jsonObject.optString("content"));
            }
            if (jsonObject.has("quantity")) {
                setQuantity(jsonObject.optInt("quantity"));
            }
            if (jsonObject.has("giftId")) {
                setGiftId(jsonObject.optString("giftId"));
            }
            if (jsonObject.has("touid")) {
                setTouid(jsonObject.optInt("touid"));
            }
            if (jsonObject.has("diamond")) {
                setDiamond(jsonObject.optInt("diamond"));
            }
            if (jsonObject.has("sendTime")) {
                setSendTime(jsonObject.optString("sendTime"));
            }
            if (jsonObject.has("giftName")) {
                setGiftName(jsonObject.optString("giftName"));
            }
            // When parsing reaches this line, imageUrl is assigned even without its key, because
            // optString yields "" then; a message decoded this far never has a null image URL.
            setImageUrl(jsonObject.optString("imageUrl"));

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
            // Null string fields are left out, since put with a null value removes the key. The
            // int fields are always written, so quantity, touid and diamond appear as numbers even
            // when they are 0.
            jsonObject.put("content", getContent());
            jsonObject.put("quantity", getQuantity());
            jsonObject.put("touid", getTouid());
            jsonObject.put("diamond", getDiamond());
            jsonObject.put("giftId", getGiftId());
            jsonObject.put("sendTime", getSendTime());
            jsonObject.put("giftName", getGiftName());
            jsonObject.put("imageUrl", getImageUrl());

            if (getJSONUserInfo() != null) {
                jsonObject.putOpt("user", getJSONUserInfo());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString().getBytes(StandardCharsets.UTF_8);
    }

    public String getContent() {
        return content;
    }

    public int getDiamond() {
        return diamond;
    }

    public String getGiftId() {
        return giftId;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getQuantity() {
        return quantity;
    }

    public String getSendTime() {
        return sendTime;
    }

    public int getTouid() {
        return touid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDiamond(int diamond) {
        this.diamond = diamond;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setTouid(int touid) {
        this.touid = touid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The order here defines the Parcel layout that the Parcel constructor reads back. A new field
     * has to go in at the same position in both.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getContent());
        dest.writeInt(getQuantity());
        dest.writeInt(getTouid());
        dest.writeInt(getDiamond());
        dest.writeString(getGiftId());
        dest.writeString(getSendTime());
        dest.writeString(getGiftName());
        dest.writeString(getImageUrl());

        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    @Override
    public String toString() {
        // The output leaves out the user info.
        return "GiftMessage{" +
                "content='" + content + '\'' +
                ", quantity=" + quantity +
                ", giftId=" + giftId +
                ", touid=" + touid +
                ", diamond=" + diamond +
                ", sendTime='" + sendTime + '\'' +
                ", giftName='" + giftName + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                '}';
    }

}
