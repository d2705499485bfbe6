// Stand-in for the RongCloud IM SDK: names a conversation (type and target id).
package io.rong.imlib.model;

import android.os.Parcel;
import android.os.Parcelable;

public class ConversationIdentifier implements Parcelable {
    final Conversation.ConversationType type;
    final String targetId;

    public ConversationIdentifier(Conversation.ConversationType type, String targetId) {
        this.type = type;
        this.targetId = targetId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type.getValue());
        dest.writeString(targetId);
    }

    public static final Creator<ConversationIdentifier> CREATOR = new Creator<ConversationIdentifier>() {
        @Override
        public ConversationIdentifier createFromParcel(Parcel in) {
            return new ConversationIdentifier(Conversation.ConversationType.setValue(in.readInt()), in.readString());
        }

        @Override
        public ConversationIdentifier[] newArray(int size) {
            return new ConversationIdentifier[size];
        }
    };
}
