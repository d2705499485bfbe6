/*
 * Bundles the conversations to delete in one batch with two flags: whether to delete on the server
 * and whether to delete their messages. The object passes through Android's Parcel. writeToParcel
 * writes the identifier list and then one byte per flag, and the Parcel constructor reads them
 * back in that exact order. Changing one side without the other shifts every later field.
 */
package io.rong.imlib.params;

import android.os.Parcel;
import android.os.Parcelable;

import io.rong.imlib.model.ConversationIdentifier;

import java.util.List;

/**
 * 会话批量删除参数
 */
public class ConversationBatchDeletionParams implements Parcelable {

    private List<ConversationIdentifier> identifiers;
    private boolean deleteRemotely;
    private boolean deleteMessages;

    public ConversationBatchDeletionParams() {
    }

    public ConversationBatchDeletionParams(Parcel in) {
        this.identifiers = in.createTypedArrayList(ConversationIdentifier.CREATOR);
        // Each flag travels as one byte, 1 for true and 0 for false; any nonzero byte reads back
        // as true.
        this.deleteRemotely = in.readByte() != 0;
        this.deleteMessages = in.readByte() != 0;
    }

    /**
     * deleteRemotely and deleteMessages keep their Java default of false unless a setter changes
     * them.
     */
    public ConversationBatchDeletionParams(List<ConversationIdentifier> identifiers) {
        this.identifiers = identifiers;
    }

    public ConversationBatchDeletionParams(List<ConversationIdentifier> identifiers, boolean deleteRemotely, boolean deleteMessages) {
        this.identifiers = identifiers;
        this.deleteRemotely = deleteRemotely;
        this.deleteMessages = deleteMessages;
    }


    /**
     * Rebuilds instances for Parcel reads by delegating to the Parcel constructor.
     */
    public static final Creator<ConversationBatchDeletionParams> CREATOR = new Creator<ConversationBatchDeletionParams>() {
        @Override
        public ConversationBatchDeletionParams createFromParcel(Parcel source) {
            return new ConversationBatchDeletionParams(source);
        }

        @Override
        public ConversationBatchDeletionParams[] newArray(int size) {
            return new ConversationBatchDeletionParams[size];
        }
    };

    /**
     * 获取要删除的会话标识符列表
     *
     * @return 要删除的会话标识符列表
     */
    public List<ConversationIdentifier> getIdentifiers() {
        return identifiers;
    }

    /**
     * 获取是否从服务器删除
     *
     * @return 是否从服务器删除
     */
    public boolean isDeleteRemotely() {
        return deleteRemotely;
    }

    /**
     * 获取是否删除消息
     *
     * @return 是否删除消息
     */
    public boolean isDeleteMessages() {
        return deleteMessages;
    }

    /**
     * 设置要删除的会话标识符列表
     *
     * @param identifiers 要删除的会话标识符列表
     */
    public void setIdentifiers(List<ConversationIdentifier> identifiers) {
        this.identifiers = identifiers;
    }

    /**
     * 设置是否从服务器删除
     *
     * @param deleteRemotely 是否从服务器删除
     */
    public void setDeleteRemotely(boolean deleteRemotely) {
        this.deleteRemotely = deleteRemotely;
    }

    /**
     * 设置是否删除消息
     *
     * @param deleteMessages 是否删除消息
     */
    public void setDeleteMessages(boolean deleteMessages) {
        this.deleteMessages = deleteMessages;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList writes a count and then each element; a null list is written as a count
        // of -1, and createTypedArrayList then reads back null.
        dest.writeTypedList(this.identifiers);
        dest.writeByte(this.deleteRemotely ? (byte) 1 : (byte) 0);
        dest.writeByte(this.deleteMessages ? (byte) 1 : (byte) 0);
    }

    @Override
    public String toString() {
        return "ConversationBatchDeletionParams{" +
                "identifiers=" + identifiers +
                ", deleteRemotely=" + deleteRemotely +
                ", deleteMessages=" + deleteMessages +
                '}';
    }
}
