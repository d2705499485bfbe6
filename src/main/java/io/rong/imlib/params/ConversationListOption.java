/*
 * Holds paging options for fetching a conversation list: how many to fetch, a start time, and
 * whether pinned conversations come first. The options pass through Android's Parcel. The Parcel
 * constructor reads count, startTime and topPriority in the order that writeToParcel writes them.
 */
package io.rong.imlib.params;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 会话列表查询选项
 */
public class ConversationListOption implements Parcelable {
    /**
     * 每次查询的最大数量
     */
    private int count;
    /**
     * 查询的起始时间，默认为 0
     */
    private long startTime;
    /**
     * 是否将置顶会话优先排在前列
     */
    private boolean topPriority;

    /**
     * 空构造函数
     */
    public ConversationListOption() {

    }

    /**
     * The overloads fill fields left to right; any field not passed keeps its Java default of 0,
     * 0L or false.
     */
    public ConversationListOption(int count) {
        this.count = count;
    }

    public ConversationListOption(int count, long startTime) {
        this.count = count;
        this.startTime = startTime;
    }

    public ConversationListOption(int count, long startTime, boolean topPriority) {
        this.count = count;
        this.startTime = startTime;
        this.topPriority = topPriority;
    }

    public ConversationListOption(Parcel in) {
        this.count = in.readInt();
        this.startTime = in.readLong();
        // topPriority travels as an int, 1 for true and 0 for false; only exactly 1 reads back as
        // true, so a 2 would decode as false.
        this.topPriority = in.readInt() == 1;
    }

    public static final Creator<ConversationListOption> CREATOR = new Creator<ConversationListOption>() {
        @Override
        public ConversationListOption createFromParcel(Parcel source) {
            return new ConversationListOption(source);
        }

        @Override
        public ConversationListOption[] newArray(int size) {
            return new ConversationListOption[size];
        }
    };

    public int getCount() {
        return count;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isTopPriority() {
        return topPriority;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setTopPriority(boolean topPriority) {
        this.topPriority = topPriority;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.count);
        dest.writeLong(this.startTime);
        // Keep this encoding in step with the == 1 test in the Parcel constructor.
        dest.writeInt(this.topPriority ? 1 : 0);
    }

    @Override
    public String toString() {
        return "ConversationListOption{" +
                "count=" + count +
                ", startTime=" + startTime +
                ", topPriority=" + topPriority +
                '}';
    }
}
