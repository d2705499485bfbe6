/*
 * Writes AnchorAuthData objects into an ObjectBox store. The Factory lets the store build a cursor
 * for a given transaction. put flattens one object into a single native collect call, tagging each
 * value with property ids taken from AnchorAuthData_, and then copies the returned id into the
 * object.
 */
package com.soltalix.chat.yame.bean.user;

import io.objectbox.internal.CursorFactory;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public final class AnchorAuthDataCursor extends Cursor<AnchorAuthData> {
    public static final class Factory implements CursorFactory<AnchorAuthData> {
        @Override
        public Cursor<AnchorAuthData> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new AnchorAuthDataCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    private static final AnchorAuthData_.AnchorAuthDataIdGetter ID_GETTER = AnchorAuthData_.__ID_GETTER;


    /**
     * Property ids are copied once from AnchorAuthData_ at class load, so put follows whatever ids
     * are declared there.
     */
    private final static int __ID_key_invitation_code = AnchorAuthData_.key_invitation_code.id;
    private final static int __ID_key_avatar = AnchorAuthData_.key_avatar.id;
    private final static int __ID_key_nickname = AnchorAuthData_.key_nickname.id;
    private final static int __ID_key_album = AnchorAuthData_.key_album.id;
    private final static int __ID_key_video = AnchorAuthData_.key_video.id;
    private final static int __ID_key_intro = AnchorAuthData_.key_intro.id;
    private final static int __ID_reason = AnchorAuthData_.reason.id;

    @Override
    public long getId(AnchorAuthData entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts an object into its box.
     *
     * @return The ID of the object within its box.
     */
    @Override
    public long put(AnchorAuthData entity) {
        String reason = entity.getReason();
        // A null reason is paired with id 0, which leaves that string slot out of the write
        // instead of storing null.
        int __id3 = reason != null ? __ID_reason : 0;
        // The first three ints fill the long slots, widened to long, and album, video and intro
        // fill the int slots; the unused slots carry id 0. Flag 3 makes this one call the whole
        // object.
        long __assignedId = collect313311(cursor, entity.id, 3, __id3, reason, 0, null, 0, null, 0, null, __ID_key_invitation_code, entity.getKey_invitation_code(), __ID_key_avatar, entity.getKey_avatar(), __ID_key_nickname, entity.getKey_nickname(), __ID_key_album, entity.getKey_album(), __ID_key_video, entity.getKey_video(), __ID_key_intro, entity.getKey_intro(), 0, 0.0F, 0, 0.0);
        entity.id = __assignedId;
        return __assignedId;
    }
    public AnchorAuthDataCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, AnchorAuthData_.__INSTANCE, boxStore);
    }
}
