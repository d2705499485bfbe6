/*
 * Narrows a query by conversation types, target ids and channel ids, and carries the three lists
 * through Android's Parcel. Types are written as a count followed by each enum ordinal, then the
 * two string lists follow. The Parcel constructor reads them back in that order.
 */
package io.rong.imlib.params;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;
import java.util.List;

public class ConversationFilter implements Parcelable {

    private List<Conversation.ConversationType> conversationTypes;
    private List<String> targetIds;
    private List<String> channelIds;

    public ConversationFilter() {
    }

    public ConversationFilter(Parcel in) {
        int size = in.readInt();
        // A new list is built here, so a decoded filter always has a non-null type list, which is
        // empty when the count is 0.
        this.conversationTypes = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            int index = in.readInt();
            // The int is an ordinal, so both sides need the same ConversationType declaration
            // order. For example, ordinal 2 maps back to the third declared constant, and an index
            // at or beyond values().length throws ArrayIndexOutOfBoundsException.
            conversationTypes.add(Conversation.ConversationType.values()[index]);
        }
        this.targetIds = in.createStringArrayList();
        this.channelIds = in.createStringArrayList();
    }

    public static final Creator<ConversationFilter> CREATOR = new Creator<ConversationFilter>() {
        @Override
        public ConversationFilter createFromParcel(Parcel source) {
            return new ConversationFilter(source);
        }

        @Override
        public ConversationFilter[] newArray(int size) {
            return new ConversationFilter[size];
        }
    };

    public List<Conversation.ConversationType> getConversationTypes() {
        return conversationTypes;
    }

    public List<String> getTargetIds() {
        return targetIds;
    }

    public List<String> getChannelIds() {
        return channelIds;
    }

    public void setConversationTypes(List<Conversation.ConversationType> conversationTypes) {
        this.conversationTypes = conversationTypes;
    }

    public void setTargetIds(List<String> targetIds) {
        this.targetIds = targetIds;
    }

    public void setChannelIds(List<String> channelIds) {
        this.channelIds = channelIds;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // conversationTypes must be non-null here, because its size is read directly.
        dest.writeInt(this.conversationTypes.size());
        for (Conversation.ConversationType item : this.conversationTypes) {
            dest.writeInt(item.ordinal());
        }
        // writeStringList accepts null lists, and createStringArrayList then returns null for
        // them.
        dest.writeStringList(this.targetIds);
        dest.writeStringList(this.channelIds);
    }

    @Override
    public String toString() {
        return "ConversationFilter{" +
                "conversationTypes=" + conversationTypes +
                ", targetIds=" + targetIds +
                ", channelIds=" + channelIds +
                '}';
    }
}
