/*
 * Names a conversation and the unique ids of messages in it whose references are to be refreshed,
 * and passes both through Android's Parcel. Serialization goes through ParcelUtils helpers in
 * pairs: the identifier is written and read first, then the string list. There is no no-arg
 * constructor, so an instance comes either from both values or from a Parcel.
 */
package io.rong.imlib.params;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.common.ParcelUtils;
import io.rong.imlib.model.ConversationIdentifier;

import java.util.List;

/**
 * 刷新引用消息参数
 */
public class RefreshReferenceMessageParams implements Parcelable {

    private ConversationIdentifier conversationIdentifier;
    private List<String> messageUIds;

    public RefreshReferenceMessageParams(Parcel in) {
        // The read order mirrors writeToParcel: the identifier first, then the id list. Each read
        // uses the helper that pairs with the write that produced it.
        this.conversationIdentifier = ParcelUtils.readFromParcel(in, ConversationIdentifier.class);
        this.messageUIds = ParcelUtils.readListFromParcel(in, String.class);
    }

    public RefreshReferenceMessageParams(ConversationIdentifier conversationIdentifier, List<String> messageUIds) {
        this.conversationIdentifier = conversationIdentifier;
        this.messageUIds = messageUIds;
    }

    /**
     * Parcel reads rebuild instances here by delegating to the Parcel constructor, the only way to
     * create an object from serialized data.
     */
    public static final Creator<RefreshReferenceMessageParams> CREATOR = new Creator<RefreshReferenceMessageParams>() {
        @Override
        public RefreshReferenceMessageParams createFromParcel(Parcel source) {
            return new RefreshReferenceMessageParams(source);
        }

        @Override
        public RefreshReferenceMessageParams[] newArray(int size) {
            return new RefreshReferenceMessageParams[size];
        }
    };

    /**
     * 会话标识
     *
     * @return 会话标识
     */
    public ConversationIdentifier getConversationIdentifier() {
        return conversationIdentifier;
    }

    /**
     * 消息唯一标识集合
     *
     * @return 消息唯一标识集合
     */
    public List<String> getMessageUIds() {
        return messageUIds;
    }

    /**
     * 设置会话标识
     *
     * @param conversationIdentifier 会话标识
     */
    public void setConversationIdentifier(ConversationIdentifier conversationIdentifier) {
        this.conversationIdentifier = conversationIdentifier;
    }

    /**
     * 设置消息唯一标识集合
     *
     * @param messageUIds 消息唯一标识集合
     */
    public void setMessageUIds(List<String> messageUIds) {
        this.messageUIds = messageUIds;
    }

    @Override
    public String toString() {
        return "RefreshReferenceMessageParams{" +
                "conversationIdentifier=" + conversationIdentifier +
                ", messageUIds=" + messageUIds +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // These helpers must stay paired with readFromParcel and readListFromParcel in the Parcel
        // constructor and keep the same order.
        ParcelUtils.writeToParcel(dest, this.conversationIdentifier);
        ParcelUtils.writeListToParcel(dest, this.messageUIds);
    }
}
