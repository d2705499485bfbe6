/*
 * A chat message content type that reports the outcome of a video call as an integer status code
 * and a duration string, plus extra text and sender user info. Like the voice message, it
 * serializes to and from JSON bytes for sending and to and from a Parcel for in-process transfer.
 * Each pair of methods must use the same keys and the same field order. The class keeps extra in
 * its own private field and overrides getExtra/setExtra, so encoding, parceling and the accessors
 * all go through that field.
 */
package com.soltalix.chat.yame.ui.tabui.msg.bean

import android.os.Parcel
import android.os.Parcelable
import io.rong.common.ParcelUtils
import io.rong.imlib.MessageTag
import io.rong.imlib.model.MessageContent
import io.rong.imlib.model.UserInfo
import java.nio.charset.StandardCharsets
import org.json.JSONException
import org.json.JSONObject

@MessageTag(value = "FD:VideoCallStateMsg", flag = 3)
open class VideoCallStatusMessage : MessageContent {
    /**
     * Maps call outcomes to the integer codes 1–5. callStatus stores the raw Int, and its default
     * of 0 matches none of them.
     */
    enum class Status(val status: Int) {
        MY_HANG_UP(1),
        OTHER_HANG_UP(2),
        NOT_PICK_UP(3),
        PICK_UP(4),
        OFF_LINE(5)//离线
    }

    /**
     * 通话状态
     */
    var callStatus = 0

    /**
     * 通话时长
     */
    var duration = "00:00:00"

    /**
     * 额外信息
     */
    private var extra: String? = ""


    constructor() {
    }

    /**
     * 构造函数
     *
     * @param in 实例化传入的 Parcel。
     */
    constructor(`in`: Parcel) {
        callStatus = `in`.readInt()
        // The cast requires a non-null string. writeToParcel writes duration from a non-null
        // field, so a parcel produced by this class satisfies it.
        duration = `in`.readString() as String
        extra = `in`.readString()
        userInfo = ParcelUtils.readFromParcel(`in`, UserInfo::class.java)
    }

    /**
     * Unlike opt*, getInt and getString throw JSONException on a value that cannot be converted.
     * The exception is caught below, so later keys are skipped while earlier ones stay assigned.
     */
    constructor(data: ByteArray) {
        var jsonStr: String? = null
        try {
            jsonStr = String(data, StandardCharsets.UTF_8)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        try {
            val jsonObj = JSONObject(jsonStr)
            if (jsonObj.has("callStatus")) {
                callStatus = jsonObj.getInt("callStatus")
            }
            if (jsonObj.has("duration")) {
                duration = jsonObj.getString("duration")
            }
            if (jsonObj.has("extra")) {
                extra = jsonObj.getString("extra")
            }
            if (jsonObj.has("user")) {
                userInfo = parseJsonToUserInfo(jsonObj.getJSONObject("user"))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * "user" is added only when there is serialized user info, and the method returns null only if
     * the byte conversion throws.
     */
    override fun encode(): ByteArray? {
        val jsonObj = JSONObject()
        try {
            jsonObj.put("callStatus", callStatus)
            jsonObj.put("duration", duration)
            jsonObj.put("extra", extra)
            if (jsonUserInfo != null) {
                jsonObj.putOpt("user", jsonUserInfo)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        try {
            return jsonObj.toString().toByteArray(StandardCharsets.UTF_8)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * Redirects the inherited accessors to the private field, so the value set here is the one
     * encoded and parceled.
     */
    override fun getExtra(): String? {
        return extra
    }

    override fun setExtra(extra: String?) {
        this.extra = extra
    }


    /**
     * The order must match the Parcel constructor: int, duration, extra, then user info.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(callStatus)
        dest.writeString(duration)
        dest.writeString(extra)
        io.rong.common.ParcelUtils.writeToParcel(dest, userInfo)
    }


    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoCallStatusMessage> = object : Parcelable.Creator<VideoCallStatusMessage> {
            override fun createFromParcel(`in`: Parcel): VideoCallStatusMessage? {
                return VideoCallStatusMessage(`in`)
            }

            override fun newArray(size: Int): Array<VideoCallStatusMessage?> {
                return arrayOfNulls(size)
            }
        }
    }
}
