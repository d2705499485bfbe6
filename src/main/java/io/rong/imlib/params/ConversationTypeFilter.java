/*
 * Pairs a conversation type with an optional channel id and passes the pair through Android's
 * Parcel. The type travels as its integer value from getValue, not as its ordinal, and the channel
 * id follows it as a string.
 */
package io.rong.imlib.params;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.model.Conversation;

public class ConversationTypeFilter implements Parcelable {
    private Conversation.ConversationType type;
    private String channelId;

    public ConversationTypeFilter() {
    }

    public ConversationTypeFilter(Parcel in) {
        // Reads the int that getValue produced and maps it back to a ConversationType through
        // setValue. It must be read before the channel id to match the write order.
        this.type = Conversation.ConversationType.setValue(ParcelUtils.readIntFromParcel(in));
        this.channelId = in.readString();
    }

    public ConversationTypeFilter(Conversation.ConversationType type) {
        this.type = type;
    }

    public ConversationTypeFilter(Conversation.ConversationType type, String channelId) {
        this.type = type;
        this.channelId = channelId;
    }

    public static final Creator<ConversationTypeFilter> CREATOR = new Creator<ConversationTypeFilter>() {
        @Override
        public ConversationTypeFilter createFromParcel(Parcel source) {
            return new ConversationTypeFilter(source);
        }

        @Override
        public ConversationTypeFilter[] newArray(int size) {
            return new ConversationTypeFilter[size];
        }
    };

    public Conversation.ConversationType getType() {
        return type;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setType(Conversation.ConversationType type) {
        this.type = type;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // type must be set before writing, because getValue is called on it directly; channelId
        // may be null, and writeString and readString carry null through.
        dest.writeInt(this.type.getValue());
        dest.writeString(this.channelId);
    }

    @Override
    public String toString() {
        return "ConversationTypeFilter{" +
                "type=" + type +
                ", channelId='" + channelId + '\'' +
                '}';
    }
}
