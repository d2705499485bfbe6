/*
 * Collects the arguments for listing conversations with unread mentions of the current user: which
 * conversation types, whether pinned ones come first, a timestamp and a count. These pass through
 * Android's Parcel. Types go out as a count plus one ordinal each, then topPriority as a byte,
 * timestamp as a long and count as an int. The Parcel constructor reads them back in that exact
 * order.
 */
package io.rong.imlib.params;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取被@的会话列表参数
 */
public class GetUnreadMentionMeConversationListParams implements Parcelable {

    private List<Conversation.ConversationType> conversationTypes;
    private boolean topPriority;
    private long timestamp;
    private int count;

    public GetUnreadMentionMeConversationListParams() {
    }

    public GetUnreadMentionMeConversationListParams(Parcel in) {
        int size = in.readInt();
        // A new list is always created here, so decoded params never hold a null type list.
        conversationTypes = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            int index = in.readInt();
            // Each int is an enum ordinal. With a count of 2 and ordinals 0 and 3, the list
            // becomes the first and fourth declared ConversationType constants, so the enum order
            // has to match on both sides.
            conversationTypes.add(Conversation.ConversationType.values()[index]);
        }
        this.topPriority = in.readByte() != 0;
        this.timestamp = in.readLong();
        this.count = in.readInt();
    }

    public static final Creator<GetUnreadMentionMeConversationListParams> CREATOR = new Creator<GetUnreadMentionMeConversationListParams>() {
        @Override
        public GetUnreadMentionMeConversationListParams createFromParcel(Parcel source) {
            return new GetUnreadMentionMeConversationListParams(source);
        }

        @Override
        public GetUnreadMentionMeConversationListParams[] newArray(int size) {
            return new GetUnreadMentionMeConversationListParams[size];
        }
    };

    public List<Conversation.ConversationType> getConversationTypes() {
        return conversationTypes;
    }

    public boolean isTopPriority() {
        return topPriority;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getCount() {
        return count;
    }

    public void setConversationTypes(List<Conversation.ConversationType> conversationTypes) {
        this.conversationTypes = conversationTypes;
    }

    public void setTopPriority(boolean topPriority) {
        this.topPriority = topPriority;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // conversationTypes must be non-null before writing, because its size is taken directly.
        dest.writeInt(this.conversationTypes.size());
        for (Conversation.ConversationType item : this.conversationTypes) {
            dest.writeInt(item.ordinal());
        }
        // The flag is one byte, 1 or 0; the reader treats any nonzero byte as true.
        dest.writeByte(this.topPriority ? (byte) 1 : 0);
        dest.writeLong(this.timestamp);
        dest.writeInt(this.count);
    }

    @Override
    public String toString() {
        return "GetUnreadMentionMeConversationListParams{" +
                "conversationTypes=" + conversationTypes +
                ", topPriority=" + topPriority +
                ", timestamp=" + timestamp +
                ", count=" + count +
                '}';
    }
}
