/*
 * Custom chat message carrying coupon data (id, amount, expiry duration, bonus count, extra
 * fields) plus optional sender user info. It has two conversions. encode() and the byte[]
 * constructor map it to and from UTF-8 JSON. writeToParcel and the Parcel constructor, reached
 * through CREATOR, move it between Android components. The Parcel pair must read fields in exactly
 * the order the other writes them.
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
 * 发送福利
 */
@MessageTag(value = "FD:CouponsSendMsg", flag = 3)
public class CouponsSendMsg extends MessageContent {

    /**
     * Boxed types let each numeric field stay null when it is absent, and both the JSON and the
     * Parcel round trips keep that null.
     */
    private Integer amount;//发放金额
    private String cid;//优惠券id
    private Long expiredMillis;//过期时长
    private Integer bonus;//限发数量
    private String extFields;

    /**
     * Android uses this to rebuild instances from a Parcel through the Parcel constructor.
     */
    public static final Parcelable.Creator<CouponsSendMsg> CREATOR = new Parcelable.Creator<CouponsSendMsg>() {
        @Override
        public CouponsSendMsg createFromParcel(Parcel source) {
            return new CouponsSendMsg(source);
        }

        @Override
        public CouponsSendMsg[] newArray(int size) {
            return new CouponsSendMsg[size];
        }
    };

    /**
     * Reads cid, amount, expiredMillis, bonus and extFields, then user info, mirroring
     * writeToParcel. readValue gives back null for values written as null, so the casts keep nulls
     * intact.
     */
    public CouponsSendMsg(Parcel in) {
        setCid(in.readString());
        setAmount((Integer) in.readValue(Integer.class.getClassLoader()));
        setExpiredMillis((Long) in.readValue(Long.class.getClassLoader()));
        setBonus((Integer) in.readValue(Integer.class.getClassLoader()));
        setExtFields(in.readString());

        setUserInfo(ParcelUtils.readFromParcel(in, UserInfo.class));
    }

    public CouponsSendMsg() {
    }

    /**
     * Only keys present in the JSON set fields, so a missing key leaves its field null. A
     * JSONException, from bad JSON or a non-object user value, is printed and swallowed. Fields
     * read before it stay set.
     */
    public CouponsSendMsg(byte[] data) {
        String jsonStr = new String(data, StandardCharsets.UTF_8);

        try {
            JSONObject jsonObject = new JSONObject(jsonStr);

            if (jsonObject.has("cid")) {
                setCid(jsonObject.optString("cid"));
            }

            if (jsonObject.has("amount")) {
                setAmount(jsonObject.optInt("amount"));
            }

            if (jsonObject.has("expiredMillis")) {
                setExpiredMillis(jsonObject.optLong("expiredMillis"));
            }

            if (jsonObject.has("bonus")) {
                setBonus(jsonObject.optInt("bonus"));
            }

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
            // JSONObject.put with a null value removes the key instead of writing null. Unset
            // fields are therefore left out of the JSON and come back null from the byte[]
            // constructor.
            jsonObject.put("cid", getCid());
            jsonObject.put("amount", getAmount());
            jsonObject.put("expiredMillis", getExpiredMillis());
            jsonObject.put("bonus", getBonus());
            jsonObject.put("extFields", getExtFields());

            // The user key is written only when the base class provides user JSON. Otherwise it is
            // absent, and the decoder skips setUserInfo.
            if (getJSONUserInfo() != null) {
                jsonObject.putOpt("user", getJSONUserInfo());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString().getBytes(StandardCharsets.UTF_8);
    }

    public Integer getAmount() {
        return amount;
    }

    public Integer getBonus() {
        return bonus;
    }

    public String getCid() {
        return cid;
    }

    public Long getExpiredMillis() {
        return expiredMillis;
    }

    public String getExtFields() {
        return extFields;
    }

    public void setAmount(Integer amount) {
        this.amount = amount;
    }

    public void setBonus(Integer bonus) {
        this.bonus = bonus;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setExpiredMillis(Long expiredMillis) {
        this.expiredMillis = expiredMillis;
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
        dest.writeString(getCid());
        dest.writeValue(getAmount());
        dest.writeValue(getExpiredMillis());
        dest.writeValue(getBonus());
        dest.writeString(getExtFields());

        ParcelUtils.writeToParcel(dest, getUserInfo());
    }

    @Override
    public String toString() {
        return "CouponsSendMsg{" +
                "cid='" + cid + '\'' +
                ", amount=" + amount +
                ", expiredMillis=" + expiredMillis +
                ", bonus=" + bonus +
                ", extFields='" + extFields + '\'' +
                '}';
    }

}
