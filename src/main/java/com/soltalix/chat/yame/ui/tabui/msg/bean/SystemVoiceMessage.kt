/*
 * A chat message content type that carries a voice clip's local path, remote URL and duration,
 * along with extra text and sender user info. It converts both ways between two forms. One is
 * UTF-8 JSON bytes, written by encode and read by the ByteArray constructor. The other is an
 * Android Parcel, written by writeToParcel and read by the Parcel constructor through CREATOR. The
 * parcel read order must match the write order exactly, and JSON keys that are absent leave the
 * field defaults in place.
 */
package com.soltalix.chat.yame.ui.tabui.msg.bean

import android.os.Parcel
import android.os.Parcelable
import io.rong.common.ParcelUtils
import io.rong.imlib.MessageTag
import io.rong.imlib.model.MessageContent
import io.rong.imlib.model.UserInfo
import java.io.UnsupportedEncodingException
import java.nio.charset.Charset
import org.json.JSONException
import org.json.JSONObject

/**
 * 系统消息——语音消息
 */
@MessageTag(value = "YSK:RemoteVoiceMsg", flag = 3)
class SystemVoiceMessage() : MessageContent() {

    //本地地址
    var localPath: String = ""
    //远程地址
    var remoteUrl: String = ""
    //语音时长
    var duration = 0

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Calling toString() on a
     * null readString() result gives the text "null" instead of throwing.
     */
    constructor(src: Parcel) : this() {
        localPath = src.readString().toString()
        remoteUrl = src.readString().toString()
        duration = src.readInt()
        extra = src.readString()
        userInfo = ParcelUtils.readFromParcel(src, UserInfo::class.java)
    }

    override fun toString(): String {
        return "SystemVoiceMessage(localPath='$localPath', remoteUrl='$remoteUrl', duration=$duration, extra='$extra')"
    }

    /**
     * Each key is applied only when it is present, so absent keys keep the defaults of empty
     * strings and zero duration. The opt* getters coerce types and do not throw on a mismatch.
     */
    constructor(data: ByteArray) : this() {
        var jsonStr: String? = null
        try {
            jsonStr = String(data, Charset.forName("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        try {
            val jsonObj = JSONObject(jsonStr)
            if (jsonObj.has("localPath"))
                localPath = jsonObj.optString("localPath")
            if (jsonObj.has("remoteUrl"))
                remoteUrl = jsonObj.optString("remoteUrl")
            if (jsonObj.has("duration"))
                duration = jsonObj.optInt("duration")
            if (jsonObj.has("extra"))
                extra = jsonObj.optString("extra")
            if (jsonObj.has("user"))
                userInfo = parseJsonToUserInfo(jsonObj.getJSONObject("user"))
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }

    /**
     * All four plain fields are always written, while "user" is added only when there is
     * serialized user info. The method returns null only if converting to bytes throws.
     */
    override fun encode(): ByteArray? {
        val jsonObj = JSONObject()
        try {
            jsonObj.put("localPath", localPath)
            jsonObj.put("remoteUrl", remoteUrl)
            jsonObj.put("duration", duration)
            jsonObj.put("extra", extra)
            if (jsonUserInfo != null)
                jsonObj.putOpt("user", jsonUserInfo)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        try {
            return jsonObj.toString().toByteArray(charset("UTF-8"))
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        }

        return null
    }


    /**
     * The order must mirror the Parcel constructor, since parcels carry no field names.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(localPath)
        dest.writeString(remoteUrl)
        dest.writeInt(duration)
        dest.writeString(extra)
        ParcelUtils.writeToParcel(dest, userInfo)
    }

    /**
     * The companion object is named CREATOR so Android's Parcelable lookup finds a static CREATOR
     * field on the class.
     */
    companion object CREATOR : Parcelable.Creator<SystemVoiceMessage> {
        override fun createFromParcel(parcel: Parcel): SystemVoiceMessage {
            return SystemVoiceMessage(parcel)
        }

        override fun newArray(size: Int): Array<SystemVoiceMessage?> {
            return arrayOfNulls(size)
        }
    }
}
