/*
 * Describes a global message search: keyword, page size and offset, sort order, and an optional
 * time range, conversation filter and message filter. All of them pass through Android's Parcel.
 * The scalars go first as a string and ints, the order goes as its integer value, and then come
 * the three nested Parcelables, any of which may be null. The Parcel constructor reads back in
 * exactly that sequence, so adding a field means changing both methods at the same position.
 */
package io.rong.imlib.params;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 全局搜索参数
 */
public class SearchMessageParams implements Parcelable {
    /**
     * 排序类型
     */
    public enum Order {
        /**
         * 降序
         */
        DESC(0),
        /**
         * 升序
         */
        ASC(1),
        ;

        /**
         * The integer written to the Parcel is 0 for DESC and 1 for ASC; these values, not
         * ordinals, are what the Parcel carries.
         */
        private final int value;

        Order(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /**
         * Scans all constants for a matching value. A value with no match falls back to ASC, so 7
         * decodes as ASC, while a field that was never set defaults to DESC.
         */
        public static Order fromValue(int value) {
            for (Order order : Order.values()) {
                if (order.getValue() == value) {
                    return order;
                }
            }
            return Order.ASC;
        }
    }

    /**
     * 搜索关键字
     */
    private String keyword;
    /**
     * 每页数量
     */
    private int limit;
    /**
     * 偏移量
     */
    private int offset;
    /**
     * 排序类型
     * <p/>
     * <p><b>Default:</b> {@link Order#DESC}</p>
     */
    private Order order = Order.DESC;
    /**
     * 时间段
     */
    private TimeRange timeRange;
    /**
     * 会话过滤参数
     */
    private ConversationFilter conversationFilter;
    /**
     * 消息过滤条件
     */
    private MessageFilter messageFilter;

    public SearchMessageParams() {
    }

    public SearchMessageParams(Parcel in) {
        this.keyword = in.readString();
        this.limit = in.readInt();
        this.offset = in.readInt();
        this.order = Order.fromValue(in.readInt());
        // Each nested object is read with its own class loader so the Parcel can instantiate it; a
        // null written by writeParcelable reads back as null.
        this.timeRange = in.readParcelable(TimeRange.class.getClassLoader());
        this.conversationFilter = in.readParcelable(ConversationFilter.class.getClassLoader());
        this.messageFilter = in.readParcelable(MessageFilter.class.getClassLoader());
    }

    public static final Creator<SearchMessageParams> CREATOR = new Creator<SearchMessageParams>() {
        @Override
        public SearchMessageParams createFromParcel(Parcel source) {
            return new SearchMessageParams(source);
        }

        @Override
        public SearchMessageParams[] newArray(int size) {
            return new SearchMessageParams[size];
        }
    };

    public String getKeyword() {
        return keyword;
    }

    public int getLimit() {
        return limit;
    }

    public int getOffset() {
        return offset;
    }

    public Order getOrder() {
        return order;
    }

    public ConversationFilter getConversationFilter() {
        return conversationFilter;
    }

    public MessageFilter getMessageFilter() {
        return messageFilter;
    }

    public TimeRange getTimeRange() {
        return timeRange;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setOrder(Order order) {
        this.order = order;
    }

    public void setTimeRange(TimeRange timeRange) {
        this.timeRange = timeRange;
    }

    public void setConversationFilter(ConversationFilter conversationFilter) {
        this.conversationFilter = conversationFilter;
    }

    public void setMessageFilter(MessageFilter messageFilter) {
        this.messageFilter = messageFilter;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.keyword);
        dest.writeInt(this.limit);
        dest.writeInt(this.offset);
        // order must be non-null when writing, because getValue is called on it directly.
        dest.writeInt(this.order.getValue());
        dest.writeParcelable(this.timeRange, flags);
        dest.writeParcelable(this.conversationFilter, flags);
        dest.writeParcelable(this.messageFilter, flags);
    }

    @Override
    public String toString() {
        // limit is printed under the label count.
        return "SearchMessageParams{" +
                "keyword='" + keyword + '\'' +
                ", count=" + limit +
                ", offset=" + offset +
                ", order=" + order +
                ", timeRange=" + timeRange +
                ", conversationFilter=" + conversationFilter +
                ", messageFilter=" + messageFilter +
                '}';
    }
}
