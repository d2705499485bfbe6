/*
 * Restricts results to given sender ids and message object names, and passes both string lists
 * through Android's Parcel in a fixed order: sender ids first, then object names.
 */
package io.rong.imlib.params;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MessageFilter implements Parcelable {
    private List<String> senderIds;
    private List<String> objectNames;

    public MessageFilter() {
    }

    public MessageFilter(Parcel in) {
        // The read order must match writeToParcel; swapping these two calls would swap senders and
        // object names on the receiving side.
        this.senderIds = in.createStringArrayList();
        this.objectNames = in.createStringArrayList();
    }

    public MessageFilter(List<String> senderIds, List<String> objectNames) {
        this.senderIds = senderIds;
        this.objectNames = objectNames;
    }

    public static final Creator<MessageFilter> CREATOR = new Creator<MessageFilter>() {
        @Override
        public MessageFilter createFromParcel(Parcel source) {
            return new MessageFilter(source);
        }

        @Override
        public MessageFilter[] newArray(int size) {
            return new MessageFilter[size];
        }
    };

    public List<String> getSenderIds() {
        return senderIds;
    }

    public List<String> getObjectNames() {
        return objectNames;
    }

    public void setSenderIds(List<String> senderIds) {
        this.senderIds = senderIds;
    }

    public void setObjectNames(List<String> objectNames) {
        this.objectNames = objectNames;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeStringList accepts a null list and the matching createStringArrayList then returns
        // null, so either list may be left unset.
        dest.writeStringList(this.senderIds);
        dest.writeStringList(this.objectNames);
    }

    @Override
    public String toString() {
        return "MessageFilter{" +
                "senderIds=" + senderIds +
                ", objectNames=" + objectNames +
                '}';
    }
}
